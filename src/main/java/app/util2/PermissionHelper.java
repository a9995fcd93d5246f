package app.util2;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public class PermissionHelper {

    /** Runtime (dangerous) permissions by the group the system settings show them under. */
    private static final Map<String, String> DANGEROUS_GROUPS = new HashMap<>();

    static {
        putGroup("CALENDAR", Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        putGroup("CALL_LOG", Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.PROCESS_OUTGOING_CALLS);
        putGroup("CAMERA", Manifest.permission.CAMERA);
        putGroup("CONTACTS", Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.GET_ACCOUNTS);
        putGroup("LOCATION", Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        putGroup("MICROPHONE", Manifest.permission.RECORD_AUDIO);
        putGroup("PHONE", Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS,
                Manifest.permission.ADD_VOICEMAIL, Manifest.permission.USE_SIP);
        putGroup("SENSORS", Manifest.permission.BODY_SENSORS);
        putGroup("ACTIVITY_RECOGNITION", Manifest.permission.ACTIVITY_RECOGNITION);
        putGroup("SMS", Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission.RECEIVE_MMS);
        putGroup("STORAGE", Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_MEDIA_LOCATION, "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        putGroup("NOTIFICATIONS", "android.permission.POST_NOTIFICATIONS");
        putGroup("NEARBY_DEVICES", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT",
                "android.permission.BLUETOOTH_ADVERTISE", "android.permission.NEARBY_WIFI_DEVICES");
    }

    private static void putGroup(String group, String... permissions) {
        for (String permission : permissions) {
            DANGEROUS_GROUPS.put(permission, group);
        }
    }

    public static boolean isDangerous(String permission) {
        return DANGEROUS_GROUPS.containsKey(permission);
    }

    /** The group of a runtime permission, e.g. "CAMERA"; null for a normal permission. */
    public static String getGroup(String permission) {
        return DANGEROUS_GROUPS.get(permission);
    }

    /** From Android 13 notifications need a runtime grant; asks for it unless already granted. */
    public static void requestNotificationPermission(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT < 33) {
            return;
        }
        String permission = "android.permission.POST_NOTIFICATIONS";
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    /** Offers the battery-optimization exemption with the texts of the given dialog type. */
    public static void handlePermissionResult(Activity activity, int type) {
        BatteryOptimizeHelper.showBatteryDialogIfNeeded(activity, type);
    }

    /**
     * After a clean result: the battery-optimization dialog when it is due, otherwise the rating
     * dialog for that result (type and size), unless an ad was just shown over the result.
     */
    public static void showPermissionOrRating(Activity activity, int type, long size, boolean adShown) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (IgnoreBatteryPermissionHelper.shouldShowIgnoreBatteryDialog()) {
            IgnoreBatteryPermissionHelper.showIgnoreBatteryDialog(activity);
        } else if (!adShown) {
            RatingHelper.createDialog(activity, type, size);
        }
    }
}
