/*
 * Lists per-app usage stats as rows showing an icon, a label, foreground duration, last-used time
 * and a bar scaled against a maximum. setData replaces the list, the maximum and the time display
 * mode together, then rebinds all rows. The mode decides how formatTimeText shows the last-used
 * time.
 */
package com.branetor.core.antivirus.ui.adapter.usage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.clean.usage.AppDiaryUsage;

import timerange.DataFormatter;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.UsageViewHolder> {

    private final Context context;
    private final PackageManager packageManager;

    /**
     * Starts empty, so the list shows zero rows until setData is called.
     */
    private List<AppDiaryUsage.DiaryStat> usages = new ArrayList<>();
    private long maxSize;
    private int sortMode;

    public AppListAdapter(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    /**
     * Modes 0 and 2 show a clock time, and mode 2 shows a fixed label for times not from today.
     * Modes 1 and 3 show a date. Any other mode leaves the recycled text unchanged.
     */
    private void formatTimeText(TextView timeView, long time) {
        switch (sortMode) {
            case 1:
                timeView.setText(DataFormatter.formatDate(time));
                break;
            case 0:
                timeView.setText(DataFormatter.formatTime(time));
                break;
            case 2:
                if (DataFormatter.isToday(time)) {
                    timeView.setText(DataFormatter.formatTime(time));
                }else {
                    timeView.setText(context.getString(R.string.observer_last_used_text));
                }
                break;
            case 3:
                timeView.setText(DataFormatter.formatDate(time));
                break;
        }
    }

    /**
     * Returns null when the package is not found, which clears the recycled icon. The flag also
     * lets the lookup match packages that were uninstalled but kept their data.
     */
    private Drawable loadAppIcon(String packageName) {
        try {
            final PackageManager packageManager = this.packageManager;
            final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return packageManager.getApplicationIcon(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return usages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull UsageViewHolder holder, int position) {
        final AppDiaryUsage.DiaryStat stat = usages.get(position);
        final String packageName = stat.packageName;
        // This holds the foreground time, which drives both the duration text and the bar.
        final long usageCount = stat.foregroundTime;
        final long lastUsedTime = stat.lastUsed;
        final String label = stat.label;
        holder.nameView.setText(label);
        holder.iconView.setImageDrawable(loadAppIcon(packageName));

        holder.sizeView.setText(DataFormatter.formatDuration(usageCount));
        formatTimeText(holder.timeView, lastUsedTime);

        // Example: 30 minutes of use against a 120-minute maximum gives 25. If maxSize is 0, the
        // float division gives infinity, which casts to Integer.MAX_VALUE, or NaN for zero usage,
        // which casts to 0.
        int progress = (int) (usageCount / (float) this.maxSize * 100F);
        holder.progressView.setProgress(progress);

        Logger.debug("AppListAdapter", usageCount);
        Logger.debug("AppListAdapter", maxSize);
        Logger.debug("AppListAdapter", progress);
    }

    @NonNull
    @Override
    public UsageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UsageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.observer_item_app_usage_duration, parent, false));
    }

    /**
     * All three values are stored before the refresh, so every rebind uses the new mode and
     * maximum. The list is held by reference.
     */
    public void setData(List<AppDiaryUsage.DiaryStat> usages, long maxSize, int sortMode) {
        this.sortMode = sortMode;
        this.maxSize = maxSize;
        this.usages = usages;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once so that binding does not search for them again.
     */
    public class UsageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView nameView;
        public final TextView timeView;
        public final TextView sizeView;
        public final ProgressBar progressView;

        public UsageViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.thl_app_icon);
            nameView = itemView.findViewById(R.id.thl_app_title);
            timeView = itemView.findViewById(R.id.thl_usage_time);
            sizeView = itemView.findViewById(R.id.thl_usage_duration);
            progressView = itemView.findViewById(R.id.thl_progress);
        }
    }
}
