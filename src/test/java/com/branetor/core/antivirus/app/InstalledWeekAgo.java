package com.branetor.core.antivirus.app;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app on a phone that installed it a week ago: the package manager reports that install time
 * when the app starts.
 */
public class InstalledWeekAgo extends SecurityApplication {
    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).firstInstallTime =
                System.currentTimeMillis() - 7L * 24 * 3600_000L;
        super.onCreate();
    }
}
