/*
 * Shows a permission prompt with an icon, a title, a message and one action button, usually built
 * through Builder. Builder collects values in AlertParams. create() builds the dialog through the
 * one-argument constructor, which chains to the two-argument one for the theme and then inflates
 * the layout. It then sets both cancel flags and lets apply copy every non-null value and listener
 * onto the dialog. Tapping the action runs only the caller's listener.
 */
package com.branetor.core.antivirus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class RequestPermissionDialog extends Dialog {

    Button actionButton;
    ImageView iconView;
    TextView message;
    TextView title;

    /**
     * Chains for the theme first, then inflates, so every view field is set once this constructor
     * returns.
     */
    public RequestPermissionDialog(@NonNull Context context) {
        this(context, 2131951930);
        initViews();
    }

    protected void initViews() {
        setContentView(2131558541);
        iconView = (ImageView) findViewById(2131362345);
        title = (TextView) findViewById(2131363143);
        message = (TextView) findViewById(2131363048);
        actionButton = (Button) findViewById(2131362035);
    }

    public void setMessageText(String message) {
        this.message.setText(message);
    }

    public void setIcon(Drawable icon) {
        this.iconView.setImageDrawable(icon);
    }

    public void setActionListener(View.OnClickListener listener) {
        this.actionButton.setOnClickListener(listener);
    }

    public void setActionText(String actionButtonText) {
        this.actionButton.setText(actionButtonText);
    }

    public void setTitleText(String text){
        this.title.setText(text);
    }

    /**
     * Sets only the theme and looks up no views, so code using it directly must call initViews
     * before any setter or the view fields are still null.
     */
    public RequestPermissionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Both cancel flags default to true; every other field starts null and is skipped by apply.
     */
    public static class AlertParams {
        public Context context;
        public boolean cancelable = true;

        public boolean canceledOnTouchOutside = true;


        public String actionText;
        public View.OnClickListener actionListener;
        public Drawable icon;
        public String title;
        public String message;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;

        public AlertParams(
                Context context
        ) {
            this.context = context;
        }

        /**
         * Each value is applied only when it is non-null, so unset parts keep what the layout
         * defines. Action text and action listener are checked separately, so either can be set
         * without the other.
         */
        public void apply(RequestPermissionDialog dialog) {

            if (cancelListener != null)
                dialog.setOnCancelListener(cancelListener);

            if (dismissListener != null)
                dialog.setOnDismissListener(dismissListener);
            if (actionListener != null)
                dialog.setActionListener(actionListener);
            if (title != null)
                dialog.setTitleText(title);
            if (message != null)
                dialog.setMessageText(message);
            if (icon != null)
                dialog.setIcon(icon);
            if (actionText != null)
                dialog.setActionText(actionText);
        }

    }

    public static class Builder {
        AlertParams params;

        public Builder(Context context) {
            params = new AlertParams(context);
        }

        /**
         * Both flags are set on every create, before apply, so a builder that never touches them
         * yields a dialog that is cancelable and cancels on outside touch.
         */
        public RequestPermissionDialog create() {
            RequestPermissionDialog dialog = new RequestPermissionDialog(params.context);
            dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
            dialog.setCancelable(params.cancelable);
            params.apply(dialog);
            return dialog;
        }


        public Builder setCancelListener(DialogInterface.OnCancelListener listener) {
            params.cancelListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceled) {
            params.canceledOnTouchOutside = canceled;
            return this;
        }

        /**
         * Stores text and listener together. A null listener leaves the button without a handler
         * from apply, while a non-null text is still shown.
         */
        public Builder setAction(String text, View.OnClickListener listener) {
            params.actionText = text;
            params.actionListener = listener;

            return this;
        }

        public Builder setMessage(String message) {
            params.message = message;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            params.icon = icon;
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }
    }
}
