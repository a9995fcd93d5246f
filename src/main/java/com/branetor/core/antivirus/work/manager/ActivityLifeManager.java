/*
 * Tracks whether the app has a started activity by counting lifecycle start and stop events in a
 * static counter, and shares that answer with other processes through this provider's call method.
 * In the UI process isForeground reads the counter directly; elsewhere it asks the provider over
 * its content URI. notifyMethodPush likewise sends a request so BackgroundReceiver.triggerPush
 * runs in the process hosting the provider. registerCallbacks must have run in the UI process for
 * the counter to mean anything.
 */
package com.branetor.core.antivirus.work.manager;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.branetor.core.antivirus.app.SecurityApplication;
import com.branetor.core.antivirus.work.receiver.BackgroundReceiver;

import app.util.ContextHolder;
import app.util.BuildFlags;

import logging.Logger;

public class ActivityLifeManager extends ContentProvider {

    private static String TAG = "ActivityMonitor";
    /**
     * Counts activities between onStart and onStop in this process only. For example, A starts
     * (1), B starts (2), A stops (1), so the app still reads as foreground until the count is back
     * to 0.
     */
    private static int foregroundCount = 0;

    public static final Uri CONTENT_URI = Uri
            .parse("content://com.ixvidex.virus.security.activitylifecycle.manager");

    /**
     * Relies on ContextHolder already holding a context; without one, getContentResolver is called
     * on null.
     */
    private static ContentResolver getResolver() {
        Context context = ContextHolder.getContext();

        return context.getContentResolver();
    }

    public static void registerCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Logger.info(TAG, "onCreate:" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                foregroundCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                foregroundCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Logger.info(TAG, "onActivityDestroyed:" + activity.getClass().getSimpleName());
            }
        });
    }

    public static boolean isForeground() {
        boolean res;
        if (BuildFlags.isUiProcess()) {
            res = foregroundCount > 0;
        } else {
            // Cross-process query; a null reply, or a reply missing the result key, is read as not
            // in foreground.
            Bundle bundle = getResolver().call(CONTENT_URI, "is_foreground", null, null);
            res = bundle != null && bundle.getBoolean("is_foreground_result_key", false);
        }
        return res;
    }

    public static void notifyMethodPush() {
        // Nothing is sent from the UI process; only other processes forward the push request.
        if (BuildFlags.isUiProcess()) {
            return;
        }

        Bundle bundle = new Bundle();
        // data 这里没有使用 所以null 也可以
        getResolver().call(CONTENT_URI, "method_push_msg", null, bundle);
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // Only is_foreground returns from inside the switch; method_push_msg and any unknown
        // method fall through to super.call.
        switch (method) {
            case "is_foreground":
                Bundle bundle = new Bundle();
                boolean res = foregroundCount > 0;
                bundle.putBoolean("is_foreground_result_key", res);
                return bundle;
            case "method_push_msg":
                // The holder may be empty in the process serving the call, so it is filled from
                // the application instance before the push; the second check skips the push if
                // that is null too.
                if (ContextHolder.getContext() == null) {
                    ContextHolder.setContext(SecurityApplication.getInstance());
                }
                if (ContextHolder.getContext() != null) {
                    BackgroundReceiver.triggerPush(ContextHolder.getContext());
                }
        }
        return super.call(method, arg, extras);
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
