/*
 * View callbacks, on top of BaseView, for loaded diary usage stats with a total time and for a
 * package name.
 */
package app.usage.listener;

import com.branetor.core.antivirus.clean.usage.AppDiaryUsage;

import java.util.List;

import mvp.BaseView;

public interface AppDiaryUsageListener extends BaseView {
    void onDiaryUsageLoaded(List<AppDiaryUsage.DiaryStat> data, long totalTime);

    void onDiaryPackage(String packageName);
}
