/*
 * Push condition for the photo cleanup screen, one of the entries in PushUtils' rotation.
 * BaseNotifyInfo.canShow gates it with the photo clean model. Title and content both switch on the
 * stored show count, so each show pairs one title with one description. A tap opens
 * ImageScanActivity with "from_push".
 */
package com.branetor.core.antivirus.work.push.info;

import android.content.Intent;
import android.os.Build;
import android.os.Parcel;

import pushconfig.NotifyModel;
import pushconfig.PushSettings;

import app.util.ContextHolder;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.ui.activity.image.ImageScanActivity;

public class PhotoCleanNotifyInfo extends BaseNotifyInfo {

	public PhotoCleanNotifyInfo() {}

	@Override
	public int getId() {
		// Used as the notification id, the PendingIntent request code and the key for this
		// condition's show time and count.
		return 3003;
	}

	@Override
	public String getEventName() {
		return "photo_clean";
	}

	@Override
	NotifyModel getModel() {
		return PushSettings.getPushConfig().getPhotoCleanModel();
	}

	@Override
	public String getTitle() {
		// A stored count of 1 gives index 0, so push_title_11 goes with noti_desc_1. A stored
		// count of 2 gives index 1, so push_title_12 goes with noti_desc_5.
		int idx = PushSettings.getShowCount(getId()) == 1 ? 0 : 1;
		int[] nameId = new int[]{R.string.push_title_11, R.string.push_title_12};
		return ContextHolder.getContext().getString(nameId[idx]);
	}

	@Override
	public String getContent() {

		int idx = PushSettings.getShowCount(getId()) == 1 ? 0 : 1;
		int[] nameId = new int[]{R.string.noti_desc_1, R.string.noti_desc_5};

		return ContextHolder.getContext().getString(nameId[idx]);
	}

	@Override
	public int getIcon() {
		// From API 33, showNotification also uses this drawable as the tinted status-bar small
		// icon.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return R.drawable.push_icon_photo_clean_33;
		}else{
			return R.drawable.push_icon_photo_clean;

		}
	}

	@Override
	public Intent getIntent() {
		return ImageScanActivity.createIntent(ContextHolder.getContext()
				, "from_push");
	}

	protected PhotoCleanNotifyInfo(Parcel in) {
		super(in);
	}

	public static final Creator<PhotoCleanNotifyInfo> CREATOR = new Creator<PhotoCleanNotifyInfo>() {
		@Override
		public PhotoCleanNotifyInfo createFromParcel(Parcel source) {
			return new PhotoCleanNotifyInfo(source);
		}

		@Override
		public PhotoCleanNotifyInfo[] newArray(int size) {
			return new PhotoCleanNotifyInfo[size];
		}
	};
}
