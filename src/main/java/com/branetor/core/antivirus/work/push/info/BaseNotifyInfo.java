/*
 * Shared gating for push conditions. canShow requires a config model that exists and is switched
 * on, enough hours since the user last used the feature, and enough hours since this condition was
 * last pushed. Subclasses supply getModel, getEventName and getId, which key these checks.
 */
package com.branetor.core.antivirus.work.push.info;

import android.os.Parcel;

import pushconfig.NotifyModel;
import pushconfig.PushSettings;

import app.settings.SettingsStore;

import java.util.concurrent.TimeUnit;

import logging.Logger;

public abstract class BaseNotifyInfo implements IPushCondition {

	float factor = 1.6F;

	abstract NotifyModel getModel();

	@Override
	public boolean canShow() {

		NotifyModel model = getModel();

		if (model == null) {
			Logger.warn("PushNotify", getEventName() + " model is null!");
			return false;
		}

		if (!model.isPushOn()) {
			Logger.info("PushNotify", getEventName() + " push is off!");
			return false;
		}

		int funcInterval = model.getFunctionIntervalHours();
		long lastFuncTime = SettingsStore.getFunctionTime(getEventName());
		long funcDiff = System.currentTimeMillis() - lastFuncTime;

		// Example: with a function interval of 24 hours and the feature used 10 hours ago,
		// 36,000,000 ms < 86,400,000 ms, so no push is shown.
		if (funcDiff < TimeUnit.HOURS.toMillis(funcInterval)) {
			Logger.debug(getEventName() + " function interval, not show push");
			return false;
		}

		int pushInterval = model.getPushIntervalHours();
		long lastPushTime = PushSettings.getLastShowTime(getId());
		long pushDiff = System.currentTimeMillis() - lastPushTime;
		if (pushDiff < TimeUnit.HOURS.toMillis(pushInterval)) {
			Logger.debug(getEventName() + " push interval, not show push");
			return false;
		}

		return true;
	}

	protected BaseNotifyInfo() {}

	protected BaseNotifyInfo(Parcel in) {}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Nothing is written, so a parceled condition carries only its class.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {}
}
