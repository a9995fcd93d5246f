// Stands in for the Qihoo cleaner SDK (com.qihoo.cleandroid.sdk): a local engine under the same names.
package com.qihoo.cleandroid.sdk.i.videoclear;

/** Arrives on the main thread. onFinished: 1 = done, 2 = canceled. */
public interface ICallbackVideoScan {
    void onStart();

    void onProgress(int progress, int total, String message);

    void onFinished(int resultCode);
}
