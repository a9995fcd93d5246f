/*
 * Shows a full-width banner pinned to the top of the screen with an app icon, a title and an
 * optional action. Builder records values in AlertParams, and create() constructs the dialog,
 * whose constructor inflates the layout and sizes the window, before apply pushes the values in.
 * Tapping the action row calls a DialogInterface.OnClickListener with BUTTON_POSITIVE. Both the
 * back key and an outside touch close the banner.
 */
package com.branetor.core.antivirus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class SafeAppDialog extends Dialog {

    private TextView titleView;
    private ImageView iconView;
    private TextView actionText;
    private View actionView;

    public SafeAppDialog(@NonNull Context context) {
        super(context, 2131952795);
        initViews();
    }

    /**
     * Calls dismiss directly instead of the default cancel path, so back closes the banner
     * regardless of the cancelable flag and without firing a cancel listener.
     */
    @Override
    public void onBackPressed() {
        dismiss();
    }

    private void onActionClick(DialogInterface.OnClickListener listener, View v) {
        if (listener != null)
            listener.onClick(this, BUTTON_POSITIVE);
    }

    private void setTitleText(CharSequence title) {
        this.titleView.setText(title);
    }

    private void setIcon(Drawable icon) {
        this.iconView.setImageDrawable(icon);
    }

    /**
     * The text view is made visible only here, so with no action text it keeps its layout
     * visibility. The click handler sits on the enclosing view, so the whole row is tappable, not
     * just the text.
     */
    private void setAction(String text, DialogInterface.OnClickListener listener) {
        actionText.setVisibility(View.VISIBLE);
        actionText.setText(text);
        actionView.setOnClickListener(v -> onActionClick(listener, v));
    }

    protected void initViews() {
        setContentView(2131558544);

        actionView = findViewById(2131362815);
        iconView = findViewById(2131362345);
        titleView = findViewById(2131363046);
        actionText = findViewById(2131363152);
        // Full width, wrapped height and top gravity turn the dialog into a strip across the top
        // of the screen.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.TOP);
        setCanceledOnTouchOutside(true);
    }

    public static class AlertParams {
        public Context context;
        public String actionText;
        DialogInterface.OnClickListener actionListener;
        public Drawable icon;
        public String title;

        public AlertParams(Context context) {
            this.context = context;

        }

        /**
         * setAction runs only when actionText is non-null, so a listener supplied without text is
         * never attached.
         */
        public void apply(SafeAppDialog dialog) {

            if (title != null)
                dialog.setTitleText(title);
            if (icon != null)
                dialog.setIcon(icon);

            if (actionText != null)
                dialog.setAction(actionText, actionListener);

        }
    }

    public static class Builder {
        AlertParams params;

        public Builder(Context context) {
            params = new AlertParams(context);
        }

        public SafeAppDialog create() {
            SafeAppDialog dialog = new SafeAppDialog(params.context);
            params.apply(dialog);
            return dialog;
        }


        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            params.icon = icon;
            return this;
        }

        public Builder setActionListener(DialogInterface.OnClickListener listener) {
            params.actionListener = listener;
            return this;
        }

        public Builder setActionText(String text) {
            params.actionText = text;
            return this;
        }
    }
}
