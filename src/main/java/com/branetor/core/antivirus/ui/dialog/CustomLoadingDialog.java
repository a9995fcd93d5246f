package com.branetor.core.antivirus.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ixvidex.virus.security.R;

/** A small "Loading…" box; back dismisses it, a touch outside does not. */
public class CustomLoadingDialog extends Dialog {

    public CustomLoadingDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogTheme);
        setContentView(R.layout.dialog_custom_loading);
        setCanceledOnTouchOutside(false);
    }
}
