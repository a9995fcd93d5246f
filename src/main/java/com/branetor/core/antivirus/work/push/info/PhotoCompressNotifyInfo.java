/*
 * Describes the photo-compression push notification for the push framework in BaseNotifyInfo. It
 * takes its NotifyModel from the remote push config, builds title, text and icon from resources,
 * and supplies the intent that opens the compression scan screen tagged "from_push". The title
 * changes when PushSettings reports a show count of exactly 1 for this id. The class has no fields
 * of its own, so parceling goes entirely to the base class through CREATOR and the Parcel
 * constructor.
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
import com.branetor.core.antivirus.ui.activity.compression.PhotoCompressionScanActivity;

public class PhotoCompressNotifyInfo extends BaseNotifyInfo {
  @Override
  public int getId() {
    // Also the key passed to PushSettings.getShowCount in getTitle.
    return 3004;
  }

  @Override
  NotifyModel getModel() {
    return PushSettings.getPushConfig().getPhotoCompressModel();
  }

  @Override
  public String getEventName() {
    return "photo_compress";
  }

  @Override
  public String getTitle() {
    StringBuilder sb = new StringBuilder();
    int title;
    // Only a count of exactly 1 selects the background title; counts of 0, 2 or more all get the
    // regular title.
    if (PushSettings.getShowCount(getId()) == 1) {
      title = R.string.push_title_background_photo_compress;
    } else {
      title = R.string.push_title_photo_compress;
    }
    return sb.append(ContextHolder.getContext().getString(title)).toString();
  }

  @Override
  public String getContent() {
    return ContextHolder.getContext().getString(R.string.push_content_photo_compress);
  }

  @Override
  public int getIcon() {
    int resId;
    // Android 13 (TIRAMISU) and newer get push_icon_img, and older releases get the _low drawable.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      resId = R.drawable.push_icon_img;
    } else {
      resId = R.drawable.push_icon_img_low;
    }
    return resId;
  }

  @Override
  public Intent getIntent() {
    return PhotoCompressionScanActivity.createIntent(ContextHolder.getContext(), "from_push");
  }

  public static final Parcelable.Creator<PhotoCompressNotifyInfo> CREATOR = new Parcelable.Creator<PhotoCompressNotifyInfo>() {
    @Override
    public PhotoCompressNotifyInfo createFromParcel(Parcel in) {
      return new PhotoCompressNotifyInfo(in);
    }

    @Override
    public PhotoCompressNotifyInfo[] newArray(int size) {
      return new PhotoCompressNotifyInfo[size];
    }
  };

  protected PhotoCompressNotifyInfo(Parcel in) {
    super(in);
  }

  public PhotoCompressNotifyInfo() {
  }

}
