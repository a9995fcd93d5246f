/*
 * Sends the user to the system settings screen for one permission, chosen by an integer type, and
 * closes with RESULT_OK once the user comes back. The first onResume runs checkPermission, which
 * either finishes at once when the permission is already held or opens the settings screen and,
 * 600 ms later, a PermissionSettingGuideActivity overlay. Any later onResume finishes, whether or
 * not the permission was granted. For usage access, floating window and storage, a monitor's
 * success callback relaunches this activity with CLEAR_TOP and SINGLE_TOP, bringing the running
 * instance back to the front so that the finishing onResume fires; onDestroy stops whichever
 * monitors were started.
 */
package com.branetor.core.antivirus.ui.activity.lock.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import callback.ResultCallback;
import logging.Logger;
import floatwindow.FloatWindowPermissionUtil;
import premium.PremiumUtils;
import app.notification.icons.NotificationHelper;
import app.stats.StatisticsSender;
import app.usage.UsageSettingCompatMonitor;
import app.usage.UsageSettingLegacyMonitor;
import app.usage.UsageSettingMonitor;
import app.util2.PermissionUtils;

public class PermissionTransitionActivity extends Activity {

    /**
     * Each monitor is created on first use and stopped before a restart, so one request type never
     * leaves two instances running.
     */
    private UsageSettingMonitor permissionTask;

    private Handler handler = new Handler();
    private UsageSettingCompatMonitor usageStatsTask;
    private UsageSettingLegacyMonitor floatWindowTask;
    /**
     * False until the first onResume has run checkPermission; after that, every resume ends the
     * activity.
     */
    private boolean checked = false;
    private int permissionType;
    private String fromSource = "";

    private void checkPermission() {
        // Type map: 4 notification listener, 1 usage access, 2 floating window, 5 storage, 3 app
        // notifications; any other value, including the default 0, does nothing, so the activity
        // stays open until its next resume.
        switch (permissionType) {
            case 4:
                if (!NotificationHelper.isListenerEnabled()) {
                    requestPermissionSeven();
                } else {
                    finishWithResult();
                }
                break;
            case 1:
                // Usage access on a device without usage-stats support finishes with RESULT_OK,
                // the same result as a granted permission, after logging a warning.
                if (!PremiumUtils.hasUsageAccess(this)) {
                    if (PremiumUtils.isUsageStatsSupported(this)) {
                        requestUsageAccess();
                    } else {
                        Logger.warn("PermissionActivity", "device not support UsageStats");
                        finishWithResult();
                    }
                } else {
                    finishWithResult();
                }
                break;
            case 2:
                if (!FloatWindowPermissionUtil.isGranted(this)) {
                    requestFloatWindow();
                } else {
                    finishWithResult();
                }
                break;
            case 5:
                if(!PermissionUtils.hasStoragePermission()){
                    requestSpecialPermission();
                }else{
                    finishWithResult();
                }
                break;
            case 3:
                if(!NotificationHelper.areNotificationsAllowed(this)){
                    requestPermissionThree();
                }else{
                    finishWithResult();
                }
                break;
            default:
                break;
        }
    }

    private void showSettingGuide(){
        PermissionSettingGuideActivity.start(this, 8);
    }

    private void requestSpecialPermission() {
        NotificationHelper.openAllFilesAccessSettings(this);
        // The guide, type 8, is posted 600 ms after the settings screen is requested, so it starts
        // after that screen.
        handler.postDelayed(() -> showSettingGuide(), 600L);
        if (permissionTask == null) {
            permissionTask = new UsageSettingMonitor();
        } else {
            permissionTask.stop();
        }
        permissionTask.start(new ResultCallback() {
            @Override
            public void success() {
                // The relaunch targets this same activity; with CLEAR_TOP and SINGLE_TOP the
                // running instance is reused, and its next onResume finishes it.
                Intent intent = new Intent();
                intent.setClass(PermissionTransitionActivity.this, PermissionTransitionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }

            @Override
            public void failure() {

            }
        });
    }

    private void requestFloatWindow() {
        FloatWindowPermissionUtil.requestPermission(this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PermissionSettingGuideActivity.start(PermissionTransitionActivity.this, 2);
                StatisticsSender.getInstance().sendSimple("app_lock_first_guide", "floatwindow_permission_show", false);
            }
        }, 600);
        if (floatWindowTask == null) {
            floatWindowTask = new UsageSettingLegacyMonitor();
        } else {
            floatWindowTask.stop();
        }
        floatWindowTask.start(new ResultCallback() {
            @Override
            public void success() {
                StatisticsSender.getInstance().sendSimple("app_lock_first_guide", "floatwindow_permission_done", false);
                Intent intent = new Intent();
                intent.setClass(PermissionTransitionActivity.this, PermissionTransitionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }

            @Override
            public void failure() {

            }
        });
    }

    /**
     * Notification listener access has no monitor, so the activity finishes only when the user
     * returns to it by hand; the same holds for app notifications below.
     */
    private void requestPermissionSeven(){
        NotificationHelper.openListenerSettings(this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PermissionSettingGuideActivity.start(PermissionTransitionActivity.this, 7);
            }
        }, 600);

    }

    private void requestPermissionThree(){
        NotificationHelper.openAppNotificationSettings(this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PermissionSettingGuideActivity.start(PermissionTransitionActivity.this, 3);
            }
        }, 600);
    }

    private void finishWithResult() {
        // RESULT_OK is set on every exit path, so a caller using startForResult must recheck the
        // permission itself.
        setResult(RESULT_OK);
        finish();
    }

    private void requestUsageAccess() {
        // Below Lollipop nothing is opened, yet checked still becomes true, so the activity waits
        // for a later resume to finish.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        PremiumUtils.requestUsageAccess(this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // fromSource is null when no key_from extra was passed; TextUtils.equals treats
                // null as unequal, so the guide and its event are shown then and skipped only for
                // the boost source.
                if (!TextUtils.equals("key_from_boost", fromSource)) {
                    PermissionSettingGuideActivity.start(PermissionTransitionActivity.this, 1);
                    StatisticsSender.getInstance().sendSimple("app_lock_first_guide", "usage_access_show", false);
                }
            }
        }, 600);
        if (usageStatsTask == null) {
            usageStatsTask = new UsageSettingCompatMonitor();
        } else {
            usageStatsTask.stop();
        }
        usageStatsTask.start(new ResultCallback() {
            @Override
            public void success() {
                Intent intent = new Intent();
                intent.setClass(PermissionTransitionActivity.this, PermissionTransitionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                if (!TextUtils.equals("key_from_boost", fromSource)) {
                    StatisticsSender.getInstance().sendSimple("app_lock_first_guide", "usage_access_done", false);
                }
            }

            @Override
            public void failure() {

            }
        });
    }

    /**
     * Uses no NEW_TASK flag, so the result returns to the given activity under requestCode.
     */
    public static void startForResult(Activity activity, int permissionType, int requestCode) {
        Intent intent = new Intent(activity, PermissionTransitionActivity.class);
        intent.putExtra("key_permission_type", permissionType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * For non-Activity contexts: NEW_TASK is required there, and no result is delivered to the
     * caller.
     */
    public static void start(Context context, int permissionType) {
        Intent intent = new Intent(context, PermissionTransitionActivity.class);
        intent.putExtra("key_permission_type", permissionType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // A missing type extra becomes 0, which checkPermission ignores; a missing key_from leaves
        // fromSource null.
        permissionType = getIntent().getIntExtra("key_permission_type", 0);
        fromSource = getIntent().getStringExtra("key_from");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and clears each monitor that was created, so none keeps running for the destroyed
        // instance.
        if (usageStatsTask != null) {
            usageStatsTask.stop();
            usageStatsTask = null;
        }
        if (floatWindowTask != null) {
            floatWindowTask.stop();
            floatWindowTask = null;
        }
        if (permissionTask != null) {
            permissionTask.stop();
            permissionTask = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!checked) {
            checkPermission();
            checked = true;
        } else {
            finishWithResult();
        }
    }


}
