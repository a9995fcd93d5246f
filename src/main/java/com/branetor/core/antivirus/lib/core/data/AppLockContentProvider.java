package com.branetor.core.antivirus.lib.core.data;

import android.content.Context;

import app.util.ContextHolder;

/**
 * The app lock master switch (1 on, 0 off), shared by the screens and the monitor service of this
 * (single-process) app.
 */
public class AppLockContentProvider {
    private static final String PREFS = "app_lock_status";

    public static int getStatus() {
        return ContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("status", 0);
    }

    public static void setStatus(boolean enabled) {
        ContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putInt("status", enabled ? 1 : 0).apply();
    }
}
