/*
 * Holds the arguments of one lock request: the package to lock, a lock type, a password type and
 * an optional follow-up intent. ofPackage leaves both types at 0 with no intent, which
 * checkAppLock may raise to lockType 1, while ofIntent sets lockType 1 directly.
 */
package app.lock.param;

import android.content.Intent;

public class AppLockParam {
    public Intent nextPageIntent;
    public int pwdType;
    public int lockType;
    public String lockAppPkgName;

    public void setLockAppPkgName(String lockAppPkgName) {
        this.lockAppPkgName = lockAppPkgName;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public void setNextPageIntent(Intent nextPageIntent) {
        this.nextPageIntent = nextPageIntent;
    }

    @Override
    public String toString() {
        return "AppLockParam{" +
                "nextPageIntent=" + nextPageIntent +
                ", pwdType=" + pwdType +
                ", lockType=" + lockType +
                ", lockAppPkgName='" + lockAppPkgName + '\'' +
                '}';
    }

    public static AppLockParam ofPackage(String pkgName) {
        AppLockParam param = new AppLockParam();
        param.setLockAppPkgName(pkgName);
        return param;
    }

    /**
     * Sets lockType to 1, the same value checkAppLock uses when overlay permission exists; pwdType
     * stays 0.
     */
    public static AppLockParam ofIntent(Intent nextIntent, String pkgName) {
        AppLockParam param = new AppLockParam();
        param.setLockType(1);
        param.setLockAppPkgName(pkgName);
        param.setNextPageIntent(nextIntent);
        return param;
    }
}
