/*
 * Lists app entries for selection in a RecyclerView, mixing title rows with checkbox rows. Each
 * entry's locked flag picks the row kind. A title row shows the entry's lockPassword text, and an
 * app row shows its icon, its name and a checkbox that mirrors the hidden flag. Checkbox toggles
 * go to the optional callback with the entry and its bind-time position.
 */
package app.ui.list;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.NotificationDataCallback;
import app.lock4.AppLockEntry;
import logging.Logger;

import com.branetor.core.antivirus.R;

import java.util.List;

public class SelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private NotificationDataCallback listener;
    private List<AppLockEntry> items;
    private Context context;

    public SelectionAdapter(Context context, List<AppLockEntry> items, NotificationDataCallback listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Null and empty both give zero rows, so getItemViewType and onBindViewHolder are only
        // called with a list that holds the position.
        return items == null || items.isEmpty() ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 marks a title row and 1 an app row, and onCreateViewHolder relies on exactly
        // these values.
        return items.get(position).locked ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // The old listener must be removed before bind calls setChecked. Otherwise restoring a
            // recycled row's state would report a change the user never made to the previous
            // item's callback.
            itemHolder.checkBox.setOnCheckedChangeListener(null);
            itemHolder.bind(items.get(position), position);
            itemHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(listener != null){
                        // The entry is looked up again at toggle time, using the captured
                        // position.
                        listener.onCheckedChanged(items.get(position), position, isChecked);
                    }
                }
            });
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.bindTitle(items.get(position).lockPassword);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 2 gets the app row layout.
        if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_item_selection_title, parent, false);
            return new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.view_item_app_lock, parent, false);
            return new ItemViewHolder(view);
        }
    }

    //标题
    private static class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
        }

        public void bindTitle(String title) {
            titleView.setText(title);
        }
    }

    //App Item
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView titleView;
        public CheckBox checkBox;

        public ItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            this.titleView = itemView.findViewById(R.id.app_name);
            checkBox = itemView.findViewById(R.id.checkBox);
        }

        public void bind(AppLockEntry info, int position) {
            // An entry without app info leaves the row showing whatever it held before.
            if (info == null || info.appInfo == null) {
                return;
            }
            Logger.log("onBindData info " + info);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                icon.setBackground(info.appInfo.icon);
            } else {
                icon.setBackgroundDrawable(info.appInfo.icon);
            }
            titleView.setText(info.appInfo.appName);
            // This runs before the new listener is attached, so it raises no callback.
            checkBox.setChecked(info.hidden);
        }
    }
}
