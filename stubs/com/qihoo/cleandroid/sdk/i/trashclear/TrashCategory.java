// Stands in for the Qihoo cleaner SDK (com.qihoo.cleandroid.sdk): a local engine under the same names.
package com.qihoo.cleandroid.sdk.i.trashclear;

import java.util.ArrayList;

/** A category of found items; count, size and selectedSize are recomputed when the helper hands it out. */
public class TrashCategory {
    public int type;
    public String desc;
    public int count;
    public long size;
    public long selectedSize;
    public ArrayList<TrashInfo> trashInfoList = new ArrayList<>();

    public TrashCategory() {
    }

    public TrashCategory(int type) {
        this.type = type;
    }
}
