/*
 * Draws a header view onto a RecyclerView canvas at a given offset, clipped to the list's padded
 * area when the layout manager clips to padding. drawDivider saves the canvas, optionally clips,
 * translates, draws the view and restores. applyOffsets builds the clip rectangle from the
 * parent's padding, minus the header's margin on the side that the OrientationHelper's orientation
 * selects. tempRect is one scratch rectangle that every call reuses.
 */
package app.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ui.stickyheader.OrientationHelper;
import offset.OffsetHelper;

public class DividerDecoration {
    private final OrientationHelper orientationHelper;
    private final OffsetHelper offsetHelper;
    /**
     * Scratch rectangle refilled by applyOffsets on each clipped draw, so drawing allocates no
     * Rect per frame.
     */
    private final Rect tempRect = new Rect();

    public DividerDecoration(OrientationHelper orientationHelper) {
        this(orientationHelper, new OffsetHelper());
    }

    private DividerDecoration(OrientationHelper orientationHelper, OffsetHelper offsetHelper) {
        this.orientationHelper = orientationHelper;
        this.offsetHelper = offsetHelper;
    }

    public void drawDivider(RecyclerView recyclerView, Canvas canvas, View headerView, Rect offset) {
        // Saving before clipping and translating lets restore undo both, so later drawing on the
        // same canvas is neither shifted nor clipped.
        canvas.save();
        // Only when the layout manager clips to padding is the header kept out of the padding
        // area; otherwise it may draw across it.
        if (recyclerView.getLayoutManager().getClipToPadding()) {
            applyOffsets(tempRect, recyclerView, headerView);
            canvas.clipRect(tempRect);
        }
        canvas.translate(offset.left, offset.top);
        headerView.draw(canvas);
        canvas.restore();
    }

    private void applyOffsets(Rect outRect, RecyclerView parent, View headerView) {
        // fills outRect with the header's offsets, then reuses it as the clip bounds
        offsetHelper.initMargins(outRect, headerView);
        // In a vertical list the header's right margin is cut from the right edge; otherwise its
        // bottom margin is cut from the bottom edge. Example: width 1080, side paddings 16 and a
        // right margin of 24 give a clip right edge of 1080 - 16 - 24 = 1040.
        if (orientationHelper.getOrientation(parent) == RecyclerView.VERTICAL) {
            // The margin must be read before set overwrites outRect with the clip bounds.
            int horizontalOffset = outRect.right;
            outRect.set(
                    parent.getPaddingLeft(),
                    parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight() - horizontalOffset,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            int verticalOffset = outRect.bottom;
            outRect.set(
                    parent.getPaddingLeft(),
                    parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight(),
                    parent.getHeight() - parent.getPaddingBottom() - verticalOffset);
        }
    }
}
