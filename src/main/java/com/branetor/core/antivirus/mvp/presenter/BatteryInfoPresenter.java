/*
 * Builds a grouped, labelled snapshot of battery readings for the view and rebuilds it each time
 * the battery monitor reports a change. The constructor starts a BatteryMonitor whose listener
 * only calls loadInfo, then calls loadInfo once itself so a first snapshot is made. loadInfo reads
 * one BatteryStat, formats three groups of title/detail rows from it, and posts them to the main
 * thread. There, renderData passes them to the view only if one is attached. release stops the
 * monitor and drops it.
 */
package com.branetor.core.antivirus.mvp.presenter;

import android.content.Context;

import com.branetor.core.antivirus.clean.usage.BatteryMonitor;

import java.util.ArrayList;
import java.util.List;

import views.BatteryInfoView;

import logging.Logger;

import app.util.MainThreadHandler;

import app.report2.ChildItem;
import app.report2.ItemGroup;
import app.report2.UsageSummary;

import mvp.BasePresenter;

public class BatteryInfoPresenter extends BasePresenter<BatteryInfoView> {

    BatteryMonitor usage;
    Context context;
    /**
     * Kept in a field so the monitor is handed the same listener instance that the constructor
     * creates the monitor with.
     */
    BatteryMonitor.BatteryListener listener = this::onBatteryChanged;

    public BatteryInfoPresenter(Context context) {
        this.context = context;
        usage = new BatteryMonitor(context, listener);
        usage.start();
        // Rendering is posted and renderData skips a null view, so if no view is attached yet this
        // first snapshot is simply dropped.
        loadInfo();
    }

    private void renderData(UsageSummary summary, List<ItemGroup> list) {
        if (getView() != null) {
            getView().showBatteryInfo(summary, list);
        }
    }

    private void onBatteryChanged(BatteryMonitor.BatteryStat batteryStat) {
        loadInfo();
    }

    public void release() {
        if (usage != null) {
            usage.stop();
            usage = null;
        }
    }

    public void loadInfo() {
        BatteryMonitor.BatteryStat stat = usage.getBatteryStat();
        UsageSummary summary = new UsageSummary(stat);
        List<ItemGroup> groups = new ArrayList<>();

        ItemGroup group = new ItemGroup();
        group.name = context.getString(2131886215);
        groups.add(group);

        ChildItem item = new ChildItem();
        item.title = context.getString(2131886214);
        item.detail = BatteryMonitor.getHealthText(stat.health);
        group.children.add(item);

        item = new ChildItem();
        item.title = context.getString(2131886213);
        // Shows remaining charge over full capacity, for example 2500 remaining and 4000 capacity
        // give "2500/4000 mAh".
        item.detail = usage.getRemainingCapacity() + "/" + stat.capacity + " mAh";
        group.children.add(item);

        item = new ChildItem();
        item.title = context.getString(2131886218);
        item.detail = stat.technology;
        group.children.add(item);

        item = new ChildItem();
        item.title = context.getString(2131887123);
        item.detail = stat.voltage + " mV";
        group.children.add(item);


        group = new ItemGroup();
        group.name = context.getString(2131886370);
        groups.add(group);

        item = new ChildItem();
        item.title = context.getString(2131886734);
        // Two decimals in the default locale, so 123.456 becomes "123.46 mA".
        item.detail = String.format("%.2f", stat.currentNow) + " mA";
        group.children.add(item);

        item = new ChildItem();
        item.title = context.getString(2131886211);
        item.detail = String.format("%.2f", stat.currentAverageSmoothed) + " mA";
        group.children.add(item);

        group = new ItemGroup();
        group.name = context.getString(2131886217);
        groups.add(group);

        item = new ChildItem();
        item.title = context.getString(2131886735);
        item.detail = String.format("%.1f", stat.temperature) + " °C";
        group.children.add(item);

        item = new ChildItem();
        item.title = context.getString(2131886212);
        float temp = stat.smoothedTemperature;
        // A smoothed temperature of exactly 0 is treated as not yet available and the raw reading
        // is shown instead, for example smoothed 0 and raw 31.24 give "31.2 °C".
        item.detail = String.format("%.1f", temp == 0 ? stat.temperature : temp) + " °C";
        group.children.add(item);
        // Logs a second, fresh read from the monitor, not the stat the rows were built from.
        Logger.log("BatteryInfoPresenter", usage.getBatteryStat().toString());

        // The view is only touched on the main thread, so loadInfo may run on whichever thread the
        // monitor calls back on.
        MainThreadHandler.post(() -> {
            renderData(summary, groups);
        });
    }
}
