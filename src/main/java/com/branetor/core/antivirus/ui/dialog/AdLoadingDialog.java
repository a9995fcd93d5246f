package com.branetor.core.antivirus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.ixvidex.virus.security.R;
import com.ixvidex.virus.security.databinding.DialogAdLoadingBinding;

/**
 * The short "loading ad" dialog BaseActivity shows before a back-press interstitial. It cannot be
 * cancelled; its owner dismisses it.
 */
public class AdLoadingDialog extends Dialog {

    private final DialogAdLoadingBinding binding;

    public AdLoadingDialog(@NonNull Context context) {
        super(context, R.style.AdLoadingDialogTheme);
        binding = DialogAdLoadingBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
