/*
 * Describes the virus-scan push notification: a model from the push config, resource text, a
 * version-dependent icon and an intent to VirusScanActivity. When the show count for id 3002 is
 * exactly 1, the title includes the whole days since the last virus scan. If SettingsStore holds 0
 * for the scan time, the count starts from the install time instead. Parceling goes entirely to
 * BaseNotifyInfo.
 */
package com.branetor.core.antivirus.work.push.info;

import android.content.Intent;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import pushconfig.PushSettings;
import pushconfig.NotifyModel;

import app.settings.SettingsStore;

import app.util.ContextHolder;
import app.util.RegionUtil;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.ui.activity.VirusScanActivity;

import java.util.concurrent.TimeUnit;

/**
 * 病毒扫描。
 */
public class VirusScanNotifiInfo extends BaseNotifyInfo {

  @Override
  public int getId() {
    return 3002;
  }

  @Override
  NotifyModel getModel() {
    return PushSettings.getPushConfig().getVirusScanModel();
  }

  @Override
  public String getEventName() {
    return "virus_scan";
  }

  @Override
  public String getTitle() {
    String str = ContextHolder.getContext().getString(R.string.push_title_virus_scan);
    if (PushSettings.getShowCount(getId()) == 1) {
      long timeStamp = SettingsStore.getLastScanVirusTime();
      if (timeStamp == 0) {
        timeStamp = RegionUtil.getAppInstallTime();
      }
      // A difference under one day, or a negative one such as a stored time in the future, gives
      // days of 0 or less and keeps the default title.
      int days = (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - timeStamp);
      if (days > 0) {
        // The day count is passed as a String, so the resource's placeholder must accept a string
        // argument; 3 days since the scan supplies "3", and a %d placeholder would throw.
        str = String.format(ContextHolder.getContext().getString(R.string.push_title_virus_scan_days), String.valueOf(days));
      }
    }
    return str;
  }

  @Override
  public String getContent() {
    return ContextHolder.getContext().getString(R.string.push_content_virus_scan);
  }

  @Override
  public int getIcon() {
    int resId;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      resId = R.drawable.push_icon_virus;
    } else {
      resId = R.drawable.push_icon_virus_low;
    }
    return resId;
  }

  @Override
  public Intent getIntent() {
    return VirusScanActivity.createIntent(ContextHolder.getContext());
  }

  public static final Parcelable.Creator<VirusScanNotifiInfo> CREATOR = new Parcelable.Creator<VirusScanNotifiInfo>() {
    @Override
    public VirusScanNotifiInfo createFromParcel(Parcel in) {
      return new VirusScanNotifiInfo(in);
    }

    @Override
    public VirusScanNotifiInfo[] newArray(int size) {
      return new VirusScanNotifiInfo[size];
    }
  };

  protected VirusScanNotifiInfo(Parcel in) {
    super(in);
  }

  public VirusScanNotifiInfo() {

  }
}
