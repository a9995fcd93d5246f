package ui.stickyheader;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells a header decoration how the RecyclerView's items are laid out.
 */
public interface OrientationHelper {

    /** RecyclerView.VERTICAL or RecyclerView.HORIZONTAL. */
    int getOrientation(RecyclerView parent);

    boolean isReverseLayout(RecyclerView parent);
}
