/*
 * Grid adapter for one page of up to eight app entries, each shown as a name and an icon, taken
 * from a larger list. Page 0 holds items 0 to 7, page 1 holds items 8 to 15, and so on. getView
 * inflates item_file_list only when no recycled cell is given and caches its two views in a
 * ViewHolder stored as the view's tag.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.virus.security.R;
import com.branetor.core.antivirus.ui.widget.DragGridView;

import java.util.ArrayList;
import java.util.List;

import app.lock4.AppLockInfo;

public class IconGridAdapter extends BaseAdapter implements DragGridView.DragAdapter {

    private List<AppLockInfo> items = new ArrayList<AppLockInfo>();

    private LayoutInflater inflater;

    public IconGridAdapter(List<AppLockInfo> items, int page) {
        // For page 2 of a 20-item list, the range runs from 16 and stops at 20, so the last page
        // may be short. A page past the end is empty.
        int start = page * 8;
        int end = start + 8;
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
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        final AppLockInfo info = items.get(position);

        if (convertView == null) {
            // The inflater is created lazily from the first parent's context and reused after
            // that.
            if (inflater == null)
                inflater = LayoutInflater.from(parent.getContext());

            // Inflated with a null parent, so the cell root's XML layout params are not applied.
            convertView = inflater.inflate(R.layout.item_file_list, null);

            holder = new ViewHolder();

            holder.titleView = (TextView) convertView
                    .findViewById(R.id.file_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);

            convertView.setTag(holder);
        } else {
            // A recycled cell already holds its ViewHolder, so only the text and icon are rebound.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleView.setText(info.appName);
        holder.iconView.setImageDrawable(info.icon);

        return convertView;
    }

    class ViewHolder {
        TextView titleView;
        ImageView iconView;
    }

    @Override
    public void onItemMoved(int oldPosition, int newPosition) {

    }

    @Override
    public void onItemPressed(int position) {

    }

    @Override
    public void onItemReleased(int position) {

    }
}
