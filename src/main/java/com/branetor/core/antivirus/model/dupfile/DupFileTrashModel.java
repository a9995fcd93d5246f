/*
 * Models one node of a tree: each node links to its parent, holds a child list and a level, and
 * carries summed counts and sizes, per-entry file data and selection flags. Callers fill in the
 * public fields; the class itself only tests last-child position and sorts nodes by totalSize,
 * largest first.
 */
package com.branetor.core.antivirus.model.dupfile;

import java.util.List;

public class DupFileTrashModel implements Comparable<DupFileTrashModel> {

    public String md5;

    public int totalCount;
    public long totalSize;

    public long selectedCount;
    public long selectedSize;
    public int level;
    public DupFileTrashModel parent;
    public List<DupFileTrashModel> child;

    public boolean isExpand = false;

    public String filename;
    public String packageName;
    public long modifyTime;

    public String path;
    public long size;

    public boolean isSelected;

    public boolean noNeedCalculate;
    public boolean isAllSelected;
    public boolean isRecommendSelected;
    public Object tag;

    /**
     * True only when the parent has a non-empty child list whose last element is this very object,
     * compared by reference rather than equals; a node without a parent gives false.
     */
    public boolean isParentLastChild(){
        return !(parent == null || parent.child == null || parent.child.isEmpty()) && parent.child.get(parent.child.size() - 1) == this;
    }

    // Orders by total size, largest first; models with the same total size compare as equal.
    @Override
    public int compareTo(DupFileTrashModel another) {
        // A null argument returns -1, so this model sorts ahead of null.
        if(another == null){
            return -1;
        }
        if(totalSize == another.totalSize){
            return 0;
        }
        // Example: a totalSize of 10 compared with 20 returns 1, placing the 20 model first.
        if(totalSize < another.totalSize){
            return 1;
        }
        return -1;
    }
}
