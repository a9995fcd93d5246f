/*
 * View callbacks, on top of BaseView, for loaded per-app launch stats with a total time and for a
 * selected package.
 */
package app.usage.listener;

import com.branetor.core.antivirus.clean.usage.AppUsageStats;

import java.util.List;

import mvp.BaseView;

public interface AppUsageStatsListener extends BaseView {
    void onUsageStatsLoaded(List<AppUsageStats.AppLaunchStats> data, long totalTime);

    void onPackageSelected(String packageName);
}
