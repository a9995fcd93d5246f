/*
 * Push condition for the app manager screen and one of the entries in PushUtils' rotation list.
 * BaseNotifyInfo.canShow gates it with the app manager model from the push config, and this class
 * supplies the id, text, icon and target that showNotification and PushReceiver use. Title and
 * content both follow the stored show count together: a count of 1 pairs push_title_5 with
 * noti_desc_3, and any other count pairs push_title_6 with noti_desc_1. A tap opens
 * AppUsageLaunchActivity with "app_manager_activity".
 */
package com.branetor.core.antivirus.work.push.info;

import android.content.Intent;
import android.os.Build;
import android.os.Parcel;

import pushconfig.NotifyModel;
import pushconfig.PushSettings;

import app.util.ContextHolder;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.ui.activity.network.AppUsageLaunchActivity;

public class AppManagerNotifyInfo extends BaseNotifyInfo {

	public AppManagerNotifyInfo() {}

	@Override
	public int getId() {
		// Serves as the notification id, the PendingIntent request code and the key for this
		// condition's show time and count.
		return 3008;
	}

	@Override
	public String getEventName() {
		return "app_manager";
	}

	@Override
	NotifyModel getModel() {
		return PushSettings.getPushConfig().getAppManagerModel();
	}

	@Override
	public String getTitle() {
		int idx = PushSettings.getShowCount(getId()) == 1 ? 0 : 1;
		int[] nameId = new int[]{R.string.push_title_5, R.string.push_title_6};
		return ContextHolder.getContext().getString(nameId[idx]);
	}

	@Override
	public String getContent() {

		int idx = PushSettings.getShowCount(getId()) == 1 ? 0 : 1;
		int[] nameId = new int[]{R.string.noti_desc_3, R.string.noti_desc_1};

		return ContextHolder.getContext().getString(nameId[idx]);
	}

	@Override
	public int getIcon() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return R.drawable.push_icon_app_manager_33;
		}else{
			return R.drawable.push_icon_app_manager;
		}
	}

	@Override
	public Intent getIntent() {
		return AppUsageLaunchActivity.newIntent(ContextHolder.getContext()
				, "app_manager_activity");
	}

	protected AppManagerNotifyInfo(Parcel in) {
		super(in);
	}

	public static final Creator<AppManagerNotifyInfo> CREATOR = new Creator<AppManagerNotifyInfo>() {
		@Override
		public AppManagerNotifyInfo createFromParcel(Parcel source) {
			return new AppManagerNotifyInfo(source);
		}

		@Override
		public AppManagerNotifyInfo[] newArray(int size) {
			return new AppManagerNotifyInfo[size];
		}
	};
}
