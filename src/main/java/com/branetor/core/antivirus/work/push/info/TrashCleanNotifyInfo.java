/*
 * Describes the junk-clean push notification: a model from the push config, resource text, a
 * version-dependent icon and an intent for TrashClearActivity. When PushSettings reports a show
 * count of exactly 1 for id 3001, the title becomes a formatted message with the whole days since
 * the last junk clean. If no clean was ever recorded, the count starts from the app install time.
 * Parceling goes entirely to BaseNotifyInfo.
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
import com.branetor.core.antivirus.ui.activity.TrashClearActivity;

import java.util.concurrent.TimeUnit;

/**
 * 垃圾清理。
 */
public class TrashCleanNotifyInfo extends BaseNotifyInfo {

  @Override
  public int getId() {
    return 3001;
  }

  @Override
  NotifyModel getModel() {
    return PushSettings.getPushConfig().getJunkCleanModel();
  }

  @Override
  public String getEventName() {
    return "junk_clean";
  }

  @Override
  public String getTitle() {
    String str = ContextHolder.getContext().getString(R.string.push_title_trash_clean);
    if (PushSettings.getShowCount(getId()) == 1) {
      long timeStamp = SettingsStore.getJunkCleanFunctionTime();
      int days;
      // A stored time of 0 means no clean has been recorded, so the install time becomes the start
      // of the count.
      if (timeStamp == 0) {
        timeStamp = RegionUtil.getAppInstallTime();
      }
      // toDays truncates. 47 hours since the clean gives days = 1 and the formatted title, while
      // 23 hours gives 0 and keeps the plain title.
      days = (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - timeStamp);
      if (days > 0) {
        str = String.format(ContextHolder.getContext().getString(R.string.push_title_trash_clean_days), Integer.valueOf(days));
      }
    }
    return str;
  }

  @Override
  public String getContent() {
    return ContextHolder.getContext().getString(R.string.push_content_trash_clean);
  }

  @Override
  public int getIcon() {
    int resId;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      resId = R.drawable.push_icon_trash;
    } else {
      resId = R.drawable.push_icon_trash_low;
    }
    return resId;
  }

  @Override
  public Intent getIntent() {
    Intent intent = TrashClearActivity.createIntent(ContextHolder.getContext());
    return intent;
  }

  public static final Parcelable.Creator<TrashCleanNotifyInfo> CREATOR = new Parcelable.Creator<TrashCleanNotifyInfo>() {
    @Override
    public TrashCleanNotifyInfo createFromParcel(Parcel in) {
      return new TrashCleanNotifyInfo(in);
    }

    @Override
    public TrashCleanNotifyInfo[] newArray(int size) {
      return new TrashCleanNotifyInfo[size];
    }
  };

  protected TrashCleanNotifyInfo(Parcel in) {
    super(in);
  }

  public TrashCleanNotifyInfo() {

  }
}
