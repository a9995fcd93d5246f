package listener;

import android.view.View;

import com.branetor.core.antivirus.ui.widget.common.list.TreeViewWrapper;

/**
 * Receives a click on a tree row: the row view, its node and its level.
 */
public interface TreeClickListener {
    void onTreeElementClick(View view, TreeViewWrapper.TreeNode node, int level);
}
