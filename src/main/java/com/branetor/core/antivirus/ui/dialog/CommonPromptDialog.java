/*
 * Wraps the prompt layout's views. In initViews the two buttons get fixed click handlers that use
 * whichever DialogInterface listener is stored at click time, so listeners can be set or replaced
 * after construction. The Builder collects options, and create applies only the ones given, with
 * the cancel flags first. setButtonStyle can reorder the two buttons inside the buttons layout
 * after creation.
 */
package com.branetor.core.antivirus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvidex.virus.security.R;

import app.util2.DisplayUtils;

/**
 * Title, message and up to two buttons, built with its Builder. A button stays hidden until it
 * is given a text. After a button's listener runs the dialog dismisses itself, unless
 * setAutoDismiss(false) leaves that to the listener.
 */
public class CommonPromptDialog extends Dialog {

    private TextView titleView, messageView, positiveButton, negativeButton;
    private ImageView iconView;
    private LinearLayout buttonsLayout;
    /**
     * Read when a button is clicked, not when the handler is attached; null leaves a click doing
     * only the auto-dismiss.
     */
    private DialogInterface.OnClickListener positiveListener, negativeListener;
    /**
     * True by default; when false, a click runs the listener and the dialog stays open.
     */
    private boolean autoDismiss = true;

    public CommonPromptDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogTheme);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_common_prompt);
        iconView = (ImageView) findViewById(R.id.common_dialog_icon);
        titleView = (TextView) findViewById(R.id.common_dialog_title);
        messageView = (TextView) findViewById(R.id.common_dialog_message);
        buttonsLayout = (LinearLayout) findViewById(R.id.common_dialog_buttons);
        positiveButton = (TextView) findViewById(R.id.common_dialog_positive);
        negativeButton = (TextView) findViewById(R.id.common_dialog_negative);
        // The lambdas read the listener fields when clicked, so later setPositiveButton or
        // setNegativeButton calls take effect.
        positiveButton.setOnClickListener(v -> onButtonClicked(positiveListener, DialogInterface.BUTTON_POSITIVE));
        negativeButton.setOnClickListener(v -> onButtonClicked(negativeListener, DialogInterface.BUTTON_NEGATIVE));
    }

    /**
     * The listener gets this dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, and runs while the
     * dialog is still showing; dismissal follows.
     */
    private void onButtonClicked(DialogInterface.OnClickListener listener, int which) {
        if (listener != null) {
            listener.onClick(this, which);
        }
        if (autoDismiss) {
            dismiss();
        }
    }

    /** Writes to the layout's title view instead of the window title. */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessageColor(int color) {
        messageView.setTextColor(color);
    }

    /**
     * Visibility is forced here as well, so a button hidden through setNegativeVisibility shows
     * again once its text is set again.
     */
    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setVisibility(View.VISIBLE);
        positiveListener = listener;
    }

    public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setVisibility(View.VISIBLE);
        negativeListener = listener;
    }

    /**
     * Hides or shows the negative button without touching its text or listener.
     */
    public void setNegativeVisibility(int visibility) {
        negativeButton.setVisibility(visibility);
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /**
     * Style 1 stacks the buttons, positive above negative, for long texts; any other style puts
     * them side by side, negative first.
     */
    public void setButtonStyle(int style) {
        // removeAllViews detaches both buttons and any other child, then the two are re-added with
        // fresh params for the chosen orientation.
        buttonsLayout.removeAllViews();
        if (style == 1) {
            buttonsLayout.setOrientation(LinearLayout.VERTICAL);
            buttonsLayout.addView(positiveButton, stackedParams());
            buttonsLayout.addView(negativeButton, stackedParams());
        } else {
            buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
            buttonsLayout.addView(negativeButton, sideBySideParams());
            buttonsLayout.addView(positiveButton, sideBySideParams());
        }
    }

    /**
     * Full width, 40dp high, with 4dp above and below.
     */
    private LinearLayout.LayoutParams stackedParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(getContext(), 40.0f));
        params.topMargin = params.bottomMargin = DisplayUtils.dpToPx(getContext(), 4.0f);
        return params;
    }

    /**
     * Width 0 with weight 1 splits the row evenly: each of the two buttons takes half, less 4dp on
     * each side.
     */
    private LinearLayout.LayoutParams sideBySideParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                DisplayUtils.dpToPx(getContext(), 40.0f), 1.0f);
        params.leftMargin = params.rightMargin = DisplayUtils.dpToPx(getContext(), 4.0f);
        return params;
    }

    /** Shows the icon above the title; null hides it. */
    public void setDialogIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
        iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Same as setDialogIcon, so a null icon also hides the view.
     */
    public void setIcon(Drawable icon) {
        setDialogIcon(icon);
    }

    /** Aligns the title and message text, e.g. Gravity.START | Gravity.CENTER_VERTICAL. */
    public void setContentGravity(int gravity) {
        titleView.setGravity(gravity);
        messageView.setGravity(gravity);
    }

    /** Places the dialog window on the screen. */
    public void setGravity(int gravity) {
        // Skipped when the dialog has no window.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }

    public static class Builder {
        private final Context context;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private CharSequence title;
        private CharSequence message;
        /**
         * An Integer, so an unset color stays null and the layout's own text color is kept.
         */
        private Integer messageColor;
        private CharSequence positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceled) {
            this.canceledOnTouchOutside = canceled;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessageColor(int color) {
            this.messageColor = color;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CommonPromptDialog create() {
            CommonPromptDialog dialog = new CommonPromptDialog(context);
            // setCanceledOnTouchOutside(true) also turns cancelable on, so setCancelable follows.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            // Unset options are skipped, keeping the layout's defaults; a button with a listener
            // but no text stays hidden.
            if (title != null)
                dialog.setTitle(title);
            if (message != null)
                dialog.setMessage(message);
            if (messageColor != null)
                dialog.setMessageColor(messageColor);
            if (positiveText != null)
                dialog.setPositiveButton(positiveText, positiveListener);
            if (negativeText != null)
                dialog.setNegativeButton(negativeText, negativeListener);
            return dialog;
        }

        /**
         * Same as create.
         */
        public CommonPromptDialog build() {
            return create();
        }
    }
}
