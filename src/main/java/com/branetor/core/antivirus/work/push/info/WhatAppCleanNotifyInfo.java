/*
 * Describes a push notification that opens ProfessionalMainActivity with the source "from_push"
 * and a fixed package name. Its model comes from the push config, and it uses a version-dependent
 * icon and fixed large-file text. The title uses the background string only when the show count
 * for id 5001 is exactly 1. Parceling goes entirely to BaseNotifyInfo.
 */
package com.branetor.core.antivirus.work.push.info;

import android.content.Intent;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import pushconfig.PushSettings;
import pushconfig.NotifyModel;

import app.util.ContextHolder;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.ui.activity.professional.ProfessionalMainActivity;

public class WhatAppCleanNotifyInfo extends BaseNotifyInfo {
  @Override
  public int getId() {
    // Also the key checked by PushSettings.getShowCount in getTitle.
    return 5001;
  }

  @Override
  NotifyModel getModel() {
    return PushSettings.getPushConfig().getWhatAppCleanModel();
  }

  @Override
  public String getEventName() {
    return "whatsapp_clean";
  }

  @Override
  public String getTitle() {
    StringBuilder sb = new StringBuilder();
    int title;
    if (PushSettings.getShowCount(getId()) == 1) {
      title = R.string.push_title_background_whatsapp_clean;
    } else {
      title = R.string.push_title_whatsapp_clean;
    }
    return sb.append(ContextHolder.getContext().getString(title)).toString();
  }

  @Override
  public String getContent() {
    // Unlike the title, the content does not depend on the show count. It reuses the large-file
    // text that VideoCleanNotifyInfo shows for every count other than 1.
    return ContextHolder.getContext().getString(R.string.push_content_large_file_clean);
  }

  @Override
  public int getIcon() {
    int resId;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      resId = R.drawable.push_icon_whatsapp;
    } else {
      resId = R.drawable.push_icon_whatsapp_low;
    }
    return resId;
  }

  @Override
  public Intent getIntent() {
    return ProfessionalMainActivity.createIntent(ContextHolder.getContext(), "from_push", "com.whatsapp");
  }

  public static final Parcelable.Creator<WhatAppCleanNotifyInfo> CREATOR = new Parcelable.Creator<WhatAppCleanNotifyInfo>() {
    @Override
    public WhatAppCleanNotifyInfo createFromParcel(Parcel in) {
      return new WhatAppCleanNotifyInfo(in);
    }

    @Override
    public WhatAppCleanNotifyInfo[] newArray(int size) {
      return new WhatAppCleanNotifyInfo[size];
    }
  };

  protected WhatAppCleanNotifyInfo(Parcel in) {
    super(in);
  }

  public WhatAppCleanNotifyInfo() {

  }
}
