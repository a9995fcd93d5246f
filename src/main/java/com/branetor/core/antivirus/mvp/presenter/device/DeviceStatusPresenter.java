/*
 * Reads device identity, battery, memory and storage figures from a DeviceInfo and shows them on a
 * HomeView as text and percentages. The identity strings are copied once in the constructor.
 * refreshStatus re-reads the changing figures on a background thread and then posts every view
 * update to the main thread. The presenter is registered as the DeviceInfo listener, so each
 * change notification triggers another refresh.
 */
package com.branetor.core.antivirus.mvp.presenter.device;

import android.content.Context;

import com.branetor.core.antivirus.clean.usage.DeviceInfo;

import timerange.DataFormatter;

import app.home.view.HomeView;

import logging.Logger;

import app.util.MainThreadHandler;

import mvp.BasePresenter;

public class DeviceStatusPresenter extends BasePresenter<HomeView> implements DeviceInfo.Listener {
    private final static String TAG = DeviceStatusPresenter.class.getSimpleName();

    private DeviceInfo deviceInfo;
    private final String modelName;
    private final String brandName;
    private final String osVersion;
    private final String androidVersion;

    public DeviceStatusPresenter(Context context) {
        deviceInfo = new DeviceInfo(context, this);
        // The identity fields are copied once, right after start(), and are never read again.
        // Later changes to them inside DeviceInfo do not reach the view.
        deviceInfo.start();
        modelName = deviceInfo.modelName;
        brandName = deviceInfo.brandName;
        osVersion = deviceInfo.osVersion;
        androidVersion = deviceInfo.androidVersion;
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Logger.debug(TAG, deviceInfo);
        refreshStatus();
    }

    public void refreshStatus() {

        MainThreadHandler.postBackground(new Runnable() {
            @Override
            public void run() {
                deviceInfo.start();
                final DeviceInfo.MemoryInfo memoryInfo = deviceInfo.memoryInfo;
                final DeviceInfo.BatteryInfo batteryInfo = deviceInfo.batteryInfo;
                final DeviceInfo.StorageInfo storageInfo = deviceInfo.storageInfo;

                int level = Math.round(batteryInfo.getLevel());
                int temperature = Math.round(batteryInfo.getTemperature());
                // The division is done in float and the result is then truncated. For example,
                // 3000 used of 4000 total gives 0.75, which becomes 75.
                int ramRate = (int) ((memoryInfo.usedRam / (float) memoryInfo.totalRam) * 100);
                long usedRam = memoryInfo.usedRam;
                long totalRam = memoryInfo.totalRam;

                long usedStorage = storageInfo.usedStorage;
                long totalStorage = storageInfo.totalStorage;
                int usedStorageRate = (int) ((usedStorage / (float) totalStorage) * 100);

                // All values are computed on the background thread and captured as locals, so the
                // main-thread block only formats them and calls the view.
                MainThreadHandler.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            getView().showHint(modelName);
                            getView().showMessage(osVersion);
                            getView().showDetail(brandName);
                            getView().showSubtitle(androidVersion);
                            getView().showTabIndex(level);
                            getView().showStatus(level + "% | " + temperature + "℃");

                            // The unit choice is derived from total storage alone and is then
                            // applied to both the RAM string and the storage string.
                            boolean useGb = DataFormatter.isAboveGb(totalStorage);
                            getView().showProgress(ramRate);
                            getView().showWarning(DataFormatter.toGbText(usedRam, useGb) + "GB/" + DataFormatter.toGbText(totalRam, useGb) + "GB");

                            getView().showErrorCode(usedStorageRate);
                            getView().showLabel(DataFormatter.toGbText(usedStorage, useGb) + "GB/" + DataFormatter.toGbText(totalStorage, useGb) + "GB");
                        }
                    }
                });
            }
        });
    }

    public void scanDevice() {
        deviceInfo.scan();
    }

    public void stop() {
        deviceInfo.stop();
    }
}
