/*
 * A settings row with a title, a description that hides when empty, and a right-hand icon, all
 * inflated from one layout. Every constructor ends in the three-argument one, which calls the
 * overridable initView, and subclasses extend initView to adjust the row after the base views
 * exist. XML attributes, when present, supply the initial title, description and icon.
 */
package com.branetor.core.antivirus.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.ixvidex.virus.security.R;

public class ItemSettingView extends RelativeLayout {
    protected TextView titleView;
    protected TextView descView;
    protected ImageView rightIconView;

    public ItemSettingView(Context context) {
        this(context, null);
    }

    /**
     * Subclasses that override this must call super first, since it inflates the layout and
     * assigns titleView, descView and rightIconView.
     */
    protected void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_item_setting, this);
        titleView = findViewById(R.id.main_title);
        descView = findViewById(R.id.item_desc_view);
        rightIconView = findViewById(R.id.item_indicator);
        if (attrs != null) {
            // Attributes are read by position in the styleable array: index 1 is the title, 0 the
            // description and 2 the icon. A missing attribute yields null, which hides the
            // description and leaves the title and icon empty.
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ItemSettingView);
            setTitle(arr.getString(1));
            setDesc(arr.getString(0));
            setRightIcon(arr.getDrawable(2));
            arr.recycle();
        }

    }

    /**
     * Empty or null text hides the description line; any other text shows it.
     */
    public void setDesc(CharSequence desc) {
        if (TextUtils.isEmpty(desc)) {
            descView.setVisibility(GONE);
        } else {
            descView.setVisibility(VISIBLE);
            descView.setText(desc);
        }
    }

    /**
     * Apart from the view's own enabled flag, only the title colour changes: main_title when
     * enabled, white_alpha50 when disabled. Child views keep their own enabled state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_title));
        } else {
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_alpha50));
        }
    }

    public void setRightIcon(@DrawableRes int id) {
        setRightIcon(ContextCompat.getDrawable(getContext(), id));
    }

    public void setRightIcon(Drawable drawable) {
        rightIconView.setImageDrawable(drawable);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(@StringRes int id) {
        setTitle(getContext().getResources().getText(id));
    }

    public void setDesc(@StringRes int id) {
        setDesc(getContext().getResources().getText(id));
    }


    public ItemSettingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ItemSettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context, attrs);
    }
}
