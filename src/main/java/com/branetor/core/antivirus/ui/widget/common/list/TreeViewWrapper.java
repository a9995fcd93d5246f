package com.branetor.core.antivirus.ui.widget.common.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import app.ui.TreeToggleListener;

/**
 * Holds a tree of nodes (an invisible root at level 0, groups at level 1, their items at level 2)
 * and shows the expanded part of it in a TreeView through a TreeViewAdapter. Clicking a node with
 * children expands or collapses it; every click then goes to the ItemClickListener.
 */
public class TreeViewWrapper {

    /** Receives a clicked row: its view, its node and its list position. */
    public interface ItemClickListener {
        void onItemClick(View view, TreeNode node, int position);
    }

    /** A listener of the adapters' check toggles (node, requested state, level). */
    public interface NodeToggleListener extends TreeToggleListener {
    }

    private final Context context;
    private TreeView treeView;
    private TreeViewAdapter adapter;
    private ItemClickListener itemClickListener;
    private TreeNode root;
    private int maxLevel = Integer.MAX_VALUE;
    private final List<TreeNode> visible = new ArrayList<>();

    public TreeViewWrapper(Context context) {
        this.context = context;
    }

    public void attach(TreeView treeView) {
        this.treeView = treeView;
        treeView.setOnItemClickListener((parent, view, position, id) -> onRowClick(view, position));
        if (adapter != null) {
            treeView.setAdapter(adapter);
        }
    }

    /** Nodes deeper than this level are not shown. */
    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public void setAdapter(TreeViewAdapter adapter) {
        this.adapter = adapter;
        adapter.wrapper = this;
        if (treeView != null) {
            treeView.setAdapter(adapter);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Starts a new, empty tree and returns its root. */
    public TreeNode createRoot(boolean expanded) {
        root = new TreeNode(null, null, expanded, false);
        rebuild();
        return root;
    }

    public TreeNode getRoot() {
        return root;
    }

    /** Adds data under parent (the root when null) and returns its node. */
    public TreeNode addNode(Object data, TreeNode parent, boolean expanded, boolean checked) {
        if (parent == null) {
            parent = root != null ? root : createRoot(true);
        }
        TreeNode node = new TreeNode(data, parent, expanded, checked);
        parent.children.add(node);
        return node;
    }

    public void expandAll() {
        if (root != null) {
            setExpanded(root, true);
        }
        refresh();
    }

    private static void setExpanded(TreeNode node, boolean expanded) {
        node.expanded = expanded;
        for (TreeNode child : node.children) {
            setExpanded(child, expanded);
        }
    }

    /** Recomputes the visible rows and redraws the list. */
    public void refresh() {
        rebuild();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    void rebuild() {
        visible.clear();
        if (root != null) {
            collect(root);
        }
    }

    private void collect(TreeNode node) {
        if (!node.expanded) {
            return;
        }
        for (TreeNode child : node.children) {
            if (child.getLevel() > maxLevel || (adapter != null && child.getLevel() > adapter.maxLevel)) {
                continue;
            }
            visible.add(child);
            collect(child);
        }
    }

    private void onRowClick(View view, int position) {
        if (position < 0 || position >= visible.size()) {
            return;
        }
        TreeNode node = visible.get(position);
        if (node.isGroup()) {
            node.expanded = !node.expanded;
            refresh();
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, node, position);
        }
    }

    public Context getContext() {
        return context;
    }

    /** One node: its data, parent, children, expand and check state. */
    public static class TreeNode {
        private final Object data;
        private final TreeNode parent;
        private final List<TreeNode> children = new ArrayList<>();
        private boolean expanded;
        private boolean checked;

        TreeNode(Object data, TreeNode parent, boolean expanded, boolean checked) {
            this.data = data;
            this.parent = parent;
            this.expanded = expanded;
            this.checked = checked;
        }

        public Object getData() {
            return data;
        }

        public TreeNode getParent() {
            return parent;
        }

        public List<TreeNode> getChildren() {
            return children;
        }

        /** 0 for the root, 1 for its children, and so on. */
        public int getLevel() {
            return parent == null ? 0 : parent.getLevel() + 1;
        }

        public boolean isGroup() {
            return !children.isEmpty();
        }

        public boolean isExpanded() {
            return expanded;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * Adapter over the wrapper's visible nodes. Subclasses build each row in
     * getView(position, view, group, node); rows of level 0 and deeper levels use separate types.
     */
    public abstract static class TreeViewAdapter extends BaseAdapter {
        TreeViewWrapper wrapper;
        private int maxLevel = Integer.MAX_VALUE;

        public void setMaxLevel(int maxLevel) {
            this.maxLevel = maxLevel;
        }

        /** The row level of a node: 0 for groups. */
        public abstract int getItemLevel(TreeNode node);

        public abstract View getView(int position, View view, ViewGroup group, TreeNode node);

        /** Number of rows shown. */
        public int getNodeCount() {
            return getCount();
        }

        @Override
        public int getCount() {
            return wrapper == null ? 0 : wrapper.visible.size();
        }

        @Override
        public Object getItem(int position) {
            return wrapper.visible.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            int level = getItemLevel((TreeNode) getItem(position));
            return Math.max(0, Math.min(level, getViewTypeCount() - 1));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getView(position, convertView, parent, (TreeNode) getItem(position));
        }

        /** True for the last row of its group (or of the list), which gets the closing background. */
        public boolean isLastItem(int position) {
            if (position >= getCount() - 1) {
                return true;
            }
            TreeNode node = (TreeNode) getItem(position);
            TreeNode next = (TreeNode) getItem(position + 1);
            // A group row closes when nothing of it is open below; an item row when its group ends.
            return node.getLevel() <= 1 ? next.getLevel() <= node.getLevel() : next.getLevel() < node.getLevel();
        }

        /** Re-reads the tree and redraws. */
        public void refresh() {
            if (wrapper != null) {
                wrapper.rebuild();
            }
            notifyDataSetChanged();
        }
    }
}
