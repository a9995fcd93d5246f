/*
 * Push condition for the battery info screen, reached through pushForCode with code 5002 rather
 * than through the rotation list. BaseNotifyInfo.canShow gates it with the battery model. The
 * title alternates between push_title_7 and push_title_8 with the stored show count. Both content
 * entries are noti_desc_1, so the content is the same on every show. A tap opens
 * BatteryInfoActivity.
 */
package com.branetor.core.antivirus.work.push.info;

import android.content.Intent;
import android.os.Build;
import android.os.Parcel;

import pushconfig.NotifyModel;
import pushconfig.PushSettings;

import app.util.ContextHolder;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.ui.activity.usage.BatteryInfoActivity;

public class BatteryNotifyInfo extends BaseNotifyInfo {

	public BatteryNotifyInfo() {}

	@Override
	public int getId() {
		// Equals code 5002 in pushForCode. It is also the notification id, the PendingIntent
		// request code and the settings key for show time and count.
		return 5002;
	}

	@Override
	public String getEventName() {
		return "battery_info";
	}

	@Override
	NotifyModel getModel() {
		return PushSettings.getPushConfig().getBatteryModel();
	}

	@Override
	public String getTitle() {
		int idx = PushSettings.getShowCount(getId()) == 1 ? 0 : 1;
		int[] nameId = new int[]{R.string.push_title_7, R.string.push_title_8};
		return ContextHolder.getContext().getString(nameId[idx]);
	}

	@Override
	public String getContent() {

		int idx = PushSettings.getShowCount(getId()) == 1 ? 0 : 1;
		int[] nameId = new int[]{R.string.noti_desc_1, R.string.noti_desc_1};

		return ContextHolder.getContext().getString(nameId[idx]);
	}

	@Override
	public int getIcon() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return R.drawable.push_icon_battery_33;
		}else{
			return R.drawable.push_icon_battery;
		}
	}

	@Override
	public Intent getIntent() {
		return BatteryInfoActivity.createIntent(ContextHolder.getContext());
	}

	protected BatteryNotifyInfo(Parcel in) {
		super(in);
	}

	public static final Creator<BatteryNotifyInfo> CREATOR = new Creator<BatteryNotifyInfo>() {
		@Override
		public BatteryNotifyInfo createFromParcel(Parcel source) {
			return new BatteryNotifyInfo(source);
		}

		@Override
		public BatteryNotifyInfo[] newArray(int size) {
			return new BatteryNotifyInfo[size];
		}
	};
}
