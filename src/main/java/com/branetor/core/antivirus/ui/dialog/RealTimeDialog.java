/*
 * Builds an alert that the user cannot back out of, with an icon, a title, content text, an
 * optional progress view and two buttons. Builder setters only record values in AlertParams.
 * create() then constructs the dialog, whose constructor inflates the layout and finds the views,
 * and AlertParams.apply pushes the recorded values into them. Button clicks are adapted to
 * DialogInterface.OnClickListener, which receives the dialog with BUTTON_POSITIVE or
 * BUTTON_NEGATIVE. The back key is swallowed and outside touches do not cancel, so the dialog
 * closes only when a listener or the caller dismisses it.
 */
package com.branetor.core.antivirus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class RealTimeDialog extends Dialog {

    private TextView positiveButton;
    private TextView negativeButton;
    private TextView titleView;
    private ImageView iconView;
    private View progressView;
    private TextView contentView;

    public RealTimeDialog(@NonNull Context context) {
        super(context, 2131952795);
        initViews();
    }

    /**
     * Empty override with no super call, so the back key does nothing; with
     * setCanceledOnTouchOutside(false) this leaves the buttons as the only way out.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * The dialog stays open after the callback unless the listener itself dismisses it.
     */
    private void onPositiveClick(DialogInterface.OnClickListener listener, View v) {
        if (listener != null)
            listener.onClick(this, DialogInterface.BUTTON_POSITIVE);
    }

    private void onNegativeClick(DialogInterface.OnClickListener listener, View v) {
        if (listener != null)
            listener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
    }

    /**
     * These setters are private, so outside code can fill the views only through Builder and
     * AlertParams.apply, which as a nested class may call them.
     */
    private void setTitleText(CharSequence title) {
        this.titleView.setText(title);
    }

    private void setIcon(Drawable icon) {
        this.iconView.setImageDrawable(icon);
    }

    private void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(v -> onPositiveClick(listener, v));
    }

    private void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(v -> onNegativeClick(listener, v));
    }

    private void setContentText(CharSequence content) {
        this.contentView.setText(content);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden progress view takes up no layout space.
     */
    private void setProgressVisible(boolean visible) {
        this.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void initViews() {
        setContentView(2131558543);
        iconView = (ImageView) findViewById(2131362345);
        titleView = (TextView) findViewById(2131363046);
        progressView = findViewById(2131362459);
        contentView = (TextView) findViewById(2131363143);
        positiveButton = (TextView) findViewById(2131363092);
        negativeButton = (TextView) findViewById(2131363103);
        setCanceledOnTouchOutside(false);
    }


    /**
     * Pending values for one dialog. A null field is skipped in apply, so the layout's default
     * stays. progressVisible starts true, so progress shows unless the builder turns it off.
     */
    public static class AlertParams {
        public Context context;
        public boolean progressVisible = true;
        public String positiveText;
        public String negativeText;
        public CharSequence summary;
        public Drawable icon;
        public String title;
        public String contentText;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;

        public AlertParams(
                Context context
               ) {
            this.context = context;

        }

        /**
         * A button gets its click handler only when its text is set. For example, a
         * positiveListener with a null positiveText leaves the positive button with no handler
         * from here. Progress visibility is applied unconditionally.
         */
        public void apply(RealTimeDialog dialog) {
            if (title != null)
                dialog.setTitleText(title);
            if (icon != null)
                dialog.setIcon(icon);

            if (positiveText != null)
                dialog.setPositiveButton(positiveText, positiveListener);

            if (negativeText != null)
                dialog.setNegativeButton(negativeText, negativeListener);

            if (contentText != null)
                dialog.setContentText(contentText);

            dialog.setProgressVisible(progressVisible);
        }

    }

    /**
     * Each setter returns the builder for chaining. Each create() call makes a new dialog from the
     * same params.
     */
    public static class Builder {
        AlertParams params;

        public Builder(Context context) {
            params = new AlertParams(context);
        }

        public RealTimeDialog create() {
            RealTimeDialog dialog = new RealTimeDialog(params.context);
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

        public Builder setPositiveText(String text) {
            params.positiveText = text;
            return this;
        }

        public Builder setPositiveListener(DialogInterface.OnClickListener listener) {
            params.positiveListener = listener;
            return this;
        }

        public Builder setNegativeListener(DialogInterface.OnClickListener listener) {
            params.negativeListener = listener;
            return this;
        }

        public Builder setNegativeText(String text) {
            params.negativeText = text;
            return this;
        }

        public Builder setSummary(CharSequence summary) {
            params.summary = summary;
            return this;
        }

        public Builder setContentText(String text) {
            params.contentText = text;
            return this;
        }

        public Builder setProgressVisible(boolean visible) {
            params.progressVisible = visible;

            return this;
        }
    }
}
