/*
 * Derives and caches a stable device identifier, plus small device-state checks. getUniqueId looks
 * in memory first, then in preferences under "pre_uid", and only generates a new id when both are
 * empty; generation combines the Android ID (or a random UUID) with a digit string built from
 * Build fields and hashes the result with MD5 through DigestUtil. The screen check and the Android
 * ID lookup depend on ContextHolder having a context.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import logging.Logger;
import app.prefs.PrefHelper;

import java.util.UUID;

/**
 * 设备工具类
 */
@SuppressLint("DefaultLocale")
public class DeviceIdUtil {

    private static final String TAG = DeviceIdUtil.class.getSimpleName() + ":jdoe";

    /**
     * Cached in memory after the first getUniqueId call so preferences are read at most once while
     * it stays non-empty.
     */
    private static String uniqueId;

    /**
     * Any failure, including a null context, is swallowed and yields an empty string, which
     * generateUniqueId treats as missing.
     */
    public static String getAndroidId(Context context) {
        try {
            return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Reading the stored value before generating keeps the id the same across process restarts;
     * only a missing or empty preference triggers a new id, which is then persisted.
     */
    public static String getUniqueId() {
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = PrefHelper.getString("pre_uid", "");
            if (TextUtils.isEmpty(uniqueId)) {
                uniqueId = generateUniqueId();
                PrefHelper.putString("pre_uid", uniqueId);
            }
        }
        return uniqueId;
    }

    /**
     * Builds one decimal digit per Build field, the field length modulo 10, in a fixed order of 13
     * fields; for example a BOARD of "msm8998" (7 chars) and a BRAND of "google" (6 chars) start
     * the string with "76".
     */
    private static String buildDeviceInfoCode() {
        String buildStr = "";

        String CPU_ABI = Build.CPU_ABI;
        // Any non-empty ABI not starting with "armeabi" is replaced by "armeabi_v7a", which always
        // contributes the digit 1; an empty ABI is kept and contributes 0.
        if (!TextUtils.isEmpty(CPU_ABI) && !CPU_ABI.startsWith("armeabi")) {
            CPU_ABI = "armeabi_v7a";
        }
        String BOARD = Build.BOARD;
        String BRAND = Build.BRAND;
        String DEVICE = Build.DEVICE;
        String DISPLAY = Build.DISPLAY;
        String HOST = Build.HOST;
        String ID = Build.ID;
        String MANUFACTURER = Build.MANUFACTURER;
        String MODEL = Build.MODEL;
        String PRODUCT = Build.PRODUCT;
        String TAGS = Build.TAGS;
        String TYPE = Build.TYPE;
        String USER = Build.USER;

        // each length digit is appended as text, not summed
        buildStr += "" + BOARD.length() % 10 + BRAND.length() % 10
                + CPU_ABI.length() % 10 + DEVICE.length() % 10
                + DISPLAY.length() % 10 + HOST.length() % 10
                + ID.length() % 10 + MANUFACTURER.length() % 10
                + MODEL.length() % 10 + PRODUCT.length() % 10
                + TAGS.length() % 10 + TYPE.length() % 10 + USER.length() % 10;

        // Always 13 characters long, each a digit from 0 to 9.
        return buildStr;
    }

    /**
     * Produces a 32-character lowercase hex MD5 of the Android ID followed by the Build digit
     * string.
     */
    private static String generateUniqueId() {
        String androidID;
        androidID = getAndroidId(ContextHolder.getContext());
        // Without a context or Android ID a random UUID is used, so such an id is stable only
        // through the value saved in preferences.
        if (TextUtils.isEmpty(androidID)) {
            androidID = UUID.randomUUID().toString();
        }
        String width_height = buildDeviceInfoCode();
        String id_key = androidID + width_height;
        if (!TextUtils.isEmpty(id_key)) {
            id_key = DigestUtil.md5String(id_key);
        }

        return id_key;
    }

    private static int cpuCheckState = -1;

    /**
     * Checks whether the ABI read through DisplayConfig.getProperty contains "x86" or "x32"; any
     * exception, including a null result, is logged and gives false.
     */
    public static boolean isX86Device() {
        try {
            String curriCPU = DisplayConfig.getProperty("ro.product.cpu.abi");
            if (curriCPU.contains("x86") || curriCPU.contains("x32")) {
                return true;
            }
        } catch (Throwable th) {
            Logger.warn(TAG, th.getMessage());
            return false;
        }
        return false;
    }

    /**
     * Needs ContextHolder set; isInteractive reports whether the device is in an interactive,
     * screen-on state.
     */
    public static boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) ContextHolder.getAppContext().getSystemService(Context.POWER_SERVICE);
        return powerManager.isInteractive();
    }
}
