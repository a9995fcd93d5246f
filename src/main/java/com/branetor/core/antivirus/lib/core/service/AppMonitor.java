/*
 * Polls the foreground app from a background thread and reports each change of package to
 * DispatchContentProvider and to registered listeners. A hosting Service calls startWithService,
 * which seeds currentComponent, starts the thread and registers ScreenStatusReceiver. That
 * receiver calls wakeBindServiceWithStatus, which starts the service named in the manifest
 * metadata with a status extra; the service hands the intent to onMonitorCommand to pause, resume
 * or start polling. stopWithService stops the thread, unregisters the receiver and drops
 * listeners, and each lifecycle step is announced through sendMonitorAction.
 */
package com.branetor.core.antivirus.lib.core.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.branetor.core.antivirus.lib.core.dispatch.DispatchContentProvider;
import com.branetor.core.antivirus.lib.core.receiver.ScreenStatusReceiver;
import com.branetor.core.antivirus.lib.core.ui.activity.BaseLockVerifyActivity;

import foreground.ForegroundAppDetector;
import monitor.IgnoredActivities;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.Logger;

public class AppMonitor
{
    /**
     * Called on the monitor thread, not the main thread, right after the provider dispatch for the
     * same switch.
     */
    public interface AppSwitchListener
    {
        void onAppSwitched(ComponentName pre, ComponentName current);
    }

    /**
     * Polls every 200 ms while resumed and waits on lock while paused, until wakeUp or requestStop
     * notifies it. resumed starts true, so polling begins as soon as start is called.
     */
    private class MonitorThread extends Thread
    {
        private AtomicBoolean resumed = new AtomicBoolean(false);
        private AtomicBoolean stopRequested = new AtomicBoolean(false);
        private final Object lock = new Object();

        public MonitorThread()
        {
            super();
            setName("MonitorAppThread");
            resumed.set(true);
        }

        /**
         * Sets resumed before notifying, so the waiting loop rechecks a true flag under the lock
         * and does not go back to waiting.
         */
        public void wakeUp()
        {
            resumed.set(true);
            try
            {
                synchronized (lock)
                {
                    lock.notifyAll();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        /**
         * Also clears resumed, so the loop enters the paused branch, where stopRequested makes run
         * return. Nothing in this class clears stopRequested again.
         */
        public void requestStop()
        {
            stopRequested.set(true);
            pause();
            synchronized (lock)
            {
                lock.notifyAll();
            }
        }

        public void pause()
        {
            resumed.set(false);
        }

        @Override
        public void run()
        {
            while (true)
            {
                if (!resumed.get())
                {
                    // 暂停时等待唤醒，已请求停止则退出
                    try
                    {
                        if (!stopRequested.get())
                        {
                            synchronized (lock)
                            {
                                // Both flags are rechecked under the lock. A wakeUp or requestStop
                                // that slipped in after the outer check has already changed a
                                // flag, so the thread does not wait for a notify that was already
                                // sent.
                                if (!resumed.get() && !stopRequested.get())
                                {
                                    lock.wait();
                                }
                            }
                        } else
                        {
                            return;
                        }
                    } catch (InterruptedException e)
                    {
                        // An interrupt while waiting ends the thread. An interrupt during the
                        // sleep below is only printed, and polling continues.
                        e.printStackTrace();
                        return;
                    }
                }

                ComponentName topInfo = ForegroundAppDetector.getTopComponent(appContext);

                if (topInfo != null)
                {
                    // A switch is reported only when the package changes. Ignored class names,
                    // ShadowActivity stub classes and other activities of the same app are skipped
                    // and leave currentComponent as it is. Example: with current a/.Main, a top of
                    // a/.Settings is skipped, while b/.Home dispatches (a/.Main, b/.Home) and then
                    // becomes current.
                    if (!IgnoredActivities.classNames.contains(topInfo.getClassName())
                            && !topInfo.getClassName().startsWith("com.lody.virtual.client.stub.ShadowActivity")
                            && !topInfo.getPackageName().equals(currentComponent.getPackageName()))
                    {
                        dispatchAppSwitch(currentComponent, topInfo);
                        // currentComponent is updated only after dispatch, so listeners receive
                        // the previous component as pre.
                        currentComponent = new ComponentName(topInfo.getPackageName(),
                                topInfo.getClassName());
                    }
                }

                // 检测的时间间隔
                try
                {
                    Thread.sleep(200);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Static, so the lookup from metadata is shared by both wake methods and done once per
     * process. While it stays empty, every wake call repeats the lookup.
     */
    private static String bindServiceClassName;
    private Context appContext;

    private MonitorThread monitorThread;

    private ScreenStatusReceiver screenStatusReceiver;

    /**
     * A copy-on-write set lets the monitor thread iterate while other threads add listeners.
     * Adding the same listener twice keeps one entry.
     */
    private Set<AppSwitchListener> switchListeners = new CopyOnWriteArraySet<>();

    /**
     * The last reported foreground component. startWithService seeds it before starting the
     * thread, because the polling loop reads its package name.
     */
    public ComponentName currentComponent;

    public AppMonitor(Context context)
    {
        this.appContext = context.getApplicationContext();
    }

    /**
     * The destroy action is sent only when a thread exists.
     */
    private void destroyMonitor()
    {
        if (monitorThread != null)
        {
            monitorThread.requestStop();
            // destroy monitor
            sendMonitorAction("android.action.service.destroy.monitor", null);
        }
    }

    /**
     * A bundle passed in is changed in place to carry key_action. Null gets a fresh bundle.
     */
    private void sendMonitorAction(String action, Bundle extras)
    {
        Bundle bundle = extras;
        if (extras == null)
        {
            bundle = new Bundle();
        }
        bundle.putString("key_action", action);
        DispatchContentProvider.dispatch(appContext, bundle);
    }

    /**
     * Reads the "AppLockBindService" metadata value of this package and casts it to String. If the
     * package is not found, the name keeps its earlier value.
     */
    private static void loadBindServiceName(Context context)
    {
        try
        {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            if (data != null)
            {
                bindServiceClassName = (String) data.get("AppLockBindService");
            }
            Logger.error("get bind service is :" + bindServiceClassName);
        } catch (PackageManager.NameNotFoundException e)
        {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Provider dispatch happens first, then each listener in turn, all on the monitor thread.
     */
    private void dispatchAppSwitch(ComponentName pre, ComponentName current)
    {
        Bundle data = new Bundle();
        data.putParcelable("key_pre_component_name", pre);
        data.putParcelable("key_current_component_name", current);
        data.putString("key_action", "android.action.service.switch.app");
        DispatchContentProvider.dispatch(appContext, data);
        for (AppSwitchListener l : switchListeners)
        {
            l.onAppSwitched(pre, current);
        }
    }

    private void pauseMonitor()
    {
        if (monitorThread != null)
        {
            monitorThread.pause();
            // pause monitor
            sendMonitorAction("android.action.service.pause.monitor", null);
        }
    }

    /**
     * USER_PRESENT is added only on Android 8.0 and later. On Android 13 and later the receiver
     * must be registered with an explicit export flag, and here it is registered as exported. An
     * existing receiver object is reused.
     */
    private void registerScreenReceiver(Service service)
    {
        //注册广播接收器
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        }
        if (screenStatusReceiver == null)
        {
            screenStatusReceiver = new ScreenStatusReceiver();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            service.registerReceiver(screenStatusReceiver, screenFilter, Context.RECEIVER_EXPORTED);
        } else
        {
            service.registerReceiver(screenStatusReceiver, screenFilter);
        }
    }

    /**
     * Falls back to startMonitor when no thread exists, so a resume status can also create the
     * thread.
     */
    private void resumeMonitor()
    {
        if (monitorThread != null)
        {
            monitorThread.wakeUp();
            // resume
            sendMonitorAction("android.action.service.resume.monitor", null);
        } else
        {
            startMonitor();
        }
    }

    /**
     * Does nothing when a thread object already exists, so repeated start commands never create a
     * second thread.
     */
    private void startMonitor()
    {
        if (monitorThread == null)
        {
            monitorThread = new MonitorThread();
            monitorThread.start();
            // start
            sendMonitorAction("android.action.service.start.monitor", null);
        }
    }

    private static void startBindService(Context context, Intent intent)
    {
        context.startService(intent);
    }

    /**
     * Starts the bind service with a message extra. When no class name can be found, it only logs.
     */
    public static void wakeBindService(Context context, String msg)
    {
        if (TextUtils.isEmpty(bindServiceClassName))
        {
            loadBindServiceName(context);
        }
        if (TextUtils.isEmpty(bindServiceClassName))
        {
            Logger.error("can not get bind service");
            return;
        }
        ComponentName bindServiceName = new ComponentName(context, bindServiceClassName);
        Intent intent = new Intent();
        intent.setComponent(bindServiceName);
        intent.putExtra("wake_msg", msg);
        startBindService(context, intent);
    }

    /**
     * Same as wakeBindService plus the status extra read by onMonitorCommand: -1 pauses, 1 resumes
     * and 0 starts.
     */
    public static void wakeBindServiceWithStatus(Context context, String msg, int monitorStatus)
    {
        if (TextUtils.isEmpty(bindServiceClassName))
        {
            loadBindServiceName(context);
        }
        if (TextUtils.isEmpty(bindServiceClassName))
        {
            Logger.error("can not get bind service");
            return;
        }
        ComponentName bindServiceName = new ComponentName(context, bindServiceClassName);
        Intent intent = new Intent();
        intent.setComponent(bindServiceName);
        intent.putExtra("wake_msg", msg);
        intent.putExtra("key_switch_monitor_status", monitorStatus);
        startBindService(context, intent);
    }

    /**
     * Nulls the field so the next registerScreenReceiver creates a new receiver.
     */
    private void unregisterScreenReceiver(Service service)
    {
        if (screenStatusReceiver != null)
        {
            service.unregisterReceiver(screenStatusReceiver);
            screenStatusReceiver = null;
        }
    }

    public void addSwitchListener(AppSwitchListener l)
    {
        switchListeners.add(l);
    }

    /**
     * The start component is fixed to a set package and BaseLockVerifyActivity. The first
     * foreground app from any other package therefore produces a switch report.
     */
    public void startWithService(Service service)
    {
        // 写死初始start进程
        currentComponent = new ComponentName("com.ixvidex.virus.security",
                BaseLockVerifyActivity.class.getName());

        startMonitor();
        registerScreenReceiver(service);
    }

    /**
     * The thread is stopped first, then the receiver is removed and the listeners are cleared.
     */
    public void stopWithService(Service service)
    {
        destroyMonitor();
        unregisterScreenReceiver(service);
        switchListeners.clear();
    }

    /**
     * A null intent starts monitoring, and a missing status defaults to 0, which also starts.
     * Values other than -1, 0 and 1 are ignored.
     */
    public int onMonitorCommand(Service service, Intent intent, int flags, int startId)
    {
        if (intent != null)
        {
            int status = intent.getIntExtra("key_switch_monitor_status", 0);
            switch (status)
            {
                case -1:
                {
                    // 停止监听
                    pauseMonitor();
                    break;
                }
                case 1:
                {
                    // 重新启动监听
                    resumeMonitor();
                    break;
                }
                case 0:
                {
                    // 启动监听
                    startMonitor();
                    break;
                }
                default:
                    break;
            }
        } else
        {
            startMonitor();
        }
        return 0;
    }
}
