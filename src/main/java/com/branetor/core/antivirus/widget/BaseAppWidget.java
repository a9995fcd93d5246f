/*
 * Shared base for every widget provider in this package. Each subclass supplies a layout id, a
 * WidgetType used in log lines, and a createViews builder; this class handles the
 * AppWidgetProvider callbacks. Updates and option changes redraw through updateWidget. Enabling
 * and disabling add or remove the provider's simple class name in the WidgetRefresher singleton,
 * and a custom add broadcast adds the provider name it carries. Subclasses that return a non-empty
 * show flag key have that key recorded when a widget's options change.
 */
package com.branetor.core.antivirus.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import logging.Logger;
import app.settings.SettingsStore;
import widget.refresh.WidgetRefresher;
import widget.refresh.WidgetType;

public abstract class BaseAppWidget extends AppWidgetProvider {

    public abstract RemoteViews createViews(Context context, int layoutId);

    public abstract int getLayoutId();

    public abstract WidgetType getWidgetType();

    /**
     * Builds the views from nothing and passes them to updateAppWidget, which replaces the
     * widget's whole view state. Because of this, createViews must set every view it relies on
     * during each call.
     */
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        Logger.log("WidgetDataMgr", "updateAppWidget:" + getWidgetType().toString() + " appWidgetId:" + appWidgetId);

        RemoteViews views = createViews(context, getLayoutId());

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        Logger.log("WidgetDataMgr", "onAppWidgetOptionsChanged");
        updateWidget(context, appWidgetManager, appWidgetId);
        // getShowFlagKey returns "" by default, so providers that don't override it skip this
        // write. BigAppUsageWidget, BigStorageWidget and BigVirusWidget are in that group.
        if (!TextUtils.isEmpty(getShowFlagKey())) {
            SettingsStore.setKeyAdded(getShowFlagKey(), true);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Logger.log("WidgetDataMgr", getWidgetType().toString() + " onDeleted");
    }

    @Override
    public void onDisabled(Context context) {
        Logger.log("WidgetDataMgr", this.getClass().getSimpleName() + " onDisabled");
        // The refresher entry is identified by the simple class name. It has to be the same string
        // that onEnabled passed to addTask.
        WidgetRefresher.getInstance().removeWidget(this.getClass().getSimpleName());
    }

    @Override
    public void onEnabled(Context context) {
        Logger.log("WidgetDataMgr", this.getClass().getSimpleName() + " onEnabled");
        WidgetRefresher.getInstance().addTask(this.getClass().getSimpleName());
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // There may be multiple widgets active, so update all of them
        if (context == null || appWidgetIds == null) {
            return;
        }

        ComponentName provider = new ComponentName(context, this.getClass());

        for (int appWidgetId : appWidgetIds) {

            // A null info means the id is no longer bound, so it is skipped. Ids that belong to
            // another provider class are skipped as well, so each subclass redraws only its own
            // widgets.
            AppWidgetProviderInfo appWidgetProviderInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
            if (appWidgetProviderInfo == null) {
                continue;
            }
            if (provider.equals(appWidgetProviderInfo.provider)) {
                updateWidget(context, appWidgetManager, appWidgetId);
            }
        }
    }

    /**
     * The pin callback of AppWidgetUtils.requestPinWidget, addressed to the pinned provider.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches the standard widget broadcasts to the callbacks above first. If an add
        // intent lacks the "appWidgetProvider" extra, addTask receives null.
        super.onReceive(context, intent);
        if (TextUtils.equals("ACTION_ADD_APPWIDGET", intent.getAction())) {
            WidgetRefresher.getInstance().addTask(intent.getStringExtra("appWidgetProvider"));
        }
    }

    /**
     * An empty key means no show flag is recorded; onAppWidgetOptionsChanged checks for this.
     */
    protected String getShowFlagKey() {
        return "";
    }

}
