/*
 * Builds the large tools widget on layout 2131558610 as four tiles. Each tile takes its text from
 * one of the four entries WidgetRefresher.getWidgetItems() returns, in order, and gets its own
 * tap. The first three taps open the app usage launcher, tagged "app_manager_activity",
 * "app_usage_activity" and "app_network_activity". The fourth opens battery info. All of them go
 * through the splash activity. Two badges are shown or hidden by usage access. This class does not
 * override getShowFlagKey, so option changes record no flag.
 */
package com.branetor.core.antivirus.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import app.util.ContextHolder;
import app.util2.PendingIntentHelper;
import app.report2.Entry;
import premium.PremiumUtils;
import widget.refresh.WidgetRefresher;
import widget.refresh.WidgetType;

import com.applovin.mediation.adapters.facebook.R;
import com.branetor.core.antivirus.ui.activity.LoadSplashAdActivity;
import com.branetor.core.antivirus.ui.activity.network.AppUsageLaunchActivity;
import com.branetor.core.antivirus.ui.activity.usage.BatteryInfoActivity;

import java.util.List;

public class BigAppUsageWidget extends BaseAppWidget {

    @Override
    public RemoteViews createViews(Context context, int layoutId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);

        List<Entry> items = WidgetRefresher.getInstance().getWidgetItems();
        // Any list size other than exactly four returns the bare layout, with no text, icon, badge
        // state or tap targets set. The fixed indexes 0 to 3 below rely on this check.
        if (items.size() != 4) {
            return views;
        }
        views.setTextViewText(R.id.text1, items.get(0).title);
        Intent pendingIntent = AppUsageLaunchActivity.newIntent(context, "app_manager_activity");
        Intent splashIntent = LoadSplashAdActivity.buildIntent(ContextHolder.getContext(), "from_widget", pendingIntent);
        // Each tile uses its own request code, 20000 to 20003. These stay distinct from one
        // another and from the 10001 to 10008 range, so no two taps share a PendingIntent.
        views.setOnClickPendingIntent(2131363173, PendingIntentHelper.getActivityPendingIntent(ContextHolder.getContext(), 20000, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        views.setTextViewText(androidx.media.R.id.text2, items.get(1).title);
        pendingIntent = AppUsageLaunchActivity.newIntent(context, "app_usage_activity");
        splashIntent = LoadSplashAdActivity.buildIntent(ContextHolder.getContext(), "from_widget", pendingIntent);
        views.setOnClickPendingIntent(2131363174, PendingIntentHelper.getActivityPendingIntent(ContextHolder.getContext(), 20001, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        views.setTextViewText(2131362945, items.get(2).title);
        pendingIntent = AppUsageLaunchActivity.newIntent(context, "app_network_activity");
        splashIntent = LoadSplashAdActivity.buildIntent(ContextHolder.getContext(), "from_widget", pendingIntent);
        views.setOnClickPendingIntent(2131363181, PendingIntentHelper.getActivityPendingIntent(ContextHolder.getContext(), 20002, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        views.setTextViewText(2131362946, items.get(3).title);
        // The fourth entry's count field is passed as a drawable resource id. The refresher must
        // therefore store a resource id there, not a plain number.
        views.setImageViewResource(2131362261, items.get(3).count);
        pendingIntent = BatteryInfoActivity.createIntent(context);
        splashIntent = LoadSplashAdActivity.buildIntent(ContextHolder.getContext(), "from_widget", pendingIntent);
        views.setOnClickPendingIntent(2131363175, PendingIntentHelper.getActivityPendingIntent(ContextHolder.getContext(), 20003, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // Non-VIP users see the lock badges
        if (!PremiumUtils.hasUsageAccess(ContextHolder.getContext())) {
            views.setViewVisibility(2131362784, View.VISIBLE);
            views.setViewVisibility(2131362785, View.VISIBLE);
        } else {
            views.setViewVisibility(2131362784, View.GONE);
            views.setViewVisibility(2131362785, View.GONE);
        }

        return views;
    }

    @Override
    public int getLayoutId() {
        return 2131558610;
    }

    @Override
    public WidgetType getWidgetType() {
        return WidgetType.AppTools;
    }
}
