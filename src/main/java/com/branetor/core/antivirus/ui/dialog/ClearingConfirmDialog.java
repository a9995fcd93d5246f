package com.branetor.core.antivirus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvidex.virus.security.R;

/**
 * Asks before files are deleted, naming the size to be freed. Buttons take plain View listeners
 * and never dismiss the dialog themselves.
 */
public class ClearingConfirmDialog extends Dialog {

    private TextView titleView, contentView, positiveButton, negativeButton;

    public ClearingConfirmDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogTheme);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_clearing_confirm);
        setCanceledOnTouchOutside(true);
        titleView = (TextView) findViewById(R.id.common_dialog_title);
        contentView = (TextView) findViewById(R.id.common_dialog_message);
        positiveButton = (TextView) findViewById(R.id.common_dialog_positive);
        negativeButton = (TextView) findViewById(R.id.common_dialog_negative);
    }

    /** Shows the formatted size that the clean removes. */
    public void setContent(String size) {
        contentView.setText(getContext().getString(R.string.common_dialog_clear_size, size));
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
    }

    /** Writes to the layout's title view instead of the window title. */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
