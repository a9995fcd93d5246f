/*
 * Adapts a list of titled app groups for a grouped list, building on the base adapter's mapping
 * from flat positions to groups and children. Group headers inflate one layout and bind the title
 * through TitleViewHolder. Children inflate another layout and bind each app through
 * ItemViewHolder, with each group's child count taken from its items.
 */
package app.ui.list2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import listadapter.BaseListAdapter;
import app.lock.model.AppInfo2;
import lockmodel.AppGroup;

public class GroupAdapter extends BaseListAdapter<AppGroup<AppInfo2>, TitleViewHolder, ItemViewHolder> {
    private Context context;


    public GroupAdapter(Context context, List<AppGroup<AppInfo2>> groups) {
        super(groups);
        this.context = context;
    }

    @Override
    public TitleViewHolder onCreateGroupViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(2131558663, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public int getItemType(int position) {
        // The row type comes from the flat entry the base class keeps for that position.
        return getFlatItemAt(position).type;
    }


    @Override
    protected int getChildCount(AppGroup<AppInfo2> group) {
        return group.items.size();
    }


    @Override
    protected ItemViewHolder onCreateChildViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(2131558662, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected void onBindChildViewHolder(ItemViewHolder holder, ItemPosition pos) {
        // A null or empty item list skips binding; otherwise childIndex must be within the group's
        // items.
        AppGroup<AppInfo2> groupPosition = groups.get(pos.groupIndex);
        if (groupPosition.items != null && groupPosition.items.size() > 0) {
            holder.bind(groupPosition.items.get(pos.childIndex));
        }
    }

    @Override
    public void onBindGroupViewHolder(TitleViewHolder holder, int flatPosition) {
        AppGroup<AppInfo2> group = getGroupAt(flatPosition);
        holder.bind(group);
    }

}
