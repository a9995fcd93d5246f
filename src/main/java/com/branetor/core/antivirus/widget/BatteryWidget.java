/*
 * Builds the battery widget on the shared small layout. The value text comes from
 * WidgetRefresher.getBatteryText(). The icon is chosen from the battery level, and a tap opens the
 * splash activity, which wraps the battery info intent. The base class triggers each rebuild.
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
import com.branetor.core.antivirus.ui.activity.usage.BatteryInfoActivity;

public class BatteryWidget extends BaseAppWidget {

    @Override
    public RemoteViews createViews(Context context, int layoutId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
        views.setTextViewText(2131363143, WidgetRefresher.getInstance().getBatteryText());
        views.setTextViewText(2131363046, ContextHolder.getContext().getString(2131886215));
        int batteryLevel = WidgetRefresher.getInstance().getBatteryLevel();
        // The first icon is used only when the level is from 1 to 20 inclusive. For example, 15
        // picks 2131231161, while 21 falls to 2131231160. A level of 0 or below also falls to
        // 2131231160, not to the low icon.
        if (batteryLevel <= 20 && batteryLevel > 0) {
            views.setImageViewResource(2131362345, 2131231161);
        } else {
            views.setImageViewResource(2131362345, 2131231160);
        }

        Intent pendingIntent = BatteryInfoActivity.createIntent(context);
        Intent splashIntent = LoadSplashAdActivity.buildIntent(ContextHolder.getContext(), "from_widget", pendingIntent);
        // Request code 10004 is used by no other widget here, which keeps this PendingIntent's
        // extras separate under FLAG_UPDATE_CURRENT.
        views.setOnClickPendingIntent(2131362121, PendingIntentHelper.getActivityPendingIntent(ContextHolder.getContext(), 10004, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        return views;
    }

    @Override
    public int getLayoutId() {
        return 2131558613;
    }

    @Override
    public WidgetType getWidgetType() {
        return WidgetType.BatteryInfo;
    }

    @Override
    protected String getShowFlagKey() {
        return "rcmd_battery_widget_show";
    }
}
