/*
 * Declares the tree node and the three callbacks that `TreeList` calls on click, collapse and
 * expand. `TreeList` writes a node's `expanded` flag and child list directly through package
 * access. `getChildren` returns that same list, so changes made through it take effect only at the
 * next rebuild of the rows.
 */
package treelist;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * TreeList with its node type and listeners.
 */
public abstract class TreeListAdapter extends TreeList {

    public interface OnItemClickListener {
        /** Returns true when the click is handled (the node is then not toggled). */
        boolean onItemClick(View v, Node item);
    }

    public interface OnItemCollapseListener {
        void onItemCollapsed(View view, Node item);
    }

    /**
     * Called after the node's rows have been inserted.
     */
    public interface OnItemExpandListener {
        void onItemExpanded(View view, Node item);
    }

    public static class Node {
        private final Node parent;
        private final Object data;
        private final int level;
        /**
         * Flipped by `TreeList` when a node with children is clicked.
         */
        boolean expanded;
        final List<Node> children = new ArrayList<>();

        /**
         * Nodes are made only inside this package, by `createRoot` and `addChild`. The root gets
         * level 0 and a null parent.
         */
        Node(Node parent, Object data, int level, boolean expanded) {
            this.parent = parent;
            this.data = data;
            this.level = level;
            this.expanded = expanded;
        }

        public Node getParent() {
            return parent;
        }

        public Object getData() {
            return data;
        }

        public int getLevel() {
            return level;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public List<Node> getChildren() {
            return children;
        }
    }
}
