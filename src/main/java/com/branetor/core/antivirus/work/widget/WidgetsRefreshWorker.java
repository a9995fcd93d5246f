package com.branetor.core.antivirus.work.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import logging.Logger;
import widget.refresh.WidgetRefresher;

/**
 * Redraws every placed home-screen widget. Enqueued by WidgetRefresher as a one-time refresh
 * (after a clean, a scan or an unlock) and as the 30-minute periodic refresh. Each provider gets
 * an update broadcast addressed to its own component, so it is delivered on Android 8+.
 */
public class WidgetsRefreshWorker extends Worker {

    public WidgetsRefreshWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        for (Class<?> cls : WidgetRefresher.widgetClasses) {
            ComponentName provider = new ComponentName(context, cls);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(provider);
            if (appWidgetIds == null || appWidgetIds.length == 0) {
                continue;
            }
            Logger.log("WidgetDataMgr", "refresh " + cls.getSimpleName() + " x" + appWidgetIds.length);
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            context.sendBroadcast(intent);
        }
        return Result.success();
    }
}
