/*
 * Draws one dot per page of an attached ViewPager, the current page's dot in blue and the rest in
 * grey. It hides itself unless there are at least two pages. setViewPager registers a page-change
 * listener that only redraws. refresh re-reads the adapter's count to set visibility and request a
 * new size, and nothing here watches the adapter, so after its count changes the view follows only
 * once refresh is called. Each dot gets a square cell of 12 dp.
 */
package com.branetor.core.antivirus.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager, one per page, the current one filled. Hidden with one page or
 * none.
 */
public class PageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private boolean animated;
    private Class<?> indicatorType;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PageIndicator setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public PageIndicator setIndicatorType(Class<?> type) {
        this.indicatorType = type;
        return this;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        refresh();
    }

    /**
     * Re-reads the page count.
     */
    public void refresh() {
        setVisibility(getCount() > 1 ? VISIBLE : GONE);
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (12 * getResources().getDisplayMetrics().density);
        // Width is one 12 dp cell per page and at least one cell, so with no pager it still asks
        // for a 12 dp square. For example, density 2 and 5 pages ask for 120 by 24 px, subject to
        // the parent's specs.
        setMeasuredDimension(resolveSize(size * Math.max(getCount(), 1), widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        // Also guards the viewPager read in the loop, since getCount is 0 when there is no pager.
        if (count <= 1) {
            return;
        }
        float step = 12 * getResources().getDisplayMetrics().density;
        float radius = step / 4;
        // Centres the row of dots. With width 120 px, step 24 px and 5 dots, start is (120 - 120)
        // / 2 + 12 = 12 px, the centre of the first cell.
        float start = (getWidth() - step * count) / 2 + step / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == viewPager.getCurrentItem() ? 0xFF1E88E5 : 0xFFBDBDBD);
            canvas.drawCircle(start + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
