/*
 * Keeps home-screen widgets current by running repeating jobs on one background HandlerThread and
 * broadcasting update intents to providers that have placed widgets. Jobs are tracked by string
 * keys in activeTasks: addTask records a key and posts its Runnable, removeWidget and stopAll
 * cancel posts, and rescheduleAll reposts every recorded key. The jobs refresh cached texts for
 * app usage time, installed app size and network speed. While a field still holds "--", its getter
 * fills it from SettingsStore or, for speed, from a fresh measurement. WorkManager requests for
 * WidgetsRefreshWorker handle periodic and one-off refreshes, and callers reach everything through
 * the singleton from getInstance.
 */
package widget.refresh;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Pair;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.clean.usage.AppDiaryUsage;
import com.branetor.core.antivirus.clean.usage.StorageHelper;
import com.branetor.core.antivirus.clean.usage.StorageStatsUtils;
import com.branetor.core.antivirus.clean.usage.UsageStatsLoader;
import com.branetor.core.antivirus.widget.AppManagerWidget;
import com.branetor.core.antivirus.widget.AppUsageWidget;
import com.branetor.core.antivirus.widget.BatteryWidget;
import com.branetor.core.antivirus.widget.BigAppUsageWidget;
import com.branetor.core.antivirus.widget.BigStorageWidget;
import com.branetor.core.antivirus.widget.BigVirusWidget;
import com.branetor.core.antivirus.widget.NetworkWidget;
import com.branetor.core.antivirus.widget.SmallStorageWidget;
import com.branetor.core.antivirus.widget.SmallVirusWidget;
import com.branetor.core.antivirus.widget.activity.AddWidgetActivity;
import com.branetor.core.antivirus.work.widget.WidgetsRefreshWorker;

import timerange.DataFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.util.MainThreadHandler;

import app.report2.Entry;
import app.report2.StorageInfo;

import app.util2.PermissionUtils;

import app.settings.SettingsStore;

import app.util.ContextHolder;

public class WidgetRefresher {
    private static volatile WidgetRefresher instance;
    public static boolean initialized = false;
    /**
     * Widget providers scanned at construction; each class here with at least one placed instance
     * gets its simple name added as a task key.
     */
    public static ArrayList<Class<?>> widgetClasses = new ArrayList<Class<?>>() {
        {
            add(SmallStorageWidget.class);
            add(BigStorageWidget.class);
            add(AppManagerWidget.class);
            add(AppUsageWidget.class);
            add(BatteryWidget.class);
            add(NetworkWidget.class);
            add(BigAppUsageWidget.class);
            add(SmallVirusWidget.class);
            add(BigVirusWidget.class);
        }
    };
    /**
     * Running byte total filled by the accumulateUsage callback during sumUsage; only the
     * pre-Android-O size text uses it.
     */
    private long bytesTotal;
    private RefreshListener listener;
    /**
     * Task keys currently wanted: widget simple names, AddWidgetActivity's simple name, or
     * "refresh_network_data_task". Each key appears at most once because addTask skips duplicates.
     */
    private List<String> activeTasks = new ArrayList<String>(4);
    /**
     * Previous TrafficStats totals; 0 means no baseline yet, so the next reading only sets it.
     */
    private long lastRxBytes = 0;
    private long lastTxBytes = 0;
    /**
     * "--" marks a value not yet computed in this process; the matching getter replaces it on
     * first read.
     */
    private String appUsageSize = "--";
    private String appUsageTime = "--";
    private String networkSpeed = "--";
    /**
     * Both are created together by startHandlerThread and nulled together by stopHandlerThread;
     * the runnables check handler for null, so they stop reposting once the thread is stopped.
     */
    private HandlerThread handlerThread = null;
    private Handler handler = null;
    /**
     * Samples network speed every 3 s and pushes it to NetworkWidget only while that widget's key
     * is active; the 3 s period is what the divide by 3 in updateNetworkSpeed relies on.
     */
    private final Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            updateNetworkSpeed();
            if (activeTasks.contains(NetworkWidget.class.getSimpleName())) {
                sendWidgetUpdate(NetworkWidget.class);
            }
            if (handler != null)
                handler.postDelayed(this, 3000);
        }
    };
    /**
     * Broadcasts a BatteryWidget update once a minute without checking activeTasks, repeating
     * until its callback is removed or the handler is stopped.
     */
    private final Runnable batteryTask = new Runnable() {
        @Override
        public void run() {
            sendWidgetUpdate(BatteryWidget.class);
            if (handler != null)
                handler.postDelayed(this, TimeUnit.MINUTES.toMillis(1L));
        }
    };
    /**
     * Refreshes the usage texts and pushes them to AppManagerWidget and AppUsageWidget when their
     * keys are active; it does not repost itself.
     */
    private final Runnable appUsageTask = new Runnable() {
        @Override
        public void run() {
            updateAppUsage();
            if (activeTasks.contains(AppManagerWidget.class.getSimpleName())) {
                sendWidgetUpdate(AppManagerWidget.class);
            }
            if (activeTasks.contains(AppUsageWidget.class.getSimpleName())) {
                sendWidgetUpdate(AppUsageWidget.class);
            }
            if (handler != null && !PermissionUtils.hasUsageStatsPermission(ContextHolder.getContext())) {
                handler.postDelayed(bigAppUsageTask, 3000);
            }
        }
    };
    /**
     * Every 3 s refreshes usage and updates BigAppUsageWidget, plus AppManagerWidget,
     * AppUsageWidget and NetworkWidget when their keys are active. updateAppUsage only queries
     * once per 3 minutes, so most runs rebroadcast cached texts.
     */
    private final Runnable bigAppUsageTask = new Runnable() {
        @Override
        public void run() {
            updateAppUsage();
            sendWidgetUpdate(BigAppUsageWidget.class);
            if (activeTasks.contains(AppManagerWidget.class.getSimpleName())) {
                sendWidgetUpdate(AppManagerWidget.class);
            }
            if (activeTasks.contains(AppUsageWidget.class.getSimpleName())) {
                sendWidgetUpdate(AppUsageWidget.class);
            }
            if (activeTasks.contains(NetworkWidget.class.getSimpleName())) {
                sendWidgetUpdate(NetworkWidget.class);
            }

            if (handler != null)
                handler.postDelayed(this, 3000);
        }
    };
    private long lastUsageQueryTime = 0L;// 缓存用量 防止频繁查询
    /**
     * Loop for the add-widget screen: refreshes usage on the background thread, then calls the
     * listener on the main thread, every 3 s until removed.
     */
    private final Runnable addWidgetTask = new Runnable() {
        private void notifyRefresh() {
            // The null check runs on the main thread at delivery time, so a clearListener call
            // made after posting still suppresses the callback.
            if (listener != null) {
                listener.onRefresh();
            }
        }

        @Override
        public void run() {
            updateAppUsage();
            final Runnable self = this;
            MainThreadHandler.runOnMainThread(() -> notifyRefresh());
            if (handler != null) {
                handler.postDelayed(self, 3000);
            }
        }
    };
    private WorkManager workManager;
    private BatteryManager batteryManager;

    /**
     * WorkManager and BatteryManager come from the context held by ContextHolder; registerWidgets
     * then starts tasks for widgets already on the home screen.
     */
    private WidgetRefresher() {
        workManager = WorkManager.getInstance(ContextHolder.getContext());
        batteryManager = (BatteryManager) ContextHolder.getContext().getSystemService(Context.BATTERY_SERVICE);
        registerWidgets();
        // Makes sure the speed sampler runs when a widget that displays network speed is placed.
        if (activeTasks.contains(NetworkWidget.class.getSimpleName())
                || activeTasks.contains(BigAppUsageWidget.class.getSimpleName())) {
            addTask("refresh_network_data_task");
        }
    }

    /**
     * 判断后台handler线程是否存活
     */
    private boolean isHandlerAlive() {
        // A thread that has quit reports not alive, so callers treat it like a missing thread.
        return handlerThread != null && handlerThread.isAlive();
    }

    private void accumulateUsage(UsageStatsLoader.UsageStat stat) {
        bytesTotal += stat.size;
    }

    /**
     * Maps a task key back to its Runnable and removes its pending posts; with no live thread
     * nothing is queued, and unknown keys are ignored.
     */
    private void removeTask(String msg) {
        if (!isHandlerAlive() || handler == null)
            return;
        if (TextUtils.equals(msg, BatteryWidget.class.getSimpleName())) {
            handler.removeCallbacks(batteryTask);
        } else if (TextUtils.equals(msg, "refresh_network_data_task")) {
            handler.removeCallbacks(networkTask);
        } else if (TextUtils.equals(msg, BigAppUsageWidget.class.getSimpleName())) {
            handler.removeCallbacks(bigAppUsageTask);
        } else if (TextUtils.equals(msg, AddWidgetActivity.class.getSimpleName())) {
            handler.removeCallbacks(addWidgetTask);
        } else if (TextUtils.equals(msg, AppUsageWidget.class.getSimpleName())
                || TextUtils.equals(msg, AppManagerWidget.class.getSimpleName())) {
            handler.removeCallbacks(appUsageTask);
        }
    }

    /**
     * 启动后台线程
     */
    private void startHandlerThread() {
        // Reuses a live thread; otherwise starts a new one and binds the handler to its looper,
        // which exists once start() has run.
        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread("widget_handler_thread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    /**
     * 更新普通桌面组件 应用使用时长和应用大小
     */
    private void updateAppUsage() {
        // Without usage-stats permission nothing changes and the cached texts keep their previous
        // values.
        Context mContext = ContextHolder.getContext();
        //获取是否有权限
        if (PermissionUtils.hasUsageStatsPermission(mContext)) {
            if (isUsageExpired()) {
                // Stamped before querying, so the 3-minute window starts even if the query that
                // follows fails.
                lastUsageQueryTime = System.currentTimeMillis();
                // Example: 5,430,000 ms of foreground time gives total 5430 s, hour 1 and minute
                // 30, so the text is "01h 30M".
                long total = getAppUsageTime(mContext) / 1000;
                int hour = Integer.parseInt("" + total / 3600);
                int minute = Integer.parseInt("" + (total % 3600) / 60);
                String logTime = String.format("%02d", hour) + "h " + String.format("%02d", minute) + "M";
                appUsageTime = logTime;
                SettingsStore.setAppUsageLogTime(logTime);
                // 收集app占据的容量
                bytesTotal = 0;
                // bytesTotal was just zeroed, so the callback totals this query only. From Android
                // O the summed return value is shown; below it the callback total is.
                WidgetRefresher refresher = this;
                long size = sumUsage(mContext, stat -> refresher.accumulateUsage(stat));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    appUsageSize = DataFormatter.formatSize(size);
                    SettingsStore.setInstallAppSizeCache(appUsageSize);
                } else {
                    appUsageSize = DataFormatter.formatSize(bytesTotal);
                    SettingsStore.setInstallAppSizeCache(appUsageSize);
                }
            }
        }
    }

    private void stopHandlerThread() {
        if (handlerThread != null && handlerThread.isAlive()) {
            // quitSafely delivers messages already due and drops delayed ones, so pending repeats
            // of every task are discarded.
            handlerThread.quitSafely();
            // Nulling the fields lets startHandlerThread build a fresh thread later and makes
            // still-running tasks skip reposting.
            handlerThread = null;
            handler = null;
        }
    }

    /**
     * Sends ACTION_APPWIDGET_UPDATE to one provider with all of its placed widget ids; nothing is
     * sent when none are placed.
     */
    private void sendWidgetUpdate(Class<?> widget) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ContextHolder.getContext());
        ComponentName thisWidget = new ComponentName(ContextHolder.getContext(), widget);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        if (appWidgetIds == null || appWidgetIds.length <= 0) {
            return;
        }
        Intent appWidgetUpdateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        appWidgetUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        appWidgetUpdateIntent.setComponent(thisWidget);
        ContextHolder.getContext().sendBroadcast(appWidgetUpdateIntent);
    }

    /**
     * 开启定时任务 定时刷新各个小组件
     */
    private void scheduleTask(String taskName, boolean delay) {
        // Starts the background thread on demand, so adding a task is enough to begin refreshing.
        if (!isHandlerAlive())
            startHandlerThread();
        if (handler == null)
            return;
        // delay=true waits one period before the first run (3 s, or 1 minute for battery); false
        // runs it at once.
        if (TextUtils.equals(taskName, "refresh_network_data_task")) {
            if (delay)
                handler.postDelayed(networkTask, 3000);
            else
                handler.post(networkTask);
        } else if (TextUtils.equals(taskName, BatteryWidget.class.getSimpleName())) {
            if (delay)
                handler.postDelayed(batteryTask, TimeUnit.MINUTES.toMillis(1L));
            else
                handler.post(batteryTask);
        } else if (TextUtils.equals(taskName, BigAppUsageWidget.class.getSimpleName())) {
            if (delay)
                handler.postDelayed(bigAppUsageTask, 3000);
            else
                handler.post(bigAppUsageTask);
        } else if (TextUtils.equals(taskName, AddWidgetActivity.class.getSimpleName())) {
            // The add-widget loop always starts at once, whatever delay says.
            handler.post(addWidgetTask);
        } else if (TextUtils.equals(taskName, AppUsageWidget.class.getSimpleName())
                || TextUtils.equals(taskName, AppManagerWidget.class.getSimpleName())) {
            if (delay)
                handler.postDelayed(appUsageTask, 3000);
            else
                handler.post(appUsageTask);
        }
    }

    /**
     * 判断获取app占据内存大小的方法是否已经过期(3分钟过期)
     */
    private boolean isUsageExpired() {
        // lastUsageQueryTime starts at 0, so the first check always reports expired.
        return System.currentTimeMillis() - lastUsageQueryTime > TimeUnit.MINUTES.toMillis(3L);
    }

    /**
     * 向map中注册小部件 放入到异步更新任务中
     */
    private Map<String, int[]> registerWidgets() {
        // Asks AppWidgetManager for each listed provider's placed ids; providers with none get no
        // task.
        final Map<String, int[]> widgets = new HashMap<String, int[]>();
        AppWidgetManager mAppWidgetManager;
        ComponentName mComponentName;
        for (int i = 0, l = widgetClasses.size(); i < l; i++) {
            Class<?> cls = widgetClasses.get(i);
            mAppWidgetManager = AppWidgetManager.getInstance(ContextHolder.getContext());
            mComponentName = new ComponentName(ContextHolder.getContext(), cls);
            int[] appWidgetIds = mAppWidgetManager.getAppWidgetIds(mComponentName);
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                widgets.put(cls.getSimpleName(), appWidgetIds);
                addTask(cls.getSimpleName());
            }
        }
        return widgets;
    }

    /**
     * 统计应用占据的容量总和
     *
     * @param listener 数据收集回调接口
     * @return 应用占据内存大小
     */
    public static long sumUsage(Context context, final UsageStatsLoader.UsageListener listener) {
        // The period from DataFormatter.currentRange(1) is passed unchanged to the loader query.
        Pair<Integer, Pair<Long, Long>> p = DataFormatter.currentRange(1);
        UsageStatsLoader mLoader = new UsageStatsLoader(context, listener);
        mLoader.queryUsageStatsForPeriod(p.first, p.second.first, p.second.second);
        long bytesTotal = 0;
        // Adds the size of every returned stat; an empty result gives 0.
        for (UsageStatsLoader.UsageStat usage : mLoader.getStatsSortedBySize()) {
            bytesTotal += usage.size;
        }
        return bytesTotal;
    }

    /**
     * Double-checked locking: the volatile field plus the second null check inside the class lock
     * ensure one instance is built even with concurrent first calls.
     */
    public static WidgetRefresher getInstance() {
        if (instance == null) {
            synchronized (WidgetRefresher.class) {
                if (instance == null) {
                    instance = new WidgetRefresher();
                }
            }
        }
        return instance;
    }

    public StorageInfo getStorageInfo() {
        StorageInfo info = new StorageInfo();
        long totalInBytes = 0;
        long availableInBytes = 0;

        // From Android O both figures come from StorageStatsUtils; earlier, available space is
        // total minus used bytes from StorageHelper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Pair<Long, Long> p = StorageStatsUtils.getStorageBytes(ContextHolder.getContext());
            totalInBytes = p.first;
            availableInBytes = p.second;
        } else {
            totalInBytes = StorageHelper.getTotalBytes();
            availableInBytes = totalInBytes - StorageHelper.getUsedBytes();
        }

        // Both texts use the GB decision taken from the total, so they are formatted alike.
        boolean isGbMore = DataFormatter.isAboveGb(totalInBytes);
        String totalInGbs = DataFormatter.toGbText(totalInBytes, isGbMore);
        String availableInGbs = DataFormatter.toGbText(availableInBytes, isGbMore);

        info.detail = availableInGbs + "GB" + "/" + totalInGbs + "GB";
        // Percentage of space still free, truncated: 32 GB free of 128 GB gives 25 and the label
        // "25%".
        info.priority = (int) ((availableInBytes / (float) totalInBytes) * 100);
        info.label = info.priority + "%";
        return info;
    }

    /**
     * 获取应用的使用时长
     *
     * @param context 上下文
     * @return 使用时长
     */
    public long getAppUsageTime(Context context) {
        // Returns 0 without usage-stats permission; otherwise the total foreground time, which
        // updateAppUsage treats as milliseconds.
        if (PermissionUtils.hasUsageStatsPermission(context)) {
            AppDiaryUsage mAppDiaryUsage = new AppDiaryUsage(context);
            mAppDiaryUsage.queryByPeriod(0);
            return mAppDiaryUsage.getTotalForegroundTime();
        }
        return 0;
    }

    /**
     * 停止刷新
     */
    public void stopAll() {
        // Only cancels runnables; activeTasks keeps its keys, so rescheduleAll can resume the same
        // set later.
        for (int i = 0, l = activeTasks.size(); i < l; i++) {
            removeTask(activeTasks.get(i));
        }
        stopHandlerThread();
    }

    /**
     * 删除某个小部件时 删除该部件任务
     */
    public void removeWidget(String msg) {
        // Unknown keys are ignored; the key leaves the list before its runnable is cancelled.
        if (!activeTasks.contains(msg)) {
            return;
        }
        activeTasks.remove(msg);
        removeTask(msg);
    }

    /**
     * 清除引用
     */
    public void clearListener() {
        listener = null;
    }

    /**
     * 重新启动后台刷新
     */
    public void rescheduleAll() {
        // Reposts every recorded key with a delay, starting the thread again if stopAll ended it.
        for (int i = 0, l = activeTasks.size(); i < l; i++) {
            scheduleTask(activeTasks.get(i), true);
        }
    }

    /**
     * 设置刷新回调接口
     *
     * @param l 回调
     */
    public void setListener(RefreshListener l) {
        this.listener = l;
    }

    /**
     * 更新网络上行下行速度
     */
    public void updateNetworkSpeed() {
        // Example: totals rising from 1,000,000 to 1,300,000 bytes give a delta of 300,000 and a
        // rate of 100,000 bytes per second. On the first call both baselines are 0, so they are
        // set from the current totals and the delta is 0.
        long currentRxBytes = TrafficStats.getTotalRxBytes();
        if (lastRxBytes == 0) {
            lastRxBytes = currentRxBytes;
        }
        long rxDelta = currentRxBytes - lastRxBytes;
        lastRxBytes = currentRxBytes;//更新下上次的流量 下次用

        long currentTxBytes = TrafficStats.getTotalTxBytes();
        if (lastTxBytes == 0) {
            lastTxBytes = currentTxBytes;
        }
        long txDelta = currentTxBytes - lastTxBytes;
        lastTxBytes = currentTxBytes;

        //获取上传或者下载哪个大
        long getCountNow = Math.max(rxDelta, txDelta) / 3;
        // Reports the larger of the download and upload deltas. Because the task runs every 3 s,
        // the delta covers roughly that interval and is divided by 3 for a per-second rate.
        String unit = DataFormatter.getSpeedUnit(getCountNow) + "/s";
        double rate = DataFormatter.getSpeedValue(getCountNow);
        String tmpSpeed = String.format(Locale.US, "%.1f", rate);
        networkSpeed = tmpSpeed + unit;
    }

    /**
     * True when the stored last virus-clean time is within the last 72 hours.
     */
    public boolean isAppUsageFresh() {
        long lastCleanTime = SettingsStore.getLastCleanVirusTime();
        return System.currentTimeMillis() - lastCleanTime <= TimeUnit.HOURS.toMillis(72L);
    }

    /**
     * 添加部件任务
     */
    public void addTask(String taskFlag) {
        // Duplicate keys return early; this also ends the recursive call below, since the network
        // key is added only once.
        if (activeTasks.contains(taskFlag)) {
            return;
        }
        activeTasks.add(taskFlag);
        scheduleTask(taskFlag, false);
        // These keys show network speed, so they also need the 3-second speed sampler.
        if (TextUtils.equals(taskFlag, NetworkWidget.class.getSimpleName())
                || TextUtils.equals(taskFlag, BigAppUsageWidget.class.getSimpleName())
                || TextUtils.equals(taskFlag, AddWidgetActivity.class.getSimpleName())) {
            addTask("refresh_network_data_task");
        }
    }

    /**
     * True when the last full trash clean is no more than 24 hours old.
     */
    public boolean isStorageRecent() {
        long lastCleanTime = SettingsStore.getLastAllSelectedCleanTrashTime();
        return System.currentTimeMillis() - lastCleanTime <= TimeUnit.HOURS.toMillis(24L);
    }

    /**
     * 是否有这种类型的小组件刷新任务
     *
     * @param msg handlerThread 消息类型
     * @return 返回是否存在此类型的任务
     */
    public boolean isActive(String msg) {
        return activeTasks.contains(msg);
    }

    /**
     * 定时刷新
     */
    public void schedulePeriodicRefresh() {
        // Runs WidgetsRefreshWorker every 30 minutes within a 5-minute flex window, only while a
        // network is connected, with key_is_auto_refresh set to true in its input.
        long REFRESH_INTERVAL = TimeUnit.MINUTES.toMillis(30L);
        long FLEX_INTERVAL = TimeUnit.MINUTES.toMillis(5L);
        Data updateData = new Data.Builder()
                .putBoolean("key_is_auto_refresh", true)
                .build();
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        PeriodicWorkRequest periodicWork =
                new PeriodicWorkRequest.Builder(WidgetsRefreshWorker.class,
                        REFRESH_INTERVAL,
                        TimeUnit.MILLISECONDS,
                        FLEX_INTERVAL,
                        TimeUnit.MILLISECONDS)
                        .addTag("widget_refresh_periodic_unique_name")
                        .setConstraints(constraints)
                        .setInputData(updateData)
                        .build();
        // KEEP leaves existing work under this unique name in place, so repeated calls do not
        // create duplicates.
        workManager.enqueueUniquePeriodicWork("widget_refresh_periodic_unique_name",
                ExistingPeriodicWorkPolicy.KEEP, periodicWork);
    }

    public void scheduleOneTimeRefresh(boolean isDelay) {
        long delayMs = isDelay ? 5000 : 0;
        // Cancelling first and enqueueing with REPLACE leaves at most one pending one-off refresh
        // under this name; the delay is 5 s when isDelay is true, else none.
        workManager.cancelUniqueWork("widget_refresh_onetime_unique_name");
        OneTimeWorkRequest oneTimeWork =
                new OneTimeWorkRequest.Builder(WidgetsRefreshWorker.class)
                        .addTag("widget_refresh_onetime_unique_name")
                        .setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
                        .build();
        workManager.beginUniqueWork("widget_refresh_onetime_unique_name",
                ExistingWorkPolicy.REPLACE, oneTimeWork).enqueue();
    }

    /**
     * 获取app占据的内存容量
     *
     * @return 内存容量
     */
    public String getAppUsageSize() {
        // Falls back to the size cached in SettingsStore by updateAppUsage until a query in this
        // process fills the field.
        if (TextUtils.equals(appUsageSize, "--")) {
            appUsageSize = SettingsStore.getInstallAppSizeCache();
        }
        return appUsageSize;
    }

    /**
     * 获取底部栏四个小部件对应的信息
     *
     * @return 四个信息的icon/summary/内容
     */
    public List<Entry> getWidgetItems() {
        // Four entries in fixed order: app size, usage time, network speed, battery. Each count
        // holds a drawable resource id rather than a number.
        List<Entry> infos = new ArrayList<Entry>(4);
        final Entry appSizeInfo = new Entry();
        appSizeInfo.title = getAppUsageSize();
        appSizeInfo.summary = ContextHolder.getContext().getString(R.string.app_size);
        appSizeInfo.count = R.drawable.ic_widget_size;
        infos.add(appSizeInfo);

        final Entry appUsageTimeInfo = new Entry();
        appUsageTimeInfo.title = getAppUsageTimeText();
        appUsageTimeInfo.summary = ContextHolder.getContext().getString(R.string.app_usage);
        appUsageTimeInfo.count = R.drawable.ic_widget_time;
        infos.add(appUsageTimeInfo);

        final Entry speedInfo = new Entry();
        speedInfo.title = getNetworkSpeedText();
        speedInfo.summary = ContextHolder.getContext().getString(R.string.network_speed);
        speedInfo.count = R.drawable.ic_widget_wang;
        infos.add(speedInfo);

        final Entry batteryInfo = new Entry();
        batteryInfo.title = getBatteryText();
        batteryInfo.summary = ContextHolder.getContext().getString(R.string.battery);
        // The low-battery icon shows for levels 1 to 20; 0, which getBatteryLevel returns without
        // a BatteryManager, keeps the normal icon.
        if (getBatteryLevel() <= 20 && getBatteryLevel() > 0) {
            batteryInfo.count = R.drawable.ic_widget_battery_low;
        } else {
            batteryInfo.count = R.drawable.ic_widget_battery;
        }
        infos.add(batteryInfo);

        return infos;
    }

    public String getAppUsageTimeText() {
        // Uses the text saved by updateAppUsage in SettingsStore until this process computes its
        // own.
        if (TextUtils.equals(appUsageTime, "--")) {
            appUsageTime = SettingsStore.getAppUsageLogTime();
        }
        return appUsageTime;
    }

    public int getBatteryLevel() {
        // Reads the capacity percentage from BatteryManager on each call; nothing is cached.
        if (batteryManager != null) {
            int iconLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            return iconLevel;
        }
        return 0;
    }

    public String getBatteryText() {
        int iconLevel = getBatteryLevel();
        // Levels of 0 or below show "--" instead of a percentage.
        return iconLevel > 0 ? (iconLevel + "%") : "--";
    }

    /**
     * 获取应用网络上行下行速度文本 如果不存在 先获取后返回
     *
     * @return 速度文本
     */
    public String getNetworkSpeedText() {
        // A first call here only takes the baseline, so its rate comes from a zero delta.
        if (TextUtils.equals(networkSpeed, "--")) {
            updateNetworkSpeed();
        }
        return networkSpeed;
    }
}
