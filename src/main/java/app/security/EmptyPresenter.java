/*
 * A presenter with no view type: onCreate does nothing, and onPause only defers to BasePresenter.
 */
package app.security;

import android.os.Bundle;

import mvp.BasePresenter;

public class EmptyPresenter extends BasePresenter<Object> {

    @Override
    public void onCreate(Bundle state) {

    }

    @Override
    public void onPause() {
        super.onPause();

    }

}
