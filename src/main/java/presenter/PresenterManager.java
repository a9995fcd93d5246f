package presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import mvp.BasePresenter;

/**
 * Holds the presenters of one screen and passes the screen's lifecycle on to each, in the order
 * they were added. Null presenters are skipped, and a presenter added twice is kept once.
 */
public class PresenterManager {
    private final List<BasePresenter> presenters = new ArrayList<>();

    public void addPresenters(@Nullable BasePresenter... items) {
        if (items == null) {
            return;
        }
        for (BasePresenter item : items) {
            if (item != null && !presenters.contains(item)) {
                presenters.add(item);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void attachView(Object view) {
        for (BasePresenter item : presenters) {
            item.attachView(view);
        }
    }

    public void onCreate(@Nullable Bundle extras) {
        for (BasePresenter item : presenters) {
            item.onCreate(extras);
        }
    }

    public void onStart() {
        for (BasePresenter item : presenters) {
            item.onStart();
        }
    }

    public void onResume() {
        for (BasePresenter item : presenters) {
            item.onResume();
        }
    }

    public void onPause() {
        for (BasePresenter item : presenters) {
            item.onPause();
        }
    }

    public void onStop() {
        for (BasePresenter item : presenters) {
            item.onStop();
        }
    }

    /**
     * Each presenter gets onDestroy while its view is still attached, then the view is detached.
     */
    public void onDestroy() {
        for (BasePresenter item : presenters) {
            item.onDestroy();
            item.detachView();
        }
        presenters.clear();
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        for (BasePresenter item : presenters) {
            item.onActivityResult(requestCode, resultCode, data);
        }
    }
}
