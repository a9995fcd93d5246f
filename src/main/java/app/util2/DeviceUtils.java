package app.util2;

import android.os.Build;

/**
 * Makers whose older firmware answers the runtime camera check without really granting the camera.
 */
public class DeviceUtils {

    public static boolean isCameraQuirkDevice() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isCameraPermissionQuirkDevice() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
