/*
 * Static permission and capability checks, plus an intent that opens this app's settings screen.
 * The camera checks share one static Camera handle through getCamera. Each probe releases that
 * handle and sets it back to null, so the next probe opens a fresh camera. openFlashlight caches
 * its probe result in flashState, while the other checks ask the package manager, AppOpsManager or
 * ContextCompat on every call.
 */
package app.util2;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.common.ArrayUtils;
import app.util.ContextHolder;

import java.lang.reflect.Field;

public class PermissionUtils {
    private static Boolean flashAvailable = true;
    private static Camera camera = null;
    /**
     * Minus one means not probed yet, 1 means usable and 0 means the probe failed.
     */
    private static int flashState = -1;

    // Probes camera access on affected pre-M devices; the result is cached in flashState
    public static boolean openFlashlight(boolean force) {
        // A cached success returns at once even when force is true; only a cached failure can be
        // retried, by passing force.
        if (flashState == 1) {
            return true;
        } else if (flashState == 0 && !force) {
            return false;
        } else {
            // Only quirk devices below API 23 get a real probe, in which getting and setting
            // parameters on an open camera is the test and any exception means no access. All
            // other devices are marked usable without touching the camera.
            if ((DeviceUtils.isCameraQuirkDevice() || DeviceUtils.isCameraPermissionQuirkDevice()) && Build.VERSION.SDK_INT < 23) {
                try {
                    camera = getCamera();
                    Camera.Parameters parameters = camera.getParameters();
                    camera.setParameters(parameters);
                    if (camera != null) {
                        camera.release();
                        camera = null;
                    }

                    flashState = 1;
                } catch (Exception e) {
                    if (camera != null) {
                        camera.release();
                        camera = null;
                    }
                    flashState = 0;
                }

                return flashState == 1;
            } else {
                flashState = 1;
                return true;
            }
        }
    }

    /**
     * From API 30 on, only all-files access counts. Below that, write permission is required, and
     * read permission is also required from API 16.
     */
    public static boolean hasStoragePermission() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 30) {
            return Environment.isExternalStorageManager();
        } else if (!hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            return false;
        } else {
            return sdkInt < 16 || hasPermission("android.permission.READ_EXTERNAL_STORAGE");
        }
    }

    public static boolean hasPermission(String str) {
        if (TextUtils.isEmpty(str)) {
            // An empty name, and any device below API 23, count as granted. Otherwise only a
            // result of 0 from checkPermission counts, and a failed check counts as denied.
            return true;
        } else if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            try {
                Context context = ContextHolder.getContext();
                return context.getPackageManager().checkPermission(str, context.getPackageName()) != 0 ? false : true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Returns the camera already held, if any, and otherwise opens one. Callers in this class
     * release it and reset the field to null afterwards.
     */
    public static Camera getCamera() {
        return camera == null ? Camera.open() : camera;
    }

    /**
     * Builds an intent for the platform app details screen of this app's own package.
     */
    public static Intent buildAppSettingsIntent() {
        Intent intent = new Intent();
        intent.addFlags(268435456);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", ContextHolder.getContext().getPackageName(), null));
        return intent;
    }

    public static void openAppSettings(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(buildAppSettingsIntent());
    }

    public static boolean hasCameraPermission(Context context) {
        try {
            // On quirk devices from API 23 on, the reflective camera check must also pass before
            // the normal grant check. Any exception during it returns false.
            if (DeviceUtils.isCameraQuirkDevice() || DeviceUtils.isCameraPermissionQuirkDevice()) {
                if (Build.VERSION.SDK_INT >= 23 && !isCameraPermissionGranted()) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == 0;
    }

    /**
     * True when the package named by str requests at least one of the given permissions. A missing
     * package, any other failure, or a package that requests nothing gives false.
     */
    public static boolean hasRequestedPermission(Context context, String str, String[] strArr) {
        try {
            String[] strArr2 = context.getPackageManager().getPackageInfo(str, 4096).requestedPermissions;
            if (strArr2 == null) {
                strArr2 = new String[0];
            }

            for (String permission : strArr) {
                if (ArrayUtils.contains(strArr2, permission)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    // Reads the hidden Camera field "mHasPermission" by reflection
    public static boolean isCameraPermissionGranted() {
        // A failed open or a missing field counts as granted, so only an explicit false read from
        // the field means denied. The camera is released on both paths.
        try {
            camera = getCamera();
            Field field = camera.getClass().getDeclaredField("mHasPermission");
            field.setAccessible(true);
            Boolean isGranted = (Boolean) field.get(camera);
            if (camera != null) {
                camera.release();
            }

            camera = null;
            return isGranted;
        } catch (Exception e) {
            e.printStackTrace();
            if (camera != null) {
                camera.release();
            }
            camera = null;
            return true;
        }
    }

    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
        int mode;
        // The check covers this app's own uid and package, and the API 29 branch uses the newer
        // name of the same query.
        if (Build.VERSION.SDK_INT >= 29) {
            mode = appOpsManager.unsafeCheckOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), context.getPackageName());
        } else {
            mode = appOpsManager.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), context.getPackageName());
        }

        return mode == 0;
    }

    /**
     * True when the package named by str requests either of the two overlay-hiding permissions;
     * whether they are granted is not checked.
     */
    public static boolean hasOverlayPermission(Context context, String str) {
        return hasRequestedPermission(context, str, new String[]{"android.permission.HIDE_OVERLAY_WINDOWS", "android.permission.HIDE_NON_SYSTEM_OVERLAY_WINDOWS"});
    }
}
