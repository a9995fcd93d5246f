/*
 * Builds the large storage widget on layout 2131558611. Label and detail text come from
 * WidgetRefresher.getStorageInfo(). One of two progress bars is shown, depending on
 * isStorageRecent(), and filled from the info's priority field. A tap opens the splash activity
 * wrapping the trash clear intent with source "from_widget". The code matches SmallStorageWidget
 * apart from the layout id and the request code, and it records no show flag.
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

public class BigStorageWidget extends BaseAppWidget {

    @Override
    public RemoteViews createViews(Context context, int layoutId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);

        StorageInfo storageInfo = WidgetRefresher.getInstance().getStorageInfo();
        views.setTextViewText(2131363131, storageInfo.label);
        views.setTextViewText(2131363130, storageInfo.detail);

        // The view ids 2131362801 and 2131362802 switch roles between the branches. Each branch
        // hides one bar and shows the other, so exactly one bar is visible after any update.
        if (WidgetRefresher.getInstance().isStorageRecent()) {
            views.setViewVisibility(2131362802, View.GONE);
            views.setViewVisibility(2131362801, View.VISIBLE);
            // The maximum is 100, so priority is read as a percentage. For example, a priority of
            // 73 fills 73 of 100, and values outside 0 to 100 are not clamped here.
            views.setProgressBar(2131362801, 100, storageInfo.priority, false);
        } else {
            views.setViewVisibility(2131362801, View.GONE);
            views.setViewVisibility(2131362802, View.VISIBLE);
            views.setProgressBar(2131362802, 100, storageInfo.priority, false);
        }

        Intent pendingIntent = TrashClearActivity.createIntentFrom(ContextHolder.getContext(), "from_widget");
        Intent splashIntent = LoadSplashAdActivity.buildIntent(ContextHolder.getContext(), "from_widget", pendingIntent);
        // Request code 10006 is used by no other widget here. It separates this tap from
        // SmallStorageWidget's 10005, even though both wrap the same kind of trash clear intent.
        views.setOnClickPendingIntent(2131362021, PendingIntentHelper.getActivityPendingIntent(ContextHolder.getContext(), 10006, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        return views;
    }

    @Override
    public int getLayoutId() {
        return 2131558611;
    }

    @Override
    public WidgetType getWidgetType() {
        return WidgetType.BigStorage;
    }
}
