/*
 * Builds a list item row in code, left to right: a 44 dp cropped icon, a column with a single-line
 * title over a single-line summary, a right text and a check box. The row keeps its own checked
 * flag beside the box. setChecked writes both, while isChecked reads only the flag, so a tap that
 * toggles the box alone leaves isChecked unchanged. Box clicks go to the listener from
 * setCheckBoxOnClickListener, and isChecked follows a tap only once setChecked is called.
 */
package com.branetor.core.antivirus.ui.widget.common.row;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvidex.virus.security.R;

/**
 * Item row of a list: icon, title over summary, right text, check box. The row's checked state is
 * what setChecked last set: a click on the check box is decided by its listener.
 */
public class CommonListRowB5 extends LinearLayout {

    private final ImageView leftImage;
    private final TextView titleText;
    private final TextView summaryText;
    private final TextView rightText;
    private final CheckBox checkBox;
    /**
     * Backs isChecked and changes only through setChecked.
     */
    private boolean checked;

    public CommonListRowB5(Context context) {
        this(context, null);
    }

    public CommonListRowB5(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(16);
        setPadding(pad, dp(8), pad, dp(8));
        setBackgroundColor(0xFFFFFFFF);
        leftImage = new ImageView(context);
        leftImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(leftImage, new LayoutParams(dp(44), dp(44)));
        LinearLayout center = new LinearLayout(context);
        center.setOrientation(VERTICAL);
        // Zero width with weight 1 gives the text column whatever the icon, right text and check
        // box leave. Long titles and summaries therefore stay within the row instead of pushing
        // the right side off it.
        LayoutParams centerParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        centerParams.leftMargin = dp(12);
        centerParams.rightMargin = dp(8);
        addView(center, centerParams);
        titleText = new TextView(context);
        titleText.setSingleLine(true);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleText.setTextColor(0xFF222222);
        center.addView(titleText);
        summaryText = new TextView(context);
        summaryText.setSingleLine(true);
        summaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        summaryText.setTextColor(0xFF888888);
        center.addView(summaryText);
        rightText = new TextView(context);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rightText.setTextColor(0xFF777777);
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        checkBox = new CheckBox(context);
        // Uses the same app checkbox id as the picture cell and the group row.
        checkBox.setId(R.id.checkbox);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A new row starts unchecked, with the flag and the box agreeing.
        setChecked(false);
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public ImageView getLeftImageView() {
        return leftImage;
    }

    public void setText(CharSequence text) {
        titleText.setText(text);
    }

    public CharSequence getText() {
        return titleText.getText();
    }

    /**
     * Only the title is affected; it is single-line, so this picks where an over-long title gets
     * cut.
     */
    public void setCenterMainTextEllipsize(TextUtils.TruncateAt where) {
        titleText.setEllipsize(where);
    }

    public void setSummaryText(CharSequence text) {
        summaryText.setText(text);
    }

    public void setRightText(CharSequence text) {
        rightText.setText(text);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        checkBox.setChecked(checked);
    }

    public boolean isChecked() {
        return checked;
    }

    public View getCheckBox() {
        return checkBox;
    }

    public void setCheckBoxOnClickListener(View.OnClickListener listener) {
        checkBox.setOnClickListener(listener);
    }
}
