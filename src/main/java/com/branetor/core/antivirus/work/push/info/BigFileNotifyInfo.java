/*
 * Push condition for the large-file cleanup screen, one of the entries in PushUtils' rotation.
 * BaseNotifyInfo.canShow gates it with the big file model. The title alternates between
 * push_title_9 and push_title_10 with the stored show count, and the content is always
 * noti_desc_5. A tap opens BigFileClearActivity with "from_push".
 */
package com.branetor.core.antivirus.work.push.info;

import android.content.Intent;
import android.os.Build;
import android.os.Parcel;

import pushconfig.NotifyModel;
import pushconfig.PushSettings;

import app.util.ContextHolder;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.ui.activity.BigFileClearActivity;

public class BigFileNotifyInfo extends BaseNotifyInfo {

	public BigFileNotifyInfo() {}

	@Override
	public int getId() {
		// Used as the notification id, the PendingIntent request code and the key for this
		// condition's show time and count.
		return 3006;
	}

	@Override
	public String getEventName() {
		return "big_file";
	}

	@Override
	NotifyModel getModel() {
		return PushSettings.getPushConfig().getBigFileModel();
	}

	@Override
	public String getTitle() {
		// A stored count of 1 picks push_title_9, and any other value picks push_title_10.
		int idx = PushSettings.getShowCount(getId()) == 1 ? 0 : 1;
		int[] nameId = new int[]{R.string.push_title_9, R.string.push_title_10};
		return ContextHolder.getContext().getString(nameId[idx]);
	}

	@Override
	public String getContent() {

		return ContextHolder.getContext().getString(R.string.noti_desc_5);
	}

	@Override
	public int getIcon() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return R.drawable.push_icon_big_file_33;
		}else{
			return R.drawable.push_icon_big_file;
		}

	}

	@Override
	public Intent getIntent() {
		return BigFileClearActivity.createIntent(ContextHolder.getContext()
				, "from_push");
	}

	protected BigFileNotifyInfo(Parcel in) {
		super(in);
	}

	public static final Creator<BigFileNotifyInfo> CREATOR = new Creator<BigFileNotifyInfo>() {
		@Override
		public BigFileNotifyInfo createFromParcel(Parcel source) {
			return new BigFileNotifyInfo(source);
		}

		@Override
		public BigFileNotifyInfo[] newArray(int size) {
			return new BigFileNotifyInfo[size];
		}
	};
}
