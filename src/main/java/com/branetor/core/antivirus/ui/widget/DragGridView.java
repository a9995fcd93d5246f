package com.branetor.core.antivirus.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid whose adapter is told when an item is pressed, moved or released.
 */
public class DragGridView extends GridView {

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface DragAdapter {
        void onItemMoved(int oldPosition, int newPosition);

        void onItemPressed(int position);

        void onItemReleased(int position);
    }
}
