package app.clean;

import java.util.ArrayList;
import java.util.List;

import mobilesmart.sdk.entry.ImageInfo;

/**
 * Totals of a compression scan and of its current selection.
 */
public class ScanResult {
    /** Bytes of the selected photos. */
    public long totalSize;
    /** All photos found. */
    public int count;
    /** Albums with at least one selected photo. */
    public int groupCount;
    public List<ImageInfo> selectedImages = new ArrayList<>();
}
