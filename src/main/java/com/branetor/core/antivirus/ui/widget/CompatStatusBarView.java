/*
 * Fills the width it is given and takes the status bar height as its own height, so it can pad
 * content below the status bar.
 */
package com.branetor.core.antivirus.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util2.DisplayUtils;

public class CompatStatusBarView extends View {

    /**
     * The field is static and shared by every instance; each constructor call overwrites it with
     * the value for its context.
     */
    private static int statusBarHeight;

    public CompatStatusBarView(Context context) {
        this(context, null);
    }

    /**
     * The height spec is ignored entirely, so the parent cannot make this view taller or shorter.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), statusBarHeight);
    }

    public CompatStatusBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        statusBarHeight = DisplayUtils.getStatusBarHeight(context);
    }

}
