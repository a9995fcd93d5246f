/*
 * Feeds a list widget with title and value rows from a list of Item. Row views are reused through
 * a view holder kept in each row's tag.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvidex.virus.security.R;

import app.report2.Item;
import app.util.ContextHolder;

import java.util.List;

public class InfoListAdapter extends BaseAdapter {
    List<Item> items;

    public InfoListAdapter(List<Item> items) {
        this.items = items;
    }

    /**
     * Only swaps the list reference; nothing is redrawn until notifyDataSetChanged is called.
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * A null list counts as empty.
     */
    @Override public int getCount() { return items == null ? 0 : items.size(); }

    @Override public Object getItem(int position) { return items.get(position); }

    @Override public long getItemId(int position) { return position; }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        View row = null;
        InfoItemHolder holder = null;
        Item current = items.get(position);
        if (convertView == null) {
            // Inflates with the context from ContextHolder rather than the parent's. The new row
            // gets a holder stored as its tag, so later reuse can skip the view lookups.
            LayoutInflater layoutInflater = LayoutInflater.from(ContextHolder.getContext());
            row = layoutInflater.inflate(R.layout.item_info_row, parent, false);
            holder = new InfoItemHolder(row);
            row.setTag(holder);
        } else {
            row = convertView;
            // A reused row already carries the holder set when it was first inflated.
            holder = (InfoItemHolder) row.getTag();
        }

        holder.bind(current);
        return row;
    }

    private final class InfoItemHolder {
        View row;
        TextView nameText;
        TextView valueText;

        public void bind(Item item) {
            nameText.setText(item.title);
            valueText.setText(item.value);
        }

        private InfoItemHolder(View row) {
            this.row = row;
            nameText = (TextView) row.findViewById(R.id.title);
            valueText = (TextView) row.findViewById(R.id.value);
        }
    }

}
