/*
 * Shows a bottom confirmation sheet with an image, a title and two buttons. All setup happens in
 * the constructor, so the setters work before show. Each button click forwards this dialog to a
 * ShortcutConfirmListener. Neither button dismisses the dialog, so the listener must do it.
 */
package com.branetor.core.antivirus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import java.io.File;

public class ShortcutConfirmDialog extends Dialog {

    public ShortcutConfirmDialog(@NonNull Context context) {
        super(context, 2131951931);
        // The no-title feature is requested before setContentView, the order Android requires for
        // window features.
        if (getWindow() != null)
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131558546);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        findViewById(2131363092).setOnClickListener(this::onPositiveClicked);
        findViewById(2131363103).setOnClickListener(this::onNegativeClicked);
    }

    private ShortcutConfirmListener listener;

    private void onPositiveClicked(View view) {
        if (listener != null) {
            listener.onPositive(this);
        }
    }

    private void onNegativeClicked(View view) {
        if (listener != null) {
            listener.onNegative(this);
        }
    }

    /**
     * The view is looked up on each call, and Glide loads the file into it asynchronously, so the
     * image can appear after the dialog is already on screen.
     */
    public void setImage(File file) {
        ImageView imageView = (ImageView) findViewById(2131362371);
        Glide.with(getContext())
                .load(file)
                .into(imageView);
    }

    public void setListener(ShortcutConfirmListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String text) {
        ((TextView) findViewById(2131363143)).setText(text);
    }

    /**
     * Both callbacks receive the dialog so the handler can dismiss it.
     */
    public interface ShortcutConfirmListener {
        void onPositive(Dialog dialog);

        void onNegative(Dialog dialog);
    }
}
