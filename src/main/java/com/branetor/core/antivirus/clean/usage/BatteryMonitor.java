/*
 * Tracks battery state for a listener through two paths that share one BatteryStat. The
 * ACTION_BATTERY_CHANGED receiver copies plug type, level, health, voltage and temperature from
 * each broadcast and then reads BatteryManager properties; a single-thread scheduler calls
 * reportBatteryStat every second to read the properties again, compute charging power, update
 * running averages of current and temperature, and estimate time left when the system gives none.
 * Both paths are synchronized on the monitor and pass the same BatteryStat object to the listener.
 * start registers the receiver, applies the sticky broadcast and begins polling; stop undoes all
 * three and drops the listener.
 */
package com.branetor.core.antivirus.clean.usage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.NonNull;

import app.util.ContextHolder;
import com.branetor.core.antivirus.R;
import e5.AppFlags;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BatteryMonitor {
    private static final String TAG = "c";
    private static final boolean DEBUG = AppFlags.DEBUG;
    private static final boolean VERBOSE = AppFlags.DEBUG_BATTERY;

    /**
     * One mutable instance per monitor, filled in place and handed to the listener each time, so a
     * listener that keeps it sees later updates too. Currents are in mA, capacity in mAh, voltage
     * in mV, temperatures in °C and remaining times in seconds.
     */
    public static class BatteryStat {
        public boolean fault;
        public float currentNow = 0;
        public boolean charging;
        public int plugType;
        boolean plugChanged;
        boolean present;
        public int health;
        public int level;
        public int capacity;
        int capacityPercent;
        public String technology;
        public float temperature;
        public int voltage;

        public long chargeTimeRemaining;
        /**
         * Both unknown flags start true, so until a platform prediction arrives reportBatteryStat
         * may fill the time in from its own estimate.
         */
        boolean chargeTimeUnknown = true;

        public long dischargeTimeRemaining;
        boolean dischargeTimeUnknown = true;
        float currentAverage = 0;
        /**
         * Running mean of the absolute current since the last plug change; it is never negative.
         */
        public float currentAverageSmoothed = 0;
        /**
         * Number of samples in the running means; reset to 0 when the device goes between
         * unplugged and plugged.
         */
        int sampleCount = 0;
        int chargeStatus;
        public float smoothedTemperature;
        public boolean quickCharge;
        /**
         * Power in watts from the last voltage and current, for example 5000 mV × 2000 mA /
         * 1,000,000 = 10 W.
         */
        public float chargingSpeed;

        @NonNull
        @Override
        public String toString() {
            return "BatteryStat{" +
                    "" + capacity +
                    "/" + (capacity * capacityPercent / 100) +
                    " mAh, cn:" + currentNow +
                    "mA, ca:" + currentAverage +
                    "mA, cac:" + currentAverageSmoothed +
                    "mA, " + getStatusName(chargeStatus) +
                    ", fault " + fault +
                    ", charging:" + charging +
                    ", speed:" + chargingSpeed +
                    " Watt, quick:" + quickCharge +
                    ", " + getPlugTypeName(plugType) +
                    ", " + present +
                    ", " + getHealthText(health) +
                    ", " + level +
                    "%, " + technology +
                    ", " + voltage +
                    "mV, " + temperature +
                    "\u00B0C, " + smoothedTemperature +
                    "\u00B0C, " + (chargeTimeRemaining / 60) +
                    "min, " + chargeTimeUnknown +
                    ", " + (dischargeTimeRemaining / 60) +
                    "min, " + dischargeTimeUnknown +
                    ", f " + sampleCount +
                    '}';
        }
    }

    /**
     * Any value without a label, including 0 for unplugged and -1 when the broadcast had no plug
     * extra, is shown as Battery.
     */
    public static String getPlugTypeName(int plugType) {
        switch (plugType) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return "AC";
            case BatteryManager.BATTERY_PLUGGED_USB:
                return "USB";
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return "Wireless";
            case BatteryManager.BATTERY_PLUGGED_DOCK:
                return "Dock";
            default:
                return "Battery";
        }
    }

    /**
     * Unknown and unlisted status codes are reported as Discharging.
     */
    public static String getStatusName(int chargeStatus) {
        switch (chargeStatus) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return "Charging";
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return "Discharging";
            case BatteryManager.BATTERY_STATUS_FULL:
                return "Full";
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return "Not Charging";
            default:
                return "Discharging";
        }
    }

    /**
     * Full counts as charging, so a device that is plugged in and full still reports charging =
     * true.
     */
    public static boolean isCharging(int chargeStatus) {
        return chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING
                || chargeStatus == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * Needs ContextHolder to hold a context; unknown and unlisted health codes get the same text
     * as good health.
     */
    public static String getHealthText(int health) {
        Context context = ContextHolder.getContext();
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return context.getString(R.string.health_good);
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return context.getString(R.string.health_overheat);
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return context.getString(R.string.health_dead);
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return context.getString(R.string.health_over_voltage);
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return context.getString(R.string.health_unspec_failure);
            case BatteryManager.BATTERY_HEALTH_COLD:
                return context.getString(R.string.health_cold);
            default:
                return context.getString(R.string.health_good);
        }
    }

    private final Context context;
    private BatteryListener listener;
    private final BatteryManager batteryManager;
    private final PowerManager powerManager;
    /**
     * Final and shared between the receiver thread and the scheduler thread; the synchronized
     * methods keep their updates from interleaving.
     */
    private final BatteryStat batteryStat = new BatteryStat();

    private Object powerProfile = null;
    private Method batteryCapacityMethod = null;
    private Method batteryPredictionMethod = null;

    private Object powerProfileAlt = null;
    private Method chargeMethod = null;
    private Method dischargeMethod = null;

    /**
     * Replaced by scheduleUpdates after a stop, because an executor that has been shut down
     * accepts no new tasks.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Volatile so start and stop called from different threads see the current value.
     */
    private volatile boolean running = false;

    public interface BatteryListener {
        void onBatteryChanged(BatteryStat batteryStat);
    }

    /**
     * Called for every ACTION_BATTERY_CHANGED broadcast, and directly by start with the sticky
     * intent.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (VERBOSE) Log.d(TAG, "onReceive " + intent);
            handleBatteryIntent(intent);
        }
    };

    public BatteryMonitor(Context context, BatteryListener listener) {
        this.context = context;
        this.listener = listener;
        this.batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        this.powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    /**
     * Reads the design capacity in mAh through reflection on the internal PowerProfile class. Any
     * failure, such as the class being missing or access being refused, yields 0, and the double
     * is truncated, so 3999.9 becomes 3999.
     */
    private int getBatteryCapacity() {
        double batteryCapacity = 0;
        try {
            // A fresh PowerProfile instance is built on every call, so each poll repeats the
            // reflection.
            Object powerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class)
                    .newInstance(context);

            batteryCapacity = (double) Class.forName("com.android.internal.os.PowerProfile")
                    .getMethod("getBatteryCapacity")
                    .invoke(powerProfile);
        } catch (Exception e) {
            if (VERBOSE) e.printStackTrace();
        }
        return (int) batteryCapacity;
    }

    /**
     * Writes the property-based fields straight into the shared batteryStat and returns that same
     * object, not a copy.
     */
    private BatteryStat readBatteryStat() {
        int chargeCounter = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
        int currentNow = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
        int currentAverage = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
        int capacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER);
        int chargeStatus = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);

        batteryStat.capacity = getBatteryCapacity();
        if (batteryStat.capacity == 0) {
            // Fallback when PowerProfile gives 0: the charge counter is in µAh, so 3,000,000
            // becomes 3000 mAh.
            batteryStat.capacity = chargeCounter / 1000;
        }
        batteryStat.capacityPercent = capacity;
        // getIntProperty returns Integer.MIN_VALUE when a property is not supported; then the
        // previous value is kept here and replaced by the average further down.
        if (currentNow != Integer.MIN_VALUE) {
            // Devices report current in either mA or µA; a magnitude under 10000 is taken as mA,
            // so -450000 becomes -450.0 mA while -450 stays -450.
            if (Math.abs(currentNow) < 10000) {
                batteryStat.currentNow = currentNow;
            } else {
                // Value reported in microamperes
                batteryStat.currentNow = currentNow / 1000.0f;
            }
        }

        if (currentAverage != Integer.MIN_VALUE) {
            if (Math.abs(currentAverage) < 10000) {
                batteryStat.currentAverage = currentAverage;
            } else {
                // Value reported in microamperes
                batteryStat.currentAverage = currentAverage / 1000.0f;
            }
        } else {
            // With no average from the device, the running mean from reportBatteryStat stands in.
            batteryStat.currentAverage = batteryStat.currentAverageSmoothed;
        }

        // Placed after the average is settled, so a device that reports neither current falls back
        // to the running mean.
        if (currentNow == Integer.MIN_VALUE) {
            batteryStat.currentNow = batteryStat.currentAverage;
        }
        batteryStat.chargeStatus = chargeStatus;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Milliseconds, converted to seconds
            long chargeTimeRemaining = batteryManager.computeChargeTimeRemaining() / 1000;
            // computeChargeTimeRemaining returns -1 when it has no estimate or the device is not
            // charging; -1 ms divided by 1000 gives 0, which marks the time as unknown.
            if (chargeTimeRemaining > 0) {
                batteryStat.chargeTimeRemaining = chargeTimeRemaining;
                batteryStat.chargeTimeUnknown = false;
            } else {
                batteryStat.chargeTimeUnknown = true;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Duration chargeTimeRemaining =
                            powerManager.getBatteryDischargePrediction();
            // A null prediction or one of zero seconds or less marks the discharge time as
            // unknown.
            if (chargeTimeRemaining != null) {
                batteryStat.dischargeTimeRemaining = chargeTimeRemaining.getSeconds();
                if (batteryStat.dischargeTimeRemaining > 0) {
                    batteryStat.dischargeTimeUnknown = false;
                } else {
                    batteryStat.dischargeTimeUnknown = true;
                }
            } else {
                batteryStat.dischargeTimeUnknown = true;
            }

        }

        return batteryStat;
    }

    /**
     * Runs once per second on the scheduler thread. The count is raised before reading, so on the
     * first sample after a reset the running means jump straight to that sample's value.
     */
    private synchronized void reportBatteryStat() {
        batteryStat.sampleCount++;
        // newStat is the same object as batteryStat, since readBatteryStat returns the shared
        // instance.
        BatteryStat newStat = readBatteryStat();

        // Voltage comes from the last broadcast, as readBatteryStat does not set it; mV × mA /
        // 1,000,000 gives watts, and 10 W or more counts as quick charging.
        float S = (float) newStat.voltage;
        float I = newStat.currentNow;
        float P = (S * I) / 1000000f;
        batteryStat.chargingSpeed = P;
        if (P >= 10.0) {
            batteryStat.quickCharge = true;
        } else {
            batteryStat.quickCharge = false;
        }
        if (batteryStat.sampleCount > 0) {
            // Incremental mean: avg += (|x| - avg) / n. With avg 200 mA and n = 2, a reading of
            // 300 mA gives 250 mA.
            float e = Math.abs(batteryStat.currentNow) - Math.abs(batteryStat.currentAverageSmoothed);
            e /= batteryStat.sampleCount;
            batteryStat.currentAverageSmoothed = batteryStat.currentAverageSmoothed + e;
            // Estimates are made only above 100 mA, which keeps the divisor well away from zero.
            if (Math.abs(batteryStat.currentAverageSmoothed) > 100) {
                // Estimate time remaining from the smoothed current
                if (batteryStat.plugType == 0 && batteryStat.dischargeTimeUnknown) {
                    // Remaining mAh divided by mA, in hours, times 3600; 4000 mAh at 50% over 500
                    // mA gives 2000 / 500 × 3600 = 14400 s. The mAh part is integer arithmetic, so
                    // fractions of a mAh are dropped.
                    batteryStat.dischargeTimeRemaining =
                            (long) (batteryStat.capacity * batteryStat.capacityPercent / 100
                                    / batteryStat.currentAverageSmoothed * 3600);
                } else if (batteryStat.chargeTimeUnknown) {
                    // Reached when plugged in or when the discharge time is known; the missing
                    // share of capacity over the same mean, for example 4000 mAh at 75% over 1000
                    // mA gives 1000 / 1000 × 3600 = 3600 s.
                    batteryStat.chargeTimeRemaining =
                            (long) (batteryStat.capacity * (100 - batteryStat.capacityPercent) / 100
                                    / batteryStat.currentAverageSmoothed * 3600);
                }
            }

        }
        // Same incremental mean as for current, sharing sampleCount, so temperature smoothing also
        // restarts on a plug change.
        if (batteryStat.sampleCount > 0) {
            float e = Math.abs(batteryStat.temperature) - Math.abs(batteryStat.smoothedTemperature);
            e /= batteryStat.sampleCount;
            batteryStat.smoothedTemperature = batteryStat.smoothedTemperature + e;
        }

        if (VERBOSE) Log.d(TAG, "getBatteryInfos " + batteryStat);
        // Called with the lock still held, so the listener runs on the scheduler thread and blocks
        // broadcast handling until it returns.
        if (listener != null) {
            listener.onBatteryChanged(batteryStat);
        }
    }

    /**
     * Runs on the thread that delivers the broadcast, or on the caller of start for the sticky
     * intent.
     */
    private synchronized void handleBatteryIntent(Intent intent) {
        // The previous plug type is saved before it is overwritten so a plug change can be
        // detected below.
        int plugType = this.batteryStat.plugType;
        int chargeStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                BatteryManager.BATTERY_STATUS_UNKNOWN);

        batteryStat.charging = isCharging(chargeStatus);
        // A missing plug extra gives -1, which is neither 0 nor a named plug type.
        batteryStat.plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        batteryStat.present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
        batteryStat.health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH,
                BatteryManager.BATTERY_HEALTH_UNKNOWN);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Scales the raw level to a percentage; level 150 with scale 200 gives 75.
        batteryStat.level = (level * 100) / scale;
        batteryStat.technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        batteryStat.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        // The extra is in tenths of a degree, so 312 becomes 31.2 °C and a missing extra becomes
        // -0.1.
        batteryStat.temperature = (float) temperature / 10;
        // Only a switch between unplugged (0) and some plug resets the running means; a switch
        // from AC to USB keeps them, because the current changes direction only when the charger
        // is attached or removed.
        if (plugType != batteryStat.plugType && (plugType == 0 || batteryStat.plugType == 0)) {
            batteryStat.plugChanged = true;
            batteryStat.sampleCount = 0;
            batteryStat.currentAverageSmoothed = 0;
        }

        // Refreshes the current, capacity and time fields at once so the listener does not see
        // fresh intent data next to property data up to a second old.
        readBatteryStat();

        if (listener != null) {
            listener.onBatteryChanged(batteryStat);
        }

    }

    /**
     * The first poll runs at once, and each later one starts 1 second after the previous poll
     * ends.
     */
    private void scheduleUpdates() {
        if (scheduler.isShutdown()) {
            scheduler = Executors.newScheduledThreadPool(1);
        }
        scheduler.scheduleWithFixedDelay(() -> reportBatteryStat(),
                0, 1, TimeUnit.SECONDS);
    }

    public int getRemainingCapacity() {
        return (batteryStat.capacity * batteryStat.capacityPercent / 100);
    }

    public BatteryStat getBatteryStat() {
        return batteryStat;
    }

    /**
     * The running flag makes repeated start calls do nothing until stop.
     */
    public void start() {
        if (!running) {
            // registerReceiver returns the current sticky ACTION_BATTERY_CHANGED intent, which
            // fills the intent-based fields before the first new broadcast arrives.
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent intent = null;
            // From Tiramisu on, a receiver registered at run time must state whether it is
            // exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent = context.registerReceiver(batteryReceiver, filter,
                        Context.RECEIVER_EXPORTED);
            } else {
                intent = context.registerReceiver(batteryReceiver, filter);
            }
            if (intent != null) {
                handleBatteryIntent(intent);
            }

            scheduleUpdates();
            running = true;
        }
    }

    /**
     * shutdown lets a poll already running finish but starts no new one.
     */
    public void stopScheduler() {
        if (!scheduler.isShutdown()) {
            scheduler.shutdown();
        }
    }

    /**
     * Does nothing unless started, which matters because unregisterReceiver throws for a receiver
     * that is not registered.
     */
    public void stop() {
        if (running) {
            context.unregisterReceiver(batteryReceiver);
            stopScheduler();
            running = false;
            // Cleared here and set nowhere else, so after a stop and a new start, updates still
            // happen but no listener is called.
            listener = null;

        }
    }
}
