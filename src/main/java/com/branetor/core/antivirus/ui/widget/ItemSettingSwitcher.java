/*
 * A settings row whose right icon acts as an on/off switch, with the on state held as the icon
 * view's selected flag. Tapping the icon reports the new value to the SwitchListener, then flips
 * the flag when autoToggle is on; with autoToggle off, the listener must call setChecked to change
 * the switch.
 */
package com.branetor.core.antivirus.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixvidex.virus.security.R;

public class ItemSettingSwitcher extends ItemSettingView implements View.OnClickListener {
    private SwitchListener switchListener;
    private boolean autoToggle = true;

    public ItemSettingSwitcher(Context context) {
        super(context);
    }

    /**
     * Runs from the ItemSettingView constructor, before this class's field initializers, so it
     * must not read autoToggle or switchListener. The open-switch icon replaces any icon taken
     * from the XML attributes.
     */
    @Override
    protected void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
        this.setRightIcon(R.drawable.ic_switch_open);
        rightIconView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == rightIconView) {
            if (switchListener != null) {
                // The listener receives the value the switch is about to take, computed before the
                // toggle; for example, an unselected icon reports checked as true.
                switchListener.onSwitch(ItemSettingSwitcher.this, !rightIconView.isSelected());
            }
            if (autoToggle) {
                rightIconView.setSelected(!rightIconView.isSelected());
            }
        }
    }

    public void setChecked(boolean checked) {
        rightIconView.setSelected(checked);
    }

    public void setOnSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public void setSwitchAuto(boolean auto) {
        autoToggle = auto;
    }

    public ItemSettingSwitcher(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ItemSettingSwitcher(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public interface SwitchListener {
        void onSwitch(ItemSettingSwitcher itemSettingSwitcher, boolean checked);
    }
}
