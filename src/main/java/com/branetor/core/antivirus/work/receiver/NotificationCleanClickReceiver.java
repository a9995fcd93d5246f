/*
 * Handles the status-bar quick-clean click broadcast, which is matched by the filter from
 * createIntentFilter, by launching a two-activity stack.
 */
package com.branetor.core.antivirus.work.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.util.ContextHolder;

import com.branetor.core.antivirus.ui.activity.MainActivity;
import com.branetor.core.antivirus.ui.activity.notification.cleaner.NotificationCleanerActivity;

/**
 * 状态栏快捷清理点击
 */
public class NotificationCleanClickReceiver extends BroadcastReceiver {

    private static final String PUSH_CLEAN_NOTIFICATION = "com.ixvidex.virus.security.notification.clean.CLICK";

    public static IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PUSH_CLEAN_NOTIFICATION);
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.equals(action, PUSH_CLEAN_NOTIFICATION)) return;

            // The array order builds the back stack: MainActivity sits beneath
            // NotificationCleanerActivity, so pressing back from the cleaner returns to the home
            // screen.
            Intent[] pageIntent = new Intent[2];
            Intent mainIntent = MainActivity.homeIntent(ContextHolder.getContext());
            pageIntent[0] = mainIntent;

            Intent virusPageIntent = new Intent(ContextHolder.getContext(), NotificationCleanerActivity.class);
            pageIntent[1] = virusPageIntent;
            //跳转返回刷新逻辑
            virusPageIntent.putExtra("flag_refresh_page", true);
            // The cleaner is told it came from the main screen, which matches the MainActivity
            // placed beneath it.
            virusPageIntent.putExtra("from", "from_main");

            ContextCompat.startActivities(context,pageIntent);
        }
    }
}
