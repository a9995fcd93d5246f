/*
 * One analytics event built from a type, an action and optional extras. execute sends it as
 * "type_action" with a Bundle of app, device and locale fields to two analytics components. It
 * always reports success, so StatisticsSender drops it after one attempt.
 */
package app.stats;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.analytics.Analytics;
import app.analytics.RevenueTracker;
import app.util.RegionUtil;
import app.util2.AppUtils;

public class StatisticsEvent extends StatisticsTask{
	private String type;
	private String action;
	private String ex1;
	private String[] extras;
	private boolean urgent;
	/**
	 * 有一个额外参数
	 * @param action
	 * @param ex1
	 */
	public StatisticsEvent(String action,String type,String ex1,boolean urgent){
		this.type = type;
		this.action = action;
		this.ex1 = ex1;
		this.urgent = urgent;
	}

	/**
	 * 无参数
	 * @param action
	 */
	public StatisticsEvent(String action,String type,boolean urgent){
		this.type = type;
		this.action = action;
		this.urgent = urgent;
	}

	/**
	 * 多个参数
	 * @param action
	 * @param extras
	 */
	public StatisticsEvent(String action,String type,String[] extras,boolean urgent){
		this.type = type;
		this.action = action;
		this.urgent = urgent;
		this.extras = extras;
	}
	private Bundle buildParams() {
		Bundle params = new Bundle();
		params.putString("appver",""+14);
		params.putString("brand", Build.BRAND);
		params.putString("channel", AppUtils.getAttributionChannel());
		params.putString("model", Build.MODEL);
		params.putString("os", Build.VERSION.RELEASE);
		params.putString("sdk_int", Build.VERSION.SDK_INT+"");
		params.putString("lang", RegionUtil.language);
		params.putString("user_country", RegionUtil.countryCode);
		// A non-empty ex1 wins and extras are ignored. Example: extras {"a","b"} are stored under
		// the keys "&ex1=" and "&ex2=".
		if (!TextUtils.isEmpty(ex1)) {
			params.putString("ex1", ex1);
		} else if (extras != null && extras.length > 0) {
			for (int i = 0; i < extras.length; i++) {
				params.putString("&ex" + (i + 1) + "=", extras[i]);
			}
		}
		return params;
	}


	@Override
	public boolean execute() {
		// buildParams is called once per component, so each gets its own Bundle.
		RevenueTracker.getInstance().logEvent(type + "_" +action, buildParams());
		Analytics.getInstance().logEvent(type + "_" + action, buildParams());
		return true;
	}



}
