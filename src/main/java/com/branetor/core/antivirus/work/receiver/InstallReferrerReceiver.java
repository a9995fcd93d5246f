/*
 * Logs and reports the install referrer string carried in the "referrer" extra, then extracts its
 * utm_source parameter and reports that as well. A missing referrer stops before either report. A
 * missing source stops after the first report.
 */
package com.branetor.core.antivirus.work.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import logging.Logger;

import app.stats.StatisticsSender;

/**
 * 通过referrer中的utm_source上报安装渠道。
 */

public class InstallReferrerReceiver extends BroadcastReceiver {

  private static final String TAG = "InstallReferrerReceiver";

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent == null) {
      return;
    }
    String referrer = intent.getStringExtra("referrer");
    Logger.info(TAG, "onReceive referrer " + referrer);
    if (TextUtils.isEmpty(referrer)) {
      return;
    }
    StatisticsSender.getInstance().sendWithExtra("app_env", "app_new_install_referrer", referrer, false);
    // Prefixing "?" lets Uri parse the bare referrer as a query string; for
    // "utm_source=x&utm_medium=y" the channel is "x".
    String channel = Uri.parse("?" + referrer).getQueryParameter("utm_source");
    Logger.info(TAG, "onReceive channel " + channel);
    if (TextUtils.isEmpty(channel)) {
      return;
    }
    StatisticsSender.getInstance().sendWithExtra("app_env", "app_new_install_channel", channel, true);
  }

}
