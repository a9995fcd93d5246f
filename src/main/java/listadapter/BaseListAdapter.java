/*
 * Flattens a list of groups into single positions for RecyclerView. Each group takes one title row
 * plus getChildCount rows, and every lookup walks the groups from the start. A flat position turns
 * into an ItemPosition, which drives the view type, the binding and the click handling. Subclasses
 * create and bind the two kinds of holder.
 */
package listadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import callback.ItemClickListener2;
import lockmodel.AppGroup;

/**
 * Sectioned RecyclerView adapter: each group is a title row (type 1) followed by its child rows (type 2).
 * Child clicks go to the ItemClickListener2 with the group and child index.
 */
public abstract class BaseListAdapter<G extends AppGroup<?>, GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values are also the RecyclerView view types, so onCreateViewHolder branches on them
     * directly.
     */
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_CHILD = 2;

    /** A flat position resolved to its group and child (childIndex -1 for the title row). */
    public static class ItemPosition {
        public int type;
        public int groupIndex;
        /**
         * For a title row childIndex is -1. For a position past the end, groupIndex is -1 as well.
         */
        public int childIndex;
    }

    /**
     * May be null, in which case the list has no rows.
     */
    protected List<G> groups;
    private ItemClickListener2 onItemClickListener;

    public BaseListAdapter(List<G> groups) {
        this.groups = groups;
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent);

    protected abstract CVH onCreateChildViewHolder(ViewGroup parent);

    protected abstract int getChildCount(G group);

    protected abstract void onBindChildViewHolder(CVH holder, ItemPosition position);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition);

    public List<G> getGroups() {
        return groups;
    }

    public void setGroups(List<G> groups) {
        this.groups = groups;
        // Any change to the group list needs a full rebind, because every flat position after the
        // change moves.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener2 listener) {
        this.onItemClickListener = listener;
    }

    public G getGroup(int section) {
        return groups.get(section);
    }

    public CharSequence getGroupTitleRes(int section) {
        return getGroup(section).title;
    }

    public ItemPosition getFlatItemAt(int position) {
        ItemPosition pos = new ItemPosition();
        int start = 0;
        for (int i = 0; groups != null && i < groups.size(); i++) {
            int count = getChildCount(groups.get(i));
            if (position == start) {
                pos.type = TYPE_GROUP;
                pos.groupIndex = i;
                pos.childIndex = -1;
                return pos;
            }
            // With groups of 2 and 3 children, positions 0 to 2 are group 0 (title, then two
            // children) and 3 to 6 are group 1. For position 5 the start moves to 3, and 5 <= 3+3
            // gives child 5-3-1 = 1.
            if (position <= start + count) {
                pos.type = TYPE_CHILD;
                pos.groupIndex = i;
                pos.childIndex = position - start - 1;
                return pos;
            }
            start += count + 1;
        }
        // A position past the last row falls through to groupIndex -1.
        pos.type = TYPE_GROUP;
        pos.groupIndex = -1;
        pos.childIndex = -1;
        return pos;
    }

    /** The group of a flat position. */
    public G getGroupAt(int flatPosition) {
        // An out-of-range position resolves to index -1, and groups.get then throws.
        return groups.get(getFlatItemAt(flatPosition).groupIndex);
    }

    /** The group for a title row, the child item for a child row. */
    public Object getItemAt(int flatPosition) {
        ItemPosition pos = getFlatItemAt(flatPosition);
        G group = groups.get(pos.groupIndex);
        // Children are read from group.items, so getChildCount must agree with that list's size or
        // this goes out of bounds.
        return pos.type == TYPE_GROUP ? group : group.items.get(pos.childIndex);
    }

    public int getItemType(int position) {
        return getFlatItemAt(position).type;
    }

    public boolean isGroupTitle(int position) {
        // The range check comes first, so callers such as the divider decoration get false for
        // stale positions instead of a lookup past the end.
        return position >= 0 && position < getItemCount() && getFlatItemAt(position).type == TYPE_GROUP;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; groups != null && i < groups.size(); i++) {
            // The extra 1 is each group's title row, which is present even when the group has no
            // children.
            count += getChildCount(groups.get(i)) + 1;
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_GROUP ? onCreateGroupViewHolder(parent) : onCreateChildViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ItemPosition pos = getFlatItemAt(position);
        if (pos.type == TYPE_GROUP) {
            // Group binders get the raw flat position. Child binders get the resolved group and
            // child indexes.
            onBindGroupViewHolder((GVH) holder, position);
            return;
        }
        onBindChildViewHolder((CVH) holder, pos);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, because rows may have moved since this
                // holder was bound.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                ItemPosition now = getFlatItemAt(adapterPosition);
                // Only child rows report clicks, with the indexes resolved again from the current
                // position.
                if (onItemClickListener != null && now.type == TYPE_CHILD) {
                    onItemClickListener.onItemClick(v, holder, now.groupIndex, now.childIndex);
                }
            }
        });
    }
}
