/*
 * Builds the app manager widget. Each refresh makes a new RemoteViews on layout 2131558613, which
 * it shares with AppUsageWidget, BatteryWidget and NetworkWidget. It fills the value text from
 * WidgetRefresher.getAppUsageSize(), sets a fixed label and icon, and shows or hides a badge
 * depending on usage access. It then wires a tap that opens the splash activity.
 * BaseAppWidget.updateWidget calls createViews and pushes the result to the widget manager.
 */
package com.branetor.core.antivirus.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import app.util.ContextHolder;
import app.util2.PendingIntentHelper;
import premium.PremiumUtils;
import widget.refresh.WidgetRefresher;
import widget.refresh.WidgetType;

import com.branetor.core.antivirus.ui.activity.LoadSplashAdActivity;
import com.branetor.core.antivirus.ui.activity.network.AppUsageLaunchActivity;

public class AppManagerWidget extends BaseAppWidget {

    @Override
    public RemoteViews createViews(Context context, int layoutId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
        views.setTextViewText(2131363143, WidgetRefresher.getInstance().getAppUsageSize());
        views.setTextViewText(2131363046, ContextHolder.getContext().getString(2131886192));
        views.setImageViewResource(2131362345, 2131231154);

        // Non-VIP users see the lock badge
        if (!PremiumUtils.hasUsageAccess(ContextHolder.getContext())) {
            views.setViewVisibility(2131362122, View.VISIBLE);
            views.setImageViewResource(2131362323, 2131231156);
        } else {
            views.setViewVisibility(2131362122, View.GONE);
        }

        Intent pendingIntent = AppUsageLaunchActivity.newIntent(context, "app_manager_activity");
        // The tap does not open the app usage screen directly. The intent tagged
        // "app_manager_activity" is passed to the splash intent builder, and the splash activity
        // is what the tap starts.
        Intent splashIntent = LoadSplashAdActivity.buildIntent(ContextHolder.getContext(), "from_widget", pendingIntent);
        // Request code 10001 is used by no other widget here. All the outer intents target the
        // splash activity, so a shared code could merge them into one PendingIntent, and
        // FLAG_UPDATE_CURRENT would then overwrite its extras.
        views.setOnClickPendingIntent(2131362121, PendingIntentHelper.getActivityPendingIntent(ContextHolder.getContext(), 10001, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        return views;
    }

    @Override
    public int getLayoutId() {
        return 2131558613;
    }

    @Override
    public WidgetType getWidgetType() {
        return WidgetType.AppManager;
    }

    @Override
    protected String getShowFlagKey() {
        return "rcmd_appmanager_widget_show";
    }
}
