// Stands in for the Qihoo cleaner SDK (com.qihoo.cleandroid.sdk): a local engine under the same names.
package com.qihoo.cleandroid.sdk.i.videoclear;

/** Arrives on the main thread. onFinished: 1 = every file deleted, 0 = some could not be, 2 = canceled. */
public interface ICallbackVideoClear {
    void onStart();

    void onProgress(int progress, int total, VideoInfo info);

    void onFinished(int resultCode);
}
