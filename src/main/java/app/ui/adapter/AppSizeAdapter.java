/*
 * Shows one row per app usage record with its icon, label, formatted screen-on time and a bar
 * giving that time as a percentage of a total supplied by the caller. The caller hands over the
 * list and the total together through setItems, which redraws every row. On each bind the icon is
 * looked up through the PackageManager and the row is marked selected according to PackageHelper.
 * A tap reaches the listener only while its row is selected.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvidex.virus.security.R;
import com.branetor.core.antivirus.clean.usage.AppUsageStats;

import timerange.DataFormatter;
import common.PackageHelper;

import java.util.ArrayList;
import java.util.List;

public class AppSizeAdapter extends RecyclerView.Adapter<AppSizeAdapter.AppSizeHolder> {
    private final Context context;
    private final ItemClickListener listener;
    private List<AppUsageStats.AppLaunchStats> items = new ArrayList<>();
    private final PackageManager packageManager;
    /**
     * Denominator for every row's percentage bar; it only changes in setItems, so it always
     * belongs to the current list.
     */
    private long totalSize;

    public AppSizeAdapter(Context context, ItemClickListener<AppUsageStats.AppLaunchStats> listener) {
        this.context = context;
        this.listener = listener;
        this.packageManager = context.getPackageManager();
    }

    /**
     * Also matches packages that are uninstalled but still known to the system; when the name is
     * not found the exception is logged and null is returned, which leaves the row's icon empty.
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

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AppSizeHolder holder, int position) {
        AppUsageStats.AppLaunchStats item = this.items.get(position);
        String packageName = item.getPackageName();
        holder.nameText.setText(item.getLabel());
        holder.icon.setImageDrawable(loadAppIcon(packageName));
        holder.sizeText.setText(DataFormatter.formatDuration(item.getScreenOnTime()));
        // Selection is read from PackageHelper on every bind, so a recycled holder never keeps the
        // previous row's state.
        holder.container.setSelected(PackageHelper.isAppSelected(context, packageName));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read when the tap happens rather than captured at bind time, so
                // taps on unselected rows are ignored.
                if (holder.container.isSelected()) {
                    listener.onItemClick(item);
                }
            }
        });
        // Share of the total, truncated: 1,800,000 of 7,200,000 gives 0.25 × 100 = 25. With a
        // total of zero the float division yields infinity, or NaN when the time is also zero, and
        // the int cast turns these into Integer.MAX_VALUE or 0.
        int progress = (int) ((((float) item.getScreenOnTime()) / totalSize) * 100.0f);
        holder.sizeBar.setProgress(progress);
    }

    @NonNull
    @Override
    public AppSizeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppSizeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_size, parent, false));
    }

    /**
     * Keeps the passed list itself rather than a copy, and redraws all rows because every bar
     * depends on the new total.
     */
    public void setItems(List<AppUsageStats.AppLaunchStats> items, long totalSize) {
        this.totalSize = totalSize;
        this.items = items;
        notifyDataSetChanged();
    }

    public class AppSizeHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final ProgressBar sizeBar;
        public final LinearLayout container;
        public final TextView sizeText;
        public final TextView nameText;

        public AppSizeHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            nameText = (TextView) itemView.findViewById(R.id.name);
            sizeText = (TextView) itemView.findViewById(R.id.usage_time);
            container = (LinearLayout) itemView.findViewById(R.id.item_container);
            sizeBar = (ProgressBar) itemView.findViewById(R.id.size_bar);
        }
    }
}
