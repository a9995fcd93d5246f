/*
 * Builds the app usage widget on the same layout and view ids as AppManagerWidget. The value text
 * comes from WidgetRefresher.getAppUsageTimeText() and the badge depends on
 * PremiumUtils.hasUsageAccess. A tap opens the splash activity, which carries the app usage launch
 * intent tagged "app_usage_activity". BaseAppWidget drives the rebuild on updates and option
 * changes.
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

public class AppUsageWidget extends BaseAppWidget {

    @Override
    public RemoteViews createViews(Context context, int layoutId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
        views.setTextViewText(2131363143, WidgetRefresher.getInstance().getAppUsageTimeText());
        views.setTextViewText(2131363046, ContextHolder.getContext().getString(2131886195));
        views.setImageViewResource(2131362345, 2131231155);

        // Non-VIP users see the lock badge
        if (!PremiumUtils.hasUsageAccess(ContextHolder.getContext())) {
            views.setViewVisibility(2131362122, View.VISIBLE);
            // This badge image resource differs from the one AppManagerWidget sets on the same
            // view id, so the two widgets can look different even though they share a layout.
            views.setImageViewResource(2131362323, 2131231158);
        } else {
            views.setViewVisibility(2131362122, View.GONE);
        }

        Intent pendingIntent = AppUsageLaunchActivity.newIntent(context, "app_usage_activity");
        Intent splashIntent = LoadSplashAdActivity.buildIntent(ContextHolder.getContext(), "from_widget", pendingIntent);
        // Request code 10002 keeps this PendingIntent apart from the other widgets' taps. Those
        // also wrap a splash intent, and with FLAG_UPDATE_CURRENT a shared code could replace
        // their extras.
        views.setOnClickPendingIntent(2131362121, PendingIntentHelper.getActivityPendingIntent(ContextHolder.getContext(), 10002, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        return views;
    }

    @Override
    public int getLayoutId() {
        return 2131558613;
    }

    @Override
    public WidgetType getWidgetType() {
        return WidgetType.AppUsage;
    }

    @Override
    protected String getShowFlagKey() {
        return "rcmd_appusage_widget_show";
    }
}
