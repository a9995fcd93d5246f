/*
 * Draws a 1-pixel divider in color_div under each visible RecyclerView child, inset 16dp from both
 * sides. getItemOffsets reserves that pixel below every item, and onDraw paints the divider into
 * the reserved strip, moving it with each child's vertical translation.
 */
package com.branetor.core.antivirus.ui.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.adapters.facebook.R;

import app.util2.DisplayUtils;

public class MainFunctionAdapter$ItemDecoration extends RecyclerView.ItemDecoration {
    private final Rect bounds = new Rect();
    /**
     * Height in pixels, used both for the reserved offset and for the drawn strip.
     */
    private int dividerHeight = 1;
    private int horizontalInset;
    private Paint dividerPaint = new Paint();

    public MainFunctionAdapter$ItemDecoration(Context context) {
        this.dividerPaint.setStyle(Paint.Style.FILL);
        this.dividerPaint.setColor(ContextCompat.getColor(context, R.color.color_div));
        this.horizontalInset = DisplayUtils.dpToPx(context, 16.0f);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // Adds space only below each item, so the list grows by one pixel per row.
        rect.set(0, 0, 0, this.dividerHeight);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        // Without a layout manager, no children have been laid out to measure.
        if (recyclerView.getLayoutManager() == null) {
            return;
        }
        drawVertical(canvas, recyclerView);
    }

    private void drawVertical(Canvas canvas, RecyclerView recyclerView) {
        int right;
        int left;
        // The canvas is saved so the padding clip set below is undone by restore.
        canvas.save();
        int index = 0;
        // When the list clips to its padding, the dividers are clipped to the same area and
        // measured from the padded edges. Otherwise they use the full width.
        if (recyclerView.getClipToPadding()) {
            left = recyclerView.getPaddingLeft();
            right = recyclerView.getWidth() - recyclerView.getPaddingRight();
            canvas.clipRect(left, recyclerView.getPaddingTop(), right, recyclerView.getHeight() - recyclerView.getPaddingBottom());
        } else {
            right = recyclerView.getWidth();
            left = 0;
        }
        int dividerLeft = left + this.horizontalInset;
        int dividerRight = right - this.horizontalInset;
        int childCount = recyclerView.getChildCount();
        while (index < childCount) {
            View childAt = recyclerView.getChildAt(index);
            // These bounds include the reserved offset, so their bottom edge is the bottom of the
            // divider strip.
            recyclerView.getDecoratedBoundsWithMargins(childAt, this.bounds);
            this.bounds.left = dividerLeft;
            this.bounds.right = dividerRight;
            // Follows item animations. For example, a decorated bottom of 200 with a translation
            // of 12.4 gives a bottom of 212, and the divider covers 211 to 212.
            int dividerBottom = this.bounds.bottom + Math.round(childAt.getTranslationY());
            Rect rect = this.bounds;
            rect.top = dividerBottom - this.dividerHeight;
            canvas.drawRect(rect, this.dividerPaint);
            index++;
        }
        canvas.restore();
    }
}
