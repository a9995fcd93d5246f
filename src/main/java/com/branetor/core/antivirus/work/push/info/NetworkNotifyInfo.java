/*
 * Push condition for network data usage. It is not in PushUtils' rotation list; pushForCode
 * creates it for code 2002, and canPushNetwork checks it. BaseNotifyInfo.canShow gates it with the
 * network model. The title alternates between push_title_3 and push_title_4 with the stored show
 * count, and the content is always noti_desc_1. A tap opens AppUsageLaunchActivity with
 * "app_network_activity", the same activity the app usage push opens with a different argument.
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

public class NetworkNotifyInfo extends BaseNotifyInfo {

	public NetworkNotifyInfo() {}

	@Override
	public int getId() {
		// Equals code 2002 in pushForCode. It is also the notification id, the PendingIntent
		// request code and the settings key for show time and count.
		return 2002;
	}

	@Override
	public String getEventName() {
		return "network_data";
	}

	@Override
	NotifyModel getModel() {
		return PushSettings.getPushConfig().getNetworkModel();
	}

	@Override
	public String getTitle() {
		int idx = PushSettings.getShowCount(getId()) == 1 ? 0 : 1;
		int[] nameId = new int[]{R.string.push_title_3, R.string.push_title_4};
		return ContextHolder.getContext().getString(nameId[idx]);
	}

	@Override
	public String getContent() {

		return ContextHolder.getContext().getString(R.string.noti_desc_1);
	}

	@Override
	public int getIcon() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return R.drawable.push_icon_network_33;
		}else{
			return R.drawable.push_icon_network;
		}

	}

	@Override
	public Intent getIntent() {
		return AppUsageLaunchActivity.newIntent(ContextHolder.getContext()
				, "app_network_activity");
	}

	protected NetworkNotifyInfo(Parcel in) {
		super(in);
	}

	public static final Creator<NetworkNotifyInfo> CREATOR = new Creator<NetworkNotifyInfo>() {
		@Override
		public NetworkNotifyInfo createFromParcel(Parcel source) {
			return new NetworkNotifyInfo(source);
		}

		@Override
		public NetworkNotifyInfo[] newArray(int size) {
			return new NetworkNotifyInfo[size];
		}
	};
}
