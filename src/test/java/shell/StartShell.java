/*
 * Boots the app inside Robolectric and plays the phone around it, driven line by line from
 * standard input. main() starts a loopback HTTP server for the Wi-Fi checks and runs PhoneSession
 * through JUnit. PhoneSession.run() registers a hook that prepares the fake phone before
 * Application.onCreate, launches the launcher activity, and then, for each line, runs command()
 * through act() and prints the screen. settle(), which act() calls, turns what the app recorded
 * (started activities and services, stopped services, finished activities, permission requests)
 * into lifecycle calls on a stack of Entry screens. The screen print and the commands read that
 * stack, the pending permission dialog, overlays, popups and dialogs to decide which window is on
 * top.
 */
package shell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.Process;
import android.os.SystemClock;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.AbsSeekBar;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import androidx.test.runner.lifecycle.ApplicationLifecycleCallback;
import androidx.test.runner.lifecycle.ApplicationLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.ApplicationStage;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * The start shell: boots the app under Robolectric as a phone would (Application, then the launcher
 * activity), prints the screen and plays the phone's part on commands read from standard input, one a
 * line, until "quit" or the end of input. The commands are those of shared/start-shell.md.
 */
public final class StartShell {
    private StartShell() {
    }

    public static void main(String[] args) throws Exception {
        // the Wi-Fi checks call wifi.check.url: a server on this machine answers them, so a run calls no outside address
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every request gets status 200 with no body (length -1) whatever its path, and the
        // exchange is closed; port 0 lets the system choose a free port, which is read back below.
        http.createContext("/", x -> {
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        http.start();
        // The chosen loopback address and port become the wifi.check.url system property before
        // the session runs, so the property already holds them when the app reads it.
        System.setProperty("wifi.check.url", "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/");
        // Runs the session in this same JVM; JUnit catches a failing session, and its trace is
        // printed to standard output as a "shell failed" line.
        Result r = JUnitCore.runClasses(PhoneSession.class);
        r.getFailures().forEach(f -> System.out.println("shell failed: " + f.getTrace()));
        System.out.flush();
        // exit ends the JVM even though the HTTP server was never stopped; the exit code is 0 for
        // a session that succeeded, 1 otherwise.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** The running phone; its single @Test is the command loop (no "Test" name, so surefire skips it). */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @LazyApplication(LazyApplication.LazyLoad.ON) // the phone is set up before the app's process starts
    @Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = {ShownToast.class, PhoneViewAnimator.class})
    public static class PhoneSession {
        /** One screen of the task: an app activity or a screen outside the app (a settings page, a chooser). */
        static final class Entry {
            /**
             * The controller of an app activity; it stays null for an entry that stands for
             * another app's screen.
             */
            ActivityController<? extends Activity> c;
            Activity a;
            /**
             * Set only for a screen outside the app; back() removes such an entry and hands
             * RESULT_CANCELED to its caller.
             */
            Intent outside;
            /**
             * The activity that started this one for a result; it is used only when requestCode is
             * 0 or more, and -1 means no result is owed.
             */
            Activity caller;
            int requestCode = -1;
            int state; // 1 created or stopped, 2 started or paused, 3 resumed
            /**
             * Becomes true once the activity has been resumed for the first time; lifecycle() then
             * uses restart() instead of start(), and it calls visible() only once.
             */
            boolean shown;
        }

        private Application app;
        private String pkg;
        private final List<Entry> stack = new ArrayList<>();
        private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
        // Widget ids placed by the widgets command, keyed by the provider's simple class name, so
        // each provider is placed only once per run.
        private final Map<String, Integer> widgets = new LinkedHashMap<>();
        // The last request already answered for each activity, compared with == so that a new
        // request object counts as new even when it asks for the same permissions.
        private final Map<Activity, ShadowActivity.PermissionsRequest> answered = new IdentityHashMap<>();
        // The request whose dialog is on screen; while it is set, window() returns null and taps
        // can only answer Allow or Don't allow.
        private ShadowActivity.PermissionsRequest asking;
        private Activity askingFrom;
        // Built on the first notify command that reaches a listener, and reused by later ones.
        private NotificationListenerService listener;
        // toasts counts how many entries of ShownToast.TEXTS have been printed; nextUid hands out
        // uids for fake packages from 10200 on; noteId numbers the notifications given to the
        // listener.
        private int toasts, nextUid = 10200, noteId = 1;
        // The oldest time the usage command has filled back to; each call adds its sessions
        // further back in time than this.
        private long usageEnd;
        // volatile because the watchdog thread reads it; 0 means no command is running.
        private volatile long busySince;
        // Called by the lifecycle monitor at each application stage, but only PRE_ON_CREATE does
        // any work; a failure there is printed and not passed on into the app's start.
        private final ApplicationLifecycleCallback boot = (a, stage) -> {
            try {
                if (stage == ApplicationStage.PRE_ON_CREATE) beforeBoot(a);
            } catch (Throwable t) {
                error(t);
            }
        };

        @Test
        public void run() throws Exception {
            // Kept in a field so the weak registration stays alive, and registered before the
            // application is asked for: with lazy loading, the getApplication call below is what
            // creates the app and fires PRE_ON_CREATE.
            ApplicationLifecycleMonitorRegistry.getInstance().addLifecycleCallback(boot); // held weakly there
            RuntimeEnvironment.getApplication();
            // Started only after boot, so the app's own start-up is not timed; it can fire only
            // while act() has set busySince.
            watchdog();
            // native graphics finds its java.nio classes once; done first here, a background thread need not (it can fail there)
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
            // app and pkg were filled in by beforeBoot during the getApplication call above.
            System.out.println("phone: " + pkg + " (" + app.getClass().getName() + ")");
            act(() -> {
                Intent launch = app.getPackageManager().getLaunchIntentForPackage(pkg);
                if (launch == null) throw new IllegalStateException("the manifest has no launcher activity");
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // This only records the start; settle(), which act() runs after the step, builds
                // the activity and brings it to resumed.
                app.startActivity(launch);
            });
            printScreen();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            // Lines are trimmed; blank lines and lines starting with # are skipped without an
            // echo, and quit or exit ends the loop without printing another screen.
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                if (line.equals("quit") || line.equals("exit")) break;
                // The line is copied into a one-element array, because the lambda can only capture
                // an effectively final value and the loop variable is reassigned.
                String[] cmd = {line};
                act(() -> command(cmd[0]));
                // The screen is printed after every command, including one that failed.
                printScreen();
            }
            System.out.flush();
        }

        /** The phone as it is when the app's process starts, before its Application.onCreate. */
        private void beforeBoot(Application a) {
            app = a;
            pkg = app.getPackageName();
            // a phone names the app's process after its package (WorkManager runs workers only in that process)
            app.getApplicationInfo().processName = pkg;
            // The package manager keeps its own record of the package, which needs the same
            // process name and install times; getInternalMutablePackageInfo changes that record in
            // place.
            PackageInfo own = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg);
            own.applicationInfo.processName = pkg;
            // The install times are moved back by the phone.installedDaysAgo property, 0 days when
            // it is unset; e.g. 8 gives now minus 691,200,000 ms.
            own.firstInstallTime = own.lastUpdateTime = System.currentTimeMillis()
                    - Long.getLong("phone.installedDaysAgo", 0) * 86_400_000L;
            // the system's launcher apps, there before the app (no package broadcasts)
            for (String[] s : new String[][]{{"com.android.dialer", "Phone"}, {"com.android.camera2", "Camera"},
                    {"com.android.settings", "Settings"}, {"com.android.messaging", "Messages"}}) {
                // Installed as system apps with launcher activities, and with no package
                // broadcast, since the app is not running yet.
                addPackage(s[0], s[1], null, true, false);
            }
            // Alarms the app sets are run by the main looper once its clock reaches their time, so
            // waitFor() can set them off.
            ShadowAlarmManager.setAutoSchedule(true);
            // the emulated storage, one directory for both views of it
            ShadowEnvironment.setExternalStorageDirectory(ShadowEnvironment.addExternalDir("storage/emulated/0").toPath());
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            for (File d : new File[]{Environment.getDataDirectory(), Environment.getExternalStorageDirectory()}) {
                // 2 << 20 is 2,097,152 blocks and 1 << 20 is 1,048,576 blocks; at the shadow's
                // 4096-byte block size these give the 8 GB total and 4 GB free.
                ShadowStatFs.registerStats(d, 2 << 20, 1 << 20, 1 << 20); // 8 GB, 4 GB free, as StorageStatsManager says
            }
            ActivityManager.MemoryInfo ram = new ActivityManager.MemoryInfo(); // 8 GB RAM, 3 GB free
            // 8L << 30 is 8,589,934,592 bytes and 3L << 30 is 3,221,225,472 bytes.
            ram.totalMem = 8L << 30;
            ram.availMem = 3L << 30;
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(ram);
            // a phone knows its own uid
            shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), pkg);
            shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, pkg);
            // usage access is a special access that a new phone has not given (until `grant usage`)
            shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                    .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), pkg, AppOpsManager.MODE_DEFAULT);
            // The fake MediaStore is registered under the real authority before the app starts, so
            // queries made during its onCreate already reach it.
            Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        }

        interface Step {
            void run() throws Exception;
        }

        /** Runs one step, then lets the phone settle; a failure prints an error line and the loop goes on. */
        private void act(Step s) {
            // The step's errors and settling's errors are caught apart, so a failing command still
            // lets the phone settle what the step had already started.
            busySince = System.currentTimeMillis();
            try {
                s.run();
            } catch (Throwable t) {
                error(t);
            }
            try {
                settle();
            } catch (Throwable t) {
                error(t);
            }
            busySince = 0;
        }

        private void error(Throwable t) {
            Throwable root = t;
            while (root.getCause() != null && root.getCause() != root) root = root.getCause();
            StringBuilder s = new StringBuilder("error: ").append(root);
            for (StackTraceElement e : root.getStackTrace()) {
                // The error line names only the first stack frame outside the platform, JDK and
                // Robolectric packages, which is app or shell code.
                if (!e.getClassName().startsWith("android.") && !e.getClassName().startsWith("java.")
                        && !e.getClassName().startsWith("org.robolectric") && !e.getClassName().startsWith("jdk.")
                        && !e.getClassName().startsWith("sun.")) {
                    s.append(" at ").append(e);
                    break;
                }
            }
            System.out.println(s);
            t.printStackTrace(); // the whole trace goes to standard error
        }

        /** Ends the run if one command hangs (an endless loop in the app). */
        private void watchdog() {
            // Checks every 5 s; once a command has run for more than 180,000 ms (3 minutes), it
            // halts the JVM with exit code 3, and halt does not wait for shutdown hooks or for the
            // stuck main thread.
            Thread w = new Thread(() -> {
                while (true) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (busySince > 0 && System.currentTimeMillis() - busySince > 180_000) {
                        System.out.println("error: a command ran for 3 minutes; the shell stops");
                        System.out.flush();
                        Runtime.getRuntime().halt(3);
                    }
                }
            }, "shell-watchdog");
            // A daemon thread, so it never keeps the JVM alive after main() ends.
            w.setDaemon(true);
            w.start();
        }

        // ---------------------------------------------------------------- the phone settling

        private void idle() throws InterruptedException {
            // Runs the main looper until it is idle, then checks up to ten more times with a 3 ms
            // real sleep before each check, so messages posted by background threads shortly after
            // are run too; it stops at the first check that finds the queue idle.
            ShadowLooper main = ShadowLooper.shadowMainLooper();
            main.idle();
            for (int i = 0; i < 10; i++) {
                Thread.sleep(3);
                if (main.isIdle()) break;
                main.idle();
            }
        }

        /** Runs the main looper, then follows what the app started: activities, services, finishes. */
        private void settle() throws Exception {
            // Repeats until a round changes nothing, with at most 30 rounds, so an app that keeps
            // starting things cannot hold the shell forever.
            for (int round = 0; round < 30; round++) {
                idle();
                boolean changed = false;
                // Keyed by identity, so only the exact intent object that was recorded with a
                // request code is matched to that code below.
                Map<Intent, Integer> forResult = new IdentityHashMap<>();
                Activity top = topActivity();
                if (top != null) {
                    // Only the top activity's for-result starts are read, and that activity is
                    // taken as their caller.
                    for (ShadowActivity.IntentForResult r; (r = shadowOf(top).getNextStartedActivityForResult()) != null; ) {
                        forResult.put(r.intent, r.requestCode);
                    }
                }
                List<Intent> started = new ArrayList<>(); // Robolectric hands them back newest first
                // Inserting each one at index 0 turns the list back into the order of the starts.
                for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(0, i);
                for (Intent i : started) {
                    changed = true;
                    // A permission request is never started as an activity; checkPermissionRequest
                    // turns it into the shell's dialog.
                    if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) continue; // the dialog below
                    Integer rc = forResult.get(i);
                    try {
                        // If one activity fails to start, the error is printed and the remaining
                        // ones are still started.
                        startActivity(i, rc == null ? null : top, rc == null ? -1 : rc);
                    } catch (Throwable t) {
                        error(t);
                    }
                }
                // changed is set in the loop's update part, which runs only after an intent was
                // read, so an empty queue leaves it alone.
                for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; changed = true) {
                    try {
                        startService(i);
                    } catch (Throwable t) {
                        error(t);
                    }
                }
                for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; changed = true) {
                    // A stop for a service that the shell never started, or an intent with no
                    // component, is ignored.
                    ServiceController<? extends Service> sc = i.getComponent() == null ? null
                            : services.remove(i.getComponent().getClassName());
                    if (sc != null) sc.destroy();
                }
                // Reaping and permission checks count as changes too, so a finish or a newly shown
                // dialog gets one more round.
                changed |= reapFinished();
                changed |= checkPermissionRequest();
                if (!changed) return;
            }
        }

        private Activity topActivity() {
            // Skips outside entries, so an app activity under another app's screen is still found.
            for (int i = stack.size() - 1; i >= 0; i--) if (stack.get(i).a != null) return stack.get(i).a;
            return null;
        }

        private Entry top() {
            // Unlike topActivity(), this can return an outside entry.
            return stack.isEmpty() ? null : stack.get(stack.size() - 1);
        }

        private void startActivity(Intent intent, Activity caller, int requestCode) throws Exception {
            ComponentName cn = intent.getComponent();
            // An implicit intent is resolved through the package manager; one that resolves to
            // nothing, or to another package, becomes an outside entry.
            if (cn == null) {
                ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
                if (ri != null) cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            }
            Entry e = new Entry();
            e.caller = caller;
            e.requestCode = requestCode;
            if (cn == null || !cn.getPackageName().equals(pkg)) {
                System.out.println((cn == null ? "no app handles " : "to another app: ") + withExtras(intent));
                // State 2 pauses the app activity beneath without stopping it, as a chooser or a
                // settings page does.
                outside(e, intent, 2);
                return;
            }
            Class<? extends Activity> cls;
            try {
                // The class is loaded without being initialised and cast to Activity, so a class
                // of that name that is no activity throws ClassCastException, which the caller
                // prints.
                cls = Class.forName(cn.getClassName(), false, getClass().getClassLoader()).asSubclass(Activity.class);
            } catch (ClassNotFoundException x) {
                System.out.println("error: " + cn.getClassName() + " is not in the build yet");
                return;
            }
            // A class missing from the manifest still starts, with a default ActivityInfo whose
            // launchMode is LAUNCH_MULTIPLE.
            ActivityInfo info = new ActivityInfo();
            try {
                info = app.getPackageManager().getActivityInfo(cn, 0);
            } catch (PackageManager.NameNotFoundException x) {
                System.out.println("note: " + cn.getClassName() + " is not in the manifest");
            }
            int flags = intent.getFlags();
            // CLEAR_TASK finishes every entry from the top down, outside entries included, before
            // the new activity is created.
            if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) finish(stack.remove(stack.size() - 1));
            }
            // An existing instance is reused when CLEAR_TOP or SINGLE_TOP is set, or when the
            // manifest gives a launch mode other than standard.
            boolean reuse = (flags & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)) != 0
                    || info.launchMode != ActivityInfo.LAUNCH_MULTIPLE;
            for (int i = stack.size() - 1; reuse && i >= 0; i--) {
                Entry old = stack.get(i);
                if (old.a != null && old.a.getClass() == cls) {
                    // singleTop without CLEAR_TOP reuses only an instance that is already on top;
                    // if the match lies lower down, the search stops and a new instance is
                    // created.
                    boolean topOnly = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                            && (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0;
                    if (topOnly && i != stack.size() - 1) break;
                    while (stack.size() > i + 1) finish(stack.remove(stack.size() - 1));
                    // The entries above the reused one were finished, top first; it then goes
                    // through pause, onNewIntent and resume, the order in which a phone delivers a
                    // new intent.
                    lifecycle(old, 2);
                    old.c.newIntent(intent);
                    lifecycle(old, 3);
                    return;
                }
            }
            Entry under = top();
            // The current top is paused before the new activity is created.
            if (under != null) lifecycle(under, 2);
            e.c = Robolectric.buildActivity(cls, intent);
            stack.add(e);
            // As on a phone, the first frame (which makes the options menu) comes before the results of
            // work that the start-up began: main-thread messages wait behind a barrier until it is drawn.
            MessageQueue queue = Looper.getMainLooper().getQueue();
            int barrier = queue.postSyncBarrier();
            try {
                // onCreate runs while the barrier holds back ordinary main-thread messages, and
                // lifecycle() takes the activity to resumed and visible before the barrier goes
                // away.
                e.a = e.c.create().get();
                e.state = 1;
                // State 1 is set first, so lifecycle() runs start and postCreate on the way to
                // resumed.
                if (!e.a.isFinishing()) lifecycle(e, 3); // one that finishes in onCreate is not started
            } catch (Throwable t) {
                // If creation fails, the entry is taken off and the one beneath is resumed again,
                // and the error then goes up to settle's handler.
                stack.remove(e);
                if (under != null) lifecycle(under, 3);
                throw t;
            } finally {
                // The barrier is removed in finally, so a failure cannot leave the main queue
                // blocked.
                queue.removeSyncBarrier(barrier);
            }
            // The activity beneath is stopped only when the new one was really shown; one that
            // finished in onCreate leaves it paused, and reapFinished then resumes it.
            if (under != null && under.a != null && !under.a.isFinishing() && e.shown) lifecycle(under, 1);
        }

        /** An intent and its extras, one a line. */
        private static String withExtras(Intent intent) {
            // Each extra goes on its own indented line; arrays are expanded, carriage returns
            // dropped and newlines escaped, so one extra never spans two lines.
            StringBuilder s = new StringBuilder(intent.toString());
            Bundle x = intent.getExtras();
            for (String k : x == null ? Collections.<String>emptySet() : x.keySet()) {
                Object v = x.get(k);
                s.append("\n  ").append(k).append(" = ").append(String.valueOf(v instanceof Object[]
                        ? Arrays.toString((Object[]) v) : v).replace("\r", "").replace("\n", "\\n"));
            }
            return s.toString();
        }

        /** Moves an app activity through its lifecycle to a state, with the calls a phone makes on the way. */
        private void lifecycle(Entry e, int to) {
            // Outside entries and destroyed activities are left alone. From state 1, start (the
            // first time, with postCreate) or restart (once shown) runs; reaching 3 resumes, and
            // the first time also makes the window visible; leaving 3 pauses; going to 1 stops.
            // E.g. a resumed activity sent to 1 is paused, then stopped.
            if (e.a == null || e.a.isDestroyed()) return;
            if (e.state == 1 && to > 1) {
                if (e.shown) e.c.restart(); // onRestart, onStart
                else e.c.start().postCreate(null);
            }
            if (to == 3 && e.state < 3) {
                e.c.resume();
                if (!e.shown) e.c.visible();
                e.shown = true;
            }
            if (e.state == 3 && to < 3) e.c.pause();
            if (e.state > 1 && to == 1) e.c.stop();
            e.state = to;
        }

        /** A screen of another app comes over the task; the app's activity beneath pauses, or stops too (to 1). */
        private void outside(Entry e, Intent intent, int beneath) {
            // beneath is the state given to the app's activity below: 2 for a chooser or a
            // settings page, 1 when the user brings another app to the front.
            Entry t = top();
            if (t != null) lifecycle(t, beneath);
            e.outside = intent;
            stack.add(e);
        }

        private void finish(Entry e) {
            // Stops before destroying, so the activity gets onPause and onStop first; an activity
            // that is already destroyed is only taken off.
            lifecycle(e, 1);
            if (e.a != null && !e.a.isDestroyed()) e.c.destroy();
        }

        /** Takes finished activities off the task, hands results back, resumes the one beneath. */
        private boolean reapFinished() throws Exception {
            boolean changed = false;
            // Walks from the top down, so removing an entry does not shift the entries still to be
            // visited.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry e = stack.get(i);
                // Outside entries have no activity and are never reaped here; back() removes them.
                if (e.a == null || !(e.a.isFinishing() || e.a.isDestroyed())) continue;
                stack.remove(i);
                changed = true;
                finish(e);
                // A result goes back only for a start made for a result and only to a caller that
                // is still alive; its code and data are what the finished activity set with
                // setResult.
                if (e.caller != null && e.requestCode >= 0 && !e.caller.isDestroyed()) {
                    ShadowActivity s = shadowOf(e.a);
                    shadowOf(e.caller).callOnActivityResult(e.requestCode, s.getResultCode(), s.getResultIntent());
                }
            }
            // peek leaves the intent queued, so the next settle round still starts it.
            Intent next = shadowOf(app).peekNextStartedActivity(); // one it started comes up instead
            // The new top is resumed only when nothing else is about to start, a permission
            // request aside; otherwise the next round starts that activity on top of it.
            if (changed && top() != null && (next == null || PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()))) {
                lifecycle(top(), 3);
            }
            return changed;
        }

        private void startService(Intent i) throws Exception {
            ComponentName cn = i.getComponent();
            if (cn == null) {
                ResolveInfo ri = app.getPackageManager().resolveService(i, 0);
                if (ri != null) cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
            }
            // Services of other packages are ignored.
            if (cn == null || !cn.getPackageName().equals(pkg)) return;
            ServiceController<? extends Service> sc = services.get(cn.getClassName());
            if (sc == null) {
                Class<? extends Service> cls;
                try {
                    cls = Class.forName(cn.getClassName(), false, getClass().getClassLoader()).asSubclass(Service.class);
                } catch (ClassNotFoundException x) {
                    System.out.println("error: service " + cn.getClassName() + " is not in the build yet");
                    return;
                }
                // One controller per service class: a later start of the same service reuses it
                // and only runs onStartCommand again.
                sc = Robolectric.buildService(cls, i).create();
                services.put(cn.getClassName(), sc);
            }
            // The start id passed is the number of service controllers held, e.g. 2 once two
            // different services have been created.
            sc.withIntent(i).startCommand(0, services.size());
        }

        /** A runtime permission request shows the system's permission dialog (already granted: answered at once). */
        private boolean checkPermissionRequest() {
            Activity a = topActivity();
            // Only one dialog shows at a time; while one is asking, no new request is looked at.
            if (a == null || asking != null) return false;
            ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
            // getLastRequestedPermission keeps returning the same last request, so the answered
            // map stops a request from being shown twice.
            if (r == null || answered.get(a) == r) return false;
            answered.put(a, r);
            asking = r;
            askingFrom = a;
            boolean all = true;
            // When every permission is already granted, the result goes out at once and no dialog
            // stays up; the method still reports a change, so settle runs another round.
            for (String p : r.requestedPermissions) all &= a.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
            if (all) answerPermissions(null);
            return true;
        }

        /** Answers the showing permission dialog: grant (true), deny (false) or as now set (null). */
        private void answerPermissions(Boolean grant) {
            // asking is cleared first, so the dialog is already gone when the activity's callback
            // runs.
            ShadowActivity.PermissionsRequest r = asking;
            Activity a = askingFrom;
            asking = null;
            if (Boolean.TRUE.equals(grant)) for (String p : r.requestedPermissions) grant(p);
            // A denial that includes POST_NOTIFICATIONS also turns notifications off in the shadow
            // NotificationManager.
            if (Boolean.FALSE.equals(grant)) {
                shadowOf(app).denyPermissions(r.requestedPermissions);
                if (Arrays.asList(r.requestedPermissions).contains("android.permission.POST_NOTIFICATIONS")) {
                    shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
                }
            }
            int[] res = new int[r.requestedPermissions.length];
            // Results are read back through checkSelfPermission, so a null answer reports whatever
            // the grants currently are.
            for (int i = 0; i < res.length; i++) res[i] = a.checkSelfPermission(r.requestedPermissions[i]);
            a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, res);
        }

        // ---------------------------------------------------------------- the screen

        private Dialog showingDialog() {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Searched newest first; a dialog belongs to the screen only while its activity is on
            // top.
            for (int i = shown.size() - 1; i >= 0; i--) {
                if (shown.get(i).isShowing() && onTop(shown.get(i).getContext())) return shown.get(i);
            }
            return null;
        }

        private PopupWindow showingPopup() {
            // Only the most recent popup window is looked at.
            PopupWindow p = shadowOf(app).getLatestPopupWindow();
            return p != null && p.isShowing() && p.getContentView() != null && onTop(p.getContentView().getContext()) ? p : null;
        }

        /** A window of an activity is seen only while that activity is on top (a window of no activity always). */
        private boolean onTop(Context c) {
            // Unwraps ContextWrappers until an Activity is reached; a window whose context leads
            // to no activity, such as the application, counts as on top.
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            Entry t = top();
            return !(c instanceof Activity) || (t != null && t.a == c);
        }

        /** The root view of the window on top, or null when that is no app window. */
        private View window() {
            // Precedence: overlay windows, then the permission dialog (no app window, so null),
            // then a popup, then a dialog, then the top activity; an outside entry on top also
            // gives null.
            List<View> o = overlays();
            if (!o.isEmpty()) return o.get(o.size() - 1);
            if (asking != null) return null;
            PopupWindow p = showingPopup();
            if (p != null) return p.getContentView().getRootView();
            Dialog d = showingDialog();
            if (d != null && d.getWindow() != null) return d.getWindow().getDecorView();
            Entry t = top();
            return t != null && t.a != null ? t.a.getWindow().getDecorView() : null;
        }

        /** Windows that the app adds over everything (with overlay access), newest last. */
        private List<View> overlays() {
            List<View> out = new ArrayList<>();
            ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
            for (View v : wm.getViews()) {
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                // Only visible views whose window type is at or above FIRST_SYSTEM_WINDOW count;
                // the windows of an activity have lower, application types.
                if (lp instanceof WindowManager.LayoutParams && v.getVisibility() == View.VISIBLE
                        && ((WindowManager.LayoutParams) lp).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) out.add(v);
            }
            return out;
        }

        private void printScreen() {
            StringBuilder out = new StringBuilder();
            // Prints each toast shown since the last screen exactly once, moving the toasts
            // counter forward.
            for (; toasts < ShownToast.TEXTS.size(); toasts++) out.append("toast: ").append(ShownToast.TEXTS.get(toasts)).append('\n');
            try {
                List<View> o = overlays();
                // Overlays print newest first, each one above the screen that follows it.
                for (int i = o.size() - 1; i >= 0; i--) {
                    out.append("== overlay window (over what follows)\n");
                    Screen.print(o.get(i), out);
                }
                Entry t = top();
                if (asking != null) {
                    out.append("== permission dialog (").append(askingFrom.getClass().getSimpleName()).append(")\n");
                    // The permission dialog is written as lines in the same format as
                    // Screen.print, followed by the asking activity's window beneath it.
                    for (String p : asking.requestedPermissions) out.append("  TextView \"").append(p).append("\"\n");
                    out.append("  Button \"Allow\"\n  Button \"Don't allow\"\n== beneath: ")
                            .append(askingFrom.getClass().getName()).append('\n');
                    Screen.print(askingFrom.getWindow().getDecorView(), out);
                } else if (t == null) {
                    out.append("== home screen (no app activity)\n");
                } else if (t.outside != null) {
                    out.append("== outside the app: ").append(t.outside).append(" (back returns)\n");
                } else {
                    View w = window();
                    // The title says whether a popup or a dialog covers the top activity.
                    String title = showingPopup() != null ? "popup over " : showingDialog() != null
                            ? showingDialog().getClass().getSimpleName() + " over " : "";
                    out.append("== ").append(title).append(t.a.getClass().getName()).append('\n');
                    Screen.print(w, out);
                }
            } catch (Throwable e) {
                // A failure while printing becomes a single error line, so the command loop keeps
                // running.
                out.append("error: the screen could not be printed: ").append(e).append('\n');
            }
            System.out.print(out);
            System.out.flush();
        }

        // ---------------------------------------------------------------- commands

        private void command(String line) throws Exception {
            // words() has already stripped the quotes, so quoted text reaches each command as
            // plain words.
            List<String> a = words(line);
            String c = a.get(0);
            switch (c) {
                case "screen":
                    return;
                case "help":
                    System.out.println("commands: screen, shot F.png, tap T|@id [N], long T|@id [N], check T|@id [N],"
                            + " type @id TEXT, pattern T|@id CELL..., seek T|@id N, pick T|@id ITEM, scroll [T|@id] [up],"
                            + " back, menu ITEM, wait MS, grant PERM..., app PKG LABEL [APK] [mail],"
                            + " remove PKG, file PATH SIZE|@LOCAL [DAYS], media PATH, cat PATH, notify PKG TITLE TEXT,"
                            + " usage PKG MIN LAUNCHES, front PKG, net PKG MOBILE WIFI, battery LEVEL [charging] [MA],"
                            + " setting global|secure NAME VALUE, wifi SSID [open|wpa], clip TEXT, broadcast ACTION [k=v...],"
                            + " open ACTIVITY|ACTION [k=v...], notifications, tapnote N [T|@id], widgets, tapwidget NAME [T|@id], quit");
                    return;
                case "shot":
                    need(a, 2);
                    if (window() == null) throw new IllegalStateException("no app window on screen");
                    Screen.shot(window(), a.get(1));
                    System.out.println("saved " + new File(a.get(1)).getAbsolutePath());
                    return;
                case "tap":
                case "long":
                case "check":
                    need(a, 2);
                    // While the permission dialog is up, tap answers it: a key starting with allow
                    // grants, one starting with don or deny refuses; long and check go on to the
                    // normal search, which fails because window() is null.
                    if (asking != null && c.equals("tap")) {
                        String k = a.get(1).toLowerCase(Locale.ROOT);
                        if (k.startsWith("allow")) answerPermissions(true);
                        else if (k.startsWith("don") || k.startsWith("deny")) answerPermissions(false);
                        else throw new IllegalArgumentException("the permission dialog is on top: tap Allow or Don't allow first");
                        return;
                    }
                    // Unquoted text of several words: the words are the text, a last number is N.
                    boolean n = a.size() > 2 && a.get(a.size() - 1).matches("\\d+");
                    // Example: "tap Save file 2" gives the key "Save file" with N = 2, and "tap
                    // Save file" gives N = 1.
                    String key = String.join(" ", a.subList(1, n ? a.size() - 1 : a.size()));
                    click(window(), c, key, n ? Integer.parseInt(a.get(a.size() - 1)) : 1);
                    return;
                case "type": {
                    need(a, 2);
                    TextView v = pick(a.get(1), TextView.class, "text field");
                    // The text is everything after the first occurrence of the id word in the raw
                    // line, so its spacing survives; unquote then drops one pair of surrounding
                    // quotes.
                    String text = line.substring(line.indexOf(a.get(1)) + a.get(1).length()).trim();
                    v.requestFocus();
                    v.setText(unquote(text));
                    return;
                }
                case "pattern":
                    need(a, 3);
                    pattern(window(), pick(window(), a.get(1), 1), a.subList(2, a.size()));
                    return;
                case "seek": {
                    need(a, 3);
                    AbsSeekBar bar = pick(a.get(1), AbsSeekBar.class, "slider");
                    float range = bar.getMax() - bar.getMin();
                    // The target is a fraction of the track: seeking to 30 on a 0..100 bar gives
                    // 0.3 of the inner width; the finger goes down at the current progress, moves
                    // to the target and lifts there.
                    float[] to = point(bar, (Integer.parseInt(a.get(2)) - bar.getMin()) / range, 0.5f);
                    touch(window(), point(bar, (bar.getProgress() - bar.getMin()) / range, 0.5f), to, to); // drags the thumb
                    return;
                }
                case "pick": {
                    need(a, 3);
                    AbsSpinner list = pick(a.get(1), AbsSpinner.class, "spinner");
                    String item = String.join(" ", a.subList(2, a.size()));
                    for (int i = 0; i < list.getCount(); i++) {
                        // Each item's view is built from the adapter and searched by its text, so
                        // items are matched the way the user would see them.
                        if (!Screen.find(list.getAdapter().getView(i, null, list), item).isEmpty()) {
                            list.setSelection(i);
                            Screen.layout(window()); // the spinner tells its listener when laid out
                            return;
                        }
                    }
                    throw new IllegalArgumentException(a.get(1) + " has no item " + item);
                }
                case "scroll": {
                    // A last word "up" scrolls upward; any words before it name a view to scroll
                    // within.
                    boolean up = a.get(a.size() - 1).equals("up");
                    String what = String.join(" ", a.subList(1, a.size() - (up ? 1 : 0)));
                    scroll(window(), what.isEmpty() ? null : pick(window(), what, 1), up ? -1 : 1);
                    return;
                }
                case "back":
                    back();
                    return;
                case "menu":
                    need(a, 2);
                    menu(a.get(1));
                    return;
                case "wait":
                    need(a, 2);
                    waitFor(Long.parseLong(a.get(1)));
                    return;
                case "grant":
                    need(a, 2);
                    for (String p : a.subList(1, a.size())) grant(p);
                    if (asking != null) answerPermissions(null);
                    return;
                case "app": {
                    need(a, 3);
                    boolean mail = a.get(a.size() - 1).equals("mail");
                    // The optional APK is the fourth word, and it is read only when words beyond
                    // the label remain once a final "mail" is set aside; e.g. "app p Label mail"
                    // has no APK.
                    int uid = addPackage(a.get(1), a.get(2), a.size() > (mail ? 4 : 3) ? a.get(3) : null, false, mail);
                    // The install comes first, then ACTION_PACKAGE_ADDED with the new uid, so
                    // receivers can already look the package up.
                    app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", a.get(1), null))
                            .putExtra(Intent.EXTRA_UID, uid));
                    return;
                }
                case "remove":
                    need(a, 2);
                    uninstall(a.get(1));
                    return;
                case "file":
                    need(a, 3);
                    file(a.get(1), a.get(2), a.size() > 3 ? Double.parseDouble(a.get(3)) : 0);
                    return;
                case "media":
                    need(a, 2);
                    media(a.get(1));
                    return;
                case "cat":
                    need(a, 2);
                    // cat reads relative to external storage unless the path is already inside it.
                    System.out.println(new String(Files.readAllBytes(storage(a.get(1)).toPath()), StandardCharsets.UTF_8));
                    return;
                case "setting":
                    need(a, 4);
                    if (a.get(1).equals("global")) Settings.Global.putString(app.getContentResolver(), a.get(2), a.get(3));
                    else if (a.get(1).equals("secure")) Settings.Secure.putString(app.getContentResolver(), a.get(2), a.get(3));
                    else throw new IllegalArgumentException("setting global|secure NAME VALUE");
                    return;
                case "notify":
                    need(a, 4);
                    notifyListener(a.get(1), a.get(2), a.get(3));
                    return;
                case "usage":
                    need(a, 4);
                    usage(a.get(1), Double.parseDouble(a.get(2)), Integer.parseInt(a.get(3)));
                    return;
                case "front":
                    need(a, 2);
                    front(a.get(1));
                    return;
                case "net":
                    need(a, 4);
                    // net looks the package's uid up first, so the package must be installed; an
                    // unknown package throws NameNotFoundException.
                    FakeNetStatsService.set(app.getPackageManager().getApplicationInfo(a.get(1), 0).uid,
                            Long.parseLong(a.get(2)), Long.parseLong(a.get(3)));
                    return;
                case "battery":
                    need(a, 2);
                    // Charging only when the second word starts with "charg"; the current is the
                    // last word when that is a number. E.g. "battery 40 charging 1500" gives level
                    // 40, charging, 1500 mA.
                    battery(Integer.parseInt(a.get(1)), a.size() > 2 && a.get(2).startsWith("charg"),
                            a.size() > 2 && a.get(a.size() - 1).matches("\\d+") ? Integer.parseInt(a.get(a.size() - 1)) : 0);
                    return;
                case "wifi":
                    need(a, 2);
                    // The network is secured unless the third word is "open".
                    wifi(a.get(1), a.size() < 3 || !a.get(2).equals("open"));
                    return;
                case "clip":
                    // The clip text is taken from line.substring(4), which drops the word "clip",
                    // so the clip keeps the line's own spacing.
                    need(a, 2);
                    ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                            .setPrimaryClip(ClipData.newPlainText("text", unquote(line.substring(4).trim())));
                    return;
                case "broadcast": {
                    need(a, 2);
                    // Addressed to the app's package, so only the app's receivers get it.
                    Intent i = new Intent(a.get(1)).setPackage(pkg);
                    extras(i, a.subList(2, a.size()));
                    app.sendBroadcast(i);
                    return;
                }
                case "open":
                    need(a, 2);
                    open(a.get(1), a.subList(2, a.size()));
                    return;
                case "notifications":
                    notifications();
                    return;
                case "tapnote":
                    need(a, 2);
                    tapNote(Integer.parseInt(a.get(1)), a.size() > 2 ? a.get(2) : null);
                    return;
                case "widgets":
                    widgets();
                    return;
                case "tapwidget":
                    need(a, 2);
                    tapWidget(a.get(1), a.size() > 2 ? a.get(2) : null);
                    return;
                default:
                    throw new IllegalArgumentException("unknown command " + c + " (help lists them)");
            }
        }

        private static void need(List<String> a, int n) {
            if (a.size() < n) throw new IllegalArgumentException("too few arguments for " + a.get(0) + " (try help)");
        }

        /** Splits a line into words; "double quotes" keep spaces (the quotes stay on the word until unquote). */
        static List<String> words(String line) {
            List<String> out = new ArrayList<>();
            StringBuilder w = new StringBuilder();
            boolean q = false, any = false;
            for (char ch : line.toCharArray()) {
                // A quote toggles quoting and is kept in the word, so spaces between quotes stay
                // inside one word.
                if (ch == '"') q = !q;
                if (Character.isWhitespace(ch) && !q) {
                    if (any) out.add(w.toString());
                    w.setLength(0);
                    any = false;
                } else {
                    w.append(ch);
                    any = true;
                }
            }
            if (any) out.add(w.toString());
            // Whole quoted words lose their quotes, but k=v words keep theirs, so extras() can
            // tell s="5", a string, from s=5, an int.
            out.replaceAll(s -> s.contains("=") ? s : unquote(s));
            return out;
        }

        static String unquote(String s) {
            // Strips one pair of quotes, and only when the string has at least two characters and
            // both starts and ends with a quote.
            return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
        }

        private View pick(View root, String key, int n) {
            if (root == null) throw new IllegalStateException("no app window on screen");
            List<View> found = Screen.find(root, key);
            // N counts from 1 in find()'s depth-first order; e.g. "tap OK 2" picks the second
            // exact match.
            if (found.size() < n) {
                throw new IllegalArgumentException("no " + (n > 1 ? n + ". " : "") + "view shows " + key
                        + " (" + found.size() + " found)");
            }
            return found.get(n - 1);
        }

        /** The first view on top showing KEY, which must be of that type. */
        private <T extends View> T pick(String key, Class<T> type, String what) {
            View v = pick(window(), key, 1);
            if (!type.isInstance(v)) throw new IllegalArgumentException(key + " is no " + what);
            return type.cast(v);
        }

        /** Clicks as a finger would: the view or the nearest clickable parent, a list row, or a touch. */
        private void click(View root, String how, String key, int n) {
            View v = pick(root, key, n);
            CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
            // A tap whose key is exactly the text of a link inside a TextView runs that link's
            // ClickableSpan instead of the view's own click.
            if (how.equals("tap") && text instanceof Spanned) { // a link inside the text
                Spanned sp = (Spanned) text;
                for (ClickableSpan link : sp.getSpans(0, sp.length(), ClickableSpan.class)) {
                    if (sp.subSequence(sp.getSpanStart(link), sp.getSpanEnd(link)).toString().trim().equalsIgnoreCase(key)) {
                        link.onClick(v);
                        return;
                    }
                }
            }
            // Climbs from the found view to the nearest ancestor that takes this kind of click;
            // for check, only Checkable views qualify.
            for (View x = v; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null) {
                View parent = x.getParent() instanceof View ? (View) x.getParent() : null;
                if (how.equals("check") && !(x instanceof Checkable)) continue;
                if (how.equals("long") ? x.isLongClickable() : x.isClickable()) {
                    // A disabled target gets a printed note and nothing else, as a finger would
                    // get.
                    if (!x.isEnabled()) {
                        System.out.println("disabled, the tap does nothing: " + Screen.describe(x));
                        return;
                    }
                    x.setPressed(true); // a finger holds it while the click runs
                    if (how.equals("long")) x.performLongClick();
                    else x.performClick();
                    x.setPressed(false);
                    return;
                }
                // A list row that is not clickable itself is clicked through its AdapterView at
                // the row's position, which is how a touch on a row reaches the list's item
                // listener.
                if (parent instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) parent;
                    int pos = list.getPositionForView(x);
                    if (how.equals("long")) {
                        if (list.getOnItemLongClickListener() != null) {
                            list.getOnItemLongClickListener().onItemLongClick(list, x, pos, list.getItemIdAtPosition(pos));
                        }
                    } else {
                        list.performItemClick(x, pos, list.getItemIdAtPosition(pos));
                    }
                    return;
                }
            }
            // With nothing clickable found, check fails; tap and long instead send a down and an
            // up at the view's centre, 20 ms apart.
            if (how.equals("check")) throw new IllegalArgumentException(key + " is no checkbox or switch");
            float[] at = point(v, 0.5f, 0.5f);
            touch(root, at, at);
        }

        /** A point of a view in its window's coordinates, at fractions of its inner (unpadded) width and height. */
        private static float[] point(View v, float fx, float fy) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            // Example: a 300 px wide view at x 100 with 20 px of padding on each side gives, for
            // fx 0.5, 100 + 20 + 0.5 × 260 = 250.
            return new float[]{at[0] + v.getPaddingLeft() + fx * (v.getWidth() - v.getPaddingLeft() - v.getPaddingRight()),
                    at[1] + v.getPaddingTop() + fy * (v.getHeight() - v.getPaddingTop() - v.getPaddingBottom())};
        }

        /** A finger on a window: down at the first point, moving through the others, up at the last. */
        private void touch(View root, float[]... points) {
            // Events for an activity's decor view go through Activity.dispatchTouchEvent, so the
            // activity's own touch handling sees them; other windows get them at their root.
            Activity a = topActivity();
            long t = SystemClock.uptimeMillis();
            for (int i = 0; i < points.length; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                // Every event shares one down time, and each point comes 20 ms after the one
                // before it.
                MotionEvent ev = MotionEvent.obtain(t, t + 20L * i, action, points[i][0], points[i][1], 0);
                if (a != null && root == a.getWindow().getDecorView()) a.dispatchTouchEvent(ev);
                else root.dispatchTouchEvent(ev);
            }
        }

        /** Draws a pattern across a 3x3 grid of cells (numbered 1-9 by rows) filling the view's inner square. */
        private void pattern(View root, View v, List<String> cells) {
            // The grid is a square with the smaller inner side, set at the inner top-left. E.g. an
            // inner area of 900x600 gives side 600, fx 0.222 and fy 0.333, and cell 5 lands 300 px
            // in and 300 px down.
            float side = Math.min(v.getWidth() - v.getPaddingLeft() - v.getPaddingRight(),
                    v.getHeight() - v.getPaddingTop() - v.getPaddingBottom());
            float fx = side / (v.getWidth() - v.getPaddingLeft() - v.getPaddingRight()) / 3;
            float fy = side / (v.getHeight() - v.getPaddingTop() - v.getPaddingBottom()) / 3;
            List<float[]> path = new ArrayList<>();
            for (String c : cells) {
                int k = Integer.parseInt(c) - 1;
                float[] to = point(v, (k % 3 + 0.5f) * fx, (k / 3 + 0.5f) * fy);
                float[] from = path.isEmpty() ? to : path.get(path.size() - 1);
                for (int step = 1; step < 4; step++) { // the finger passes between the dots
                    // Adds three points at quarters of the way from the last point, then the dot
                    // itself; for the first cell, from equals to, so the finger rests on the dot.
                    path.add(new float[]{from[0] + (to[0] - from[0]) * step / 4, from[1] + (to[1] - from[1]) * step / 4});
                }
                path.add(to);
            }
            // All points become one gesture: down at the first dot, moves through the path, up at
            // the last.
            touch(root, path.toArray(new float[0][]));
        }

        /** Scrolls a list or scroll view (the one holding V, else the first on screen that can) by most of its height. */
        private static void scroll(View root, View v, int dir) {
            Screen.layout(root);
            // Starting at V, climbs to the first ancestor that can still scroll in this direction.
            View s = v;
            while (s != null && !s.canScrollVertically(dir)) s = s.getParent() instanceof View ? (View) s.getParent() : null;
            // With no view named, the first view in depth-first order that can scroll this way is
            // used.
            if (v == null) s = scrollable(root, dir);
            if (s == null) throw new IllegalStateException("nothing there scrolls " + (dir > 0 ? "down" : "up"));
            // Three quarters of the scroller's height, e.g. 1125 px for one that is 1500 px high.
            int dy = dir * s.getHeight() * 3 / 4;
            // Lists scroll through scrollListBy, so their rows are recycled and bound; other views
            // just move their scroll offset.
            if (s instanceof AbsListView) ((AbsListView) s).scrollListBy(dy);
            else s.scrollBy(0, dy);
        }

        private static View scrollable(View v, int dir) {
            // Invisible and gone subtrees are skipped.
            if (v.getVisibility() != View.VISIBLE) return null;
            if (v.canScrollVertically(dir)) return v;
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                View s = scrollable(((ViewGroup) v).getChildAt(i), dir);
                if (s != null) return s;
            }
            return null;
        }

        private void back() {
            Entry t = top();
            // Order: the permission dialog is denied, or else a popup is dismissed, a dialog gets
            // back, an outside screen closes with a cancelled result to its caller, and otherwise
            // the top activity handles back.
            if (asking != null) {
                answerPermissions(false);
            } else if (showingPopup() != null) {
                showingPopup().dismiss();
            } else if (showingDialog() != null) {
                showingDialog().onBackPressed();
            } else if (t != null && t.outside != null) {
                stack.remove(t);
                if (t.caller != null && t.requestCode >= 0) {
                    shadowOf(t.caller).callOnActivityResult(t.requestCode, Activity.RESULT_CANCELED, null);
                }
                // The app activity beneath comes back to resumed.
                if (top() != null) lifecycle(top(), 3);
            } else if (t != null) {
                t.a.onBackPressed();
            } else {
                throw new IllegalStateException("nothing to go back from");
            }
        }

        private void menu(String name) {
            PopupMenu pm = ShadowPopupMenu.getLatestPopupMenu();
            // A popup menu that is showing comes first; its listener runs after the menu is
            // dismissed.
            if (pm != null && shadowOf(pm).isShowing()) {
                MenuItem it = item(pm.getMenu(), name);
                if (it != null) {
                    pm.dismiss();
                    if (shadowOf(pm).getOnMenuItemClickListener() != null) {
                        shadowOf(pm).getOnMenuItemClickListener().onMenuItemClick(it);
                    }
                    return;
                }
            }
            Activity a = topActivity();
            if (a == null) throw new IllegalStateException("no activity");
            List<Menu> menus = new ArrayList<>();
            // Then the menus of every framework and AppCompat toolbar in the window, in view-tree
            // order.
            toolbars(a.getWindow().getDecorView(), menus);
            for (Menu m : menus) {
                MenuItem it = item(m, name);
                // performIdentifierAction returns false when nothing handled the item, so the
                // search moves on to the next menu.
                if (it != null && m.performIdentifierAction(it.getItemId(), 0)) return;
            }
            // the options panel, as the menu key opens it
            Menu m = new PopupMenu(a, a.getWindow().getDecorView()).getMenu();
            // A fresh menu is filled by the activity's own create and prepare callbacks, and the
            // item found is then selected as if the user had picked it.
            a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, m);
            a.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, m);
            MenuItem it = item(m, name);
            if (it != null) {
                a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, it);
                return;
            }
            throw new IllegalArgumentException("no menu item " + name);
        }

        private static void toolbars(View v, List<Menu> out) {
            if (v instanceof androidx.appcompat.widget.Toolbar) out.add(((androidx.appcompat.widget.Toolbar) v).getMenu());
            if (v instanceof android.widget.Toolbar) out.add(((android.widget.Toolbar) v).getMenu());
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) toolbars(((ViewGroup) v).getChildAt(i), out);
            }
        }

        private static MenuItem item(Menu m, String name) {
            for (int i = 0; i < m.size(); i++) {
                MenuItem it = m.getItem(i);
                String id = null;
                // An item matches by its @id name or by its title, ignoring case; submenus are
                // searched depth first.
                try {
                    id = "@" + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(it.getItemId());
                } catch (RuntimeException ignored) {
                    // an item without a resource id
                }
                if (name.equals(id) || (it.getTitle() != null && it.getTitle().toString().equalsIgnoreCase(name))) return it;
                if (it.hasSubMenu() && item(it.getSubMenu(), name) != null) return item(it.getSubMenu(), name);
            }
            return null;
        }

        /** Lets MS of phone time pass: main looper, alarms, and real time for background threads. */
        private void waitFor(long ms) throws Exception {
            ShadowLooper main = ShadowLooper.shadowMainLooper();
            // Advances in steps of at most 100 ms; e.g. "wait 250" gives steps of 100, 100 and 50.
            for (long t = 0; t < ms; t += 100) {
                main.idleFor(Duration.ofMillis(Math.min(100, ms - t)));
                Activity top = topActivity();
                if (top != null) { // a frame: view animations move on, as on a screen
                    Screen.layout(top.getWindow().getDecorView());
                    top.getWindow().getDecorView().draw(new android.graphics.Canvas(
                            android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)));
                }
                Thread.sleep(50); // background threads run in real time: half the phone time
                // Settling after each step lets activities and services started by alarms or
                // posted work come up in the middle of the wait.
                settle();
            }
        }

        private void grant(String p) {
            // Short names are upper-cased and prefixed; e.g. "camera" becomes
            // android.permission.CAMERA, and "usage" becomes android.permission.USAGE, which the
            // USAGE case below matches.
            String name = p.contains(".") ? p : "android.permission." + p.toUpperCase(Locale.ROOT);
            AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
            int uid = Process.myUid();
            switch (name.replace("android.permission.", "")) {
                case "USAGE":
                case "PACKAGE_USAGE_STATS":
                    // These special accesses are app ops, not runtime permissions; each case sets
                    // the op and also grants the full permission name at the end.
                    shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, pkg, AppOpsManager.MODE_ALLOWED);
                    name = "android.permission.PACKAGE_USAGE_STATS";
                    break;
                case "OVERLAY":
                case "SYSTEM_ALERT_WINDOW":
                    ShadowSettings.setCanDrawOverlays(true);
                    shadowOf(ops).setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, uid, pkg, AppOpsManager.MODE_ALLOWED);
                    name = "android.permission.SYSTEM_ALERT_WINDOW";
                    break;
                case "FILES":
                case "MANAGE_EXTERNAL_STORAGE":
                    shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, pkg, AppOpsManager.MODE_ALLOWED);
                    shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, pkg,
                            AppOpsManager.MODE_ALLOWED); // what Environment.isExternalStorageManager() reads
                    shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE");
                    name = "android.permission.MANAGE_EXTERNAL_STORAGE";
                    break;
                case "NOTIFICATION_ACCESS":
                case "BIND_NOTIFICATION_LISTENER_SERVICE": {
                    // Notification access is a secure setting that lists listener components
                    // separated by colons; every listener in the manifest is enabled, and no
                    // runtime permission is granted.
                    StringBuilder on = new StringBuilder();
                    for (ComponentName cn : listeners()) {
                        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                                .setNotificationListenerAccessGranted(cn, true);
                        on.append(on.length() > 0 ? ":" : "").append(cn.flattenToString());
                    }
                    Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", on.toString());
                    return;
                }
                case "POST_NOTIFICATIONS":
                case "NOTIFICATIONS":
                    shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                            .setNotificationsEnabled(true);
                    name = "android.permission.POST_NOTIFICATIONS";
                    break;
                default:
            }
            shadowOf(app).grantPermissions(name);
        }

        private List<ComponentName> listeners() {
            List<ComponentName> out = new ArrayList<>();
            try {
                PackageInfo pi = app.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SERVICES);
                if (pi.services != null) {
                    for (ServiceInfo s : pi.services) {
                        // A listener service is one that the manifest protects with the
                        // bind-notification-listener permission.
                        if ("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE".equals(s.permission)) {
                            out.add(new ComponentName(pkg, s.name));
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {
                // our own package is always there
            }
            return out;
        }

        /** Installs a launchable package (a system app, a mail app) and returns its uid; sends no broadcast. */
        private int addPackage(String p, String label, String apk, boolean system, boolean mail) {
            PackageInfo pi = new PackageInfo();
            pi.packageName = p;
            pi.versionName = "1.0";
            pi.firstInstallTime = pi.lastUpdateTime = System.currentTimeMillis();
            ApplicationInfo ai = new ApplicationInfo();
            ai.packageName = p;
            ai.nonLocalizedLabel = label;
            // The four launcher apps of beforeBoot take uids 10200 to 10203, so the first app
            // command gets 10204.
            ai.uid = nextUid++;
            ai.enabled = true;
            ai.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
            // With an APK, the source paths point to that file, so the app can open it; without
            // one, they point to the usual install path.
            ai.sourceDir = ai.publicSourceDir = apk != null ? new File(apk).getAbsolutePath() : "/data/app/" + p + "/base.apk";
            ai.dataDir = "/data/data/" + p;
            pi.applicationInfo = ai;
            shadowOf(app.getPackageManager()).installPackage(pi);
            shadowOf(app.getPackageManager()).setPackagesForUid(ai.uid, p);
            StorageStats st = ReflectionHelpers.callConstructor(StorageStats.class); // the size a phone reports
            // codeBytes is the APK's length, or 12 MiB (12,582,912 bytes) when there is none;
            // StorageStatsManager reports this for the package.
            ReflectionHelpers.setField(st, "codeBytes", apk != null ? new File(apk).length() : 12L << 20);
            shadowOf((StorageStatsManager) app.getSystemService(Context.STORAGE_STATS_SERVICE))
                    .addStorageStats(StorageManager.UUID_DEFAULT, p, Process.myUserHandle(), st);
            // Every package gets a launcher activity named <package>.MainActivity, which front()
            // finds through getLaunchIntentForPackage.
            ComponentName main = new ComponentName(p, p + ".MainActivity");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
            f.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, f);
            if (mail) { // an activity that sends mail, as mail apps have
                ComponentName send = new ComponentName(p, p + ".SendActivity");
                shadowOf(app.getPackageManager()).addActivityIfNotPresent(send);
                IntentFilter m = new IntentFilter(Intent.ACTION_SEND);
                m.addCategory(Intent.CATEGORY_DEFAULT);
                try {
                    m.addDataType("message/rfc822");
                } catch (IntentFilter.MalformedMimeTypeException e) {
                    throw new IllegalStateException(e);
                }
                shadowOf(app.getPackageManager()).addIntentFilterForActivity(send, m);
            }
            return ai.uid;
        }

        private void uninstall(String p) throws Exception {
            // The uid is read before removal, because the broadcasts carry it and the package is
            // gone afterwards.
            int uid = app.getPackageManager().getApplicationInfo(p, 0).uid;
            for (String a : new String[] {".MainActivity", ".SendActivity"}) { // the activities addPackage registered
                shadowOf(app.getPackageManager()).removeActivity(new ComponentName(p, p + a));
            }
            shadowOf(app.getPackageManager()).removePackage(p);
            Uri data = Uri.fromParts("package", p, null);
            // REMOVED is sent before FULLY_REMOVED, both with the same uid.
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, data).putExtra(Intent.EXTRA_UID, uid));
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED, data).putExtra(Intent.EXTRA_UID, uid));
        }

        private static File storage(String path) {
            File f = new File(path);
            // A path already under external storage is kept; any other path is taken relative to
            // it, e.g. DCIM/a.jpg becomes <storage>/DCIM/a.jpg.
            return path.startsWith(Environment.getExternalStorageDirectory().getPath()) ? f
                    : new File(Environment.getExternalStorageDirectory(), path);
        }

        /** Writes a file: SIZE bytes (K/M/G suffixes; equal sizes give equal contents) or a copy of @LOCALFILE. */
        private void file(String path, String what, double daysOld) throws Exception {
            File f = storage(path);
            f.getParentFile().mkdirs();
            if (what.startsWith("@")) {
                Files.copy(new File(what.substring(1)).toPath(), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } else {
                String s = what.toUpperCase(Locale.ROOT);
                // Example: "1.5M" gives unit 1,048,576 and size 1,572,864 bytes; a plain number is
                // bytes.
                long unit = s.endsWith("K") ? 1L << 10 : s.endsWith("M") ? 1L << 20 : s.endsWith("G") ? 1L << 30 : 1;
                long size = (long) (Double.parseDouble(unit > 1 ? s.substring(0, s.length() - 1) : s) * unit);
                byte[] buf = new byte[65536];
                // The random block is seeded with the size, so files of equal size get equal
                // contents, and the same 64 KiB block repeats throughout the file.
                new Random(size).nextBytes(buf);
                try (OutputStream o = new FileOutputStream(f)) {
                    for (long left = size; left > 0; left -= buf.length) o.write(buf, 0, (int) Math.min(left, buf.length));
                }
            }
            // daysOld may be fractional; 0.5 sets the modified time 43,200,000 ms in the past.
            f.setLastModified(System.currentTimeMillis() - (long) (daysOld * 86_400_000L));
            System.out.println("wrote " + f + " (" + f.length() + " bytes)");
        }

        /** Registers a storage file in the MediaStore, as the media scanner would. */
        private void media(String path) {
            File f = storage(path);
            if (!f.isFile()) throw new IllegalArgumentException("no file " + f);
            // The extension is read from the file URI and lowercased; when the type map has no
            // MIME type for it, a few common photo, video and audio extensions are mapped by hand,
            // and anything else becomes application/octet-stream.
            String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(f).toString()).toLowerCase(Locale.ROOT);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (mime == null) {
                mime = ext.matches("jpe?g") ? "image/jpeg" : ext.equals("png") ? "image/png" : ext.equals("mp4")
                        ? "video/mp4" : ext.equals("mp3") ? "audio/mpeg" : "application/octet-stream";
            }
            Uri to;
            int type;
            // The MIME family picks the collection URI and the media type, and MediaProvider.where
            // filters on these same media_type values.
            if (mime.startsWith("image/")) {
                to = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                type = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            } else if (mime.startsWith("video/")) {
                to = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                type = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
            } else if (mime.startsWith("audio/")) {
                to = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                type = MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
            } else {
                to = MediaStore.Files.getContentUri("external");
                type = MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
            }
            ContentValues v = new ContentValues();
            v.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
            v.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
            // The title is the file name without its last extension.
            v.put(MediaStore.MediaColumns.TITLE, f.getName().replaceAll("\\.[^.]*$", ""));
            v.put(MediaStore.MediaColumns.SIZE, f.length());
            // DATE_ADDED and DATE_MODIFIED are in seconds, while DATE_TAKEN is in milliseconds.
            v.put(MediaStore.MediaColumns.DATE_ADDED, f.lastModified() / 1000);
            v.put(MediaStore.MediaColumns.DATE_MODIFIED, f.lastModified() / 1000);
            v.put(MediaStore.MediaColumns.DATE_TAKEN, f.lastModified());
            v.put(MediaStore.MediaColumns.MIME_TYPE, mime);
            v.put(MediaStore.Files.FileColumns.MEDIA_TYPE, type);
            v.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, f.getParentFile().getName());
            // The bucket id is the hash of the lowercased parent path, so files in the same folder
            // share a bucket.
            v.put(MediaStore.MediaColumns.BUCKET_ID, f.getParentFile().getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
            // The parent's path relative to storage; the directory URI keeps its trailing slash,
            // e.g. DCIM/Camera/.
            String rel = Environment.getExternalStorageDirectory().toURI().relativize(f.getParentFile().toURI()).getPath();
            v.put(MediaStore.MediaColumns.RELATIVE_PATH, rel);
            if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                try {
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    // Only the bounds are decoded, so the image is never loaded; if decoding
                    // fails, width and height stay unset.
                    o.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(f.getPath(), o);
                    v.put(MediaStore.MediaColumns.WIDTH, o.outWidth);
                    v.put(MediaStore.MediaColumns.HEIGHT, o.outHeight);
                } catch (RuntimeException e) {
                    System.out.println("note: image size unknown (" + e.getClass().getSimpleName() + ")");
                }
            }
            Uri uri = app.getContentResolver().insert(to, v);
            System.out.println("media " + uri);
        }

        private void notifyListener(String from, String title, String text) throws Exception {
            List<ComponentName> ls = listeners();
            if (ls.isEmpty()) throw new IllegalStateException("the manifest has no notification listener service");
            String on = Settings.Secure.getString(app.getContentResolver(), "enabled_notification_listeners");
            // The notification is delivered only when the secure setting lists the first listener,
            // as the grant command writes it.
            if (on == null || !on.contains(ls.get(0).flattenToString())) {
                System.out.println("notification access is off: the listener gets nothing (grant notification_access)");
                return;
            }
            // The listener service is built and connected once; later notifications reuse it.
            if (listener == null) {
                Class<? extends NotificationListenerService> cls = Class.forName(ls.get(0).getClassName(), false,
                        getClass().getClassLoader()).asSubclass(NotificationListenerService.class);
                ServiceController<? extends NotificationListenerService> sc = Robolectric.buildService(cls);
                listener = sc.create().get();
                listener.onListenerConnected();
            }
            Notification n = new Notification.Builder(app, "default").setContentTitle(title).setContentText(text)
                    .setSmallIcon(android.R.drawable.sym_def_app_icon).setWhen(System.currentTimeMillis()).build();
            // The sender's uid comes from the installed package; an unknown package falls back to
            // the shell's own uid.
            int uid = Process.myUid();
            try {
                uid = app.getPackageManager().getApplicationInfo(from, 0).uid;
            } catch (PackageManager.NameNotFoundException ignored) {
                // a package the shell did not install
            }
            // Each notification takes the next noteId, so ids never repeat within a run.
            StatusBarNotification sbn = new StatusBarNotification(from, from, noteId++, null, uid, 0, n,
                    UserHandle.getUserHandleForUid(uid), null, System.currentTimeMillis());
            listener.onNotificationPosted(sbn, null);
        }

        private void usage(String p, double minutes, int launches) {
            UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
            ShadowUsageStatsManager s = shadowOf(usm);
            long now = System.currentTimeMillis();
            // The minutes are split evenly over the launches; e.g. 30 minutes over 3 launches
            // gives 600,000 ms per session.
            long each = (long) (minutes * 60_000 / Math.max(1, launches));
            // Sessions of all apps take turns back in time from now, each one opened from the home screen.
            if (usageEnd == 0) usageEnd = now - 60_000L;
            // The first call starts one minute before now; later calls carry on from where the
            // last one stopped, so sessions of different apps never overlap.
            for (int i = 0; i < launches; i++) {
                long start = usageEnd - each;
                // Each session is preceded by the launcher in front from 59 s to 1 s before it
                // starts, so every launch opens from the home screen.
                for (Object[] e : new Object[][]{{"com.android.launcher3", start - 59_000L, UsageEvents.Event.MOVE_TO_FOREGROUND},
                        {"com.android.launcher3", start - 1000L, UsageEvents.Event.MOVE_TO_BACKGROUND},
                        {p, start, UsageEvents.Event.MOVE_TO_FOREGROUND}, {p, usageEnd, UsageEvents.Event.MOVE_TO_BACKGROUND}}) {
                    s.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage((String) e[0])
                            .setClass(e[0] + ".MainActivity").setTimeStamp((Long) e[1]).setEventType((Integer) e[2]).build());
                }
                // A one-minute gap comes before the next, older session.
                usageEnd = start - 60_000L;
            }
            // The same totals are added for every interval constant from INTERVAL_DAILY to
            // INTERVAL_BEST.
            for (int interval = UsageStatsManager.INTERVAL_DAILY; interval <= UsageStatsManager.INTERVAL_BEST; interval++) {
                s.addUsageStats(interval, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(p)
                        .setFirstTimeStamp(now - 86_400_000L).setLastTimeStamp(now)
                        .setTotalTimeInForeground((long) (minutes * 60_000)).setLastTimeUsed(now - 60_000L)
                        .setLastTimeVisible(now - 60_000L).build());
            }
        }

        /** The user opens another app: it comes to the front (a usage event now), over the app's task. */
        private void front(String p) {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(p);
            if (launch == null) throw new IllegalArgumentException("no launchable package " + p + " (app installs one)");
            shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
                    ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(p).setClass(launch.getComponent().getClassName())
                            .setTimeStamp(System.currentTimeMillis()).setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
            // The new outside entry stops the app's activity beneath (state 1); back() removes the
            // entry and resumes that activity.
            outside(new Entry(), launch, 1);
        }

        /** Sets the battery; a current in mA is reported in microamperes, negative while discharging, as phones do. */
        private void battery(int level, boolean charging, int milliamps) {
            BatteryManager bm = (BatteryManager) app.getSystemService(Context.BATTERY_SERVICE);
            // The status is FULL only when charging at a level of 100 or more.
            int status = charging ? (level >= 100 ? BatteryManager.BATTERY_STATUS_FULL : BatteryManager.BATTERY_STATUS_CHARGING)
                    : BatteryManager.BATTERY_STATUS_DISCHARGING;
            shadowOf(bm).setIsCharging(charging);
            if (milliamps > 0) {
                // Example: 500 mA while discharging gives -500,000 µA for both properties.
                shadowOf(bm).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, (charging ? 1000 : -1000) * milliamps);
                shadowOf(bm).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE, (charging ? 1000 : -1000) * milliamps);
            }
            shadowOf(bm).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, level);
            shadowOf(bm).setIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS, status);
            Intent i = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                    .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status)
                    .putExtra(BatteryManager.EXTRA_PLUGGED, charging ? BatteryManager.BATTERY_PLUGGED_AC : 0)
                    .putExtra(BatteryManager.EXTRA_PRESENT, true)
                    .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                    .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300).putExtra(BatteryManager.EXTRA_VOLTAGE, 4000)
                    .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
            // Sent sticky, so a registerReceiver call with a null receiver for battery changes
            // returns this latest state.
            app.sendStickyBroadcast(i);
            // The power broadcast is sent with no package set, unlike the broadcast command.
            app.sendBroadcast(new Intent(charging ? Intent.ACTION_POWER_CONNECTED : Intent.ACTION_POWER_DISCONNECTED));
        }

        private void wifi(String ssid, boolean secured) {
            WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
            // Wi-Fi is switched on in settings and in the manager before the network is added.
            ShadowSettings.setWifiOn(true);
            wm.setWifiEnabled(true);
            WifiConfiguration conf = new WifiConfiguration();
            // The configured SSID is wrapped in quotes, the form WifiConfiguration and WifiInfo
            // use; the scan result keeps the plain name.
            conf.SSID = "\"" + ssid + "\"";
            conf.allowedKeyManagement.set(secured ? WifiConfiguration.KeyMgmt.WPA_PSK : WifiConfiguration.KeyMgmt.NONE);
            int netId = wm.addNetwork(conf);
            wm.enableNetwork(netId, true);
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID(conf.SSID);
            shadowOf(info).setBSSID("02:00:00:00:00:01");
            shadowOf(info).setNetworkId(netId);
            shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
            shadowOf(info).setRssi(-50);
            shadowOf(info).setLinkSpeed(300);
            shadowOf(info).setFrequency(2437);
            shadowOf(wm).setConnectionInfo(info);
            ScanResult sr = new ScanResult();
            sr.SSID = ssid;
            sr.BSSID = "02:00:00:00:00:01";
            sr.capabilities = secured ? "[WPA2-PSK-CCMP][ESS]" : "[ESS]";
            sr.level = -50;
            sr.frequency = 2437;
            List<ScanResult> results = new ArrayList<>();
            results.add(sr);
            shadowOf(wm).setScanResults(results);
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            shadowOf(cm).setActiveNetworkInfo(ni);
            // Capabilities are attached only when the shadow reports an active Network object.
            if (cm.getActiveNetwork() != null) {
                NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
                shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
            }
            app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                    .putExtra(WifiManager.EXTRA_NETWORK_INFO, ni).putExtra(WifiManager.EXTRA_WIFI_INFO, info));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                    .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ni));
        }

        /** Extras from k=v words: whole numbers are int (long when large), true/false boolean, k="v" a string. */
        private static void extras(Intent i, List<String> kv) {
            for (String w : kv) {
                int eq = w.indexOf('=');
                // A word with no '=' or with an empty key is refused.
                if (eq < 1) throw new IllegalArgumentException("extra " + w + " is not key=value");
                String k = w.substring(0, eq), v = w.substring(eq + 1);
                // Example: n=5 is an int, n=12345678901 a long (more than nine digits), on=true a
                // boolean, s="5" the string 5, and anything else a string.
                if (v.startsWith("\"")) i.putExtra(k, unquote(v));
                else if (v.matches("-?\\d{1,9}")) i.putExtra(k, Integer.parseInt(v));
                else if (v.matches("-?\\d+")) i.putExtra(k, Long.parseLong(v));
                else if (v.equals("true") || v.equals("false")) i.putExtra(k, Boolean.parseBoolean(v));
                else i.putExtra(k, v);
            }
        }

        /** Starts an activity of the app by class (full or simple name) or by intent action, as a shortcut would. */
        private void open(String what, List<String> kv) throws Exception {
            Intent i = null;
            PackageInfo pi = app.getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
            // Manifest activities match by full name or by a ".Name" suffix; when several match,
            // the last one wins.
            for (ActivityInfo ai : pi.activities == null ? new ActivityInfo[0] : pi.activities) {
                if (ai.name.equals(what) || ai.name.endsWith("." + what)) i = new Intent().setClassName(pkg, ai.name);
            }
            // A dotted word whose last part starts with a capital is taken as a class name even
            // when the manifest lacks it; startActivity then reports such a class.
            if (i == null && what.contains(".") && Character.isUpperCase(what.charAt(what.lastIndexOf('.') + 1))) {
                i = new Intent().setClassName(pkg, what);
            }
            if (i == null) {
                // Anything else is treated as an action, which must resolve to an activity of the
                // app.
                i = new Intent(what).setPackage(pkg);
                if (app.getPackageManager().resolveActivity(i, 0) == null) {
                    throw new IllegalArgumentException("no activity of the app is or handles " + what);
                }
            }
            extras(i, kv);
            // Started with NEW_TASK from the application; the activity comes up in settle().
            app.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        private StatusBarNotification[] posted() {
            return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
        }

        private void notifications() {
            StatusBarNotification[] all = posted();
            System.out.println("notifications: " + all.length);
            for (int k = 0; k < all.length; k++) {
                Notification n = all[k].getNotification();
                Bundle x = n.extras;
                System.out.println("  " + (k + 1) + ". id " + all[k].getId() + (all[k].isOngoing() ? " ongoing" : "")
                        + " \"" + x.getCharSequence(Notification.EXTRA_TITLE) + "\" \""
                        + x.getCharSequence(Notification.EXTRA_TEXT) + "\"");
                // A custom layout prints under its notification's line, the small layout preferred
                // over the big one.
                RemoteViews rv = n.contentView != null ? n.contentView : n.bigContentView;
                if (rv != null) {
                    StringBuilder out = new StringBuilder();
                    Screen.print(rv.apply(app, new android.widget.FrameLayout(app)), out);
                    // Every printed line is indented by three spaces.
                    System.out.print(out.toString().replaceAll("(?m)^", "   "));
                }
            }
        }

        /** Taps a notification (its content intent), or a view of its custom layout. */
        private void tapNote(int k, String key) throws Exception {
            StatusBarNotification[] all = posted();
            // N counts from 1, in the order that the notifications command lists.
            if (k < 1 || k > all.length) throw new IllegalArgumentException("no notification " + k);
            Notification n = all[k - 1].getNotification();
            if (key != null) {
                RemoteViews rv = n.contentView != null ? n.contentView : n.bigContentView;
                if (rv == null) throw new IllegalArgumentException("notification " + k + " has no custom layout");
                View v = rv.apply(app, new android.widget.FrameLayout(app));
                // With a key, the custom layout is inflated and the view clicked, and the method
                // returns with no auto-cancel step.
                click(v, "tap", key, 1);
                return;
            }
            if (n.contentIntent == null) throw new IllegalStateException("notification " + k + " has no content intent");
            n.contentIntent.send();
            // Drains the top activity's for-result records, so settle does not hand the started
            // activity a caller.
            noCaller();
            // AUTO_CANCEL notifications are cancelled by tag and id after the tap, as the status
            // bar does.
            if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                        .cancel(all[k - 1].getTag(), all[k - 1].getId());
            }
        }

        /** Places every widget provider of the manifest and prints what each shows. */
        private void widgets() throws Exception {
            // Providers are the app's receivers for APPWIDGET_UPDATE; meta-data is loaded along
            // with them so the provider XML can be read.
            PackageManager pm = app.getPackageManager();
            List<ResolveInfo> rs = pm.queryBroadcastReceivers(
                    new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(pkg), PackageManager.GET_META_DATA);
            ShadowAppWidgetManager awm = shadowOf(AppWidgetManager.getInstance(app));
            if (rs.isEmpty()) System.out.println("the manifest has no widget providers");
            for (ResolveInfo r : rs) {
                String name = r.activityInfo.name.substring(r.activityInfo.name.lastIndexOf('.') + 1);
                try {
                    if (!widgets.containsKey(name)) {
                        int layout = 0;
                        try (XmlResourceParser x = r.activityInfo.loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)) {
                            // Reads initialLayout from the appwidget-provider element; it stays 0
                            // when there is no meta-data or no such attribute.
                            while (x != null && x.next() != XmlResourceParser.END_DOCUMENT) {
                                if (x.getEventType() == XmlResourceParser.START_TAG && x.getName().equals("appwidget-provider")) {
                                    layout = x.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                                            "initialLayout", 0);
                                }
                            }
                        }
                        Class<? extends AppWidgetProvider> cls = Class.forName(r.activityInfo.name, false,
                                getClass().getClassLoader()).asSubclass(AppWidgetProvider.class);
                        // Robolectric's createWidget records no provider info; a phone has it, so the update finds it
                        int id = awm.createWidget(cls, layout);
                        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
                        info.provider = new ComponentName(app, cls);
                        info.initialLayout = layout;
                        info.providerInfo = r.activityInfo;
                        awm.putWidgetInfo(id, info);
                        // The widget is recorded before the broadcasts, so a failure after this
                        // point does not place a second widget on the next call.
                        widgets.put(name, id);
                        // a launcher enables a provider with its first widget, then asks for its update
                        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(info.provider));
                        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider)
                                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
                        // settle runs the enable and update receivers before the widget's view is
                        // read.
                        settle();
                    }
                    StringBuilder out = new StringBuilder("widget ").append(name).append('\n');
                    View v = awm.getViewFor(widgets.get(name));
                    // requestLayout makes Screen.layout measure again, because the view may have
                    // changed since it was last laid out.
                    v.requestLayout();
                    Screen.print(v, out);
                    System.out.print(out);
                } catch (Throwable t) {
                    // A failing provider is reported, and the remaining providers are still
                    // placed.
                    System.out.print("widget " + name + ": ");
                    error(t);
                }
            }
        }

        private void tapWidget(String name, String key) throws Exception {
            // A widget that is not placed yet gets placed first, which also prints every widget.
            if (!widgets.containsKey(name)) widgets();
            Integer id = widgets.get(name);
            if (id == null) throw new IllegalArgumentException("no widget " + name + " (widgets lists them)");
            View v = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
            Screen.layout(v);
            // Without a key, the first view that has a click listener gets the tap.
            if (key != null) click(v, "tap", key, 1);
            else if (!clickFirst(v)) throw new IllegalStateException("widget " + name + " has no click");
            noCaller();
        }

        /** Clicks the first view (depth first) that has a click listener, as a tap on the widget's face would. */
        private static boolean clickFirst(View v) {
            // Depth first, parent before children, so the outermost view with a listener wins.
            if (v.hasOnClickListeners()) return v.performClick();
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickFirst(((ViewGroup) v).getChildAt(i))) return true;
            }
            return false;
        }

        /** Activities a PendingIntent started have no caller waiting for a result. */
        private void noCaller() {
            Activity t = topActivity();
            // Each call pops one record, so the empty loop just drains them all.
            while (t != null && shadowOf(t).getNextStartedActivityForResult() != null) {
                // dropped
            }
        }
    }

    /** Toasts as a phone shows them: each show() with the text it has then (an app may reuse one toast). */
    @Implements(Toast.class)
    public static class ShownToast extends ShadowToast {
        /**
         * A synchronized list, so a show() on another thread can append while the main thread
         * prints.
         */
        static final List<String> TEXTS = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        @Override
        protected void show() {
            super.show();
            // The text is read right after show(), so one toast shown twice with different texts
            // is recorded twice.
            TEXTS.add(getTextOfLatestToast());
        }
    }

    /**
     * A ViewAnimator (ViewSwitcher, TextSwitcher) as on a phone: Robolectric's own shadow keeps the shown child
     * apart from the view's, so a TextSwitcher wrote each second text into the child on screen and showed the
     * other; this shadow leaves the framework's code to run.
     */
    @Implements(ViewAnimator.class)
    public static class PhoneViewAnimator extends ShadowViewGroup {
    }

    /** The phone's MediaStore: files registered with `media`, answered from a SQLite table like the system's. */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so each run starts with no media.
            db = SQLiteDatabase.create(null);
            // The column names are the MediaStore ones, so the ContentValues that media() builds
            // insert directly; the defaults cover columns that media() does not set.
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                    + " title TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
                    + " mime_type TEXT, media_type INTEGER, bucket_display_name TEXT, bucket_id INTEGER,"
                    + " relative_path TEXT, width INTEGER, height INTEGER, orientation INTEGER DEFAULT 0,"
                    + " duration INTEGER DEFAULT 0, is_pending INTEGER DEFAULT 0, is_trashed INTEGER DEFAULT 0,"
                    + " volume_name TEXT DEFAULT 'external_primary')");
            return true;
        }

        /** The rows a uri names: a collection (images, video, audio, files) or one row of it. */
        private static String where(Uri uri, String selection) {
            List<String> s = uri.getPathSegments();
            // 1, 3 and 2 are MediaStore's media_type codes for image, video and audio; any other
            // collection matches every row.
            String w = s.contains("images") ? "media_type=1" : s.contains("video") ? "media_type=3"
                    : s.contains("audio") ? "media_type=2" : "1=1";
            String last = s.isEmpty() ? "" : s.get(s.size() - 1);
            // A numeric last segment selects one row, e.g. .../images/media/7 gives media_type=1
            // AND _id=7.
            if (last.matches("\\d+")) w += " AND _id=" + last;
            return selection == null || selection.trim().isEmpty() ? w : w + " AND (" + selection + ")";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String limit = null;
            // A LIMIT clause written into the sort order is split off and passed as the limit;
            // e.g. "date_added DESC LIMIT 10" gives sort "date_added DESC" and limit 10.
            if (sort != null && sort.toUpperCase(Locale.ROOT).contains(" LIMIT ")) {
                int at = sort.toUpperCase(Locale.ROOT).indexOf(" LIMIT ");
                limit = sort.substring(at + 7).trim();
                sort = sort.substring(0, at);
            }
            Cursor c = db.query("files", projection, where(uri, selection), args, null, null, sort, limit);
            // The cursor watches the queried URI, so the notifyChange calls in insert, delete and
            // update reach it.
            c.setNotificationUri(getContext().getContentResolver(), uri);
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert goes to the one files table whatever the URI, and the returned URI is
            // the given one with the new row id appended.
            long id = db.insert("files", null, values);
            getContext().getContentResolver().notifyChange(uri, null);
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // The files on disk behind the matching rows are deleted before the rows themselves.
            try (Cursor c = db.query("files", new String[]{"_data"}, where(uri, selection), args, null, null, null)) {
                while (c.moveToNext()) if (c.getString(0) != null) new File(c.getString(0)).delete();
            }
            int n = db.delete("files", where(uri, selection), args);
            getContext().getContentResolver().notifyChange(uri, null);
            return n;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            int n = db.update("files", values, where(uri, selection), args);
            getContext().getContentResolver().notifyChange(uri, null);
            return n;
        }

        @Override
        public String getType(Uri uri) {
            // Returns the MIME type of the first matching row, or null when no row matches.
            try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
                return c.moveToFirst() ? c.getString(0) : null;
            }
        }
    }
}
