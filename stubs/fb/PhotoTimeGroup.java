// Stand-in for the mobilesmart photo SDK's photo group model (fb.e_2): photos of one group or day.
package fb;

import java.util.concurrent.CopyOnWriteArrayList;

public class PhotoTimeGroup {
    public CopyOnWriteArrayList<PhotoItem> items = new CopyOnWriteArrayList<>();
    /** Capture time of the group, in seconds. */
    public long time;
}
