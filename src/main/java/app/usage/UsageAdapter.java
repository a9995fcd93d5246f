/*
 * Shows per-app network stats as list rows; setData swaps in the list and the reference total, and
 * each bind works out the label, icon, formatted byte count and a 0 to 100 share from that row's
 * stat.
 */
package app.usage;

import android.content.Context;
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
import com.branetor.core.antivirus.clean.usage.NetworkUsage;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.ItemClickListener;
import timerange.DataFormatter;

/**
 * Network data per app: icon, label, bytes and a bar with the app's share of the page total.
 * A tap hands the row's stat to the listener.
 */
public class UsageAdapter extends RecyclerView.Adapter<UsageAdapter.UsageHolder> {
    private final Context context;
    private final PackageManager packageManager;
    private final ItemClickListener<NetworkUsage.NetUsageStat> listener;
    /**
     * Never null, because setData turns null into an empty list, so getItemCount can call size
     * directly.
     */
    private List<NetworkUsage.NetUsageStat> items = new ArrayList<>();
    /**
     * Denominator for the share bars; zero or a negative value makes every bar show 0.
     */
    private long total;

    public UsageAdapter(Context context, ItemClickListener<NetworkUsage.NetUsageStat> listener) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.listener = listener;
    }

    /**
     * Keeps the list as given; total is the byte count the bars are measured against.
     */
    public void setData(List<NetworkUsage.NetUsageStat> items, long total) {
        this.items = items == null ? new ArrayList<>() : items;
        this.total = total;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public UsageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UsageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_network_usage, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UsageHolder holder, int position) {
        NetworkUsage.NetUsageStat stat = items.get(position);
        // Only the first package and label of a stat are shown; the label falls back to the
        // package name, then to the uid, giving "uid 1000" when both lists are empty.
        String packageName = stat.packageNames.isEmpty() ? null : stat.packageNames.get(0);
        String label;
        if (!stat.appLabels.isEmpty() && stat.appLabels.get(0) != null) {
            label = stat.appLabels.get(0);
        } else if (packageName != null) {
            label = packageName;
        } else {
            label = "uid " + stat.uid;
        }
        holder.nameText.setText(label);
        holder.iconView.setImageDrawable(loadIcon(packageName));
        holder.bytesText.setText(DataFormatter.formatSize(stat.getTotalBytes()));
        // Multiplying before dividing keeps the integer percentage exact: 300 of 1200 bytes gives
        // 300*100/1200 = 25.
        int share = total > 0 ? (int) (stat.getTotalBytes() * 100 / total) : 0;
        holder.shareBar.setProgress(share);
        // The listener is set again on each bind so a recycled row reports the stat it shows now,
        // not the one it showed before.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(stat);
            }
        });
    }

    /**
     * Null when no package is known or it is not installed, which clears any icon a recycled row
     * still held.
     */
    private Drawable loadIcon(String packageName) {
        if (packageName == null) {
            return null;
        }
        try {
            return packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static class UsageHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView nameText;
        final TextView bytesText;
        final ProgressBar shareBar;

        public UsageHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            nameText = itemView.findViewById(R.id.name);
            bytesText = itemView.findViewById(R.id.size);
            shareBar = itemView.findViewById(R.id.size_bar);
        }
    }
}
