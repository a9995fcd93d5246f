/*
 * A grid of six fixed TextView cells, each bound to one FunctionItem whose title becomes the cell
 * text and whose selected icon is drawn above it. bindItems fills the cells in list order and
 * stores each item as its cell's tag. A click reads that tag and passes the item to the
 * FunctionClickListener, while clicks arriving in quick succession are dropped.
 */
package com.branetor.core.antivirus.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvidex.virus.security.R;

import java.util.List;

import app.function.FunctionClickListener;
import app.function.FunctionItem;

public class MainMenuGridView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Cells in layout order: bindItems maps list index 0 to itemView1 through index 5 to
     * itemView6.
     */
    TextView itemView1;
    TextView itemView2;
    TextView itemView3;
    TextView itemView4;
    TextView itemView5;
    TextView itemView6;
    private int iconWidth;
    private int iconHeight;
    private FunctionClickListener functionClickListener;
    /**
     * Time of the last click, also updated on ignored clicks.
     */
    private long lastClickTime = 0L;

    public MainMenuGridView(Context context) {
        this(context, null);
    }

    public MainMenuGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.mainmenu_gridview, this);
        itemView1 = findViewById(R.id.menuitem1);
        itemView2 = findViewById(R.id.menuitem2);
        itemView3 = findViewById(R.id.menuitem3);
        itemView4 = findViewById(R.id.menuitem4);
        itemView5 = findViewById(R.id.menuitem5);
        itemView6 = findViewById(R.id.menuitem6);
    }

    /**
     * Null cells are skipped. setCompoundDrawables, unlike its WithIntrinsicBounds variant, does
     * not size the drawable, so the icon's minimum size is set as its bounds first; a null icon
     * leaves the cell with no top drawable.
     */
    private void bindItem(TextView textView, CharSequence title, FunctionItem item, Drawable icon) {
        if (textView != null) {
            textView.setText(title);
            textView.setTag(item);
            if (icon != null)
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            textView.setCompoundDrawables(null, icon, null, null);
            textView.setOnClickListener(this);
        }
    }

    /**
     * A null or empty list binds nothing. A non-empty list must hold at least six items, since
     * indices 0 to 5 are read, and items after the sixth are not shown.
     */
    public void bindItems(List<FunctionItem> list) {
        if (list != null) {
            if (!list.isEmpty()) {
                // iconWidth and iconHeight record the size of the first item's selected icon.
                Drawable drawable = list.get(0).getSelectedIcon();
                if (drawable != null) {
                    iconWidth = drawable.getMinimumWidth();
                    iconHeight = drawable.getMinimumHeight();
                }
                bindItem(itemView1, list.get(0).getTitle(), list.get(0), list.get(0).getSelectedIcon());
                bindItem(itemView2, list.get(1).getTitle(), list.get(1), list.get(1).getSelectedIcon());
                bindItem(itemView3, list.get(2).getTitle(), list.get(2), list.get(2).getSelectedIcon());
                bindItem(itemView4, list.get(3).getTitle(), list.get(3), list.get(3).getSelectedIcon());
                bindItem(itemView5, list.get(4).getTitle(), list.get(4), list.get(4).getSelectedIcon());
                bindItem(itemView6, list.get(5).getTitle(), list.get(5), list.get(5).getSelectedIcon());
            }
        }
    }

    public void onClick(View view) {
        // Ignore clicks that follow the previous one within 300 ms
        if (System.currentTimeMillis() - lastClickTime < 300L) {
            // Ignored clicks also reset the timer, so in a run of taps 200 ms apart only the first
            // passes; taps at 0, 200 and 400 ms reach the listener only at 0.
            lastClickTime = System.currentTimeMillis();
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // The tag holds the FunctionItem that bindItem stored on the clicked cell.
        if (functionClickListener != null)
            functionClickListener.onItemClick((FunctionItem) view.getTag());
    }

    public void setFunctionClickListener(FunctionClickListener listener) {
        functionClickListener = listener;
    }
}
