/*
 * Binds a list of Entry objects to app-usage widget rows by extending BaseListAdapter, which holds
 * the items list, and overriding its createItemViewHolder and bindItem hooks.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixvidex.virus.security.databinding.ItemWidgetAppUsageBinding;

import java.util.List;

import app.report2.Entry;

public class AppUsageAdapter extends BaseListAdapter<Entry, ItemWidgetAppUsageBinding> {

    public AppUsageAdapter(List<Entry> items, Context context) {
        super(items, context);
    }

    @Override
    public int getItemCount() {
        // The list must not be null here, since size is called without a check.
        return items.size();
    }

    @Override
    public BindingViewHolder<? extends ItemWidgetAppUsageBinding> createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppUsageViewHolder(parent);
    }

    @Override
    public void bindItem(@NonNull ItemWidgetAppUsageBinding binding, @NonNull Entry item, int position) {
        binding.smallAppUsage.title.setText(item.title);
        binding.smallAppUsage.summary.setText(item.summary);
        binding.smallAppUsage.icon.setImageResource(item.count);
    }

    static class AppUsageViewHolder extends BindingViewHolder<ItemWidgetAppUsageBinding> {
        public AppUsageViewHolder(ViewGroup parent) {
            super(parent);
        }
    }
}
