package com.branetor.core.antivirus.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ixvidex.virus.security.R;

/** A spinner with "Please wait…" while a request runs; it cannot be cancelled by the user. */
public class CommonProgressDialog extends Dialog {

    public CommonProgressDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogTheme);
        setContentView(R.layout.dialog_common_progress);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
