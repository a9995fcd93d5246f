/*
 * Reacts to system broadcasts to decide when to show background push notifications. On unlock, or
 * on a home press or full-screen gesture, it checks the matching config switch, drops repeats
 * within one second and calls triggerPush. The unlock path also refreshes widgets and skips the
 * push while the app is in the foreground. Connecting a charger shows push 5002 if the device is
 * unlocked and the app is not in front. Screen-off stops widget refresh.
 */
package com.branetor.core.antivirus.work.receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import pushconfig.PushConfig;
import pushconfig.PushSettings;
import pushconfig.PushType;

import logging.Logger;

import app.util.BuildFlags;

import com.branetor.core.antivirus.work.manager.ActivityLifeManager;
import com.branetor.core.antivirus.work.push.PushUtils;

import widget.refresh.WidgetRefresher;

/**
 * 后台弹push。
 */

public class BackgroundReceiver extends BroadcastReceiver {

  private String homeKeyValue = "homekey";
  private String reasonExtraKey = "reason";
  private String fsGestureValue = "fs_gesture";
  private String emptyReason = "";

  /**
   * Both timestamps are updated on every matching broadcast, including debounced ones. Broadcasts
   * 0.5 s apart keep being dropped until a gap of at least 1 s occurs.
   */
  private static volatile long lastUserPresentTime;
  private static volatile long lastHomeKeyTime;

  @Override
  public void onReceive(Context context, Intent intent) {
    if (TextUtils.equals(Intent.ACTION_USER_PRESENT, intent.getAction())) {

      PushConfig config = PushSettings.getPushConfig();
      // The widget flag is reset before the config check, so it runs even when the unlock push is
      // switched off.
      WidgetRefresher.initialized = false;

      if (!config.isUserPresentEnabled()) {
        Logger.warn("PushNotify", "Push Pop User Present Is Off");
        return;
      }

      Logger.info("PushNotify", Intent.ACTION_USER_PRESENT);

      Logger.info("PushNotify", "process:" + BuildFlags.getProcessName());

      // 验证短时间解锁屏幕多次接收到广播的问题
      long tempLastUserPresentTime = lastUserPresentTime;
      lastUserPresentTime = System.currentTimeMillis();
      if (lastUserPresentTime - tempLastUserPresentTime < 1000) {
        Logger.info("BackgroundReceiver", "在1s内连续触发，防抖");
        return;
      }
      WidgetRefresher.getInstance().scheduleOneTimeRefresh(true);
      WidgetRefresher.getInstance().rescheduleAll();

      if (ActivityLifeManager.isForeground()) {
        // app进程在前台
        Logger.info("PushNotify", "app运行在前台，不弹push");
        return;
      }
      triggerPush(context);

    } else if (TextUtils.equals(Intent.ACTION_POWER_CONNECTED, intent.getAction())) {
      Logger.warn("PushNotify", "onReceive: ACTION_POWER_CONNECTED   ");

      KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
      // The charger push is skipped while the lock screen is showing.
      boolean flag = km.inKeyguardRestrictedInputMode();
      if (flag) {
        Logger.warn("PushNotify", "锁屏状态，不弹push");
        return;
      }

      if (ActivityLifeManager.isForeground()) {
        // app进程在前台
        Logger.info("PushNotify", "app运行在前台，不弹push");
        return;
      }
      PushUtils.pushForCode(5002, PushType.PUSH_TYPE_SCENE);
    } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {

      if (!PushSettings.getPushConfig().isHomeEnabled()) {
        Logger.warn("PushNotify", "Push Pop Home Is Off");
        return;
      }

      // 验证短时间home多次接收到广播的问题
      long tempLastHomeKeyTime = lastHomeKeyTime;
      lastHomeKeyTime = System.currentTimeMillis();
      if (lastHomeKeyTime - tempLastHomeKeyTime < 1000) {
        Logger.info("BackgroundReceiver", "在1s内连续触发，防抖");
        return;
      }

      String reason = intent.getStringExtra(reasonExtraKey);

      // Any other reason, or none, still updates lastHomeKeyTime but shows no push.
      if (TextUtils.equals(reason, homeKeyValue) || TextUtils.equals(reason, fsGestureValue)) {

        triggerPush(context);
      }
    } else if (TextUtils.equals(Intent.ACTION_SCREEN_OFF, intent.getAction())) {
      WidgetRefresher.initialized = true;
      WidgetRefresher.getInstance().stopAll();
    }
  }

  /**
   * Shows one push in priority order: the network push 2002 if allowed, otherwise the app-usage
   * push 2001, otherwise whatever PushUtils.pushCycle selects.
   */
  public static void triggerPush(Context context) {
    if (PushUtils.canPushNetwork()) {
      PushUtils.pushForCode(2002, PushType.PUSH_TYPE_TIME);
    } else if (PushUtils.canPushAppUsage()) {
      PushUtils.pushForCode(2001, PushType.PUSH_TYPE_TIME);
    } else {
      PushUtils.pushCycle(context);
    }
  }

}
