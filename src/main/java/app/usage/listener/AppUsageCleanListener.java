/*
 * View callbacks, on top of BaseView, that receive lists of UsageStatsLoader.UsageStat when stats
 * are fetched, refreshed, filtered or updated.
 */
package app.usage.listener;

import com.branetor.core.antivirus.clean.usage.UsageStatsLoader;

import java.util.List;

import mvp.BaseView;

public interface AppUsageCleanListener extends BaseView {
    void onUsageFetched(List<UsageStatsLoader.UsageStat> stats);
    void onUsageRefreshed(List<UsageStatsLoader.UsageStat> stats);
    void onUsageFiltered(List<UsageStatsLoader.UsageStat> stats);
    void onUsageUpdated(List<UsageStatsLoader.UsageStat> stats);
}
