/*
 * `onDrawOver` finds the nearest header at or above the first visible row by asking
 * `HeaderLookup`, then gets a view for it from `headerView`. `headerView` keeps one `ViewHolder`,
 * created and bound through the list's own adapter, and measures and lays it out by hand because
 * it is never attached to the list. The cached holder and `headerPosition` carry over between
 * frames, so the header is rebound only when it changes.
 */
package treelist;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the header of the rows on screen drawn at the top of the list; the next header pushes it
 * up.
 */
public class HeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Says which adapter positions are headers. It is asked for positions walking back from the
     * first visible row, and for each row on screen.
     */
    public interface HeaderLookup {
        boolean isHeader(int position);
    }

    private final RecyclerView recyclerView;
    private final HeaderLookup lookup;
    private RecyclerView.ViewHolder header;
    /**
     * -1 means nothing is bound yet, which forces the next `headerView` call to bind.
     */
    private int headerPosition = -1;

    public HeaderDecoration(RecyclerView recyclerView, HeaderLookup lookup) {
        this.recyclerView = recyclerView;
        this.lookup = lookup;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int headerPos = position;
        // Walks back to the nearest header. With the first visible row at 7 and headers at 0 and
        // 5, it stops at 5. With no header above, nothing is drawn.
        while (headerPos >= 0 && !lookup.isHeader(headerPos)) {
            headerPos--;
        }
        if (headerPos < 0) {
            return;
        }
        View headerView = headerView(adapter, headerPos, parent);
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPos = parent.getChildAdapterPosition(child);
            // The first later header on screen whose top is above the drawn header's bottom pushes
            // it up. With a header 60 px high and the next header's top at 20, the offset is -40,
            // so the two headers meet.
            if (childPos > headerPos && lookup.isHeader(childPos) && child.getTop() < headerView.getHeight()) {
                offset = child.getTop() - headerView.getHeight();
                break;
            }
        }
        // `save` and `restore` keep the translation from leaking into the rest of the drawing on
        // this canvas.
        c.save();
        c.translate(0, offset);
        headerView.draw(c);
        c.restore();
    }

    @SuppressWarnings("unchecked")
    private View headerView(RecyclerView.Adapter adapter, int position, RecyclerView parent) {
        // A holder of another view type cannot be bound to this position, so a new one is created.
        // Resetting `headerPosition` forces the bind below.
        if (header == null || header.getItemViewType() != adapter.getItemViewType(position)) {
            header = adapter.createViewHolder(parent, adapter.getItemViewType(position));
            headerPosition = -1;
        }
        if (headerPosition != position || header.itemView.isLayoutRequested()) {
            adapter.bindViewHolder(header, position);
            headerPosition = position;
            View view = header.itemView;
            // The width is exactly the list's width. The height is unspecified unless the layout
            // params give a fixed positive height.
            int width = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null && params.height > 0) {
                height = View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY);
            }
            view.measure(width, height);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return header.itemView;
    }
}
