/*
 * Base class for tree-list adapters that inflate one of two row layouts according to node depth
 * and leave binding to subclasses. getView turns the tree level into a zero-based level. It
 * creates a CheckableViewHolder for level-0 rows and a NodeViewHolder for deeper rows, caches the
 * holder on the view under tag_view_holder, and then calls bindViewHolder with the level and the
 * isLastItem result. Subclasses report check taps through the TreeToggleListener given to
 * setListener.
 */
package com.branetor.core.antivirus.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.mediation.adapters.facebook.R;
import com.branetor.core.antivirus.ui.widget.common.list.TreeViewWrapper;

import app.ui.TreeToggleListener;

public abstract class BaseClearTreeAdapter extends TreeViewWrapper.TreeViewAdapter {

    protected Context context;
    protected TreeToggleListener listener;

    public BaseClearTreeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLevel(TreeViewWrapper.TreeNode node) {
        // Shifts the node level down by one, so nodes at level 1 become level 0 and use the
        // checkable layout.
        return node.getLevel() - 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup group, final TreeViewWrapper.TreeNode node) {
        NodeViewHolder holder;
        final int level = getItemLevel(node);
        // Whether this position is the last item, passed on as hasDecoration so subclasses can
        // pick a different row background.
        final boolean hasDecoration = isLastItem(position);
        // Node and level are stored on the holder only when a view is created. A recycled view
        // keeps those values unless bindViewHolder overwrites them.
        if (view == null) {
            if (level != 0) {
                view = LayoutInflater.from(context).inflate(R.layout.layout_installed_app_list_item, group, false);
                holder = new NodeViewHolder(view);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.layout_installed__fav_list_item, group, false);
                holder = new CheckableViewHolder(view);
            }
            view.setTag(R.id.tag_view_holder, holder);
            holder.node = node;
            holder.level = level;
        } else {
            holder = (NodeViewHolder) view.getTag(R.id.tag_view_holder);
        }
        bindViewHolder(holder, position, node, level, hasDecoration);
        return view;
    }

    protected abstract void bindViewHolder(NodeViewHolder holder, final int position, final TreeViewWrapper.TreeNode node, final int level, boolean hasDecoration);

    @Override
    public int getViewTypeCount() {
        // One view type for each holder type created in getView.
        return 2;
    }

    public void setListener(TreeToggleListener listener) {
        this.listener = listener;
    }

    public static class NodeViewHolder {
        public View itemView;
        public ImageView checkView;
        public ImageView iconView;
        public TextView sizeText;
        /**
         * The selection state at the last bind. A check tap reports its opposite as the new value.
         */
        public boolean selected;
        public TextView titleText;
        /**
         * Stays -1 until getView assigns a level when the view is created.
         */
        public int level = -1;
        public TreeViewWrapper.TreeNode node;

        public NodeViewHolder(View view) {
            itemView = view;
            titleText = (TextView) view.findViewById(2131363143);
            iconView = view.findViewById(R.id.icon);
            sizeText = view.findViewById(R.id.size);
            checkView = view.findViewById(R.id.check);
        }
    }

    public static class CheckableViewHolder extends NodeViewHolder {

        public ImageView checkIcon;

        public CheckableViewHolder(View view) {
            super(view);
            checkIcon = view.findViewById(R.id.icon_check);
        }

        /**
         * Swaps the checkbox drawable between its enabled and disabled state lists.
         */
        public void setChecked(boolean checked) {
            checkIcon.setImageResource(checked ? R.drawable.state_list_checkbox_enabled : R.drawable.state_list_checkbox_disabled);
        }
    }

}
