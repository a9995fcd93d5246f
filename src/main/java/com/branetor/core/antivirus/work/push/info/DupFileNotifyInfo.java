/*
 * Push condition for the duplicate-file cleanup screen, one of the entries in PushUtils' rotation.
 * BaseNotifyInfo.canShow gates it with the duplicate file model. The title alternates between
 * push_title_13 and push_title_14 with the stored show count, and the content is always
 * noti_desc_5. A tap opens DupFileCleanActivity with "from_push".
 */
package com.branetor.core.antivirus.work.push.info;

import android.content.Intent;
import android.os.Build;
import android.os.Parcel;

import pushconfig.NotifyModel;
import pushconfig.PushSettings;

import app.util.ContextHolder;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.ui.activity.DupFileCleanActivity;

public class DupFileNotifyInfo extends BaseNotifyInfo {

	public DupFileNotifyInfo() {}

	@Override
	public int getId() {
		// Used as the notification id, the PendingIntent request code and the key for this
		// condition's show time and count.
		return 3005;
	}

	@Override
	public String getEventName() {
		return "duplicate_file";
	}

	@Override
	NotifyModel getModel() {
		return PushSettings.getPushConfig().getDupFileModel();
	}

	@Override
	public String getTitle() {
		// A stored count of 1 picks push_title_13, and any other value picks push_title_14.
		int idx = PushSettings.getShowCount(getId()) == 1 ? 0 : 1;
		int[] nameId = new int[]{R.string.push_title_13, R.string.push_title_14};
		return ContextHolder.getContext().getString(nameId[idx]);
	}

	@Override
	public String getContent() {

		return ContextHolder.getContext().getString(R.string.noti_desc_5);
	}

	@Override
	public int getIcon() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return R.drawable.push_icon_dup_file_33;
		}else{
			return R.drawable.push_icon_dup_file;
		}
	}

	@Override
	public Intent getIntent() {
		return DupFileCleanActivity.createIntent(ContextHolder.getContext(),
				"from_push");
	}

	protected DupFileNotifyInfo(Parcel in) {
		super(in);
	}

	public static final Creator<DupFileNotifyInfo> CREATOR = new Creator<DupFileNotifyInfo>() {
		@Override
		public DupFileNotifyInfo createFromParcel(Parcel source) {
			return new DupFileNotifyInfo(source);
		}

		@Override
		public DupFileNotifyInfo[] newArray(int size) {
			return new DupFileNotifyInfo[size];
		}
	};
}
