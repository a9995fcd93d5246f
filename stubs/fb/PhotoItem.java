// Stand-in for the mobilesmart photo SDK's photo model (fb.f_2): one photo of a scan result.
package fb;

import mobilesmart.sdk.api.IDorlaTix;

public class PhotoItem {
    /** Absolute path; also the key the preview opens on. */
    public String path;
    public boolean selected;
    /** Decided to keep: the recommended shot of a MORE_SHOOTING group. */
    public boolean reviewed;
    public long size;
    /** The best shot of a MORE_SHOOTING group. */
    public boolean recommended;
    public IDorlaTix.PhotoType type;
}
