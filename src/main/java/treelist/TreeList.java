/*
 * Shows a tree as a flat list of rows held in `visible`. The list is rebuilt by a depth-first walk
 * only when `dirty` is set, and every count, lookup and bind goes through `nodes()`. Tree edits
 * mark it dirty and notify the whole data set, while a click toggles one node and notifies only
 * the rows inserted or removed. Subclasses supply the view type, view creation and binding. The
 * `expanded` flags and child lists of nodes are changed here directly.
 */
package treelist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a tree: the root is not shown, its children are (level 1), and the
 * children of an expanded node follow it. A click on a node with children toggles it unless the
 * click listener consumes the click.
 */
public abstract class TreeList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private TreeListAdapter.Node root;
    private final List<TreeListAdapter.Node> visible = new ArrayList<>();
    /**
     * Starts true so the first call to `nodes()` builds the list.
     */
    private boolean dirty = true;
    private RecyclerView recyclerView;
    private TreeListAdapter.OnItemClickListener clickListener;
    private TreeListAdapter.OnItemCollapseListener collapseListener;
    private TreeListAdapter.OnItemExpandListener expandListener;

    protected abstract int getViewType(TreeListAdapter.Node item);

    protected abstract View createView(ViewGroup parent, int viewType);

    protected abstract void bindView(View view, TreeListAdapter.Node item, int viewType);

    /**
     * Until this is called, `getRecyclerView` returns null.
     */
    public void bindRecyclerView(Activity activity, int recyclerViewId) {
        recyclerView = activity.findViewById(recyclerViewId);
        recyclerView.setAdapter(this);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setOnItemClickListener(TreeListAdapter.OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemCollapseListener(TreeListAdapter.OnItemCollapseListener listener) {
        collapseListener = listener;
    }

    public void setOnItemExpandListener(TreeListAdapter.OnItemExpandListener listener) {
        expandListener = listener;
    }

    /**
     * A new, empty tree; expanded: whether nodes added below start expanded.
     */
    public TreeListAdapter.Node createRoot(boolean expanded) {
        // The root, at level 0, is never shown. Its `expanded` flag sets the starting state of
        // every node later added by `addChild`, not only its own children. A new root replaces the
        // whole tree.
        root = new TreeListAdapter.Node(null, null, 0, expanded);
        invalidate();
        return root;
    }

    public TreeListAdapter.Node addChild(TreeListAdapter.Node parent, Object data) {
        // `parent` must not be null. Without a root, new nodes start collapsed.
        TreeListAdapter.Node child = new TreeListAdapter.Node(parent, data, parent.getLevel() + 1, root != null && root.isExpanded());
        parent.children.add(child);
        // The inserted row's position is not worked out, so every row is redrawn.
        invalidate();
        return child;
    }

    /**
     * Rebinds the node and its shown children.
     */
    public void refreshNode(TreeListAdapter.Node node) {
        int index = indexOf(node);
        // -1 when the node is not shown, for example when it sits under a collapsed ancestor.
        if (index < 0) {
            return;
        }
        // With the node at index 4, expanded, having 2 children and one of them expanded with 3
        // children, the count is 1 + 5 = 6, covering rows 4 to 9.
        int count = 1;
        if (node.isExpanded()) {
            count += countVisible(node);
        }
        notifyItemRangeChanged(index, count);
    }

    /**
     * The node shown at this position, or null.
     */
    public TreeListAdapter.Node getItem(int position) {
        List<TreeListAdapter.Node> list = nodes();
        if (position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return nodes().size();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(getItem(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = createView(parent, viewType);
        // Gives the row full width when `createView` set no layout params.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // An anonymous subclass is used because `ViewHolder` is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final TreeListAdapter.Node item = getItem(position);
        final int viewType = getItemViewType(position);
        bindView(holder.itemView, item, viewType);
        // The listener captures the node bound at this moment. A later bind replaces it.
        holder.itemView.setOnClickListener(v -> onClick(v, item));
    }

    private void onClick(View v, TreeListAdapter.Node item) {
        // A listener returning true consumes the click. A leaf has nothing to toggle.
        if (clickListener != null && clickListener.onItemClick(v, item)) {
            return;
        }
        if (item.children.isEmpty()) {
            return;
        }
        // The index is taken from the list before it is marked dirty. `countVisible` ignores the
        // item's own flag, so the same count fits both collapse and expand. Setting `dirty` after
        // the flip makes the next `nodes()` call rebuild before the list asks for rows.
        int index = indexOf(item);
        int count = countVisible(item);
        item.expanded = !item.expanded;
        dirty = true;
        if (item.expanded) {
            // New rows follow the item. An item at 2 with 3 rows below it inserts 3 to 5.
            notifyItemRangeInserted(index + 1, countVisible(item));
            if (expandListener != null) {
                expandListener.onItemExpanded(v, item);
            }
        } else {
            notifyItemRangeRemoved(index + 1, count);
            if (collapseListener != null) {
                collapseListener.onItemCollapsed(v, item);
            }
        }
    }

    /**
     * Used for edits whose exact changed range is not known here.
     */
    private void invalidate() {
        dirty = true;
        notifyDataSetChanged();
    }

    private int indexOf(TreeListAdapter.Node node) {
        return nodes().indexOf(node);
    }

    private List<TreeListAdapter.Node> nodes() {
        // Rebuilds at most once per change, however many lookups follow.
        if (dirty) {
            visible.clear();
            if (root != null) {
                addVisible(root);
            }
            dirty = false;
        }
        return visible;
    }

    /**
     * Pre-order walk: each child comes first, then its subtree if it is expanded. The node passed
     * in is not added, which keeps the root hidden.
     */
    private void addVisible(TreeListAdapter.Node node) {
        for (TreeListAdapter.Node child : node.children) {
            visible.add(child);
            if (child.isExpanded()) {
                addVisible(child);
            }
        }
    }

    /** Shown rows below an expanded node (as if expanded). */
    private static int countVisible(TreeListAdapter.Node node) {
        int count = 0;
        for (TreeListAdapter.Node child : node.children) {
            count++;
            if (child.isExpanded()) {
                count += countVisible(child);
            }
        }
        return count;
    }
}
