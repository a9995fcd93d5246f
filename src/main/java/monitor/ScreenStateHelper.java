package monitor;

import android.content.Context;

import com.branetor.core.antivirus.lib.core.data.AppLockContentProvider;

/**
 * 1 while the app lock is switched on: only then do screen events matter to the monitor.
 */
public class ScreenStateHelper {
    public static int getScreenState(Context context) {
        return AppLockContentProvider.getStatus();
    }
}
