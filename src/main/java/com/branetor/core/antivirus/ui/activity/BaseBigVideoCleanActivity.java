/*
 * Shared base for screens that scan and clean large files or videos. A getCleanType() of 1 selects
 * the big_file statistics category; any other value selects video_clean. It runs the storage
 * permission flow, shows the clean confirmation dialog and drives a timed progress animation
 * through NotificationCleaner. A handler collects completion messages as bit flags and calls
 * onCleanSuccess or onAnimationFinished once a matching pair has arrived. Subclasses supply the
 * progress value, the animation steps and the clean action.
 */
package com.branetor.core.antivirus.ui.activity;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import app.gl.NotificationCleanerListener;

import com.branetor.core.antivirus.base.BaseActivity;
import com.branetor.core.antivirus.ui.dialog.ClearingConfirmDialog;
import com.branetor.core.antivirus.ui.dialog.FileDetailDialog;
import com.branetor.core.antivirus.ui.dialog.RequestPermissionDialog;
import com.branetor.core.antivirus.ui.widget.notification.NotificationCleaner;

import contract.BigVideoCleanView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.security.ClearBasePresenter;

import app.stats.StatisticsSender;

import com.qihoo.cleandroid.sdk.utils.FormatUtils;
import app.util2.PermissionUtils;
import app.util2.ToastUtils;

public abstract class BaseBigVideoCleanActivity<P extends ClearBasePresenter> extends BaseActivity<P> implements BigVideoCleanView {

    /**
     * The last list reported through onPermissionsRequired; it is used for the runtime request and
     * when the permission dialog is shown again.
     */
    protected List<String> permissions;
    protected List<AnimatorSet> animatorSets = new ArrayList<>();

    protected RequestPermissionDialog permissionDialog;
    protected ClearingConfirmDialog clearingConfirmDialog;
    protected FileDetailDialog fileDetailDialog;

    /**
     * Bit set built from messages 16, 256 and 4096; it is reset to 0 whenever a pair completes.
     */
    protected int pendingFlags = 0;

    /**
     * All its messages are cleared, and the field is set to null, in onDestroy.
     */
    protected ActivityHandler handler = new ActivityHandler(this);

    @SuppressLint("HandlerLeak")
    protected class ActivityHandler extends Handler {

        /**
         * The weak reference is used only for the animation step. Because the class is inner, the
         * flag handling and completion callbacks reach the outer instance directly.
         */
        private WeakReference<BaseBigVideoCleanActivity> activityRef;

        public ActivityHandler(BaseBigVideoCleanActivity context) {
            super();
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 4 runs one animation step and then drops any other pending 4s. Message 3
            // only drops pending 3s. Messages 16, 256 and 4096 are ORed into pendingFlags.
            switch (msg.what) {
                case 4:
                    BaseBigVideoCleanActivity activity = activityRef.get();
                    if (activity == null) {
                        return;
                    }
                    activity.onAnimationStep();
                    removeMessages(4);
                    break;
                case 16:
                case 256:
                case 4096:
                    pendingFlags |= msg.what;
                    break;
                case 3:
                    removeMessages(3);
                    break;
            }

            // 272 = 16 | 256, 4352 = 256 | 4096
            if (pendingFlags == 272) {
                // For example, 16 then 256 gives 272 and fires onCleanSuccess, and 256 then 4096
                // gives 4352 and fires onAnimationFinished. Each clears the flags, so the callback
                // runs once per pair; any other value waits for more messages.
                pendingFlags = 0;
                onCleanSuccess();
            } else if (pendingFlags == 4352) {
                pendingFlags = 0;
                onAnimationFinished();
            }
        }
    }

    @Override
    public void onPermissionsRequired(@NonNull List<String> permissions) {
        this.permissions = permissions;
        showPermissionDialog(permissions, false, false);
    }

    /**
     * Empty here; subclasses that need a dialog override it. onRequestPermissionsResult passes
     * goToSetting and finishActivity from its denial check.
     */
    public void showPermissionDialog(@NonNull List<String> permissions, boolean goToSetting, boolean finishActivity) {

    }

    /**
     * Called from onCreate, so the permission check starts as soon as the screen is created.
     */
    protected void bindPresenter() {
        presenter.checkPermission(this);
    }

    public abstract int getProgress();

    /**
     * Six offsets that start at zero. A new array is built on each call, so callers may change it.
     */
    protected float[] getShakeOffsetsX() {
        return new float[]{0f, 8f, -8f, 4f, -3f, 4f};
    }

    protected float[] getShakeOffsetsY() {
        return new float[]{0f, 8f, 4f, -6f, 5f, -4f};
    }

    /**
     * On API 30 (R) and above, granted all-files access counts as checked, and otherwise the
     * checkStoragePermission(Context) overload takes over. Below that, goToSetting opens the app
     * settings, shows a toast and closes the screen. Without goToSetting, the stored permissions
     * are requested under code 1001.
     */
    protected void checkStoragePermission(boolean goToSetting) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if ( Environment.isExternalStorageManager()) {
                onPermissionChecked(false);
            } else {
                checkStoragePermission(this);
            }
        } else {
            if (goToSetting) {
                PermissionUtils.openAppSettings(this);
                ToastUtils.showToast(getString(2131886775));
                finish();
            } else {
                // With nothing to request, the check is treated as passed.
                if (permissions == null || permissions.size() == 0) {
                    onPermissionChecked(false);
                } else {
                    ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 1001);
                }
            }
        }
    }

    public abstract void onAnimationStep();

    public abstract void onAnimationFinished();

    public abstract void onCleanSuccess();

    /**
     * The dialog is created once and reused. Its buttons are rebound on every call, and each
     * button logs its statistics event before dismissing.
     */
    public void showCleanGuideDialog() {
        if (clearingConfirmDialog == null) {
            clearingConfirmDialog = new ClearingConfirmDialog(this);
        }
        clearingConfirmDialog.setNegativeButton(this.getString(2131886233), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCleanType() == 1) {
                    StatisticsSender.getInstance().sendSimple("big_file", "clean_click_guide_close", false);
                }
                else {
                    StatisticsSender.getInstance().sendSimple("video_clean", "clean_click_guide_close", false);
                }
                clearingConfirmDialog.dismiss();
            }
        });
        clearingConfirmDialog.setPositiveButton(this.getString(2131887004), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCleanType() == 1) {
                    StatisticsSender.getInstance().sendSimple("big_file", "clean_click_guide_clean", false);
                }
                else {
                    StatisticsSender.getInstance().sendSimple("video_clean", "clean_click_guide_clean", false);
                }
                clearingConfirmDialog.dismiss();
                onClearConfirmed();
            }
        });
        // The content shows the presenter's currently selected size as formatted text.
        String size = FormatUtils.formatTrashSize(presenter.getSelectedSize());
        clearingConfirmDialog.setContent(size);
        clearingConfirmDialog.setTitle(this.getString(2131886434));
        clearingConfirmDialog.show();
        if (getCleanType() == 1) {
            StatisticsSender.getInstance().sendSimple("big_file", "clean_click_guide_show", false);
        } else {
            StatisticsSender.getInstance().sendSimple("video_clean", "clean_click_guide_show", false);
        }
    }

    public abstract void onClearConfirmed();

    public abstract int getCleanType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindPresenter();
    }

    @Override
    protected void onDestroy() {
        // Pending messages are dropped before super.onDestroy, so no flag or animation callback
        // runs on a destroyed screen.
        if(handler!=null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only requests made under code 1001 by checkStoragePermission are handled; an empty
        // result array does nothing.
        if (1001 == requestCode) {
            if (grantResults.length > 0) {
                boolean granted = true;
                boolean denied = true;
                // granted stays true only if every result is granted. denied follows the last
                // refused permission: it is true when no rationale would be shown. For example,
                // one refusal where a rationale is still offered gives denied false, so the dialog
                // call below passes goToSetting false and finishActivity true.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        granted = false;

                        denied = !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    }
                }
                if (granted) {
                    if (getCleanType() == 1) {
                        StatisticsSender.getInstance().sendSimple("big_file", "permission_open", false);
                    } else {
                        StatisticsSender.getInstance().sendSimple("video_clean", "permission_open", false);
                    }
                    onPermissionChecked(true);
                } else {
                    showPermissionDialog(this.permissions, denied, !denied);
                }
            }
        }
    }

    @Override
    public void onPermissionChecked(boolean granted) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // permissionRequested comes from BaseActivity; when set, returning to the screen clears it
        // and runs the presenter check again.
        if (permissionRequested) {
            permissionRequested = false;
            presenter.checkPermission(this);
        }
    }

    /**
     * Not assigned in this class; a subclass must set it before startProgressTimer runs.
     */
    protected NotificationCleaner notificationCleaner;

    /**
     * Starts the cleaner with a 2000 ms span. The listener schedules animation messages on this
     * screen's handler.
     */
    public void startProgressTimer() {
        notificationCleaner.start(new NotificationCleanerListener() {
            @Override
            public void onFinished() {
                // The result page opens once through the handler (clean done and 1500 ms passed).
            }
            @Override
            public void onStarted() {
                // maxTicks is 2000 / 150 = 13 in integer division. A progress of 13 or more sends
                // message 3 at once. Otherwise the delay is 2000 - step*150 - 150: step 0 waits
                // 1850 ms and step 12 waits 50 ms before message 4 triggers onAnimationStep.
                int step = getProgress();
                if (step >= maxTicks()) {
                    handler.sendEmptyMessage(3);
                } else {
                    long delay = 2000 - delayFor(step) - 150;
                    onScanStart();
                    handler.sendEmptyMessageDelayed(4, delay);
                }
            }
            @Override
            public void onCancelled() {
                if (isFinishing()) {
                    return;
                }
            }
            @Override
            public void onProgress(long total, long max) {

            }
            // A stop while the screen is still open ends the animation directly through
            // onAnimationFinished, without waiting for the handler's flag pair.
            @Override
            public void onStopped() {
                if (isFinishing()) {
                    return;
                }
                onAnimationFinished();
            }

            private long delayFor(int step) {
                return step * 150;
            }
            private int maxTicks() {
                return (int) (2000 / delayFor(1));
            }
        }, 2000);
    }

    public abstract void onScanStart();
}
