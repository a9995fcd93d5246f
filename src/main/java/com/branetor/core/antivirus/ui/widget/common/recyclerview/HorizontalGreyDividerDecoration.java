/*
 * Reserves a strip one dp high, at least one pixel, under each row of a RecyclerView. The strip is
 * painted light grey under every laid-out child except the last one attached.
 */
package com.branetor.core.antivirus.ui.widget.common.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-pixel grey line under every row of a vertical list but the last.
 */
public class HorizontalGreyDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;

    public HorizontalGreyDividerDecoration(Context context) {
        paint.setColor(0xFFE0E0E0);
        // One dp rounded but never below one pixel: density 0.75 gives 1 px and density 2.625
        // gives 3 px.
        height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The last child is skipped by its index among attached children, not by adapter position,
        // so while scrolling the bottom row on screen stays unpainted. Its reserved strip stays
        // empty.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, paint);
        }
    }
}
