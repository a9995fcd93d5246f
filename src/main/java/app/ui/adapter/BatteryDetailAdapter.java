/*
 * Binds each ChildItem of a battery info group to a grid cell showing its title and detail text.
 * Holder creation and binding go through the binding-based base list adapter.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixvidex.virus.security.databinding.ItemBatteryInfoDetailBinding;

import app.report2.ChildItem;
import app.ui.BaseListAdapter;
import app.ui.BindingViewHolder;

import java.util.List;

public class BatteryDetailAdapter extends BaseListAdapter<ChildItem, ItemBatteryInfoDetailBinding> {

    public BatteryDetailAdapter(List<ChildItem> items, Context context) {
        super(items, context);
    }


    /**
     * The row count is the size of the list given to the constructor and kept by the base class.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BindingViewHolder<? extends ItemBatteryInfoDetailBinding> createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BatteryDetailHolder(parent);
    }

    @Override
    public void bindItem(@NonNull ItemBatteryInfoDetailBinding binding, @NonNull ChildItem item, int position) {
        // Only the title and detail fields of ChildItem are shown.
        binding.title.setText(item.title);
        binding.result.setText(item.detail);
    }


    static class BatteryDetailHolder extends BindingViewHolder<ItemBatteryInfoDetailBinding> {
        public BatteryDetailHolder(ViewGroup parent) {
            super(parent);
        }
    }
}
