/*
 * Reuses the process-clearing presenter unchanged for game boosting, only forwarding construction
 * and onDestroy to the parent and adding a main-thread Handler.
 */
package com.branetor.core.antivirus.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.branetor.core.antivirus.mvp.presenter.clean.ProcessClearPresenter;

public class GameBoostPresenter extends ProcessClearPresenter<mvpview.ProcessClearView> {
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public GameBoostPresenter(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
