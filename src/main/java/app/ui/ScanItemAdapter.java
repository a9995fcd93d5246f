/*
 * Lists WifiItem entries as item_wifi_scan rows, each showing a name plus either a spinner while
 * its result is null or a result icon once it is set. The holder is a plain anonymous ViewHolder,
 * so views are looked up on every bind.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvidex.virus.security.R;

import java.util.List;

import app.report2.WifiItem;

public class ScanItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<WifiItem> items;
    Context context;

    public ScanItemAdapter(List<WifiItem> item, Context context){
        this.items = item;
        this.context = context;
    }
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView tvItemName = holder.itemView.findViewById(R.id.item_name);
        ImageView ivItemRes = holder.itemView.findViewById(R.id.item_result);
        ProgressBar pbItemWait = holder.itemView.findViewById(R.id.item_progress);
        WifiItem item = items.get(position);
        // INVISIBLE rather than GONE keeps the row's layout stable as the spinner and icon swap.
        if (item.getWifiResult() == null) {
            pbItemWait.setVisibility(View.VISIBLE);
            ivItemRes.setVisibility(View.INVISIBLE);
        }else {
            pbItemWait.setVisibility(View.INVISIBLE);
            ivItemRes.setVisibility(View.VISIBLE);
            // Result type 0 sets the icon activated and any other value clears it, so a recycled
            // row never keeps the previous item's state.
            if (item.getWifiResult().getResultType() == 0) {
                ivItemRes.setActivated(true);
            }else{
                ivItemRes.setActivated(false);
            }

        }
        tvItemName.setText(item.getName());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given at construction rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_wifi_scan, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {};
        return holder;
    }

}
