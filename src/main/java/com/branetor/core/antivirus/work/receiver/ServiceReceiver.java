/*
 * On unlock it drops repeats within one second and, if AppUtils reports the app is not running,
 * schedules ActivityLifeManager.notifyMethodPush for one second later. It then asks
 * SecurityService to start its worker thread, and on screen-off it asks the service to stop it.
 * Both requests are startService calls told apart only by which boolean extra they carry.
 */
package com.branetor.core.antivirus.work.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import logging.Logger;

import app.util.ContextHolder;

import app.util2.AppUtils;

import com.branetor.core.antivirus.service.SecurityService;
import com.branetor.core.antivirus.work.manager.ActivityLifeManager;

/**
 * 解锁时启动服务中的工作线程，锁屏时停止。
 */

public class ServiceReceiver extends BroadcastReceiver {

  /**
   * This field is separate from BackgroundReceiver's field of the same name, so each receiver
   * debounces unlocks on its own.
   */
  private static volatile long lastUserPresentTime;

  private void startHandlerThread() {
    Intent intent = new Intent(ContextHolder.getContext(), SecurityService.class);
    intent.putExtra("start_handler_thread", true);
    ContextHolder.getContext().startService(intent);
  }

  private void stopHandlerThread() {
    Intent intent = new Intent(ContextHolder.getContext(), SecurityService.class);
    intent.putExtra("stop_handler_thread", true);
    ContextHolder.getContext().startService(intent);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (TextUtils.equals(Intent.ACTION_USER_PRESENT, intent.getAction())) {

      // ACTION_USER_PRESENT间隔1s内连续接受要进行过滤
      long tempLastUserPresentTime = lastUserPresentTime;
      lastUserPresentTime = System.currentTimeMillis();
      if (lastUserPresentTime - tempLastUserPresentTime < 1000) {
        Logger.info("ServiceReceiver", "在1s内连续触发，防抖");
        return;
      }

      // 主进程未运行时拉起
      if (!AppUtils.isAntivirusRunning(ContextHolder.getContext())) {
        Logger.info("ServiceReceiver", "start main process");
        ActivityLifeManager.isForeground();
        // new Handler() binds to the looper of the calling thread, which is the main thread for
        // onReceive, so notifyMethodPush runs there after 1000 ms.
        new Handler().postDelayed(ActivityLifeManager::notifyMethodPush, 1000);
      }
      startHandlerThread();
    } else if (TextUtils.equals(Intent.ACTION_SCREEN_OFF, intent.getAction())) {
      stopHandlerThread();
    }
  }

}
