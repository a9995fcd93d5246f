/*
 * A FrameLayout whose height is capped by a dimension read from its XML attributes. Every measure
 * pass replaces the parent's height spec with an AT_MOST spec of that value.
 */
package com.branetor.core.antivirus.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvidex.virus.security.R;

public class MaxHeightFrameLayout extends FrameLayout {
    float maxHeight;

    public MaxHeightFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public MaxHeightFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float defMax = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxHeight, getResources()
                .getDisplayMetrics());
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightFrameLayout);
        // Index 0 of the styleable is read as a dimension, which getDimension returns already
        // converted to pixels.
        maxHeight = typedArray.getDimension(0, defMax);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height mode and size are discarded. With maxHeight 500 px, for example, an
        // EXACTLY 800 spec becomes AT_MOST 500, so the layout and its children measure no taller
        // than 500.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) maxHeight, MeasureSpec.AT_MOST));
    }
}
