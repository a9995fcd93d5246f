/*
 * Floating-view form of the lock screen. BaseLockVerifyFloatingView drives it through the same
 * LockAdBanner hooks the activity uses. Failed attempts in onMessage can add a hidden camera
 * preview window, take an intruder picture, and show the floating menu once retryLimit is reached.
 * A size 3 result in onSizeChanged removes the floating view through LockFloatingManager.
 * Attaching to the window starts the fingerprint activity when it is enabled and available;
 * detaching finishes it and removes the camera window.
 */
package com.branetor.core.antivirus.ui.activity.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.branetor.core.antivirus.lib.core.ui.activity.FingerprintActivity;
import com.branetor.core.antivirus.lib.core.ui.view.floating.BaseLockVerifyFloatingView;
import com.branetor.core.antivirus.ui.activity.lock.permission.PermissionTransitionActivity;

import ui.contract.ViewController;

import camera.SelfieCameraCallback;

import floatwindow.FloatWindowPermissionUtil;

import app.util2.PermissionUtils;

import app.util.ContextHolder;

import app.fingerprint.FingerprintHelper;

import app.lock.config.LockConfig;

import app.lock.AppLockManager;

import app.lock.LockFloatingManager;

import app.lock.manager.OtherAppLockManager;

import app.lock.prefs.AppLockPrefs;

import app.stats.StatisticsSender;

import app.stats.LockPasswordType;

import activity.ActivityStack;

public class AppLockVerifyFloatingView extends BaseLockVerifyFloatingView implements
        LockAdBanner.Listener
{

    /**
     * Assigned only in addSurfaceView. The camera window can be removed on detach only when this
     * is non-null.
     */
    private WindowManager windowManager;
    private ViewController lockView;
    /**
     * Non-null from the first qualifying failure until detach.
     */
    protected SurfaceView surfaceView;
    private SelfieCameraCallback selfieCallback;
    /**
     * Reset to 0 on each onSizeChanged and each time it reaches retryLimit.
     */
    private int failCount;

    public AppLockVerifyFloatingView(@NonNull Context context)
    {
        super(context);
    }

    @Override
    public void onMessage(int errorCode, int count, String msg)
    {
        // The base handler runs first. Example with retryLimit 5: failure 1 may create the
        // preview, failures 3, 4 and 5 try a picture when the preview exists, and on failure 5 the
        // menu appears and counting restarts.
        super.onMessage(errorCode, count, msg);
        if (errorCode == 3)
        {
            failCount++;

            if (failCount == 1)
            {
                //第一次输入失败摄像头
                if (surfaceView == null && AppLockPrefs.isIntruderSelfieSwitch() && PermissionUtils.openFlashlight(
                        false) && PermissionUtils.hasCameraPermission(
                        ContextHolder.getContext()))
                {
                    surfaceView = new SurfaceView(getContext());
                    surfaceView.getHolder()
                            .setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                    selfieCallback = new SelfieCameraCallback();
                    surfaceView.getHolder()
                            .addCallback(selfieCallback);
                    addSurfaceView();
                }
            }

            if (failCount >= 3 && selfieCallback != null)
            {
                // The switch and permission are checked again here, since either may have changed
                // after the preview was created.
                if(AppLockPrefs.isIntruderSelfieSwitch() && PermissionUtils.hasCameraPermission(
                   ContextHolder.getContext())) {
                    selfieCallback.takePicture();
                }
            }

            if (failCount >= AppLockManager.getInstance()
                    .getConfig().retryLimit)
            {
                LockFloatingManager.getInstance()
                        .showMenu(getContext());
                failCount = 0;
            }
        }
    }

    @Override
    protected View createHeaderView(RelativeLayout parent)
    {
        return lockView.createView(parent);
    }

    @Override
    protected View createFooterView(RelativeLayout parent)
    {

        return lockView.createFooter(parent);
    }

    @Override
    protected int getFallbackBackgroundColor()
    {
        return ResourcesCompat.getColor(getResources(), 2131099729, null);
    }

    @Override
    protected Drawable getFallbackBackground()
    {
        return null;
    }

    @Override
    public void onVerifyError(String errorMsg)
    {
        // An error from verification is handled as a failed attempt with code 3, then the
        // controller pauses.
        onMessage(3, 3, errorMsg);
        lockView.pause();
    }

    @Override
    protected void initRootLayout()
    {
        lockView = new LockAdBanner(getContext(), rootLayout, appPkgName, this);
    }


    @Override
    protected void initFragment()
    {
        lockView.refresh();
    }

    @Override
    protected void initSettings()
    {
        lockView.hide();
    }

    @Override
    protected void initPolicy()
    {
        lockView.resume();
    }

    @Override
    public void showVerifyView()
    {
        lockView.show();
    }

    @Override
    public void onSizeChanged(int size, int notifyType)
    {
        // Failures reset on every call, whatever the size.
        failCount = 0;
        //第三方应用上报结束检查时间
        if (!TextUtils.equals(getAppPkgName(), "com.ixvidex.virus.security"))
        {
            OtherAppLockManager.getInstance()
                    .recordUnlockTime(getAppPkgName());
        }

        // On size 3, the dialog and floating view are removed first. The tips screen, if enabled,
        // is then started from the global context because this view is going away.
        if (size == 3)
        {
            LockFloatingManager.getInstance()
                    .dismissDialog(getContext());
            LockFloatingManager.getInstance()
                    .removeFloatingView(getContext());

            if (AppLockPrefs.isShowSelfieTipsDialog())
            {
                Intent intent = ShowSelfiePhotoActivity.createIntent();
                ContextHolder.getContext()
                        .startActivity(intent);
            }
        }

        TextUtils.equals(appPkgName, "com.ixvidex.virus.security");
    }

    @Override
    public void onBannerClick()
    {
        // Opens the permission screen with argument 2, then removes the lock's dialog and floating
        // view.
        PermissionTransitionActivity.start(getContext(), 2);
        LockFloatingManager.getInstance()
                .dismissDialog(getContext());
        LockFloatingManager.getInstance()
                .removeFloatingView(getContext());
        StatisticsSender.getInstance()
                .sendSimple("app_lock", "lock_permission_banner_click", false);
    }


    public void onWindowAttached()
    {
    }

    @Override
    public void onIconClick()
    {
        StatisticsSender.getInstance()
                .sendSimple("app_lock", "lock_click_forget_password", false);
        // The dialog and floating view are removed first, then password retrieval opens.
        LockFloatingManager.getInstance()
                .dismissDialog(getContext());
        LockFloatingManager.getInstance()
                .removeFloatingView(getContext());
        RetrievePwdActivity.start(getContext());
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Fingerprint is offered only when both the setting and the hardware allow it.
        // onDetachedFromWindow uses the same check to finish that activity.
        if (LockConfig.getInstance()
                .isFingerprintEnabled() && FingerprintHelper.getInstance()
                .isFingerprintAvailable())
        {
            FingerprintActivity.start(AppLockManager.getInstance()
                    .getContext(), true);
        }
        onWindowAttached();
        reportLockOpen();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (LockConfig.getInstance()
                .isFingerprintEnabled() && FingerprintHelper.getInstance()
                .isFingerprintAvailable())
        {
            ActivityStack.finishActivity(FingerprintActivity.class.getName());
        }

        //移除防偷拍
        if (surfaceView != null && windowManager != null)
        {
            windowManager.removeView(surfaceView);
            surfaceView = null;
        } else
        {
            surfaceView = null;
        }

        // The camera callback is dropped along with the window, so no picture can be taken after
        // detach.
        selfieCallback = null;

        clearReceiver();
    }


    // 1x1 window that hosts the camera preview for the intruder selfie
    private void addSurfaceView()
    {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null)
        {
            return;
        }
        int flags;
        float width = 1f;
        float height = 1f;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.format = PixelFormat.UNKNOWN;
        lp.width = (int) width;
        lp.height = (int) height;
        // FLAG_NOT_TOUCH_MODAL lets touches outside this tiny window reach the windows behind it.
        // FLAG_LAYOUT_NO_LIMITS allows placement beyond screen bounds.
        flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        lp.flags = flags;
        lp.gravity = Gravity.END | Gravity.BOTTOM;
        // Uses the same window type helper the floating lock uses, so the preview can be shown
        // over other apps.
        lp.type = FloatWindowPermissionUtil.getWindowType();

        surfaceView.setFocusableInTouchMode(true);

        // Key events that reach the camera window go to this view's key handler.
        surfaceView.setOnKeyListener(this);

        windowManager.addView(surfaceView, lp);
    }

    @Override
    public void setLabel(int size, CharSequence text)
    {

    }

    private ActionReceiver receiver = new ActionReceiver();

    public void clearReceiver()
    {
        receiver = null;
    }

    class ActionReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            intent.getAction();
        }
    }

    private void reportLockOpen()
    {
        // Same events as the activity version, except the first event name marks the floating
        // window.
        StatisticsSender.getInstance()
                .sendSimple("app_lock", "lock_open_floatwindow", false);
        //第三方应用上报解锁
        if (!TextUtils.equals(appPkgName, "com.ixvidex.virus.security"))
        {
            StatisticsSender.getInstance()
                    .sendWithExtras("app_env", "lock_open", new String[]{LockPasswordType.getPasswordKey(), appPkgName}, false);
        }
    }

}
