/*
 * A compound LinearLayout that inflates the battery header layout and fills it from a UsageSummary
 * in bindInfo. While the device is charging, the info list is shown and refreshed; otherwise it is
 * hidden. The battery icon is chosen by charge level, and the percent and remaining-time texts are
 * written, with the time's digits drawn larger. The adapter and two of the text views are looked
 * up only on the first bindInfo call. Because of that, highlightDigits relies on bindInfo having
 * run at least once.
 */
package com.branetor.core.antivirus.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvidex.virus.security.R;

import app.ui.adapter.InfoListAdapter;

import app.util.ContextHolder;

import app.report2.UsageSummary;

public class BatteryInfoHeaderView extends LinearLayout {

    ListView listView;
    View container;
    TextView statusText;
    InfoListAdapter adapter;
    TextView detailText;
    ImageView iconView;
    TextView percentText;

    public BatteryInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_battery_info_header, this);
        listView = findViewById(R.id.battery_info_lv);
        container = findViewById(R.id.current_info);
        statusText = findViewById(R.id.status);
        iconView = findViewById(R.id.charging_icon);
    }

    public void bindInfo(UsageSummary summary){
        // First call only: this builds the adapter and looks up detailText and percentText. Until
        // then both text fields are null, and highlightDigits would fail on detailText.
        if (adapter == null){
            adapter = new InfoListAdapter(summary.getItems());
            listView.setAdapter(adapter);
            detailText = findViewById(R.id.battery_charging_percent);
            percentText = findViewById(R.id.battery_percent);
        }
        // The list is refreshed only while charging. When not charging, the container is hidden
        // and the adapter keeps whatever items it last had.
        if (summary.charging){
            container.setVisibility(VISIBLE);

            adapter.setItems(summary.getItems());
            adapter.notifyDataSetChanged();
        }else {
            container.setVisibility(GONE);
        }
        int level = summary.getLevel();
        Drawable chargingDrawable = null;
        // Thresholds: 50 and above gives the full icon, 20 to 49 the middle icon, and below 20 the
        // low icon. For example, a level of 35 gets the middle icon.
        if (level >=50) {
            chargingDrawable =  ContextHolder.getContext().getDrawable(R.drawable.battery_page_full_icon);
        } else if (level >=20) {
            chargingDrawable = ContextHolder.getContext().getDrawable(R.drawable.battery_page_middle_icon);
        } else {
            chargingDrawable = ContextHolder.getContext().getDrawable(R.drawable.battery_page_low_icon);
        }
        if (chargingDrawable != null){
            iconView.setImageDrawable(chargingDrawable);
        }
        highlightDigits(summary.getRemainingTime());
        percentText.setText(String.valueOf(level)+"%");
        // The label tells the user whether the time shown is time until charged or remaining
        // working time.
        int resId = summary.charging ? R.string.charging_time : R.string.left_working_time;
        statusText.setText(resId);
    }

    public void highlightDigits(String text) {
        SpannableString spannableString = new SpannableString(text);

        // Both sizes are divided by the same scaledDensity, and only their ratio is used below, so
        // the division cancels out. For example, 40 and 16 give a scale of 2.5 for digits.
        float largeTextSize = getResources().getDimension(R.dimen.battery_info_center_tv_text_size) / getResources().getDisplayMetrics().scaledDensity;
        float smallTextSize = getResources().getDimension(R.dimen.battery_info_normal_tv_text_size) / getResources().getDisplayMetrics().scaledDensity;

        // Digits are enlarged, letters keep the normal size
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Digits are scaled by the large-to-small ratio, letters get a 1.0 span that leaves
            // them unchanged, and other characters such as spaces or colons get no span. In "2h
            // 30m", only 2, 3 and 0 are enlarged.
            if (Character.isDigit(c)) {
                spannableString.setSpan(new RelativeSizeSpan(largeTextSize / smallTextSize), i, i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (Character.isLetter(c)) {
                spannableString.setSpan(new RelativeSizeSpan(1.0f), i, i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        detailText.setText(spannableString);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}
