/*
 * Push condition for the app usage screen, gated by the app usage model through
 * BaseNotifyInfo.canShow. It is not in PushUtils' rotation list; pushForCode creates it for code
 * 2001, and canPushAppUsage checks it. The title alternates with the stored show count, while the
 * content is always noti_desc_1.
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

public class AppUsageNotifyInfo extends BaseNotifyInfo {

	public AppUsageNotifyInfo() {}

	@Override
	public int getId() {
		return 2001;
	}

	@Override
	public String getEventName() {
		return "app_usage";
	}

	@Override
	NotifyModel getModel() {
		return PushSettings.getPushConfig().getAppUsageModel();
	}

	@Override
	public String getTitle() {
		// A stored count of 1 picks push_title_1, and any other value picks push_title_2.
		int idx = PushSettings.getShowCount(getId()) == 1 ? 0 : 1;
		int[] nameId = new int[]{R.string.push_title_1, R.string.push_title_2};

		return ContextHolder.getContext().getString(nameId[idx]);
	}

	@Override
	public String getContent() {

		return ContextHolder.getContext().getString(R.string.noti_desc_1);
	}

	@Override
	public int getIcon() {

		// From API 33, showNotification also uses this drawable as the status-bar small icon.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return R.drawable.push_icon_app_usage_33;
		}else{
			return R.drawable.push_icon_app_usage;
		}

	}

	@Override
	public Intent getIntent() {
		return AppUsageLaunchActivity.newIntent(ContextHolder.getContext()
				, "app_usage_activity");
	}

	protected AppUsageNotifyInfo(Parcel in) {
		super(in);
	}

	public static final Creator<AppUsageNotifyInfo> CREATOR = new Creator<AppUsageNotifyInfo>() {
		@Override
		public AppUsageNotifyInfo createFromParcel(Parcel source) {
			return new AppUsageNotifyInfo(source);
		}

		@Override
		public AppUsageNotifyInfo[] newArray(int size) {
			return new AppUsageNotifyInfo[size];
		}
	};
}
