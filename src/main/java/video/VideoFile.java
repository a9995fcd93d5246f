/*
 * Wraps an engine `VideoInfo`, with getters and setters reading and writing that same object.
 * Duration and selection changes are therefore seen by anyone else holding it, including callers
 * of `getVideoInfo`.
 */
package video;

import com.qihoo.cleandroid.sdk.i.videoclear.VideoInfo;

/**
 * One video of a VideoGroup, over the engine's VideoInfo (path, name, size, duration, selection).
 */
public class VideoFile {
    private final VideoInfo videoInfo;
    /**
     * Copied from `videoInfo.modifyTime` at construction. `setModifiedTime` changes only this
     * copy, never the wrapped object.
     */
    private long modifiedTime;

    public VideoFile(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        this.modifiedTime = videoInfo.modifyTime;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public String getPath() {
        return videoInfo.path;
    }

    public String getName() {
        return videoInfo.name;
    }

    public long getSize() {
        return videoInfo.size;
    }

    /** Milliseconds; 0 when unknown. */
    public long getDuration() {
        return videoInfo.duration;
    }

    public void setDuration(long duration) {
        // Writes into the wrapped `VideoInfo`, not a copy.
        videoInfo.duration = duration;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public boolean isSelected() {
        return videoInfo.isSelected;
    }

    public void setSelected(boolean selected) {
        videoInfo.isSelected = selected;
    }
}
