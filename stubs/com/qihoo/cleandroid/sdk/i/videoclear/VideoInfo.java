// Stands in for the Qihoo cleaner SDK (com.qihoo.cleandroid.sdk): a local engine under the same names.
package com.qihoo.cleandroid.sdk.i.videoclear;

/** One video file; duration in ms (0 when unknown), modifyTime in ms since the epoch. */
public class VideoInfo {
    public String path;
    public String name;
    public long size;
    public long duration;
    public long modifyTime;
    public String packageName;
    public boolean isSelected;
}
