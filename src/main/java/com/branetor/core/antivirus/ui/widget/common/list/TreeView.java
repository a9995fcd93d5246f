package com.branetor.core.antivirus.ui.widget.common.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list that shows a TreeViewWrapper's visible nodes, one row per node. Row clicks go to the
 * wrapper attached to it.
 */
public class TreeView extends ListView {

    public TreeView(Context context) {
        super(context);
    }

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
