/*
 * Singleton front for the app lock. It keeps the app context, the lock settings and a fingerprint
 * callback, opens the password create and change screens, and shows the lock either as a verify
 * activity or as an overlay window. setContext must run before init, which checks the settings,
 * resets LockConfig and sets up the skin and fingerprint helpers. Password type, fingerprint
 * switch, saved passwords and on/off flags are all read and written through the LockConfig
 * singleton, so this class keeps no copy of them.
 */
package app.lock;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import app.fingerprint.FingerprintHelper;
import app.lock.param.AppLockParam;
import app.lock.param.LockSettings;
import app.skin.SkinManager;
import app.lock.config.LockConfig;

import com.branetor.core.antivirus.lib.core.ui.activity.BaseLockCreateActivity;
import com.branetor.core.antivirus.lib.core.ui.activity.BaseLockVerifyActivity;

import logging.Logger;

import floatwindow.FloatWindowPermissionUtil;

/**
 * 锁管理类
 */
public class AppLockManager {

    private AppLockManager() {
    }

    /**
     * Holder idiom: the JVM builds the instance on the first getInstance call, and class
     * initialization makes that thread-safe without locking.
     */
    private static class InstanceHolder {
        static final AppLockManager instance = new AppLockManager();
    }

    public static AppLockManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Null until init succeeds, so getConfig returns null before then.
     */
    private LockSettings config;
    private Context context;
    private FingerprintManagerCompat.AuthenticationCallback authCallback;

    /**
     * 创建密码页面，使用当前密码类型
     */
    public void startLockCreate(Activity activity, int backCode) {
        // Takes the type from LockConfig. Apart from that, it differs from startLockCreateWithType
        // only in passing 3 rather than 2.
        BaseLockCreateActivity.startCreate(
                activity, LockConfig.getInstance().getPwdType(), 3, backCode);
    }

    /**
     * 修改密码
     */
    public void startLockChange(Activity activity, int requestCode, boolean fingerprintCheckSwitch) {
        BaseLockCreateActivity.startCreateOtherApp(activity, requestCode, 4, fingerprintCheckSwitch);
    }

    /**
     * 给其它APP加锁--创建密码页面
     *
     * @param type 验证类型
     */
    public void startLockCreateWithType(Activity activity, int type, int requestCode) {
        BaseLockCreateActivity.startCreate(activity
                , type
                , 2, requestCode);
    }

    public FingerprintManagerCompat.AuthenticationCallback getAuthCallback() {
        return authCallback;
    }

    /**
     * 获取当前App配置信息
     */
    public LockSettings getConfig() {
        return config;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 初始化
     */
    public void init(LockSettings config
            , FingerprintManagerCompat.AuthenticationCallback authenticationCallback) {
        // Order matters: SkinManager and FingerprintHelper are initialized with this context
        // below, so init throws when setContext has not run.
        if (context == null) {
            throw new IllegalArgumentException("before init must call setContext");
        }

        if (config == null || config.baseSettings == null) {
            throw new IllegalArgumentException("AppLockConfig is null");
        }
        this.config = config;
        LockConfig.getInstance().reset();
        SkinManager.getInstance().init(context);
        FingerprintHelper.getInstance().init(context);
        // Stored last, so if a helper's init throws, the previous callback stays in place.
        this.authCallback = authenticationCallback;
    }

    /**
     * 加锁
     */
    public void lock(final Context context, @NonNull AppLockParam param) {
        Logger.info("devuser", "AppLockManager lock " + param);
        // lockType：0 自动，1 Activity，2 悬浮窗
        if (param.lockType == 0) {//已经开启悬浮窗权限时就用悬浮窗
            if (FloatWindowPermissionUtil.checkPermission(context)) {
                param.lockType = 2;
            } else {
                param.lockType = 1;
            }
        }
        // Any pwdType the caller set is replaced by the stored one.
        param.pwdType = LockConfig.getInstance().getPwdType();
        if (1 == param.lockType) {
            BaseLockVerifyActivity.start(context, param);
        } else if (2 == param.lockType) {
            LockFloatingManager.getInstance().showLockView(context, param);
        } else {
            // Reached for any lockType other than 0, 1 or 2; the request is only logged and no
            // lock is shown.
            Logger.error(TAG, "不支持的lockType类型");
        }
    }

    public void setPwdType(int pwdType) {
        LockConfig.getInstance().setPwdType(pwdType);
    }

    /** The password type: 1 pattern, 2 number. */
    public int getLockType() {
        // Returns the stored password type, not AppLockParam.lockType.
        return LockConfig.getInstance().getPwdType();
    }

    /** Fingerprint unlock is on. */
    public boolean isFingerprintEnabled() {
        return LockConfig.getInstance().isFingerprintEnabled();
    }

    public void setFingerprintEnabled(boolean enabled) {
        LockConfig.getInstance().setFingerprintEnabled(enabled);
    }

    /** The saved pattern ("" when none). */
    public String getFirstLabel() {
        return LockConfig.getInstance().getPassword(1);
    }

    /** The saved number password ("" when none). */
    public String getSecondLabel() {
        return LockConfig.getInstance().getPassword(2);
    }

    /**
     * The app-lock settings read and write each switch under two names (AppLockSettingPresenter):
     * row 5, the prompt to lock a newly installed app, is read by isSelfieEnabled and written by
     * setPatternVisible.
     */
    public boolean isSelfieEnabled() {
        // True when the flag has never been written.
        return LockConfig.getInstance().getFlag("new_app_prompt", true);
    }

    public void setPatternVisible(boolean enabled) {
        LockConfig.getInstance().setFlag("new_app_prompt", enabled);
    }

    /** Row 6, vibration on input: read by isQuickLockEnabled, written by setNotificationEnabled. */
    public boolean isQuickLockEnabled() {
        return LockConfig.getInstance().getFlag("vibration", true);
    }

    public void setNotificationEnabled(boolean enabled) {
        LockConfig.getInstance().setFlag("vibration", enabled);
    }

    /** Row 9, the pattern line hidden: read by isNotifyEnabled, written by setQuickLockEnabled. */
    public boolean isNotifyEnabled() {
        // Unlike the two flags above, this one defaults to false.
        return LockConfig.getInstance().getFlag("pattern_hidden", false);
    }

    public void setQuickLockEnabled(boolean hidden) {
        LockConfig.getInstance().setFlag("pattern_hidden", hidden);
    }

    private static final String TAG = "AppLockManager";
}
