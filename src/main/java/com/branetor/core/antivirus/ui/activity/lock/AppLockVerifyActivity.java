/*
 * Activity form of the lock verification screen, built on BaseLockVerifyActivity. Its header and
 * footer views come from a LockAdBanner created in initRootLayout, and the base class's setup and
 * lifecycle hooks are forwarded to that controller. Outcomes arrive through onSizeChanged, where
 * size 3 closes the screen, and onMessage, which counts failures to reset or pause the controller.
 * Every hook that uses lockView needs initRootLayout to have run first, which must happen inside
 * super.onCreate.
 */
package com.branetor.core.antivirus.ui.activity.lock;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.branetor.core.antivirus.lib.core.ui.activity.BaseLockVerifyActivity;
import com.branetor.core.antivirus.lib.core.ui.view.floating.PopupMenuView;
import com.branetor.core.antivirus.ui.activity.lock.permission.PermissionTransitionActivity;

import ui.contract.ViewController;

import app.lock.manager.OtherAppLockManager;

import app.stats.StatisticsSender;

import app.stats.LockPasswordType;

import app.lock.AppLockManager;

import app.lock.prefs.AppLockPrefs;

public class AppLockVerifyActivity extends BaseLockVerifyActivity implements PopupMenuView.OnMenuClickListener,
        LockAdBanner.Listener
{

    /**
     * Created in initRootLayout. Every other hook dereferences it, so it must exist before them.
     */
    private ViewController lockView;
    /**
     * Failures counted in onMessage. It is reset on each onSizeChanged and whenever it reaches the
     * configured retryLimit.
     */
    private int failCount;
    private int forgetCount;

    @Override
    protected int getFallbackBackgroundColor()
    {
        return ResourcesCompat.getColor(getResources(), 2131099806, null);
    }

    @Override
    protected View createFooterView(RelativeLayout parent)
    {
        return lockView.createFooter(parent);
    }

    @Override
    public void onBannerClick()
    {
        // Opens the permission screen with argument 2, sends the event, then closes the lock
        // screen.
        PermissionTransitionActivity.start(this, 2);

        StatisticsSender.getInstance()
                .sendSimple("app_lock", "lock_permission_banner_click", false);
        finish();
    }

    @Override
    protected View createHeaderView(RelativeLayout parent)
    {
        return lockView.createView(parent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Relies on initRootLayout having created lockView during super.onCreate.
        lockView.onCreate();
        reportLockOpen();
    }

    @Override
    protected void onDestroy()
    {
        // The controller is torn down before the base class's own cleanup.
        lockView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSizeChanged(int size, int notifyType)
    {
        // Both counters reset on every call, whatever the size.
        failCount = 0;
        forgetCount = 0;

        TextUtils.equals(appPkgName, "com.ixvidex.virus.security");

        //第三方应用上报结束检查时间
        if (!TextUtils.equals(appPkgName, "com.ixvidex.virus.security"))
        {
            OtherAppLockManager.getInstance()
                    .recordUnlockTime(appPkgName);
        }

        // For size 3: the fixed package continues to nextPageIntent when one was supplied and then
        // finishes. Any other package finishes through finishWithSelfie.
        if (size == 3)
        {
            if ("com.ixvidex.virus.security".equals(appPkgName))
            {
                if (nextPageIntent != null)
                {
                    startActivity(nextPageIntent);
                }
                finish();
            } else
            {
                finishWithSelfie();
            }
        }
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
    public void onMessage(int size, int errorCount, String forgetPwdType)
    {
        // Only size 3 counts as a failure. Example with retryLimit 5: the third, fourth and fifth
        // failures reset lockView, and on the fifth failCount drops back to 0, so the next failure
        // counts as 1. With retryLimit 3, the third failure resets both the view and the count.
        if (size == 3)
        {
            failCount++;
            if (failCount >= 3)
            {
                lockView.reset();
            }

            if (failCount >= AppLockManager.getInstance()
                    .getConfig().retryLimit)
            {
                failCount = 0;
            }

            // forgetCount increases and the controller pauses each time errorCount is exactly 3,
            // independent of failCount.
            if (errorCount == 3)
            {
                forgetCount++;
                lockView.pause();
            }
        }
    }

    @Override
    protected void initRootLayout()
    {
        // This activity serves as both the Context and the banner listener.
        lockView = new LockAdBanner(this, rootLayout, appPkgName, this);
    }

    @Override
    protected void initPolicy()
    {
        lockView.resume();
    }

    @Override
    public void onForgetPasswordClick()
    {
        // Opens password retrieval and leaves the lock screen open underneath. onIconClick does
        // the same and sends the same event.
        StatisticsSender.getInstance()
                .sendSimple("app_lock", "lock_click_forget_password", false);
        RetrievePwdActivity.start(this);
    }

    @Override
    public void onIconClick()
    {
        StatisticsSender.getInstance()
                .sendSimple("app_lock", "lock_click_forget_password", false);
        RetrievePwdActivity.start(this);
    }

    @Override
    @Nullable
    protected Drawable getFallbackBackground()
    {
        return null;
    }

    @Override
    protected boolean useCustomBackground()
    {
        return true;
    }

    private void reportLockOpen()
    {
        // The second event carries the password key and the locked package, and is sent only for
        // packages other than the fixed one.
        StatisticsSender.getInstance()
                .sendSimple("app_lock", "lock_open_activity", false);
        //第三方应用上报解锁
        if (!TextUtils.equals(appPkgName, "com.ixvidex.virus.security"))
        {
            StatisticsSender.getInstance()
                    .sendWithExtras("app_env", "lock_open", new String[]{LockPasswordType.getPasswordKey(), appPkgName}, false);
        }
    }

    public void finishWithSelfie()
    {
        // finish() runs before the tips screen starts. The new activity still opens, because
        // finish only schedules closing.
        finish();
        if (AppLockPrefs.isShowSelfieTipsDialog())
        {
            Intent intent = ShowSelfiePhotoActivity.createIntent();
            startActivity(intent);
        }
    }

    @Override
    public void setLabel(int size, CharSequence text)
    {
        // Size 5 is ignored. Any other size unregisters the base class listener and shows the
        // controller.
        if (5 == size)
        {
            return;
        }
        unregisterListener();
        lockView.show();
    }

    @Override
    public void onDismissed()
    {
    }

}
