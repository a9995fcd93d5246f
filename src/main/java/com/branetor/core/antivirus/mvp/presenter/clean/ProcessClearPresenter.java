/*
 * Runs a process scan and then a clear through a ProcessClearHelper, and reports each phase's
 * start and finish to the attached view. The constructor hands both callback objects to the
 * helper, so the helper's progress reaches this class only through the scanCallback and
 * clearCallback fields. During the scan, icons of the found apps are collected into appIconList,
 * up to maxIconCount. Each onFoundJunk event adds one icon, and the scan's onFinished then tops
 * the list up from the full result list. onDestroy cancels whichever phase is still running before
 * it destroys the helper.
 */
package com.branetor.core.antivirus.mvp.presenter.clean;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.qihoo.cleandroid.sdk.ResultSummaryInfo;
import com.qihoo.cleandroid.sdk.i.processclear.AppPackageInfo;
import com.qihoo.cleandroid.sdk.i.processclear.ICallbackClear;
import com.qihoo.cleandroid.sdk.i.processclear.ICallbackScan2;
import com.qihoo.cleandroid.sdk.i.processclear.ProcessClearHelper;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;
import com.qihoo.cleandroid.sdk.utils.SystemUtils;

import mvpview.ProcessClearView;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import mvp.BasePresenter;

public class ProcessClearPresenter<View extends ProcessClearView> extends BasePresenter<View> {
    public final String tag = "ProcessClearPresenter";
    Context context;
    /**
     * This is the cap on appIconList. Every add checks the current size against it first.
     */
    private final int maxIconCount = 10;
    int junkCount = 0;
    ProcessClearHelper clearHelper;
    ArrayList<Drawable> appIconList = new ArrayList<>(maxIconCount);

    public ProcessClearPresenter(Context context) {
        this.context = context;
        clearHelper = new ProcessClearHelper(context);
        // Both callback fields are instance initializers, so they are already set before this
        // constructor body runs, even though they are declared below it.
        clearHelper.setCallback(scanCallback, clearCallback);
    }

    private final ICallbackScan2 scanCallback = new ICallbackScan2() {
        @Override
        public void onStart() {
            Logger.info(tag, "start process scan");
            // The view can be absent when a callback arrives, so every forward to the view is
            // guarded by a null check.
            if (getView() != null) {
                getView().onScanStart();
            }
        }

        @Override
        public void onProgressUpdate(int curIndex, int totalCount) {
            Logger.info(tag, "onProgress " + curIndex + " " + totalCount + " ");
        }

        @Override
        public void onFinished(int resultCode) {
            Logger.info(tag, "scan process finished resultCode: " + resultCode);
            ResultSummaryInfo resultSummaryInfo = clearHelper.getResultSummaryInfo();
            Logger.info(tag, "scan process count:" + resultSummaryInfo.count + " selected count:" + resultSummaryInfo.selectedCount + " selected size:" + resultSummaryInfo.selectedSize);

            // Any non-zero result code counts as a failure. A failed scan adds no icons, and the
            // failure flag is passed to the view.
            boolean scanFailed = resultCode != 0;
            // Top up the icon list from the scan result, up to maxIconCount icons
            if (!scanFailed && appIconList.size() < maxIconCount) {
                List<AppPackageInfo> tmpList = clearHelper.getScanResultList();
                // The loop resumes at the index equal to the number of icons already held. For
                // example, with 4 icons collected from onFoundJunk, it starts at result index 4
                // and stops adding once the list holds 10.
                int startIndex = appIconList.size();
                if (tmpList.size() > startIndex) {
                    for (int i = startIndex; i < tmpList.size(); i++) {
                        if (appIconList.size() < maxIconCount) {
                            Drawable d = SystemUtils.getAppIcon(tmpList.get(i).packageName, context.getPackageManager());
                            // A package whose icon comes back null is skipped, so a later entry in
                            // the result list can take that slot.
                            if (d != null) {
                                synchronized (appIconList) {
                                    appIconList.add(d);
                                }
                            }
                        }
                    }
                }
            }

            Logger.info(tag,  "222 mAppIconList size=" + appIconList.size());
            if (getView() != null) {
                getView().onScanFinished(scanFailed);
            }
        }

        @Override
        public void onFoundJunk(long foundAll, long foundCleanable, AppPackageInfo foundObj) {
            Logger.info(tag,  "onFoundJunk" + FormatUtils.formatTrashSize(foundAll) + " 可清理：" + FormatUtils.formatTrashSize(foundCleanable));
            // Each found app adds at most one icon, and only while the list is below the cap.
            if (appIconList.size() < maxIconCount) {
                Drawable d = SystemUtils.getAppIcon(foundObj.packageName, context.getPackageManager());
                if (d != null) {
                    synchronized (appIconList) {
                        appIconList.add(d);
                    }
                }
            }
            Logger.info(tag,  "111 mAppIconList size=" + appIconList.size());
        }
    };

    private final ICallbackClear clearCallback = new ICallbackClear() {
        @Override
        public void onStart() {
            Logger.info(tag, "start process clear");
            if (getView() != null) {
                getView().onClearStart();
            }
        }

        @Override
        public void onProgress(int curSize, int totalSize, String name, int percent) {
        }

        @Override
        public void onFinished(int res) {
            Logger.info(tag, "clear process finished resultCode: " + res);
            if (getView() != null) {
                // A non-zero clear result is reported to the view as a failure.
                getView().onClearFinished(res != 0);
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only one phase is cancelled. If the scan is still running, the scan is cancelled.
        // Otherwise the clear is cancelled, but only if it has not finished. The helper is
        // destroyed in every case.
        if (!clearHelper.isScanFinished()) {
            clearHelper.cancelScan();
        } else {
            if (!clearHelper.isClearFinished()) {
                clearHelper.cancelClear();
            }
        }
        clearHelper.destroy();
    }

}
