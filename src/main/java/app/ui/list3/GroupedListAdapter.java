/*
 * Adapts a list of AppGroup sections of SettingItem rows to a RecyclerView through
 * BaseListAdapter, which calls back here for group and child holders. Group rows inflate a title
 * layout into a TitleViewHolder, and child rows inflate an item layout into a
 * CheckableItemViewHolder, both using the stored context. A child position arrives as a group
 * index and a child index into groups.
 */
package app.ui.list3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import lockmodel.SettingItem;
import lockmodel.AppGroup;
import listadapter.BaseListAdapter;

public class GroupedListAdapter extends BaseListAdapter<AppGroup<SettingItem>, TitleViewHolder, CheckableItemViewHolder> {

    /**
     * Used only to get a LayoutInflater for both kinds of holder.
     */
    private Context context;

    public GroupedListAdapter(Context context, List<AppGroup<SettingItem>> dataList) {
        super(dataList);
        this.context = context;
    }

    @Override
    public TitleViewHolder onCreateGroupViewHolder(ViewGroup view) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new TitleViewHolder(inflater.inflate(2131558567, view, false));
    }

    @Override
    public CharSequence getGroupTitleRes(int section) {
        return getGroup(section).title;
    }

    @Override
    protected int getChildCount(AppGroup<SettingItem> section) {
        return section.items.size();
    }

    @Override
    protected void onBindChildViewHolder(CheckableItemViewHolder holder, BaseListAdapter.ItemPosition position) {
        AppGroup<SettingItem> section = groups.get(position.groupIndex);
        // A section with no items binds nothing, so the holder keeps whatever content it showed
        // before.
        if (section.items == null || section.items.size() <= 0) {
            return;
        }

        holder.bind(section.items.get(position.childIndex));
    }

    @Override
    public void onBindGroupViewHolder(TitleViewHolder holder, int position) {
        // The cast assumes the item at a group position is an AppGroup.
        holder.bind((AppGroup) getItemAt(position));
    }

    @Override
    protected CheckableItemViewHolder onCreateChildViewHolder(ViewGroup view) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new CheckableItemViewHolder(inflater.inflate(2131558566, view, false));
    }
}
