/*
 * A ContentProvider whose call method fronts the NotificationCache singleton. The static request
 * helpers send named calls through the app's ContentResolver to contentUri. call then dispatches
 * on the method name to instance methods that read or change the cache, so callers in any process
 * reach the one cache held where the provider runs. Arguments and results travel in Bundles under
 * string keys that both sides must spell alike. The query, insert, update, delete and getType
 * methods return null or 0, so call is the only working entry point.
 */
package com.branetor.core.antivirus.work.notification.core;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ContextHolder;
import app.management.NotificationCache;

import com.branetor.core.antivirus.work.model.NotificationWrapper;

import java.util.ArrayList;

import logging.Logger;

public class NotificationContentProvider extends ContentProvider {

    /**
     * Resolver calls reach this provider only if this authority matches the one declared for it.
     */
    public static final Uri contentUri = Uri.parse("content://com.ixvidex.virus.security.notification.SharedPrefProvider");
    private static final int uriPrefixLength;

    public NotificationContentProvider() {
    }

    public static void requestClearNotifications() {
        getResolver().call(contentUri, "clearNotificationList", null, null);
    }

    /**
     * All helpers depend on ContextHolder already holding a context.
     */
    private static ContentResolver getResolver() {
        return ContextHolder.getContext().getContentResolver();
    }

    /**
     * Returns 0 both when the cache is empty and when the call yields no Bundle.
     */
    public static int requestNotificationCount() {
        Bundle in = getResolver().call(contentUri, "getNotificationCount", null, null);
        if (in != null) {
            return in.getInt("key_notification_count", 0);
        }
        return 0;
    }

    /**
     * Returns null, not an empty list, when no Bundle comes back. The class loader is set before
     * reading so the NotificationWrapper parcels can be unmarshalled.
     */
    public static ArrayList<NotificationWrapper> requestNotificationList() {
        Bundle in = getResolver().call(contentUri, "getNotificationList", null, null);
        ArrayList<NotificationWrapper> notifications = null;
        if (in != null) {
            in.setClassLoader(NotificationWrapper.class.getClassLoader());
            notifications = in.getParcelableArrayList("key_notification_list");
        }
        return notifications;
    }

    /**
     * A null wrapper is dropped here; otherwise it travels parcelled under
     * "key_notification_wrapper" and is added or updated in the cache.
     */
    public static void requestPostNotification(NotificationWrapper nw) {
        if (nw == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_notification_wrapper", nw);
        getResolver().call(contentUri, "postNotification", null, bundle);
    }

    public static void requestRemoveByKey(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        // The package name goes as arg with null extras; call reads arg only when extras is null,
        // so sending extras here would stop the removal.
        getResolver().call(contentUri, "removeNotification",
                pkg, null);
    }

    /**
     * The position travels in extras; call treats -1 as "no position" and ignores it.
     */
    public static void requestRemoveAtPosition(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_notification_position", position);
        getResolver().call(contentUri, "removeNotification", null, bundle);
    }

    public static void requestRemoveOld() {
        getResolver().call(contentUri, "removeOldNotification", null, null);
    }

    public void clearNotificationList() {
        NotificationCache.getInstance().clearAll();
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        Logger.log("call methodName " + method);
        Bundle response = new Bundle();
        switch (method) {
            case "getNotificationCount":
                response.putInt("key_notification_count", getNotificationCount());
                return response;
            case "getNotificationList":
                response.putParcelableArrayList("key_notification_list", getNotificationList());
                return response;
            case "clearNotificationList":
                clearNotificationList();
                break;
            case "removeOldNotification":
                removeOldNotifications();
                break;
            case "postNotification":
                if (extras != null) {
                    // The class loader must be set before getParcelable, or the
                    // NotificationWrapper class can't be resolved.
                    extras.setClassLoader(NotificationWrapper.class.getClassLoader());
                    Parcelable p = extras.getParcelable("key_notification_wrapper");
                    if (p != null && p instanceof NotificationWrapper) {
                        addNotification((NotificationWrapper) p);
                    }
                }
                break;
            case "removeNotification":
                if (extras != null) {
                    int position = extras.getInt("key_notification_position", -1);
                    if (position != -1) {
                        removeNotificationAt(position);
                    }
                } else {
                    if (!TextUtils.isEmpty(arg)) {
                        removeNotificationByKey(arg);
                    }
                }
                break;

        }
        return super.call(method, arg, extras);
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
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    static {
        uriPrefixLength = contentUri.toString().length() + 1;
    }

    public int getNotificationCount() {

        return NotificationCache.getInstance().getCount();
    }

    public ArrayList<NotificationWrapper> getNotificationList() {
        // A copy, as a call from another process gets: in-process callers must not share the cache's list.
        ArrayList<NotificationWrapper> notifications = NotificationCache.getInstance().getNotifications();
        // Copies while holding the list's monitor, which guards against cache writers that lock
        // the same list object.
        synchronized (notifications) {
            return new ArrayList<>(notifications);
        }
    }

    public void addNotification(NotificationWrapper nw) {
        NotificationCache.getInstance().addOrUpdate(nw);
    }

    public void removeNotificationAt(int position) {
        NotificationCache.getInstance().removeAt(position);
    }

    public void removeNotificationByKey(String key) {
        NotificationCache.getInstance().removeByPackage(key);
    }

    public void removeOldNotifications() {
        NotificationCache.getInstance().trimToLimit();
    }
}
