/*
 * Shows a list of ToolItem entries in a RecyclerView, one inflated item_feature row per entry.
 * Each FeatureViewHolder looks up its four views once when created, and bind then switches the row
 * between a finished state with an animated badge and a pending state with a subtitle.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvidex.virus.security.R;

import java.util.List;

import app.lock4.ToolItem;

public class FeatureListAdapter extends RecyclerView.Adapter<FeatureListAdapter.FeatureViewHolder> {

    private List<ToolItem> items;

    public FeatureListAdapter(List<ToolItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FeatureViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public FeatureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feature, parent, false);
        return new FeatureViewHolder(view);
    }

    public static class FeatureViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView title;

        private ImageView badge;
        private TextView subtitle;

        public FeatureViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.feature_item_icon);
            title = itemView.findViewById(R.id.feature_item_title);

            badge = itemView.findViewById(R.id.feature_done_badge);
            subtitle = itemView.findViewById(R.id.feature_item_subtitle);
        }

        /**
         * Both branches set every visibility they touch, because recycled holders keep the state
         * of the item they last showed.
         */
        public void bind(ToolItem item) {
            icon.setImageResource(item.iconRes);
            title.setText(item.titleRes);

            if (item.checked) {
                subtitle.setVisibility(View.GONE);
                badge.setVisibility(View.VISIBLE);
                // The animation is loaded fresh on each bind of a checked item.
                badge.startAnimation(AnimationUtils.loadAnimation(badge.getContext(), R.anim.feat2_item_anim));
            } else {
                // Stops any badge animation left over from a checked item this holder showed
                // earlier before hiding the badge.
                badge.clearAnimation();
                badge.setVisibility(View.GONE);
                subtitle.setVisibility(View.VISIBLE);
                subtitle.setText(item.name);
            }
        }
    }
}
