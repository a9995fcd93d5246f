/*
 * Shows per-app usage records with an icon, a label, the last-used date, the size and the
 * first-used date. The caller can remove a single app's row or reverse the order of the list in
 * place. setRecords replaces the list, redraws it and then tells the refresh listener that loading
 * has finished. Every row is marked selected, so each tap goes to the click listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvidex.virus.security.R;
import com.branetor.core.antivirus.clean.usage.UsageStatsLoader.UsageStat;

import timerange.DataFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UsageRecordAdapter extends RecyclerView.Adapter<UsageRecordAdapter.UsageRecordHolder> {
    private static final long THIRTY_DAYS_MILLIS = TimeUnit.DAYS.toMillis(30);
    private final PackageManager packageManager;
    private final Context context;
    private final ItemClickListener listener;
    /**
     * Told through onLoadFinished after each setRecords, once the new list is in place.
     */
    private final UsageRefreshListener refresher;
    private List<UsageStat> records = new ArrayList();

    public UsageRecordAdapter(Context context, ItemClickListener listener, UsageRefreshListener refresher) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.listener = listener;
        this.refresher = refresher;
    }

    /**
     * Matches uninstalled packages still known to the system too; an unknown name logs the
     * exception and returns null, leaving the icon empty.
     */
    private Drawable loadAppIcon(String packageName) {
        try {
            PackageManager pm = packageManager;
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            return pm.getApplicationIcon(appInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Timestamps older than five years, or zero, are shown as unknown
    private String formatLastUsed(long j) {
        System.currentTimeMillis();
        // The cutoff comes from the current local calendar on each call, so a timestamp exactly
        // five years before now shows as unknown, while one a day later is formatted.
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.YEAR, -5);
        long timeInMillis = instance.getTimeInMillis();
        if (j <= timeInMillis) {
            return this.context.getString(R.string.time_unknown);
        }
        if (j == 0) {
            return this.context.getString(R.string.time_unknown);
        }
        return DataFormatter.formatDate(j);
    }

    @Override
    public int getItemCount() {
        return this.records.size();
    }

    @Override
    public void onBindViewHolder(@NonNull UsageRecordHolder holder, int position) {
        UsageStat item = this.records.get(position);
        holder.nameText.setText(item.label);
        holder.icon.setImageDrawable(loadAppIcon(item.packageName));
        // No selection lookup is made here: every row is selected and taps always reach the
        // listener.
        holder.container.setSelected(true);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
        // The same formatter handles both the last-used time and the install time, so either can
        // show the unknown text.
        holder.lastUsedText.setText(context.getString(R.string.last_used, formatLastUsed(item.lastTimeUsed)));
        // The view named for total time shows the record's size here, formatted by formatSize.
        holder.totalTimeText.setText(context.getString(R.string.details2, DataFormatter.formatSize(item.size)));
        holder.firstUsedText.setText(context.getString(R.string.fist_used, formatLastUsed(item.installTime)));
    }

    @NonNull
    @Override
    public UsageRecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UsageRecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_usage_info, parent, false));
    }

    /**
     * Removes only the first record whose package name matches, then stops, and notifies just that
     * position so only that row is animated out. If no record matches, nothing changes. The
     * removal acts on the list given to setRecords, so that list must allow removal.
     */
    public void removeByPackage(final String packageName) {
        for (int i = 0; i < this.records.size(); i++) {
            if (records.get(i).packageName.equals(packageName)) {
                records.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    /**
     * Reverses the held list in place, so the caller's list from setRecords is reversed too; the
     * list must allow setting elements.
     */
    public void reverseRecords() {
        Collections.reverse(this.records);
        notifyDataSetChanged();
    }

    /**
     * The view is notified before the refresh listener runs, so the listener sees the new list
     * already in place.
     */
    public void setRecords(List<UsageStat> records) {
        this.records = records;
        notifyDataSetChanged();
        this.refresher.onLoadFinished();
    }

    public class UsageRecordHolder extends RecyclerView.ViewHolder {
        private TextView totalTimeText;
        private TextView lastUsedText;
        private TextView firstUsedText;
        private LinearLayout container;
        private TextView nameText;
        private ImageView icon;

        public UsageRecordHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.icon);
            this.nameText = (TextView) itemView.findViewById(R.id.name);
            this.lastUsedText = (TextView) itemView.findViewById(R.id.last_used);
            this.totalTimeText = (TextView) itemView.findViewById(R.id.total_time);
            this.firstUsedText = (TextView) itemView.findViewById(R.id.first_time);
            this.container = (LinearLayout) itemView.findViewById(R.id.container);
        }
    }
}
