/*
 * Callback for a tree node's expand or collapse, with its list position.
 */
package app.ui;

import com.branetor.core.antivirus.ui.widget.common.list.TreeViewWrapper;

public interface TreeToggleListener {
    void onNodeToggled(TreeViewWrapper.TreeNode node, boolean isExpand, int position);
}
