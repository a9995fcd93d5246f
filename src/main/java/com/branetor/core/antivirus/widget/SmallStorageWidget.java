/*
 * Builds the small storage widget on layout 2131558614 with the same views and logic as
 * BigStorageWidget. The text comes from WidgetRefresher.getStorageInfo(), and one of two progress
 * bars is filled from its priority field. A tap opens the splash activity wrapping the trash clear
 * intent. Unlike the large version, this widget records the "rcmd_clean_widget_show" key when its
 * options change.
 */
package com.branetor.core.antivirus.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import app.util.ContextHolder;
import app.util2.PendingIntentHelper;
import app.report2.StorageInfo;
import widget.refresh.WidgetRefresher;
import widget.refresh.WidgetType;

import com.branetor.core.antivirus.ui.activity.LoadSplashAdActivity;
import com.branetor.core.antivirus.ui.activity.TrashClearActivity;

public class SmallStorageWidget extends BaseAppWidget {

    @Override
    public RemoteViews createViews(Context context, int layoutId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);

        StorageInfo storageInfo = WidgetRefresher.getInstance().getStorageInfo();
        views.setTextViewText(2131363131, storageInfo.label);
        views.setTextViewText(2131363130, storageInfo.detail);

        // Which bar is visible depends only on isStorageRecent(). The other bar is hidden in the
        // same branch, so the two never show together.
        if (WidgetRefresher.getInstance().isStorageRecent()) {
            views.setViewVisibility(2131362802, View.GONE);
            views.setViewVisibility(2131362801, View.VISIBLE);
            // Priority is plotted against a maximum of 100 as a determinate bar. For example, a
            // priority of 40 fills two fifths of it.
            views.setProgressBar(2131362801, 100, storageInfo.priority, false);
        } else {
            views.setViewVisibility(2131362801, View.GONE);
            views.setViewVisibility(2131362802, View.VISIBLE);
            views.setProgressBar(2131362802, 100, storageInfo.priority, false);
        }

        Intent pendingIntent = TrashClearActivity.createIntentFrom(ContextHolder.getContext(), "from_widget");
        Intent splashIntent = LoadSplashAdActivity.buildIntent(ContextHolder.getContext(), "from_widget", pendingIntent);
        // Request code 10005 differs from BigStorageWidget's 10006, so both sizes can be on the
        // home screen without one PendingIntent replacing the other's extras.
        views.setOnClickPendingIntent(2131362021, PendingIntentHelper.getActivityPendingIntent(ContextHolder.getContext(), 10005, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        return views;
    }

    @Override
    public int getLayoutId() {
        return 2131558614;
    }

    @Override
    public WidgetType getWidgetType() {
        return WidgetType.SmallStorage;
    }

    @Override
    protected String getShowFlagKey() {
        // BaseAppWidget writes this key through SettingsStore.setKeyAdded after an options change.
        return "rcmd_clean_widget_show";
    }
}
