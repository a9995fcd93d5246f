/*
 * Builds the small virus widget on layout 2131558615 with the same logic as BigVirusWidget. Three
 * text views get a left drawable chosen by WidgetRefresher.isAppUsageFresh(), and a tap opens the
 * splash activity wrapping the virus scan intent with source "from_widget". Unlike the large
 * version, it records "rcmd_antivirus_widget_show" when its options change.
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

public class SmallVirusWidget extends BaseAppWidget {

    @Override
    public RemoteViews createViews(Context context, int layoutId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);

        // The same drawable goes on all three text views, so their images always match. Only the
        // left slot is set, and the zeros leave top, right and bottom empty.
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
        // Request code 10007 keeps this tap separate from BigVirusWidget's 10008. With
        // FLAG_UPDATE_CURRENT, a shared code could merge the two PendingIntents.
        views.setOnClickPendingIntent(2131362021, PendingIntentHelper.getActivityPendingIntent(ContextHolder.getContext(), 10007, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        return views;
    }

    @Override
    public int getLayoutId() {
        return 2131558615;
    }

    @Override
    public WidgetType getWidgetType() {
        return WidgetType.SmallVirus;
    }

    /**
     * A non-empty key here is what makes BaseAppWidget call SettingsStore.setKeyAdded for this
     * provider.
     */
    @Override
    protected String getShowFlagKey() {
        return "rcmd_antivirus_widget_show";
    }
}
