/*
 * Shows battery information as a list of named groups. Each row holds its own nested RecyclerView,
 * which lays the group's child items out in a two-column grid through BatteryDetailAdapter. Every
 * bind gives the nested list a fresh layout manager and adapter, while one shared decoration adds
 * vertical spacing between its cells.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvidex.virus.security.databinding.ItemBatteryInfoBinding;

import app.util2.DisplayUtils;
import app.report2.ChildItem;
import app.report2.ItemGroup;
import app.ui.BaseListAdapter;
import app.ui.BindingViewHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BatteryInfoAdapter extends BaseListAdapter<ItemGroup, ItemBatteryInfoBinding> {
    /**
     * Shared by every nested list; it adds 4dp above and below each cell, converted to pixels with
     * the adapter's context.
     */
    RecyclerView.ItemDecoration spacingDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = DisplayUtils.dpToPx(context, 4.0f);
            outRect.bottom = DisplayUtils.dpToPx(context, 4.0f);
        }
    };

    public BatteryInfoAdapter(List<ItemGroup> items, Context context) {
        super(items, context);
    }

    @Override
    public BindingViewHolder<? extends ItemBatteryInfoBinding> createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BatteryInfoHolder(parent);
    }

    @Override
    public void bindItem(@NonNull ItemBatteryInfoBinding binding, @NonNull ItemGroup item, int position) {
        binding.title.setText(item.name);
        CopyOnWriteArrayList<ChildItem> children = item.getChildren();
        // Scrolling is turned off in both directions so the nested grid does not scroll on its own
        // inside the outer row.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(context, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        // Recycled rows keep their decorations, so without this check every rebind would add
        // another copy and the spacing would keep growing.
        if (binding.recyclerView.getItemDecorationCount() == 0) {
            binding.recyclerView.addItemDecoration(spacingDecoration);
        }
        // A new detail adapter is built on every bind, so the grid always shows the children of
        // the group now bound.
        binding.recyclerView.setAdapter(new BatteryDetailAdapter(children, context));
    }

    static class BatteryInfoHolder extends BindingViewHolder<ItemBatteryInfoBinding> {
        public BatteryInfoHolder(ViewGroup parent) {
            super(parent);
        }
    }
}
