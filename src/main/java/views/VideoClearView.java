package views;

import android.view.View;

/**
 * The video screen as VideoClearPresenter drives it: a finished scan refreshes the list, a finished
 * clear ends the cleaning animation.
 */
public interface VideoClearView {
    /** The scan has finished and the groups are ready. */
    void onRefreshTick();

    /** The selected videos have been deleted. */
    void onAnimationTick();

    View createHeaderView();

    /** Binds a group's header row at the given list position (-1 for none). */
    void bindCategoryView(View view, int position);
}
