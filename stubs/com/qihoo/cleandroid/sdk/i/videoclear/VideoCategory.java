// Stands in for the Qihoo cleaner SDK (com.qihoo.cleandroid.sdk): a local engine under the same names.
package com.qihoo.cleandroid.sdk.i.videoclear;

import java.util.ArrayList;
import java.util.List;

/** Videos of one owner: an app (packageName set) or a folder (packageName null). */
public class VideoCategory {
    public String name;
    public String packageName;
    public long totalSize;
    public List<VideoInfo> videoList = new ArrayList<>();
}
