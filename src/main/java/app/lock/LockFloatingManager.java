/*
 * Singleton that owns two overlay windows added through WindowManager: the full-screen lock verify
 * view and a centred popup menu. showLockView removes any previous lock view before adding a new
 * one, so only one is tracked at a time. showMenu dismisses the menu first and then refuses to
 * show it again within 2000 ms of the last show. The menu view is built once and reused, while the
 * lock view is rebuilt on each show and dropped only by removeFloatingView.
 */
package app.lock;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import androidx.core.view.ViewCompat;

import com.branetor.core.antivirus.lib.R;
import com.branetor.core.antivirus.lib.core.ui.view.floating.BaseLockVerifyFloatingView;
import com.branetor.core.antivirus.lib.core.ui.view.floating.PopupMenuView;
import com.branetor.core.antivirus.ui.activity.lock.FloatingMenuClickListener;

import app.lock.param.AppLockParam;

import logging.Logger;

import menu.FloatingMenuListener;

import floatwindow.FloatWindowPermissionUtil;

/**
 * 悬浮窗管理类
 */
public class LockFloatingManager {

    private LockFloatingManager() {
    }

    private static class InstanceHolder {
        static final LockFloatingManager instance = new LockFloatingManager();
    }

    public static LockFloatingManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Set by showLockView and nulled only by removeFloatingView; dismissLockView leaves it set.
     */
    private BaseLockVerifyFloatingView floatingView;

    private View menuView;
    private FloatingMenuListener menuListener;
    /**
     * Time in ms of the last successful menu add. It starts at 0, so the first showMenu passes the
     * 2000 ms check.
     */
    private long lastShowTime;

    private boolean isViewAttached() {
        if (this.floatingView == null) {
            return false;
        }
        return ViewCompat.isAttachedToWindow(this.floatingView);
    }


    /**
     * Removes the menu only when it exists and is attached, and calls onDismiss only after a real
     * removal; otherwise it logs and returns.
     */
    public void dismissDialog(Context context) {
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null || menuView == null) {
            Logger.error(TAG, "dismissDialogView windowManager is null or mMenuView is null");
            return;
        }
        if (!ViewCompat.isAttachedToWindow(menuView)) {
            Logger.error(TAG, "dismissDialogView mMenu is not attached");
            return;
        }
        windowManager.removeView(menuView);

        if (menuListener != null) {
            menuListener.onDismiss();
        }
    }

    /**
     * 移除悬浮View
     */
    public void removeFloatingView(Context context) {
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // If the view exists but is no longer attached, nothing is removed and the reference is
        // kept.
        if (isViewAttached() && windowManager != null) {
            windowManager.removeView(floatingView);
            floatingView = null;
        }
    }

    /**
     * 设置显示内容
     */
    public void setFloatingText(String message) {
        if (floatingView != null) {
            floatingView.setText(message);
        }
    }

    /**
     * 切换面板后，视图大小改变了，需要刷新
     */
    public void refreshController() {
        if (floatingView != null) {
            floatingView.refreshLayout(3, 3);
        }
    }


    /**
     * 显示功能菜单
     */
    public void showMenu(Context context) {
        //在显示前需要先dismiss已经显示的
        dismissDialog(context);
        // 如果距离上次显示不足2秒，直接返回
        if (System.currentTimeMillis() - lastShowTime < 2000) {
            // Example: shown at 10000 and called again at 11500 gives 1500 < 2000, so the call
            // lands here. Because dismissDialog already ran, a quick repeat call closes the menu
            // without reopening it.
            Logger.error(TAG, "showMenu return, duration time too short");
            return;
        }
        if (menuView == null) {
            // Built once with the first caller's context and reused for every later show.
            menuView = new PopupMenuView(context, new FloatingMenuClickListener(context));
        }
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // If this returns, menuView may exist without having been added, and lastShowTime is left
        // unchanged.
        if (windowManager == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        //居中显示
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        //设置进入动画
        layoutParams.windowAnimations = R.style.FloatingWindowAnim;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        // NOT_TOUCH_MODAL lets touches outside the menu reach the windows behind it, while
        // WATCH_OUTSIDE_TOUCH still reports them to the menu.
        layoutParams.flags = LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.type = FloatWindowPermissionUtil.getOverlayType();
        windowManager.addView(menuView, layoutParams);
        if (menuListener != null) {
            menuListener.onShow();
        }
        // Recorded only after the add, so skipped shows do not start the 2000 ms wait.
        lastShowTime = System.currentTimeMillis();
    }

    /**
     * 显示悬浮窗视图
     */
    public void showLockView(Context context, AppLockParam param) {
        //在显示前需要先关闭已显示的锁浮窗
        removeFloatingView(context);
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        //设置进入动画
        layoutParams.windowAnimations = R.style.FloatingWindowAnim;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
                | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | LayoutParams.FLAG_HARDWARE_ACCELERATED;
        // From API 21 the flags are replaced by the same set plus FULLSCREEN and LAYOUT_IN_SCREEN,
        // which hide the status bar and lay the window out over the whole screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    | LayoutParams.FLAG_HARDWARE_ACCELERATED
                    | LayoutParams.FLAG_FULLSCREEN
                    | LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }
        layoutParams.type = FloatWindowPermissionUtil.getOverlayType();
        // create may return null. Then nothing is added and floatingView stays null, so
        // setFloatingText and refreshController do nothing.
        floatingView = BaseLockVerifyFloatingView.create(context, param.pwdType, param.lockAppPkgName);
        if (null != floatingView) {
            windowManager.addView(floatingView, layoutParams);
        }
    }

    /**
     * 隐藏悬浮窗视图
     */
    public void dismissLockView() {
        if (floatingView != null) {
            // Only calls the view's own dismiss; the window is not removed here and floatingView
            // is not cleared.
            floatingView.dismiss();
        }
    }


    private static final String TAG = "LockFloatingManager";

}
