/*
 * Draws a white band across the top of the list holding the title of the group that the first
 * visible row belongs to. The row's adapter position is mapped to its group through the adapter's
 * flat item list.
 */
package recycler;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import listadapter.BaseListAdapter;

/**
 * Sticky section header: while a section scrolls under the top edge, its title is drawn over the list.
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration {
    private final BaseListAdapter<?, ?, ?> adapter;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HeaderItemDecoration(BaseListAdapter<?, ?, ?> adapter) {
        this.adapter = adapter;
        background.setColor(Color.WHITE);
        text.setColor(Color.DKGRAY);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        // `&&` binds tighter than `||`. So drawing is skipped when the position is unknown, or
        // when the first row is itself a group title and is still fully in view (top at 0 or
        // below), since that row already shows the title.
        if (position == RecyclerView.NO_POSITION || adapter.isGroupTitle(position) && first.getTop() >= 0) {
            return;
        }
        int group = adapter.getFlatItemAt(position).groupIndex;
        CharSequence title = adapter.getGroupTitleRes(group);
        // The band is 40 dp in pixels. At density 2 it is 80 px high, the text is 32 px, the left
        // inset is 32 px and the baseline is at 52 px.
        float height = 40 * parent.getResources().getDisplayMetrics().density;
        text.setTextSize(height * 0.4f);
        c.drawRect(0, 0, parent.getWidth(), height, background);
        // A group without a title still gets the blank band.
        if (title != null) {
            c.drawText(title.toString(), height * 0.4f, height * 0.65f, text);
        }
    }
}
