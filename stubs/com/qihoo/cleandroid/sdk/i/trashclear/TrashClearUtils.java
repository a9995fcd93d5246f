// Stands in for the Qihoo cleaner SDK (com.qihoo.cleandroid.sdk): a local engine under the same names.
package com.qihoo.cleandroid.sdk.i.trashclear;

import com.qihoo.cleandroid.sdk.ResultSummaryInfo;

import java.util.ArrayList;
import java.util.List;

public class TrashClearUtils {

    /** Totals over the categories, read from their items' current selection. */
    public static ResultSummaryInfo getResultInfo(List<TrashCategory> categories) {
        ResultSummaryInfo info = new ResultSummaryInfo();
        if (categories == null) {
            return info;
        }
        for (TrashCategory category : categories) {
            if (category == null || category.trashInfoList == null) {
                continue;
            }
            for (TrashInfo trash : category.trashInfoList) {
                info.count++;
                long selected = selectedSize(trash);
                if (selected > 0 || trash.isSelected) {
                    info.selectedCount++;
                    info.selectedSize += selected;
                }
            }
        }
        return info;
    }

    /** The selected bytes of one item: all of it when selected, else its selected sub-items. */
    public static long selectedSize(TrashInfo trash) {
        if (trash.isSelected) {
            return trash.size;
        }
        ArrayList<TrashInfo> sub = trash.bundle.getParcelableArrayList("subList");
        long size = 0;
        if (sub != null) {
            for (TrashInfo child : sub) {
                if (child.isSelected) {
                    size += child.size;
                }
            }
        }
        return size;
    }
}
