/*
 * Shows a confirmation dialog with an icon, a title, a message and two buttons. The constructor
 * inflates the layout and finds every view, so the setters work at once. The caller supplies each
 * click handler, including any dismissal, and an outside touch cancels the dialog.
 */
package com.branetor.core.antivirus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class SolveConfirmDialog extends Dialog {

    private TextView positiveButton, negativeButton, messageView, titleView;
    private ImageView iconView;

    public SolveConfirmDialog(@NonNull Context context) {
        super(context, 2131952795);
        initViews(getContext());
    }

    private void initViews(Context context) {
        setContentView(2131558547);
        setCanceledOnTouchOutside(true);
        titleView = (TextView) findViewById(2131363143);
        messageView = (TextView) findViewById(2131363046);
        positiveButton = (TextView) findViewById(2131363092);
        negativeButton = (TextView) findViewById(2131363103);
        iconView = (ImageView) findViewById(2131362345);

    }

    public void setMessage(CharSequence message) {
        this.messageView.setText(message);
    }

    public void setIcon(Drawable icon) {
        this.iconView.setImageDrawable(icon);
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        this.positiveButton.setText(text);
        this.positiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        this.negativeButton.setText(text);
        this.negativeButton.setOnClickListener(listener);
    }

    /**
     * Overrides Dialog.setTitle so the text lands in the layout's own title view rather than the
     * window title bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.titleView.setText(title);
    }


}
