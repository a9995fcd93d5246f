package com.branetor.core.antivirus.lib.core.dispatch;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.branetor.core.antivirus.lib.core.data.AppLockContentProvider;

import app.lock.manager.OtherAppLockManager;
import app.util.MainThreadHandler;
import logging.Logger;

/**
 * Carries the monitor's events to the lock: app switches go to OtherAppLockManager.checkAppLock,
 * screen changes to onScreenStateChanged; monitor state changes are only logged. Nothing is locked
 * while the master switch is off.
 */
public class DispatchContentProvider {

    public static void dispatch(Context context, final Bundle data) {
        if (data == null) {
            return;
        }
        final String action = data.getString("key_action");
        Logger.info("DispatchContentProvider", "dispatch " + action);
        if (action == null || AppLockContentProvider.getStatus() != 1) {
            return;
        }
        // The lock shows windows and activities: it runs on the main thread.
        MainThreadHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                handle(action, data);
            }
        });
    }

    private static void handle(String action, Bundle data) {
        switch (action) {
            case "android.action.service.switch.app": {
                ComponentName pre = data.getParcelable("key_pre_component_name");
                ComponentName current = data.getParcelable("key_current_component_name");
                if (current != null) {
                    OtherAppLockManager.getInstance().checkAppLock(
                            pre == null ? null : pre.getPackageName(), current.getPackageName());
                }
                break;
            }
            case "android.action.service.screen.changed": {
                String status = data.getString("key_screen_status");
                if (status != null) {
                    OtherAppLockManager.getInstance().onScreenStateChanged(status);
                }
                break;
            }
            default:
                break;
        }
    }
}
