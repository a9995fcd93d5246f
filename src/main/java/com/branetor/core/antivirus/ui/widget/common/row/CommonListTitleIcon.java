/*
 * Shows a short tip as one text view, with the platform info icon to the left of the text, 12 dp
 * padding all round and half that between icon and text.
 */
package com.branetor.core.antivirus.ui.widget.common.row;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * A tip line above a list: an info icon and a short text.
 */
public class CommonListTitleIcon extends TextView {

    public CommonListTitleIcon(Context context) {
        this(context, null);
    }

    public CommonListTitleIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // One rounded 12 dp value serves as both the padding and, halved with integer division,
        // the icon gap. For example, density 2.625 gives 32 px padding and a 16 px gap.
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setCompoundDrawablePadding(pad / 2);
        setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_dialog_info, 0, 0, 0);
    }

    public void setTitle(CharSequence title) {
        setText(title);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it against the view's context.
     */
    public void setTitleColor(@ColorRes int colorRes) {
        setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }
}
