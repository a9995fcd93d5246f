// Stands in for the Qihoo cleaner SDK (com.qihoo.cleandroid.sdk): a local engine under the same names.
package com.qihoo.cleandroid.sdk.i.videoclear;

import java.util.List;

public interface IVideoClear {
    void scan(ICallbackVideoScan callback);

    void cancelScan();

    boolean isScanning();

    /** Result of the last finished scan, largest owner first; files deleted by clear are gone from it. */
    List<VideoCategory> getAppVideoList();

    void clear(List<VideoInfo> list, ICallbackVideoClear callback);

    void destroy();
}
