/*
 * Builds the network widget on the shared small layout. The value text comes from
 * WidgetRefresher.getNetworkSpeedText(), and the label and icon are fixed. A tap opens the splash
 * activity, which wraps the app usage launch intent tagged "app_network_activity". Unlike the app
 * manager and app usage widgets, it sets no badge state.
 */
package com.branetor.core.antivirus.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import app.util.ContextHolder;
import app.util2.PendingIntentHelper;
import widget.refresh.WidgetRefresher;
import widget.refresh.WidgetType;

import com.branetor.core.antivirus.ui.activity.LoadSplashAdActivity;
import com.branetor.core.antivirus.ui.activity.network.AppUsageLaunchActivity;

public class NetworkWidget extends BaseAppWidget {

    @Override
    public RemoteViews createViews(Context context, int layoutId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
        views.setTextViewText(2131363143, WidgetRefresher.getInstance().getNetworkSpeedText());
        views.setTextViewText(2131363046, ContextHolder.getContext().getString(2131886605));
        views.setImageViewResource(2131362345, 2131231162);

        Intent pendingIntent = AppUsageLaunchActivity.newIntent(context, "app_network_activity");
        Intent splashIntent = LoadSplashAdActivity.buildIntent(ContextHolder.getContext(), "from_widget", pendingIntent);
        // Request code 10003 is not used by any other widget here. BigAppUsageWidget's network
        // tile, which wraps the same tag, uses 20002 instead.
        views.setOnClickPendingIntent(2131362121, PendingIntentHelper.getActivityPendingIntent(ContextHolder.getContext(), 10003, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        return views;
    }

    @Override
    public int getLayoutId() {
        return 2131558613;
    }

    @Override
    public WidgetType getWidgetType() {
        return WidgetType.Network;
    }

    @Override
    protected String getShowFlagKey() {
        return "rcmd_network_widget_show";
    }
}
