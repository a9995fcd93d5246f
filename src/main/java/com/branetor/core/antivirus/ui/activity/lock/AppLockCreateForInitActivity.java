/*
 * Drives first-time lock setup: launchFrom opens it with lock type 1 and operation type 1, and
 * once the lock is set (onSizeChanged with from 2) it either enters the main screen at once or
 * sends the user to grant the float-window permission. The permission path shows a guide activity
 * and starts a UsageSettingLegacyMonitor whose success callback brings this activity back to the
 * front. onResume then checks the permission, and enterMainAfterInit records the finished setup
 * and opens AppLockMainActivity. waitingForPermission links the two halves, so onResume does
 * nothing until setup has reached the permission step.
 */
package com.branetor.core.antivirus.ui.activity.lock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.lib.core.data.AppLockContentProvider;
import com.branetor.core.antivirus.lib.core.ui.activity.BaseLockCreateActivity;
import com.branetor.core.antivirus.ui.activity.lock.permission.PermissionSettingGuideActivity;

import callback.ResultCallback;
import app.lock.AppLockManager;
import app.usage.UsageSettingLegacyMonitor;
import floatwindow.FloatWindowPermissionUtil;
import app.lock.prefs.AppLockPrefs;
import app.stats.StatisticsSender;
import app.util2.ToastUtils;

public class AppLockCreateForInitActivity extends BaseLockCreateActivity {
    
    /**
     * Created lazily by requestFloatWindowPermission, and stopped and cleared in both onResume and
     * onDestroy, so at most one runs at a time.
     */
    private UsageSettingLegacyMonitor permissionWatcher;
    private Handler handler = new Handler();
    private boolean waitingForPermission = false;
    
    public static void launch(Activity activity) {
        launchFrom(activity, "");
    }
    
    /**
     * from is passed through to AppLockMainActivity by enterMainAfterInit; launch() passes an
     * empty string, which createIntent leaves out of the intent.
     */
    public static void launchFrom(Activity activity, String from) {
        Intent intent = new Intent(activity, AppLockCreateForInitActivity.class);
        intent.putExtra("key_lock_pwd_type", 1);
        intent.putExtra("key_operation_type", 1);
        intent.putExtra("key_lock_other_app", false);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }
    private void enterMainAfterInit() {
        // The init flag, lock type and provider status are all stored before AppLockMainActivity
        // is started.
        AppLockPrefs.setInitPwdFinish(true);
        AppLockManager.getInstance().setPwdType(pwdType);
        AppLockContentProvider.setStatus(true);
        String from = getIntent().getStringExtra("from");
        startActivity(AppLockMainActivity.createIntent(this, from));
    }
    
    private void requestFloatWindowPermission() {
        FloatWindowPermissionUtil.requestPermission(this);
        // The guide activity (type 2) starts 600 ms after the settings request and logs a show
        // event each time this method runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PermissionSettingGuideActivity.start(AppLockCreateForInitActivity.this, 2);
                StatisticsSender.getInstance().sendSimple("app_lock_first_guide", "floatwindow_permission_show", false);
            }
        }, 600L);
        // Reusing the existing watcher after stop() keeps a single active callback across repeated
        // requests.
        if (permissionWatcher == null) {
            permissionWatcher = new UsageSettingLegacyMonitor();
        } else {
            permissionWatcher.stop();
        }
        permissionWatcher.start(new ResultCallback() {
            @Override
            public void success() {
                StatisticsSender.getInstance().sendSimple("app_lock_first_guide", "floatwindow_permission_done", false);
                Intent intent = new Intent();
                intent.setClass(AppLockCreateForInitActivity.this, AppLockCreateForInitActivity.class);
                // CLEAR_TOP with SINGLE_TOP returns to this existing instance instead of creating
                // a new one, so its onResume performs the permission check.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intent);
            }
            
            @Override
            public void failure() {
            
            }
        });
    }
    
    @Override
    public void onSizeChanged(int from, int size) {
        if (from == 2) {
            if (1 == pwdType) {
                ToastUtils.showToast(getString(R.string.text_set_new_pattern_success));
            } else if (2 == pwdType) {
                ToastUtils.showToast(getString(R.string.text_set_new_pwd_success));
            }
            if (operationType == 1) {
                // Set before the permission check so the next onResume, after the user returns
                // from settings, completes or ends setup.
                waitingForPermission = true;
                if (FloatWindowPermissionUtil.hasPermission(this)) {
                    enterMainAfterInit();
                    finish();
                } else {
                    requestFloatWindowPermission();
                }
            }
        }
    }
    
    @Override
    protected int getFallbackBackgroundColor() {
        return ResourcesCompat.getColor(getResources(), R.color.alpha_background, null);
    }
    
    @Nullable
    @Override
    protected Drawable getFallbackBackground() {
        return null;
    }
    
    @Override
    protected boolean useCustomBackground() {
        return true;
    }
    
    @Override
    protected int getPwdType() {
        return pwdType;
    }

    @Override
    public void setLabel(int label, CharSequence text) {
        
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_switch_lock_type) {
            if (fragment.getMode() == 2) {
                StatisticsSender.getInstance().sendSimple("app_lock_first_guide", "switch_lock_reset", false);
            } else {
                StatisticsSender.getInstance().sendSimple("app_lock_first_guide", "switch_lock_click", false);
            }
        }
        super.onClick(v);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (permissionWatcher != null) {
            permissionWatcher.stop();
            permissionWatcher = null;
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (!waitingForPermission) {
            return;
        }
        // Stopping the watcher here keeps its success callback from relaunching this activity
        // after the check below has finished it.
        if (permissionWatcher != null) {
            permissionWatcher.stop();
            permissionWatcher = null;
        }
        if (FloatWindowPermissionUtil.hasPermission(this)) {
            enterMainAfterInit();
        }
        // The activity finishes even when permission is still missing; in that case
        // enterMainAfterInit is not called and the init flag is not set here.
        finish();
    }
}
