/*
 * Describes the video-clean push notification: a model from the push config, a version-dependent
 * icon and an intent to VideoClearActivity tagged "from_push". Title and content use the same
 * test, a PushSettings show count of exactly 1 for id 3007. A count of 1 pairs the background
 * title with the video text, and every other count pairs the regular title with the large-file
 * text. Parceling goes entirely to BaseNotifyInfo.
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
import com.branetor.core.antivirus.ui.activity.VideoClearActivity;

public class VideoCleanNotifyInfo extends BaseNotifyInfo {
  @Override
  public int getId() {
    return 3007;
  }

  @Override
  NotifyModel getModel() {
    return PushSettings.getPushConfig().getVideoCleanModel();
  }

  @Override
  public String getEventName() {
    return "video_clean";
  }

  @Override
  public String getTitle() {
    StringBuilder sb = new StringBuilder();
    int title;
    if (PushSettings.getShowCount(getId()) == 1) {
      title = R.string.push_title_background_video_clean;
    } else {
      title = R.string.push_title_video_clean;
    }
    return sb.append(ContextHolder.getContext().getString(title)).toString();
  }

  @Override
  public String getContent() {
    int content;
    // getShowCount is read again here rather than shared with getTitle. Title and content only
    // pair up if the count does not change between the two calls.
    if (PushSettings.getShowCount(getId()) == 1) {
      content = R.string.push_content_video_clean;
    } else {
      content = R.string.push_content_large_file_clean;
    }
    return ContextHolder.getContext().getString(content);
  }

  @Override
  public int getIcon() {
    int resId;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      resId = R.drawable.push_icon_video;
    } else {
      resId = R.drawable.push_icon_video_low;
    }
    return resId;
  }

  @Override
  public Intent getIntent() {
    return VideoClearActivity.createIntent(ContextHolder.getContext(), "from_push");
  }

  public static final Parcelable.Creator<VideoCleanNotifyInfo> CREATOR = new Parcelable.Creator<VideoCleanNotifyInfo>() {
    @Override
    public VideoCleanNotifyInfo createFromParcel(Parcel in) {
      return new VideoCleanNotifyInfo(in);
    }

    @Override
    public VideoCleanNotifyInfo[] newArray(int size) {
      return new VideoCleanNotifyInfo[size];
    }
  };

  protected VideoCleanNotifyInfo(Parcel in) {
    super(in);
  }

  public VideoCleanNotifyInfo() {

  }
}
