/*
 * Callback interface for a network usage view. Each method hands over a list of usage stats and a
 * total byte count, for today, the month or all time respectively.
 */
package app.netusage;

import com.branetor.core.antivirus.clean.usage.NetworkUsage;

import java.util.List;

import mvp.BaseView;

/**
 * 网络统计界面对应的 View 回调接口
 */
public interface NetworkUsageCallback extends BaseView {

    void onTodayUsage(List<NetworkUsage.NetUsageStat> usageStats, long totalBytes);

    void onMonthUsage(List<NetworkUsage.NetUsageStat> usageStats, long totalBytes);

    void onTotalUsage(List<NetworkUsage.NetUsageStat> usageStats, long totalBytes);

}
