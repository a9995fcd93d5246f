/*
 * Grid adapter for one page of up to four app entries taken from a larger list. For a count of n,
 * the page covers items 4n to 4n + 3. Each cell shows a name and an icon from item_applock_pin,
 * with the view lookups cached in a ViewHolder stored as the tag. Selected entries get 12-pixel
 * icon padding when DisplayConfig.shouldPadSelectedIcon() returns true.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.virus.security.R;

import java.util.ArrayList;
import java.util.List;

import app.lock4.AppListItem;
import app.util.DisplayConfig;

public class PageGridAdapter extends BaseAdapter {

    private List<AppListItem> items = new ArrayList<AppListItem>();

    private LayoutInflater inflater;

    public PageGridAdapter(List<AppListItem> items, int count) {
        // For a count of 2 with 9 items, the range starts at 8 and only index 8 is taken.
        int start = count * 4;
        int end = start + 4;
        for (int i = start; i < items.size()&&i<end; i++) {
            this.items.add(items.get(i));
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        final AppListItem info = items.get(position);

        if (convertView == null) {
            if (inflater == null)
                inflater = LayoutInflater.from(parent.getContext());

            // Inflated with a null parent, so the XML layout params of the cell root are not
            // applied.
            convertView = inflater.inflate(R.layout.item_applock_pin, null);

            holder = new ViewHolder();

            holder.titleView = (TextView) convertView
                    .findViewById(R.id.app_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.app_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleView.setText(info.appName);
        holder.iconView.setImageDrawable(info.icon);

        // The else branch resets padding because cells are recycled and may still carry the
        // padding of a selected entry.
        if (DisplayConfig.shouldPadSelectedIcon()&&info.selected==true) {
            holder.iconView.setPadding(12, 12, 12, 12);
        } else {
            holder.iconView.setPadding(0, 0, 0, 0);
        }

        return convertView;
    }

    class ViewHolder {
        TextView titleView;
        ImageView iconView;
    }
}
