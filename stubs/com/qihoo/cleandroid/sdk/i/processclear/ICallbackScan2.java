// Stands in for the Qihoo cleaner SDK (com.qihoo.cleandroid.sdk): a local engine under the same names.
package com.qihoo.cleandroid.sdk.i.processclear;

/** Arrives on the main thread. onFinished: 0 = done, other = canceled or failed. */
public interface ICallbackScan2 {
    void onStart();

    void onProgressUpdate(int curIndex, int totalCount);

    void onFoundJunk(long foundAll, long foundCleanable, AppPackageInfo foundObj);

    void onFinished(int resultCode);
}
