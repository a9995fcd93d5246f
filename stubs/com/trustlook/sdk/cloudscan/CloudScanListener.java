// Stand-in for the Trustlook cloud-scan SDK's CloudScanListener: the callbacks of one scan run of the
// local engine (CloudScanClient), all delivered on the main thread.
package com.trustlook.sdk.cloudscan;

import com.trustlook.sdk.data.AppInfo;

import java.util.List;

public abstract class CloudScanListener {

    public abstract void onScanStarted();

    /**
     * progress counts the samples done so far (1..total); info is the verdict of the one just done.
     */
    public abstract void onScanProgress(int progress, int total, AppInfo info);

    /**
     * Every sample's verdict, in scan order.
     */
    public abstract void onScanFinished(List<AppInfo> list);

    public abstract void onScanCanceled();

    public abstract void onScanInterrupt();

    public abstract void onScanError(int errorCode, String desc);
}
