/*
 * Displays WhitelistInfo entries as item_policy rows with the entry's description and its
 * package's icon, and reports taps on a row's delete view to an optional ItemClickListener. Rows
 * use a plain anonymous ViewHolder, so views are found and the click handler is attached again on
 * each bind.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvidex.virus.security.R;
import com.qihoo.cleandroid.sdk.i.whitelist.WhitelistInfo;

import java.util.List;

import app.listener.ItemClickListener;
import app.management.AppListManager;

public class WhitelistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<WhitelistInfo> items;
    private ItemClickListener<WhitelistInfo> listener;

    public WhitelistAdapter(Context context, List<WhitelistInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * May be called before or after binding, because the click handler reads the field only when
     * tapped.
     */
    public void setListener(ItemClickListener<WhitelistInfo> listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final WhitelistInfo info = items.get(position);
        ImageView image = holder.itemView.findViewById(R.id.icon);
        TextView title = holder.itemView.findViewById(R.id.title);
        title.setText(info.desc);
        image.setImageDrawable(AppListManager.getInstance().getIconForPackage(info.packageName));
        // The handler captures the item and the position at bind time and passes both to the
        // listener; with no listener set, a tap does nothing.
        holder.itemView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(info, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_policy, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {};
        return holder;
    }
}
