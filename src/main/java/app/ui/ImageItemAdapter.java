/*
 * RecyclerView adapter that lists app entries as icon-and-name rows inflated from
 * item_image_style1. Holders are bare anonymous ViewHolders, so each bind looks up the image, text
 * and clickable item views by id. A click on the item view reports the model and its bind-time
 * position to the ItemClickListener, if one is set.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvidex.virus.security.R;

import java.util.Collections;
import java.util.List;

import app.listener.ItemClickListener;
import app.lock4.AppLockInfo;

public class ImageItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AppLockInfo> items;

    private ItemClickListener<AppLockInfo> itemClickListener;

    public ImageItemAdapter(Context context, List<AppLockInfo> items) {
        this.context = context;
        // A null list becomes an immutable empty list, and the adapter itself never modifies
        // items.
        this.items = items == null ? Collections.emptyList() : items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItemClickListener(ItemClickListener<AppLockInfo> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ImageView imageView = holder.itemView.findViewById(R.id.iconImg);
        TextView textView = holder.itemView.findViewById(R.id.appNameTv);

        final AppLockInfo info = items.get(position);
        textView.setText(info.appName);
        imageView.setImageDrawable(info.icon);

        // The listener field is read at click time, so a listener set after binding still receives
        // clicks. The position reported is the one captured when the row was bound.
        holder.itemView.findViewById(R.id.item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(info, position);
                }

            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_image_style1, parent, false);

        // ViewHolder is abstract, hence the empty anonymous subclass.
        RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(view) {
        };

        return viewHolder;
    }
}
