/*
 * A broadcast receiver, reached through the PendingIntent built by createPendingIntent. It clears
 * the app-lock manager's pending apps once the screen has been off for more than three minutes.
 * The time is measured from the screen-off time stored in AppLockPrefs.
 */
package com.branetor.core.antivirus.work.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.lock.manager.OtherAppLockManager;
import app.lock.prefs.AppLockPrefs;

import logging.Logger;

import app.util2.PendingIntentHelper;

import java.util.concurrent.TimeUnit;

public class AfterScreenOffThreeMinutesReceiver extends BroadcastReceiver {
  public static PendingIntent createPendingIntent(Context context) {
    int id = 1000;
    Intent intent = new Intent(context, AfterScreenOffThreeMinutesReceiver.class);
    return PendingIntentHelper.getBroadcastPendingIntent(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.info("ScreenOffThreeMinutes", "AfterScreenOffThreeMinutesReceiver onReceive");
    // 屏幕关闭已超过3分钟时，清除待处理的应用记录
    long screenOffTime = AppLockPrefs.getLastScreenOffTime();
    long upTime = System.currentTimeMillis() - screenOffTime;
    // The test is strictly greater, so exactly 3 minutes does not clear. A broadcast 2 minutes 59
    // seconds after screen-off also leaves the pending apps in place.
    if (upTime > TimeUnit.MINUTES.toMillis(3)) {
      OtherAppLockManager.getInstance().clearPendingApps();
    }
  }
}
