/*
 * Reacts to the system broadcast that closes system dialogs and reads its "reason" extra to tell a
 * home-key press, a recent-apps press and a lock-key press apart. For the home and recent-apps
 * cases it asks the shared LockFloatingManager to dismiss its dialog and remove its floating view,
 * so a lock overlay does not stay on screen over the launcher or task switcher. The lock-key case
 * is only logged.
 */
package com.branetor.core.antivirus.lib.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.lock.LockFloatingManager;

import logging.Logger;

public class HomeWatcherReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        Logger.info("HomeWatcherReceiver", "onReceive: action: " + action);
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action))
        {
            String reason = intent.getStringExtra("reason");
            Logger.info("HomeWatcherReceiver", "from: " + reason);
            // Matching ignores case. A missing extra gives a null reason, which matches none of
            // the three constants, so only the logging above happens.
            if (SYSTEM_HOME_KEY.equalsIgnoreCase(reason))
            {
                // 短按Home键
                Logger.info("HomeWatcherReceiver", "Home Key");
                LockFloatingManager.getInstance().dismissDialog(context);
                LockFloatingManager.getInstance().removeFloatingView(context);

            } else if (SYSTEM_HOME_KEY_LONG.equalsIgnoreCase(reason))
            {
                // 长按Home键 或者 activity切换键
                Logger.info("HomeWatcherReceiver", "long press home key or activity switch");
                LockFloatingManager.getInstance().dismissDialog(context);
                LockFloatingManager.getInstance().removeFloatingView(context);

            } else if (SYSTEM_LOCK_KEY.equalsIgnoreCase(reason))
            {
                // 锁屏键
                Logger.info("HomeWatcherReceiver", "lock");
            }
        }
    }

    /**
     * Values compared against the "reason" extra of ACTION_CLOSE_SYSTEM_DIALOGS. Any other reason
     * falls through every branch.
     */
    private static final String SYSTEM_HOME_KEY = "homekey";
    private static final String SYSTEM_HOME_KEY_LONG = "recentapps";
    private static final String SYSTEM_LOCK_KEY = "lock";
}
