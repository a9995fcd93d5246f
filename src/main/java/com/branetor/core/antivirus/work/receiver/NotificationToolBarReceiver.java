/*
 * Handles clicks on the notification toolbar, delivered as a broadcast with a "menu_id" long
 * extra. The id is mapped to a ScanCategory, and each of the four handled categories collapses the
 * status bar, builds a target intent and picks an analytics event name. Once the policy has been
 * accepted, the target goes through LoadSplashAdActivity; before that, SplashActivity starts
 * without it. The click event is sent in both cases.
 */
package com.branetor.core.antivirus.work.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import app.lock4.ScanCategory;

import app.prefs.PrefHelper;

import premium.PremiumUtils;

import app.stats.StatisticsSender;

import app.util.ContextHolder;

import app.util2.StatusBarUtils;

import com.branetor.core.antivirus.ui.activity.LoadSplashAdActivity;
import com.branetor.core.antivirus.ui.activity.SplashActivity;
import com.branetor.core.antivirus.ui.activity.TrashClearActivity;
import com.branetor.core.antivirus.ui.activity.VirusScanActivity;
import com.branetor.core.antivirus.ui.activity.network.AppNetworkManagerActivity;
import com.branetor.core.antivirus.ui.activity.network.AppUsageLaunchActivity;
import com.branetor.core.antivirus.ui.activity.usage.AppManagerActivity;

public class NotificationToolBarReceiver extends BroadcastReceiver {

  private static final String ACTION_TOOLBAR = "com.ixvidex.virus.security.notification.ToolbarClick";

  public static IntentFilter createIntentFilter() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(ACTION_TOOLBAR);
    return intentFilter;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent == null) {
      return;
    }

    String action = intent.getAction();
    if (!TextUtils.equals(action, ACTION_TOOLBAR)) {
      return;
    }
    // -2 is the default for a missing extra, so a broadcast without "menu_id" is ignored; a real
    // id of -2 would be ignored too.
    long toolbarId = intent.getLongExtra("menu_id", -2);
    if (toolbarId == -2) {
      return;
    }
    // A null category from fromId ends handling here, with no launch and no event.
    ScanCategory menuId = ScanCategory.fromId(toolbarId);
    if (menuId == null) {
      return;
    }

    handleToolbarClick(context, menuId);
  }

  private void handleToolbarClick(Context context, ScanCategory menuId) {

    String fromFlag = "";
    String from = "from_notification";
    Intent flagIntent = null;

    // A category outside these four cases leaves flagIntent null and fromFlag empty, so nothing is
    // launched and no event is sent.
    switch (menuId) {
      case CLEAN:
        StatusBarUtils.collapseStatusBar(context);
        flagIntent = TrashClearActivity.createIntentFrom(ContextHolder.getContext(), from);
        fromFlag = "notification_clean_click";
        break;
      case VIRUS:
        StatusBarUtils.collapseStatusBar(context);
        flagIntent = VirusScanActivity.createIntentWithSource(ContextHolder.getContext(), from);
        fromFlag = "notification_virus_click";
        break;
        case NETWORK_DATA:
            StatusBarUtils.collapseStatusBar(context);
            // Without usage access, AppUsageLaunchActivity opens with the name of the intended
            // screen instead of the network manager.
            if (PremiumUtils.hasUsageAccess(ContextHolder.getContext())) {
                flagIntent = AppNetworkManagerActivity.newIntent(ContextHolder.getContext(), from);
            } else {
                flagIntent = AppUsageLaunchActivity.newIntent(context,
                        "app_network_activity");
            }
            fromFlag = "notification_network_click";
            break;
        case APP_MANAGER:
            StatusBarUtils.collapseStatusBar(context);
            if (PremiumUtils.hasUsageAccess(ContextHolder.getContext())) {
                flagIntent = AppManagerActivity.createIntent(ContextHolder.getContext(), from);
            } else {
                flagIntent = AppUsageLaunchActivity.newIntent(context,
                        "app_manager_activity");
            }
            fromFlag = "app_manager_click";
            break;

    }

    if (flagIntent != null) {
      // NEW_TASK and SINGLE_TOP are set before the intent is handed to the splash screen, so they
      // apply whenever that intent is eventually started.
      flagIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      flagIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      // Before the policy is agreed, the target intent is dropped and only the splash screen
      // opens. The click event below is still sent.
      if (PrefHelper.getBoolean("key_agree_policy", false)) {
        LoadSplashAdActivity.start(context, "from_toolbar", flagIntent);
      } else {
        SplashActivity.start(context, "from_toolbar");
      }
    }

    if (!TextUtils.isEmpty(fromFlag)) {
      StatisticsSender.getInstance().sendSimple("notification", fromFlag, false);
    }

  }

}
