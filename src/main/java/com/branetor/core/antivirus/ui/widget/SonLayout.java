package com.branetor.core.antivirus.ui.widget;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a grouped grid: a horizontal line of child bindings, one per column. The last row of
 * a group can hold fewer items than columns; setItemSize hides the slots it does not use, so the
 * shown tiles keep their width.
 */
public class SonLayout<T extends ViewBinding> extends LinearLayout {
    public final List<T> bindings = new ArrayList<>();
    private int columnCount;

    public SonLayout(Context context) {
        super(context);
    }

    public SonLayout<T> setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    /**
     * Shows the first size slots and keeps the others in place but invisible.
     */
    public void setItemSize(int size) {
        for (int i = 0; i < bindings.size(); i++) {
            bindings.get(i).getRoot().setVisibility(i < size ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * The binding of slot index, or null past the slots made for this row.
     */
    public T getBinding(int index) {
        if (index < 0 || index >= bindings.size()) {
            return null;
        }
        return bindings.get(index);
    }
}
