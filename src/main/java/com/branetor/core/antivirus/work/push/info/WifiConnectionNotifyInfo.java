/*
 * Describes the Wi-Fi connection push notification, with a fixed title, text and icon and an
 * intent to WifiSafeActivity. It overrides canShow to return true. It also overrides the
 * Parcelable methods so that writeToParcel writes nothing. Its Parcel constructor calls the base
 * no-argument constructor and reads nothing from the parcel.
 */
package com.branetor.core.antivirus.work.push.info;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import pushconfig.PushSettings;
import pushconfig.NotifyModel;

import app.util.ContextHolder;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.ui.activity.WifiSafeActivity;

/**
 * wifi 连接。
 */
public class WifiConnectionNotifyInfo extends BaseNotifyInfo {
  @Override
  public int getId() {
    return 5003;
  }

  @Override
  NotifyModel getModel() {
    return PushSettings.getPushConfig().getWifiModel();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

  }

  @Override
  public String getEventName() {
    return "wifi_connection";
  }

  @Override
  public String getTitle() {
    return ContextHolder.getContext().getString(R.string.push_title_wifi_connection);
  }

  @Override
  public String getContent() {
    return ContextHolder.getContext().getString(R.string.push_content_wifi_connection);
  }

  @Override
  public boolean canShow() {
    // Returning true means any check the base class's canShow would apply does not hold this
    // notification back.
    return true;
  }

  @Override
  public int getIcon() {
    // There is no version check here: every Android release gets the same drawable.
    return R.drawable.push_icon_wifi;
  }

  @Override
  public Intent getIntent() {
    return WifiSafeActivity.createIntent(ContextHolder.getContext());
  }

  public static final Parcelable.Creator<WifiConnectionNotifyInfo> CREATOR = new Parcelable.Creator<WifiConnectionNotifyInfo>() {
    @Override
    public WifiConnectionNotifyInfo createFromParcel(Parcel in) {
      return new WifiConnectionNotifyInfo(in);
    }

    @Override
    public WifiConnectionNotifyInfo[] newArray(int size) {
      return new WifiConnectionNotifyInfo[size];
    }
  };

  protected WifiConnectionNotifyInfo(Parcel in) {
  }

  public WifiConnectionNotifyInfo() {

  }
}
