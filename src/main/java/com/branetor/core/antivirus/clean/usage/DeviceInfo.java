/*
 * Gathers device figures into public fields that the listener reads straight off this object.
 * start() fills the build strings, RAM (ActivityManager), internal storage (StatFs on the data
 * folder) and battery (ACTION_BATTERY_CHANGED), then leaves battery updates to batteryReceiver,
 * which rewrites only the battery fields before each report. stop() unregisters the receiver,
 * drops the listener and cancels pending posts. Reports go through notifyListener, which skips
 * them once the listener is gone.
 */
package com.branetor.core.antivirus.clean.usage;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import androidx.annotation.NonNull;

/**
 * A snapshot of the device for the device status screen: model, brand, OS build and Android
 * version, RAM and internal storage use, and battery level and temperature (from the sticky
 * ACTION_BATTERY_CHANGED). start() re-reads the snapshot; the first call also starts watching the
 * battery and reports once to the listener, and every battery change reports again. start() itself
 * never reports, so a listener that calls start() does not loop.
 */
public class DeviceInfo {

    public interface Listener {
        void onDeviceInfoChanged(DeviceInfo deviceInfo);
    }

    public static class MemoryInfo {
        public long usedRam;
        public long totalRam;
    }

    public static class BatteryInfo {
        /** Percent, 0..100. */
        float level;
        /** Degrees Celsius. */
        float temperature;

        public float getLevel() {
            return level;
        }

        public float getTemperature() {
            return temperature;
        }
    }

    public static class StorageInfo {
        public long usedStorage;
        public long totalStorage;
    }

    private final Context context;
    private Listener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True while batteryReceiver is registered; read and written only under synchronized(this), so
     * register and unregister stay paired.
     */
    private boolean watching = false;

    public String modelName;
    public String brandName;
    public String osVersion;
    public String androidVersion;
    public final MemoryInfo memoryInfo = new MemoryInfo();
    public final BatteryInfo batteryInfo = new BatteryInfo();
    public final StorageInfo storageInfo = new StorageInfo();

    /**
     * Runs for each battery broadcast after registration, so a report follows every change in
     * level or temperature, not just the first read.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            readBattery(intent);
            notifyListener();
        }
    };

    public DeviceInfo(Context context, Listener listener) {
        // Uses the application context when there is one, else the given context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    /**
     * Re-reads the snapshot. The first call also registers for battery changes and posts one
     * report to the listener on the main thread.
     */
    public void start() {
        modelName = Build.MODEL;
        brandName = Build.BRAND;
        osVersion = Build.DISPLAY;
        androidVersion = "Android " + Build.VERSION.RELEASE;
        readMemory();
        readStorage();
        Intent battery;
        boolean first;
        // Check and set are done together, so two threads calling start() at once register the
        // receiver only once.
        synchronized (this) {
            first = !watching;
            watching = true;
        }
        if (first) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                battery = context.registerReceiver(batteryReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                battery = context.registerReceiver(batteryReceiver, filter);
            }
        } else {
            // A null receiver registers nothing and returns the current sticky battery intent.
            battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
        // No sticky battery intent yet: the battery fields keep their last values, 0 at first.
        if (battery != null) {
            readBattery(battery);
        }
        if (first) {
            // Posted to the main looper, so the first report reaches the listener on the main
            // thread even when start() ran elsewhere.
            mainHandler.post(this::notifyListener);
        }
    }

    /**
     * Re-reads the snapshot and reports it.
     */
    public void scan() {
        start();
        // Unlike start(), this posts a report every time, so a listener that calls scan() from its
        // callback schedules another report.
        mainHandler.post(this::notifyListener);
    }

    public void stop() {
        synchronized (this) {
            if (watching) {
                try {
                    // unregisterReceiver throws IllegalArgumentException for a receiver that is
                    // not registered; that case is ignored.
                    context.unregisterReceiver(batteryReceiver);
                } catch (IllegalArgumentException ignored) {
                }
            }
            watching = false;
        }
        // The listener is set only in the constructor, so after stop() no further report reaches
        // anyone, even if start() is called again.
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void notifyListener() {
        // Copied once so a stop() clearing the field between the null check and the call cannot
        // cause a NullPointerException.
        Listener l = listener;
        if (l != null) {
            l.onDeviceInfoChanged(this);
        }
    }

    private void readBattery(Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level >= 0 && scale > 0) {
            // Example: level 45 on scale 50 gives 90.0. A missing level or zero scale leaves the
            // old value.
            batteryInfo.level = level * 100f / scale;
        }
        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.MIN_VALUE);
        if (temperature != Integer.MIN_VALUE) {
            // Reported in tenths of a degree
            batteryInfo.temperature = temperature / 10f;
        }
    }

    private void readMemory() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        memoryInfo.totalRam = info.totalMem;
        // Clamped at 0 in case availMem reports more than totalMem.
        memoryInfo.usedRam = Math.max(0, info.totalMem - info.availMem);
    }

    private void readStorage() {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            storageInfo.totalStorage = statFs.getTotalBytes();
            storageInfo.usedStorage = Math.max(0, statFs.getTotalBytes() - statFs.getAvailableBytes());
        } catch (IllegalArgumentException e) {
            storageInfo.totalStorage = 0;
            storageInfo.usedStorage = 0;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "DeviceInfo{" + brandName + " " + modelName + ", " + androidVersion
                + ", ram " + memoryInfo.usedRam + "/" + memoryInfo.totalRam
                + ", storage " + storageInfo.usedStorage + "/" + storageInfo.totalStorage
                + ", battery " + batteryInfo.level + "% " + batteryInfo.temperature + "°C}";
    }
}
