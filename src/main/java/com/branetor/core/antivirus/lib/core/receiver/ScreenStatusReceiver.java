/*
 * Turns screen-on, screen-off and user-present broadcasts into monitor commands for the bind
 * service. Screen-on and user-present send status 1 (resume), and screen-off sends -1 (pause);
 * AppMonitor.onMonitorCommand reads that status. After the switch, the same non-empty action is
 * forwarded to DispatchContentProvider under "android.action.service.screen.changed".
 */
package com.branetor.core.antivirus.lib.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.branetor.core.antivirus.lib.core.dispatch.DispatchContentProvider;
import com.branetor.core.antivirus.lib.core.service.AppMonitor;

import monitor.ScreenStateHelper;

import logging.Logger;

public class ScreenStatusReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // This gate runs before the action is read. When the helper returns anything other than 1,
        // neither the bind service nor the dispatcher hears about the event.
        if (ScreenStateHelper.getScreenState(context) != 1)
        {
            return;
        }
        String action = intent.getAction();
        Logger.info("ScreenStatusReceiver", "onReceive action " + action);
        if (TextUtils.isEmpty(action))
        {
            return;
        }
        switch (action)
        {
            case Intent.ACTION_SCREEN_ON:
            {
                // 重启应用锁
                AppMonitor.wakeBindServiceWithStatus(context, "waked by ScreenStatusReceiver:" + action, 1);
                break;
            }
            case Intent.ACTION_SCREEN_OFF:
            {
                // 停止
                AppMonitor.wakeBindServiceWithStatus(context, "waked by ScreenStatusReceiver:" + action, -1);
                break;
            }
            case Intent.ACTION_USER_PRESENT:
            {
                // 重启应用锁
                AppMonitor.wakeBindServiceWithStatus(context, "waked by ScreenStatusReceiver:" + action, 1);
                break;
            }
            default:
                break;
        }
        //发送监控行为
        Bundle data = new Bundle();
        data.putString("key_action", "android.action.service.screen.changed");
        data.putString("key_screen_status", action);
        DispatchContentProvider.dispatch(context.getApplicationContext(), data);
    }
}
