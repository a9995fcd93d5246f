/*
 * View callbacks, on top of BaseView, for loaded per-app launch stats, a changed count, and
 * progress given as a value out of a maximum.
 */
package app.usage.listener;

import com.branetor.core.antivirus.clean.usage.AppUsageStats;

import java.util.List;

import mvp.BaseView;

public interface UsageSummaryListener extends BaseView {
    void onAppUsageLoaded(List<AppUsageStats.AppLaunchStats> data);

    void onCountChanged(int count);

    void onProgressChanged(int progress, int max);
}
