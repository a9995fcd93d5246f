/*
 * Builds a group header row in code, left to right: a 32 dp icon, a title that takes the remaining
 * width, a right text, an expand arrow and a check box that starts hidden. The arrow changes only
 * through showExpanded and showCollapsed, so callers must call them to match the group's open
 * state. setChecked writes both the flag and the box, isChecked reads only the flag, and box
 * clicks go to the listener from setCheckBoxOnClickListener.
 */
package com.branetor.core.antivirus.ui.widget.common.row;

import android.content.Context;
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
 * Group row of a list: [icon] title, right text, expand arrow, check box. The row's checked state
 * is what setChecked last set: a click on the check box is decided by its listener.
 */
public class CommonListRowC3 extends LinearLayout {

    private final ImageView leftImage;
    private final TextView titleText;
    private final TextView rightText;
    private final ImageView arrow;
    private final CheckBox checkBox;
    /**
     * Backs isChecked and changes only through setChecked.
     */
    private boolean checked;

    public CommonListRowC3(Context context) {
        this(context, null);
    }

    public CommonListRowC3(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(16);
        setPadding(pad, dp(12), pad, dp(12));
        setBackgroundColor(0xFFFFFFFF);
        leftImage = new ImageView(context);
        addView(leftImage, new LayoutParams(dp(32), dp(32)));
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleText.setTextColor(0xFF222222);
        LayoutParams titleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        titleParams.leftMargin = dp(8);
        addView(titleText, titleParams);
        rightText = new TextView(context);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rightText.setTextColor(0xFF777777);
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        arrow = new ImageView(context);
        addView(arrow, new LayoutParams(dp(24), dp(24)));
        checkBox = new CheckBox(context);
        checkBox.setId(R.id.checkbox);
        // Hidden by default; it appears only after setCheckBoxVisibility is called.
        checkBox.setVisibility(View.GONE);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setChecked(false);
        // A new row shows the down arrow, the collapsed look, whatever the group's state.
        showCollapsed();
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public void setLeftVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the title moves left into the icon's space, keeping only
        // its 8 dp margin.
        leftImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public ImageView getLeftImageView() {
        return leftImage;
    }

    /**
     * Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public void setCheckBoxVisibility(int visibility) {
        checkBox.setVisibility(visibility);
    }

    public void setText(CharSequence text) {
        titleText.setText(text);
    }

    public CharSequence getText() {
        return titleText.getText();
    }

    public void setRightText(CharSequence text) {
        rightText.setText(text);
    }

    public void showExpanded() {
        arrow.setImageResource(android.R.drawable.arrow_up_float);
    }

    public void showCollapsed() {
        arrow.setImageResource(android.R.drawable.arrow_down_float);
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

    public void setCheckBoxOnClickListener(OnClickListener listener) {
        checkBox.setOnClickListener(listener);
    }
}
