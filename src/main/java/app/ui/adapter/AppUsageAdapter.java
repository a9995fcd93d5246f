/*
 * Lists app usage records as rows with an icon, a label and a launch count that is formatted into
 * the launches string resource. The caller replaces the whole list through setItems, which redraws
 * every row. On each bind the icon is looked up through the PackageManager and the row is marked
 * selected according to PackageHelper. A tap is passed to the listener only while its row is
 * selected.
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
import com.branetor.core.antivirus.clean.usage.AppUsageStats;

import common.PackageHelper;

import java.util.ArrayList;
import java.util.List;

public class AppUsageAdapter extends RecyclerView.Adapter<AppUsageAdapter.AppUsageHolder> {
    private final PackageManager packageManager;
    private final Context context;
    private final ItemClickListener listener;
    private List<AppUsageStats.AppLaunchStats> items = new ArrayList<>();

    public AppUsageAdapter(Context context, ItemClickListener<AppUsageStats.AppLaunchStats> listener) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.listener = listener;
    }

    /**
     * Matches uninstalled packages still known to the system too; an unknown name logs the
     * exception and returns null, so the row shows no icon.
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
    public void onBindViewHolder(@NonNull AppUsageHolder holder, int position) {
        AppUsageStats.AppLaunchStats item = this.items.get(position);
        int launches = item.getLaunches();
        // The count is turned into text before formatting, so the resource placeholder receives a
        // string: 12 launches becomes "12".
        holder.sizeText.setText(context.getString(R.string.launches, Integer.toString(launches)));
        String packageName = item.getPackageName();
        holder.nameText.setText(item.getLabel());
        holder.icon.setImageDrawable(loadAppIcon(packageName));
        // Re-read on every bind, so a recycled holder takes on the state of its new row.
        holder.container.setSelected(PackageHelper.isAppSelected(context, packageName));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked when the tap happens, so a row that is not selected swallows the tap.
                if (holder.container.isSelected()) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    @NonNull
    @Override
    public AppUsageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppUsageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_launch, parent, false));
    }

    /**
     * Holds the given list rather than a copy; all rows are redrawn because no finer-grained
     * change is known.
     */
    public void setItems(List<AppUsageStats.AppLaunchStats> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public class AppUsageHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView nameText;
        public final TextView sizeText;
        public final LinearLayout container;

        public AppUsageHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.icon);
            this.nameText = (TextView) itemView.findViewById(R.id.name);
            // The view with the size id holds the launch count text in this adapter.
            this.sizeText = (TextView) itemView.findViewById(R.id.size);
            this.container = (LinearLayout) itemView.findViewById(R.id.container);
        }
    }
}
