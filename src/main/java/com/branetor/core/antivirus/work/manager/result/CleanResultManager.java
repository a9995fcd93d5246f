/*
 * Base class for the result-page managers. collectResults prepares one reused list, copies in the
 * header items from getHeaderItems, then calls the subclass's fillItems, which appends page items
 * through addItem, and returns that same list. The list lives in the items field and is cleared on
 * each later call. So a list returned by an earlier call changes when collectResults runs again.
 */
package com.branetor.core.antivirus.work.manager.result;

import android.content.Context;

import app.result.CleanResultItem;

import com.branetor.core.antivirus.work.model.result.BaseCleanResultItemModel;
import com.branetor.core.antivirus.work.model.result.CleanResultHeaderItemModel;

import java.util.ArrayList;
import java.util.List;

import pagedata.ResultSource;

public abstract class CleanResultManager implements ResultSource {

    protected Context context;

    protected List<CleanResultItem<CleanResultHeaderItemModel>> headerItems;

    /**
     * Holds the header items first, then whatever fillItems adds; it is created on first need.
     */
    protected List<CleanResultItem<? extends BaseCleanResultItemModel>> items;

    public CleanResultManager(Context context) {
        this.context = context;
    }

    protected abstract void fillItems(boolean isBack);

    // Creates the item list on first use
    private List<CleanResultItem<? extends BaseCleanResultItemModel>> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    @Override
    public List<CleanResultItem<? extends BaseCleanResultItemModel>> collectResults(boolean isBack) {
        // A list created on this call is already empty; an existing list is cleared so entries
        // from the previous collection do not pile up.
        boolean isNewArray = false;
        if (items == null) {
            items = new ArrayList<>();
            isNewArray = true;
        }

        if (!isNewArray) {
            if (items.size() > 0) {
                items.clear();
            }
        }

        List<CleanResultItem<CleanResultHeaderItemModel>> headerItems = getHeaderItems();
        if (headerItems != null && !headerItems.isEmpty()) {
            items.addAll(headerItems);
        }

        // This runs after the headers are copied, so items that fillItems appends through addItem
        // come after them.
        fillItems(isBack);

        return items;
    }


    public void addItem(CleanResultItem<? extends BaseCleanResultItemModel> item) {
        // A null item is ignored instead of being stored.
        if (item == null) {
            return;
        }
        getItems().add(item);
    }

}
