/*
 * A scan-status row that shows one of three states: an icon, a spinning progress bar, or a numeric
 * count. Its icon and title come from XML attributes when the view is inflated from a layout.
 */
package com.branetor.core.antivirus.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvidex.virus.security.R;

public class CommonVirusScanItem extends LinearLayout {
    private TextView titleText;
    private TextView countText;
    private ProgressBar progressBar;
    private ImageView iconView;

    public CommonVirusScanItem(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        initView(context,attrs);
    }

    /**
     * The vertical orientation is set before inflation, and the four child views are looked up
     * once and kept.
     */
    private void initView(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.virus_scan_item_view, this);
        iconView = findViewById(R.id.img);
        titleText = findViewById(R.id.title);
        countText = findViewById(R.id.count);
        progressBar = findViewById(R.id.indicator);
        // Without attributes, as when the view is built in code, the icon and title stay as the
        // inflated layout defines them.
        if (null != attrs) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonVirusScanItem);
            // The styleable is read by position, with 0 as the drawable and 1 as the title string,
            // following the order of the declared attributes. The array is recycled once read.
            Drawable drawable = array.getDrawable(0);
            this.iconView.setImageDrawable(drawable);
            titleText.setText(array.getString(1));
            array.recycle();
        }
    }

    public CommonVirusScanItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        initView(context,attrs);
    }

    /**
     * Each of the three state methods hides the other two views, so only one state shows at a
     * time.
     */
    public void showIcon() {
        countText.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        iconView.setVisibility(VISIBLE);
    }

    public void showProgress() {
        progressBar.setVisibility(VISIBLE);
        iconView.setVisibility(GONE);
        countText.setVisibility(GONE);
    }

    /**
     * A positive count shows the number; zero or a negative count falls back to the icon.
     */
    public void setCount(int count) {
        if (count > 0) {
            countText.setText(String.valueOf(count));
            countText.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            iconView.setVisibility(GONE);
        } else {
            showIcon();
        }
    }
}
