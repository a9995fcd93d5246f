/*
 * Base for cleaning screens, built on the shared base screen. On creation it sends an open_clean
 * statistic with the launch source. It also registers a broadcast receiver for the subclass's
 * result actions plus a fixed professional-clean-finished action, and unregisters it in onDestroy
 * before base teardown. Subclasses supply the result actions, the event name and the two result
 * handlers.
 */
package com.branetor.core.antivirus.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import mvp.BasePresenter;

import app.stats.StatisticsSender;

public abstract class BaseCleanActivity<P extends BasePresenter> extends BaseActivity<P> {

    protected ResultNativeAdLoadedReceiver resultReceiver;

    /**
     * Reads the from extra and falls back to from_launcher when the intent or the extra is
     * missing, then sends it with the subclass event name.
     */
    protected void reportCleanOpen() {
        Intent intent = getIntent();
        String from = null;
        if (intent != null) {
            from = intent.getStringExtra("from");
        }
        from = from == null ? "from_launcher" : from;
        StatisticsSender.getInstance().sendWithExtra("open_clean", getCleanEventName(), from, false);
    }

    protected abstract String[] getResultActions();

    protected abstract String getCleanEventName();

    protected abstract void onCleanResult();

    public void onResultShown() {

    }

    protected abstract void onProfessionalCleanFinished();

    public class ResultNativeAdLoadedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Result actions are matched first and the first match returns, so an action listed
            // there never reaches onProfessionalCleanFinished.
            String action = intent.getAction();
            for (String act : getResultActions()) {
                if (TextUtils.equals(action, act)) {
                    onCleanResult();
                    return;
                }
            }
            if (TextUtils.equals(action, "action_professional_clean_finish")) {
                onProfessionalCleanFinished();
            }
        }
    }

    public void registerResultReceiver() {
        // A null action array skips registration entirely and leaves resultReceiver null, so the
        // professional-clean action is not received either.
        String[] resultActions = getResultActions();
        if (resultActions == null) {
            return;
        }
        resultReceiver = new ResultNativeAdLoadedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        for (String action : resultActions) {
            intentFilter.addAction(action);
        }
        intentFilter.addAction("action_professional_clean_finish");
        // From API 33 the overload taking a flag is used, and it marks the receiver as exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(resultReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(resultReceiver, intentFilter);
        }
    }

    public void unregisterResultReceiver() {
        if (resultReceiver != null) {
            unregisterReceiver(resultReceiver);
            // Cleared after unregistering so that a second call does nothing instead of
            // unregistering an unknown receiver.
            resultReceiver = null;
        }
    }

    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportCleanOpen();
        registerResultReceiver();
    }

    @Override
    protected void onDestroy() {
        unregisterResultReceiver();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
