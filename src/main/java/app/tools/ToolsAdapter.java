/*
 * Shows the Tools list in a RecyclerView. Until setItems supplies a list, the rows are the
 * function groups; after that the given list, which may hold an ad row, replaces them. Each row's
 * flag is its view type: 1008 gets an empty FrameLayout that a native ad fills, and any other flag
 * gets a vertical column that bindGroup fills with the group's name and rows of four tiles. Tile
 * clicks go to the listener with the tile's FunctionItem.
 */
package app.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branetor.core.antivirus.work.mainfunction.FunctionGroup;
import com.branetor.core.antivirus.work.model.morefeature.BaseMoreFeatureModel;

import java.util.ArrayList;
import java.util.List;

import adconfig.AdConfig;
import ads.AdCallbacks;
import app.function.FunctionClickListener;
import app.function.FunctionItem;

/**
 * The Tools list: one row per function group (flag 1009: its name over a grid of its tiles,
 * four a line) and, once setItems has put one in, an ad row (flag 1008).
 */
public class ToolsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Tiles per line; the filler loop in bindGroup relies on this value.
     */
    private static final int COLUMNS = 4;

    private final Context context;
    private final List<FunctionGroup> groups;
    private final FunctionClickListener listener;
    /**
     * The list with the ad row, set by setItems; null while the groups alone are shown.
     */
    private List<BaseMoreFeatureModel> items;

    public ToolsAdapter(Context context, List<FunctionGroup> groups, FunctionClickListener listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    /**
     * True once setItems has given the list with the ad row.
     */
    public boolean hasData() {
        return items != null;
    }

    public void setItems(List<BaseMoreFeatureModel> items) {
        this.items = items;
    }

    private BaseMoreFeatureModel getItem(int position) {
        // The two lists never mix: once items is set, groups is no longer read.
        return items != null ? items.get(position) : groups.get(position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : groups.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any flag other than 1008 is treated as a group row.
        return getItem(position).flag;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1008) {
            FrameLayout container = new FrameLayout(context);
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new AdHolder(container);
        }
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GroupHolder(column);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseMoreFeatureModel model = getItem(position);
        if (holder instanceof AdHolder) {
            FrameLayout container = (FrameLayout) holder.itemView;
            // The ad is requested only while the container is empty, so a recycled holder that
            // already shows an ad keeps it.
            if (container.getChildCount() == 0) {
                AdCallbacks.getInstance().showNativeAd(context, AdConfig.NATIVE_AD, container, null);
            }
            return;
        }
        // Every non-ad row is cast to FunctionGroup.
        bindGroup((LinearLayout) holder.itemView, (FunctionGroup) model);
    }

    private void bindGroup(LinearLayout column, FunctionGroup group) {
        // A recycled column still holds the previous group's views, so it is emptied first.
        column.removeAllViews();
        int pad = dp(12);
        TextView title = new TextView(context);
        title.setText(group.getName());
        title.setTextSize(16f);
        // With 12 dp padding, the title gets 6 dp below it to sit closer to its tiles.
        title.setPadding(pad, pad, pad, pad / 2);
        column.addView(title);

        // A copy of the group's functions is iterated, so the group's own list is not held.
        List<FunctionItem> functions = new ArrayList<>(group.getFunctions());
        LinearLayout row = null;
        for (int i = 0; i < functions.size(); i++) {
            // Indexes 0, 4, 8 and so on open a new line.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                column.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Zero width with weight 1 splits a line into equal quarters.
            row.addView(createTile(functions.get(i)), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        // Empty cells keep the last line's tiles the width of the others.
        if (row != null) {
            // With 6 functions the last line holds 2 tiles, and i runs 2 and 3, adding 2 empty
            // cells; with 8 functions i starts at 0 and none are added.
            for (int i = functions.size() % COLUMNS; i != 0 && i < COLUMNS; i++) {
                row.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
            }
        }
    }

    private View createTile(FunctionItem item) {
        TextView tile = new TextView(context);
        tile.setGravity(Gravity.CENTER);
        tile.setPadding(dp(4), dp(8), dp(4), dp(8));
        tile.setText(item.getTitle());
        // Falls back to the selected icon when the item has no plain one; with neither, the tile
        // shows text only.
        Drawable icon = item.getIcon() != null ? item.getIcon() : item.getSelectedIcon();
        if (icon != null) {
            // Bounds are required for setCompoundDrawables to draw the icon, here 40 dp square
            // above the text.
            icon.setBounds(0, 0, dp(40), dp(40));
            tile.setCompoundDrawables(null, icon, null, null);
        }
        // The click reads the item back from the tag.
        tile.setTag(item);
        tile.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick((FunctionItem) v.getTag());
            }
        });
        return tile;
    }

    private int dp(int value) {
        // Truncates to whole pixels: 12 dp at density 2.75 gives 33 px.
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        GroupHolder(View itemView) {
            super(itemView);
        }
    }

    static class AdHolder extends RecyclerView.ViewHolder {
        AdHolder(View itemView) {
            super(itemView);
        }
    }
}
