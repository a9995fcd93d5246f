/*
 * Implements OrientationHelper for a RecyclerView whose layout manager is a LinearLayoutManager,
 * and reads the reverse-layout setting and orientation from it on every call. Both methods check
 * the layout manager first.
 */
package ui.stickyheader;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * linearLayoutOrientation
 */
public class LinearLayoutOrientation implements OrientationHelper {

    @Override
    public boolean isReverseLayout(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        checkLayoutManager(layoutManager);
        return ((LinearLayoutManager) layoutManager).getReverseLayout();
    }

    @Override
    public int getOrientation(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        checkLayoutManager(layoutManager);
        return ((LinearLayoutManager) layoutManager).getOrientation();
    }

    private void checkLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // instanceof is false for null, so a missing layout manager fails here with
        // IllegalStateException; subclasses such as GridLayoutManager pass.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            throw new IllegalStateException("StickyListHeadersDecoration can only be used with a "
                    + "LinearLayoutManager.");
        }
    }
}
