// Stand-in for the mobilesmart photo SDK's image entry (ImageInfo): a photo the compression engine lists.
package mobilesmart.sdk.entry;

public class ImageInfo {
    /** Absolute path. */
    public String b;
    /** Selected. */
    public boolean f;
    /** Size in bytes. */
    public long size;
}
