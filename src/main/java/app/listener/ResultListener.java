package app.listener;

import android.view.View;

import app.result.CleanResultItem;

/**
 * Clicks on the rows of a result page's list, and the page's data becoming ready (key: the ad or
 * data key that loaded).
 */
public interface ResultListener {

    void onItemClick(View view, CleanResultItem item, int position);

    default void onDataLoaded(String key) {
    }
}
