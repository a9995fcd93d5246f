// Stand-in for the mobilesmart photo SDK's category model (fb.d_2): the photos of one photo type.
package fb;

import java.util.concurrent.CopyOnWriteArrayList;

import mobilesmart.sdk.api.IDorlaTix;

public class PhotoCategory {
    /** Number of photos. */
    public int count;
    public int selectedCount;
    public IDorlaTix.PhotoType imageType;
    public CopyOnWriteArrayList<PhotoTimeGroup> groups = new CopyOnWriteArrayList<>();
    public boolean allSelected;
    /** For MORE_SHOOTING: every photo is either kept or selected. Otherwise the same as allSelected. */
    public boolean selectAllChecked;

    public PhotoCategory(IDorlaTix.PhotoType imageType) {
        this.imageType = imageType;
    }

    /**
     * All photos of the groups, in group order, as a new list.
     */
    public CopyOnWriteArrayList<PhotoItem> getItems() {
        CopyOnWriteArrayList<PhotoItem> items = new CopyOnWriteArrayList<>();
        for (PhotoTimeGroup group : groups) {
            items.addAll(group.items);
        }
        return items;
    }
}
