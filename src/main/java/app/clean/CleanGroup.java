package app.clean;

import java.util.ArrayList;
import java.util.List;

import mobilesmart.sdk.entry.ImageInfo;

/**
 * One album of compressible photos. checked is true while every photo of the album is selected.
 */
public class CleanGroup {
    public List<ImageInfo> images = new ArrayList<>();
    public String name;
    public boolean checked;

    public CleanGroup() {
    }
}
