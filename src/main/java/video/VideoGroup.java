package video;

import android.graphics.drawable.Drawable;

import com.qihoo.cleandroid.sdk.i.videoclear.VideoCategory;
import com.qihoo.cleandroid.sdk.i.videoclear.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of one owner (an app or a folder) as the video screen lists them, with the selection
 * totals MediaUtils.fillFileStats computes.
 */
public class VideoGroup {
    public final VideoCategory category;
    public String title;
    public String packageName;
    public Drawable icon;
    /** Groups are listed in ascending sortKey: the largest owner first. */
    public long sortKey;
    public List<VideoFile> videos = new ArrayList<>();
    public boolean selected;
    public int count;
    public long totalSize;
    public int selectedCount;
    public long selectedSize;
    public boolean hasSelected;

    public VideoGroup(VideoCategory category) {
        this.category = category;
        this.title = category.name;
        this.packageName = category.packageName;
        this.totalSize = category.totalSize;
        this.sortKey = -category.totalSize;
        for (VideoInfo info : category.videoList) {
            videos.add(new VideoFile(info));
        }
        this.count = videos.size();
    }

    /** Clears the totals before they are counted again. */
    public void reset() {
        count = 0;
        totalSize = 0;
        selectedCount = 0;
        selectedSize = 0;
        hasSelected = false;
    }
}
