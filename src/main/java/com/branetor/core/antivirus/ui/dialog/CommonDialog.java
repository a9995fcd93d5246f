/*
 * Holds the layout's icon, message and three button views and forwards each setter to one of them.
 * The Builder carries only button texts and listeners; create applies all three to a new dialog.
 * Message and icon are set on the created dialog. Closing is left to the listeners given.
 */
package com.branetor.core.antivirus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvidex.virus.security.R;

/**
 * Recommendation dialog: an icon, a message, a main and a second button and a close button.
 * Buttons take plain View listeners and never dismiss the dialog themselves.
 */
public class CommonDialog extends Dialog {

    private TextView messageView, positiveButton, negativeButton;
    private ImageView iconView, closeButton;

    /**
     * The layout is set in the constructor, so the setters work right after new.
     */
    public CommonDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogTheme);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_common);
        iconView = (ImageView) findViewById(R.id.common_dialog_icon);
        messageView = (TextView) findViewById(R.id.common_dialog_message);
        positiveButton = (TextView) findViewById(R.id.common_dialog_positive);
        negativeButton = (TextView) findViewById(R.id.common_dialog_negative);
        closeButton = (ImageView) findViewById(R.id.common_dialog_close);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
    }

    /**
     * The close icon only gets the listener and does not dismiss by itself.
     */
    public void setCloseButton(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    /**
     * There are no message or icon setters here; set those on the dialog that create returns.
     */
    public static class Builder {
        private final Context context;
        private CharSequence positiveText, negativeText;
        private View.OnClickListener positiveListener, negativeListener, closeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCloseButton(View.OnClickListener listener) {
            this.closeListener = listener;
            return this;
        }

        /**
         * All three button setters run even when unset, so an unset button gets null text and a
         * null listener.
         */
        public CommonDialog create() {
            CommonDialog dialog = new CommonDialog(context);
            dialog.setPositiveButton(positiveText, positiveListener);
            dialog.setNegativeButton(negativeText, negativeListener);
            dialog.setCloseButton(closeListener);
            return dialog;
        }
    }
}
