/*
 * Shows a fixed-layout permission prompt with a single action button, where only the button's text
 * and handler vary. Builder collects values in AlertParams. create() builds the dialog through the
 * one-argument constructor, which applies the theme and inflates the layout. It then sets both
 * cancel flags, and apply copies every non-null value onto the dialog.
 */
package com.branetor.core.antivirus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

public class WifiSafeRequestPermissionDialog extends Dialog {

    Button actionButton;

    /**
     * Chains to the two-argument constructor for the theme, then inflates the layout, so
     * actionButton is set once this constructor returns.
     */
    public WifiSafeRequestPermissionDialog(@NonNull Context context) {
        this(context, 2131951930);
        initViews();
    }

    protected void initViews() {
        setContentView(2131558549);
        actionButton = (Button) findViewById(2131362035);
    }


    public void setActionListener(View.OnClickListener listener) {
        this.actionButton.setOnClickListener(listener);
    }

    public void setActionText(String actionButtonText) {
        this.actionButton.setText(actionButtonText);
    }


    /**
     * Sets only the theme; actionButton stays null until initViews runs, so a caller using this
     * constructor must call initViews before either setter.
     */
    public WifiSafeRequestPermissionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Both cancel flags default to true; the listeners and the text stay null unless set, and
     * apply skips null values.
     */
    public static class AlertParams {
        public Context context;
        public boolean cancelable = true;

        public boolean canceledOnTouchOutside = true;


        public String actionText;
        public View.OnClickListener actionListener;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;

        public AlertParams(
                Context context
        ) {
            this.context = context;
        }

        /**
         * Cancel and dismiss listeners go to the Dialog's own hooks, and the action values go to
         * the button. Each one is applied only when non-null, so a null text keeps the layout's
         * label.
         */
        public void apply(WifiSafeRequestPermissionDialog dialog) {

            if (cancelListener != null)
                dialog.setOnCancelListener(cancelListener);

            if (dismissListener != null)
                dialog.setOnDismissListener(dismissListener);
            if (actionListener != null)
                dialog.setActionListener(actionListener);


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
         * Both cancel flags are set on every create, before apply, so the defaults of true hold
         * when the builder never changes them.
         */
        public WifiSafeRequestPermissionDialog create() {
            WifiSafeRequestPermissionDialog dialog = new WifiSafeRequestPermissionDialog(params.context);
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
         * from apply, and a null text keeps the layout's label.
         */
        public Builder setAction(String text, View.OnClickListener listener) {
            params.actionText = text;
            params.actionListener = listener;

            return this;
        }

    }
}
