// Stands in for the Qihoo cleaner SDK (com.qihoo.cleandroid.sdk): a local engine under the same names.
package com.qihoo.cleandroid.sdk.i.processclear;

/** Arrives on the main thread. onFinished: 0 = done, other = canceled. */
public interface ICallbackClear {
    void onStart();

    void onProgress(int curSize, int totalSize, String name, int percent);

    void onFinished(int res);
}
