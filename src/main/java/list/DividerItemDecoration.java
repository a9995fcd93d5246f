/*
 * Paints each row's divider straight onto the list canvas, below the row's bottom edge. It asks
 * the sectioned adapter whether a row is a title to pick between the two drawables and the two
 * widths.
 */
package list;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import listadapter.BaseListAdapter;

/**
 * Draws a divider under each row of a sectioned list: the primary divider under section titles, the
 * plain one (inset left/right, in dp) under child rows.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final BaseListAdapter<?, ?, ?> adapter;
    private Drawable divider;
    private Drawable primaryDivider;
    private float insetLeft;
    private float insetRight;

    public DividerItemDecoration(BaseListAdapter<?, ?, ?> adapter) {
        this.adapter = adapter;
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
    }

    public void setPrimaryDivider(Drawable primaryDivider) {
        this.primaryDivider = primaryDivider;
    }

    public void setDividerInsets(float left, float right) {
        this.insetLeft = left;
        this.insetRight = right;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The insets are stored in dp and turned into pixels here: an inset of 16 at density 2.0
        // becomes 32 px.
        float density = parent.getResources().getDisplayMetrics().density;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // A child being removed or animated out has no adapter position, so it gets no
            // divider.
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            boolean title = adapter.isGroupTitle(position);
            Drawable d = title ? primaryDivider : divider;
            // Leaving either drawable unset turns off the dividers for that kind of row only.
            if (d == null) {
                continue;
            }
            // Title dividers span the full width. Child dividers are inset, e.g. a width of 1080
            // with 16 dp right at density 2.0 ends at 1048.
            int left = title ? 0 : (int) (insetLeft * density);
            int right = parent.getWidth() - (title ? 0 : (int) (insetRight * density));
            // A ColorDrawable reports an intrinsic height of -1, so the divider is at least one
            // pixel tall.
            int height = Math.max(1, d.getIntrinsicHeight());
            d.setBounds(left, child.getBottom(), right, child.getBottom() + height);
            d.draw(c);
        }
    }
}
