package common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Which installed packages the usage, network and permission screens look at, and their labels. */
public class PackageHelper {

    private static ApplicationInfo getApplicationInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    /** A system app that was never updated: the app manager leaves these out. */
    public static boolean isIgnoredPackage(Context context, String packageName) {
        ApplicationInfo info = getApplicationInfo(context, packageName);
        if (info == null) {
            return true;
        }
        return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                && (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;
    }

    public static boolean isExcluded(Context context, String packageName) {
        return isIgnoredPackage(context, packageName);
    }

    /** Disabled, or force-stopped so that it gets no broadcasts until it is opened again. */
    public static boolean isRestricted(Context context, String packageName) {
        ApplicationInfo info = getApplicationInfo(context, packageName);
        return info != null && (!info.enabled || (info.flags & ApplicationInfo.FLAG_STOPPED) != 0);
    }

    /** Installed, enabled and with a screen in the launcher. */
    public static boolean isEligible(Context context, String packageName) {
        ApplicationInfo info = getApplicationInfo(context, packageName);
        return info != null && info.enabled
                && context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    /** Still installed, so its row can open the app's details. */
    public static boolean isAppSelected(Context context, String packageName) {
        return getApplicationInfo(context, packageName) != null;
    }

    /** A process of the package is running (the system only tells about some of them). */
    public static boolean isRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList != null) {
                for (String pkg : process.pkgList) {
                    if (packageName.equals(pkg)) {
                        return true;
                    }
                }
            }
            if (packageName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppRunning(Context context, String packageName) {
        return isRunning(context, packageName);
    }

    /** The label the launcher shows, or the package name when there is none. */
    public static String getLabel(PackageManager packageManager, ApplicationInfo info) {
        if (info == null) {
            return "";
        }
        CharSequence label = packageManager.getApplicationLabel(info);
        return label == null ? info.packageName : label.toString();
    }

    public static String getAppLabel(PackageManager packageManager, ApplicationInfo info) {
        return getLabel(packageManager, info);
    }

    /** Packages with a launcher entry: the apps a user opens and whose usage is tracked. */
    public static Set<String> getTrackedPackages(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return packagesOf(context.getPackageManager().queryIntentActivities(intent, 0));
    }

    /** Home-screen apps: time spent in a launcher is not app usage. */
    public static Set<String> getExcludedPackages(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        return packagesOf(context.getPackageManager().queryIntentActivities(intent, 0));
    }

    private static Set<String> packagesOf(List<ResolveInfo> infos) {
        Set<String> packages = new HashSet<>();
        if (infos != null) {
            for (ResolveInfo info : infos) {
                if (info.activityInfo != null) {
                    packages.add(info.activityInfo.packageName);
                }
            }
        }
        return packages;
    }

    /** The uids of all installed apps. */
    public static Set<Integer> getUids(Context context) {
        Set<Integer> uids = new HashSet<>();
        List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
        if (apps != null) {
            for (ApplicationInfo app : apps) {
                uids.add(app.uid);
            }
        }
        return uids;
    }

    /** null for a permission the system does not know. */
    public static PermissionInfo getPermissionInfo(PackageManager packageManager, String permission) {
        try {
            return packageManager.getPermissionInfo(permission, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
