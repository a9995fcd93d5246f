/*
 * Decides whether a promotional push notification may be shown, then builds and posts it. canPush
 * applies the config gates every entry point shares: the global switch, a quiet window after
 * install and, for non-scene pushes, a minimum gap since the last global push. pushCycle rotates
 * through a fixed list of conditions, while pushForCode maps an event code to one condition. Both
 * call showNotification and then record the last show time and an alternating show count in
 * PushSettings, which the condition classes read back to pick their titles. A tap comes back as a
 * broadcast to PushReceiver, which opens the condition's screen behind the splash activity.
 */
package com.branetor.core.antivirus.work.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import pushconfig.PushConfig;
import pushconfig.PushSettings;
import pushconfig.PushType;

import app.notify.NotificationColorReader;
import app.util.ContextHolder;
import app.util.RegionUtil;
import app.util2.PendingIntentHelper;
import app.util2.TimeUtils;
import app.notification.icons.NotificationChannels;

import logging.Logger;
import app.analytics.Analytics;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.app.SecurityApplication;
import com.branetor.core.antivirus.ui.activity.LoadSplashAdActivity;
import com.branetor.core.antivirus.work.push.info.AppManagerNotifyInfo;
import com.branetor.core.antivirus.work.push.info.AppUsageNotifyInfo;
import com.branetor.core.antivirus.work.push.info.BatteryNotifyInfo;
import com.branetor.core.antivirus.work.push.info.BigFileNotifyInfo;
import com.branetor.core.antivirus.work.push.info.DupFileNotifyInfo;
import com.branetor.core.antivirus.work.push.info.IPushCondition;
import com.branetor.core.antivirus.work.push.info.NetworkNotifyInfo;
import com.branetor.core.antivirus.work.push.info.PhotoCleanNotifyInfo;
import com.branetor.core.antivirus.work.push.info.PhotoCompressNotifyInfo;
import com.branetor.core.antivirus.work.push.info.TrashCleanNotifyInfo;
import com.branetor.core.antivirus.work.push.info.VideoCleanNotifyInfo;
import com.branetor.core.antivirus.work.push.info.VirusScanNotifiInfo;
import com.branetor.core.antivirus.work.push.info.WhatAppCleanNotifyInfo;
import com.branetor.core.antivirus.work.push.info.WifiConnectionNotifyInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PushUtils {

	/**
	 * Rotation order for pushCycle. The saved last index points into this list, so reordering or
	 * inserting entries changes which condition a stored index refers to.
	 */
	private static final List<IPushCondition> conditions = new ArrayList<>();

	static {
		conditions.add(new TrashCleanNotifyInfo());
	    conditions.add(new VirusScanNotifiInfo());
		conditions.add(new PhotoCleanNotifyInfo());
		conditions.add(new PhotoCompressNotifyInfo());
		conditions.add(new DupFileNotifyInfo());
		conditions.add(new BigFileNotifyInfo());
		conditions.add(new VideoCleanNotifyInfo());
		conditions.add(new AppManagerNotifyInfo());
	}

	/****************** 判断时间  *******************/
	public static boolean isRecentlyShown(int minute) {
		// Measures time since install, not since a notification. With minute = 60 and an install
		// 30 minutes ago, 1,800,000 ms is under 3,600,000 ms, so it returns true and canPush
		// refuses.
		long firstTime = RegionUtil.getAppInstallTime();
		long curTime = System.currentTimeMillis();
		return (curTime - firstTime)
				< TimeUnit.MINUTES.toMillis(minute);
	}

	/**
	 * The high-importance channel is created only when the manager has none with this ID, so an
	 * existing channel is left as it is. A failure from the system call is swallowed and
	 * showNotification still posts afterwards.
	 */
	@TargetApi(Build.VERSION_CODES.O)
	private static void createNotificationChannel(Context context, String channelID, String channelName) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelID);
			if (notificationChannel == null) {
				String description = "Channel description";
				int importance = NotificationManager.IMPORTANCE_HIGH;
				notificationChannel = new NotificationChannel(channelID, channelName, importance);
				notificationChannel.setDescription(description);
				notificationChannel.enableLights(true);
				notificationChannel.enableVibration(true);
				try {
					notificationManager.createNotificationChannel(notificationChannel);
				} catch (Throwable ignored) {
				}
			}
		}
	}

	/**
	 * Gates run in order and the first one that fails returns false. Scene pushes skip only the
	 * global interval; pushForCode likewise does not refresh the global push time for them.
	 */
	public static boolean canPush(PushType pushType) {
		PushConfig pushConfig = PushSettings.getPushConfig();

		if (!pushConfig.isGlobalPushOn()) {
			Logger.info(NAME, "Globe Push Is Off!");
			return false;
		}

		if (isRecentlyShown(pushConfig.getNewUserAvoidMinutes())) {
			Logger.info(NAME, "Globe Push new user avoid time!");
			return false;
		}

		if (pushType != PushType.PUSH_TYPE_SCENE) {
			int interval = pushConfig.getGlobalIntervalMinutes();
			long lastGlobalPushTime = PushSettings.getLastGlobalPushTime();
			long timeInterval = System.currentTimeMillis() - lastGlobalPushTime;
			// Example: with an interval of 120 minutes and a last global push 90 minutes ago,
			// 5,400,000 ms < 7,200,000 ms, so the push is refused.
			if (timeInterval < TimeUnit.MINUTES.toMillis(interval)) {
				Logger.info(NAME, "Globe Push 全局show间隔内");
				return false;
			}
		}

		return true;
	}

	/**
	 * Check for the time-type app usage push: the global gates, then the evening window from
	 * TimeUtils, then the condition's own canShow. pushForCode with code 2001 does not apply the
	 * evening window itself.
	 */
	public static boolean canPushAppUsage() {

		if (!canPush(PushType.PUSH_TYPE_TIME)) {
			return false;
		}

		boolean can = TimeUtils.isInEveningWindow();

		if (!can) {
			return false;
		}

		AppUsageNotifyInfo info = new AppUsageNotifyInfo();
		return info.canShow();
	}

	/**
	 * Same chain as canPushAppUsage, but with the morning window and the network condition.
	 */
	public static boolean canPushNetwork() {

		if (!canPush(PushType.PUSH_TYPE_TIME)) {
			return false;
		}

		boolean can = TimeUtils.isInMorningWindow();

		if (!can) {
			return false;
		}

		NetworkNotifyInfo info = new NetworkNotifyInfo();
		return info.canShow();
	}

	private static final String NAME = "PushNotify";
	/**
	 * Round-robin pick that starts one after the last shown index and wraps, so each eligible
	 * condition gets a turn before any repeats. With eight entries and a last index of 7, start is
	 * 8 and the first probe is 8 % 8 = 0. Returns -1 when no condition passes canShow.
	 */
	private static int pickNextConditionIndex() {
		int start = PushSettings.getLastConditionIndex() + 1;

		for (int i = 0; i < conditions.size(); i++) {
			int idx = (start + i) % conditions.size();
			if (conditions.get(idx).canShow()) {
				return idx;
			}
		}

		return -1;
	}

	public static void pushCycle(Context context) {

		if (!canPush(PushType.PUSH_TYPE_CYCLE))	{
			Logger.info(NAME, "服务端配置不可用");
			return;
		}

		// When nothing is eligible, no settings are touched, so the next cycle resumes from the
		// same saved index.
		int index = pickNextConditionIndex();

		if (index != -1) {
			IPushCondition condition = conditions.get(index);
			Logger.info(NAME, condition.getEventName() + " push推送成功");

			// Shown before the count is updated, so titles are chosen from the count saved at the
			// previous show.
			showNotification(condition);
			PushSettings.setLastConditionIndex(index);
			PushSettings.setLastGlobalPushTime(System.currentTimeMillis());

			PushSettings.setLastShowTime(condition.getId(), System.currentTimeMillis());
			// Stores 1 and 2 alternately: a stored 1 becomes 1 % 2 + 1 = 2, and a stored 2 becomes
			// 0 + 1 = 1. The condition titles take their first string only when the count is 1.
			int count = PushSettings.getShowCount(condition.getId()) % 2;
			PushSettings.setShowCount(condition.getId(), count + 1);
		}
	}

	/**
	 * Maps an event code to a fresh condition, and an unknown code returns silently. Codes 2001,
	 * 2002 and 5002 equal the ids those conditions return, so the settings keyed by getId line up
	 * with the code.
	 */
	public static void pushForCode(int code, PushType pushType) {

		if (!canPush(pushType)) return ;

		IPushCondition condition = null;

		switch (code) {
			case 2001:
				condition = new AppUsageNotifyInfo();
				break;

			case 2002:
				condition = new NetworkNotifyInfo();
				break;

			case 5001:
				condition = new WhatAppCleanNotifyInfo();
				break;

			case 5002:
				condition = new BatteryNotifyInfo();
				break;

			case 5003:
				condition = new WifiConnectionNotifyInfo();
				break;

			default:
				return;
		}

		if (condition != null)	{

			if (condition.canShow()) {
				showNotification(condition);

				Logger.info(NAME, condition.getEventName() + " push推送成功");

				// Scene pushes stay outside the global interval, so they don't move the clock that
				// time and cycle pushes are measured against.
				if (pushType != PushType.PUSH_TYPE_SCENE) {
					PushSettings.setLastGlobalPushTime(System.currentTimeMillis());
				}

				PushSettings.setLastShowTime(condition.getId(), System.currentTimeMillis());
				int count = PushSettings.getShowCount(condition.getId()) % 2;
				PushSettings.setShowCount(condition.getId(), count + 1);
			}
		}
	}

	/**
	 * One RemoteViews serves as the collapsed, heads-up and expanded view. It is posted under
	 * condition.getId(), so a later push of the same condition replaces the earlier notification
	 * instead of stacking.
	 */
	public static void showNotification(IPushCondition condition) {
		NotificationManager notificationManager = (NotificationManager)
				ContextHolder.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

		if (notificationManager == null) {
			return;
		}
		RemoteViews mRemoteViews;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// Android 13
			mRemoteViews = new RemoteViews(ContextHolder.getContext().getPackageName(),R.layout.remote_view_push_layout);
		}else{
			mRemoteViews = new RemoteViews(ContextHolder.getContext().getPackageName(),R.layout.remote_view_layout);
		}

		int[] measureNotificationColors = NotificationColorReader.measureNotificationColors(ContextHolder.getContext());
		// Only the second measured color is used, for the title. Without a two-entry array the
		// layout's own color stays.
		if(measureNotificationColors!=null&&measureNotificationColors.length==2){
			mRemoteViews.setTextColor(R.id.notify_title, measureNotificationColors[1]);
		}
		mRemoteViews.setImageViewResource(R.id.app_icon, condition.getIcon());
		mRemoteViews.setTextViewText(R.id.notify_title, condition.getTitle());
		mRemoteViews.setTextViewText(R.id.notify_content, condition.getContent());

		Intent intent = new Intent("com.branetor.core.antivirus.notification.NotificationClick");
		intent.setPackage(ContextHolder.getContext().getPackageName());
		// The condition is parceled, but BaseNotifyInfo writes no fields. The receiver therefore
		// gets a new instance of the same class through its CREATOR, and that instance recomputes
		// its text and target from settings.
		intent.putExtra("condition", condition);

		PendingIntent pendingIntent;

		// On Android 12 and later, the tap starts NotificationTransitionActivity, which re-sends
		// this same broadcast and finishes. Below that, the tap fires the broadcast directly. The
		// request code is the condition id and the flag is FLAG_UPDATE_CURRENT, so each condition
		// has its own PendingIntent, and its extras are refreshed on every show.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			pendingIntent = PendingIntentHelper.getActivityPendingIntent(SecurityApplication.getInstance(), condition.getId(),
					NotificationTransitionActivity.getTransitionIntent(intent), PendingIntent.FLAG_UPDATE_CURRENT);

		} else {
			pendingIntent = PendingIntentHelper.getBroadcastPendingIntent(SecurityApplication.getInstance(), condition.getId(),
					intent, PendingIntent.FLAG_UPDATE_CURRENT);

		}
		String channelId="security_push";
		createNotificationChannel(ContextHolder.getContext(), channelId, "security_push");
		NotificationCompat.Builder builder = NotificationChannels.createBuilder(ContextHolder.getContext(), channelId);
		// Below API 33 the app icon is the status-bar icon. From API 33 the condition's own
		// drawable is used instead and tinted with push_icon_color.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			builder.setSmallIcon(com.branetor.core.antivirus.R.drawable.app_bar_icon);
		}else{
			builder.setSmallIcon(condition.getIcon());
			builder.setColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.push_icon_color));
		}
		builder.setContent(mRemoteViews);
		builder.setCustomHeadsUpContentView(mRemoteViews);
		builder.setCustomContentView(mRemoteViews);
		builder.setCustomBigContentView(mRemoteViews);
		builder.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.setWhen(System.currentTimeMillis())
				.setGroup("security_push")
				.setGroupSummary(false)
				.setVibrate(null)
				.setSound(null)
				.setWhen(System.currentTimeMillis());
		Notification notification=   builder.build();

		notificationManager.notify(condition.getId(), notification);

		// The matching click event is logged by PushReceiver as push_click_ with the same event
		// name.
		Analytics.getInstance().logEvent("push_show_" + condition.getEventName());
	}
	/**
	 * Handles the tap broadcast from either path. It ignores other actions and a missing condition
	 * extra; otherwise it opens the condition's screen through LoadSplashAdActivity. NEW_TASK is
	 * added because the start comes from a receiver context rather than an activity.
	 */
	public static class PushReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.branetor.core.antivirus.notification.NotificationClick".equals(action)) {
				IPushCondition condition = intent.getParcelableExtra("condition");

				if (condition == null) return;

				Analytics.getInstance().logEvent("push_click_" + condition.getEventName());

				Intent pendingIntent = condition.getIntent();
				pendingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				LoadSplashAdActivity.start(context,"from_notification",pendingIntent);
			}
		}
	}

}
