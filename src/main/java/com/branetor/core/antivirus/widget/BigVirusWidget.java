/*
 * Builds the large virus widget on layout 2131558612. Three text views get a start drawable chosen
 * by WidgetRefresher.isAppUsageFresh(), and a tap opens the splash activity, which wraps the virus
 * scan intent with source "from_widget". It differs from SmallVirusWidget only in the layout id
 * and the request code, and it sets no show flag key.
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
import com.branetor.core.antivirus.ui.activity.VirusScanActivity;

public class BigVirusWidget extends BaseAppWidget {

    @Override
    public RemoteViews createViews(Context context, int layoutId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);

        // setTextViewCompoundDrawables takes left, top, right and bottom. Only the left slot gets
        // an image, and 0 clears the other three.
        if (WidgetRefresher.getInstance().isAppUsageFresh()) {
            views.setTextViewCompoundDrawables(2131363153, 2131231165, 0, 0, 0);
            views.setTextViewCompoundDrawables(2131363105, 2131231165, 0, 0, 0);
            views.setTextViewCompoundDrawables(2131363154, 2131231165, 0, 0, 0);
        } else {
            views.setTextViewCompoundDrawables(2131363153, 2131231164, 0, 0, 0);
            views.setTextViewCompoundDrawables(2131363105, 2131231164, 0, 0, 0);
            views.setTextViewCompoundDrawables(2131363154, 2131231164, 0, 0, 0);
        }

        Intent pendingIntent = VirusScanActivity.createIntentWithSource(ContextHolder.getContext(), "from_widget");
        Intent splashIntent = LoadSplashAdActivity.buildIntent(ContextHolder.getContext(), "from_widget", pendingIntent);
        // Request code 10008 keeps this PendingIntent separate from SmallVirusWidget's 10007,
        // which wraps an equivalent scan intent.
        views.setOnClickPendingIntent(2131362021, PendingIntentHelper.getActivityPendingIntent(ContextHolder.getContext(), 10008, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        return views;
    }

    @Override
    public int getLayoutId() {
        return 2131558612;
    }

    @Override
    public WidgetType getWidgetType() {
        return WidgetType.BigVirus;
    }
}
