/*
 * Static helpers built around the PackageManager and install attribution. Most methods look up
 * package data through the context from ContextHolder and turn a failed lookup into a fallback
 * value such as null, 0, an empty string or a fixed word, instead of throwing. The attribution
 * path runs through getAttributionChannel, which prefers the stored channel, otherwise asks the
 * Adjust SDK and writes that answer back to AttributionStore; isUserAttributed and
 * isAttributedFlagSet build on it. The other helpers build launch and uninstall intents, read
 * icons and labels, and format the signing certificate digest.
 */
package app.util2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import app.attribution.AttributionStore;
import logging.Logger;
import app.util.ContextHolder;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

public class AppUtils {
    public static Drawable getApkIcon(Context context, String sourceDir) {
        if (TextUtils.isEmpty(sourceDir)) {
            return null;
        } else {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(sourceDir, 1);
            Drawable drawable = null;
            if (packageInfo != null) {
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                // Points the archive's ApplicationInfo at the file itself, so getApplicationIcon
                // loads the icon from that APK's resources. A null or empty path, or an archive
                // that cannot be parsed, gives null.
                applicationInfo.sourceDir = sourceDir;
                applicationInfo.publicSourceDir = sourceDir;
                drawable = packageManager.getApplicationIcon(applicationInfo);
            }

            return drawable;
        }
    }

    public static String getInstallerPackage() {
        String installer = null;

        try {
            Context context = ContextHolder.getContext();
            installer = context.getPackageManager().getInstallerPackageName(getPackageName());
            // A null or empty installer name, or any failure during the lookup, is reported as the
            // word unknown, so this method never returns null.
            if (TextUtils.isEmpty(installer)) {
                installer = "unknown";
            }
        } catch (Exception e) {
            installer = "unknown";
        }

        return installer;
    }

    /**
     * Returns an explicit intent for the first launcher activity of the named package. It returns
     * null when the package is not installed, has no launcher activity, or a query throws.
     */
    public static Intent getLaunchIntent(Context context, String string) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            packageInfo = packageManager.getPackageInfo(string, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (packageInfo == null) {
            return null;
        } else {
            // This intent only serves as the query that finds launcher activities inside the
            // package. It is replaced by a new intent that names the component found.
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setPackage(packageInfo.packageName);
            List<ResolveInfo> listResolveInfo = null;

            try {
                listResolveInfo = packageManager.queryIntentActivities(intent, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (listResolveInfo != null && !listResolveInfo.isEmpty()) {
                ResolveInfo resolveInfo = listResolveInfo.get(0);
                if (resolveInfo != null) {
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    String packageName = activityInfo.packageName;
                    String className = activityInfo.name;
                    intent = new Intent("android.intent.action.MAIN");
                    intent.addFlags(268435456);
                    intent.addCategory("android.intent.category.LAUNCHER");
                    intent.setComponent(new ComponentName(packageName, className));
                    return intent;
                }
            }

            return null;
        }
    }

    public static String getPackageName() {
        return ContextHolder.getContext().getPackageName();
    }

    public static String getAttributionChannel() {
        String channel = AttributionStore.getAttribution();
        // A stored channel that is neither empty nor organic, in any letter case, is returned at
        // once without asking Adjust.
        if (!TextUtils.isEmpty(channel) && !channel.equalsIgnoreCase("organic")) {
            return channel;
        } else {
            AdjustAttribution adjustAttribution = Adjust.getAttribution();
            if (adjustAttribution == null) {
                // With no Adjust attribution, the stored value is returned unchanged, even when it
                // is null, empty or organic.
                return channel;
            } else {
                // The install referrer field takes priority over the network name. When both are
                // empty, the stored value is kept.
                if (!TextUtils.isEmpty(adjustAttribution.fbInstallReferrer)) {
                    channel = "facebook";
                } else if (!TextUtils.isEmpty(adjustAttribution.network)) {
                    channel = adjustAttribution.network;
                }

                // Writes only when the value changed. For example, a stored organic value with
                // network X returns X and saves it, so the next call returns X at the first check
                // without asking Adjust.
                if (!TextUtils.equals(AttributionStore.getAttribution(), channel)) {
                    AttributionStore.saveAttribution(channel);
                }

                return channel;
            }
        }
    }

    /**
     * An uninstalled package makes getApplicationInfo throw, and the catch turns that, like any
     * other failure, into null.
     */
    public static Drawable getAppIcon(String packageName) {
        try {
            ApplicationInfo applicationInfo = ContextHolder.getAppContext().getPackageManager().getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                return applicationInfo.loadIcon(ContextHolder.getAppContext().getPackageManager());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Uses the same lookup as getAppIcon but loads the display label as a string; any failure
     * gives null.
     */
    public static String getAppLabel(String packageName) {
        try {
            ApplicationInfo applicationInfo = ContextHolder.getAppContext().getPackageManager().getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                return applicationInfo.loadLabel(ContextHolder.getAppContext().getPackageManager()).toString();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Formats the SHA-1 digest of the first signing certificate as uppercase hex pairs joined by
     * colons, so bytes 0x0A and 0xFF give 0A:FF. A missing package or a missing digest algorithm
     * returns the word error.
     */
    public static String getSignatureSha1() {
        try {
            Context context = ContextHolder.getContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(getPackageName(), 64);
            byte[] bs = packageInfo.signatures[0].toByteArray();
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            byte[] digest = messageDigest.digest(bs);
            StringBuilder stringBuilder = new StringBuilder();

            String string;
            for (int i = 0; i < digest.length; ++i) {
                // Masking with 255 turns a negative byte such as -1 into 255 before the hex
                // conversion. A single hex digit gets a leading zero, so every byte takes two
                // characters.
                string = Integer.toHexString(digest[i] & 255).toUpperCase(Locale.US);
                if (string.length() == 1) {
                    stringBuilder.append("0");
                }

                stringBuilder.append(string);
                if (i != digest.length - 1) {
                    stringBuilder.append(":");
                }
            }

            string = stringBuilder.toString();
            return string;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "error";
    }

    /**
     * Reads this app's own versionCode; any failure is logged and gives 0, while getVersionName
     * gives an empty string on failure.
     */
    public static int getVersionCode() {
        try {
            Context context = ContextHolder.getAppContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                return packageInfo.versionCode;
            }
        } catch (Throwable e) {
            Logger.error(e);
        }

        return 0;
    }

    public static String getVersionName() {
        try {
            Context context = ContextHolder.getAppContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                return packageInfo.versionName;
            }
        } catch (Throwable e) {
            Logger.error(e);
        }

        return "";
    }

    /**
     * Any throwable from the lookup counts as not installed, not only a missing package.
     */
    public static boolean isAppInstalled(String packageName) {
        try {
            ContextHolder.getAppContext().getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Chooses the bit of n to test by attribution: bit 1 for attributed users and bit 0 for the
     * rest. For example, n = 2 (binary 10) is true only for attributed users, and n = 3 is true
     * for both.
     */
    public static boolean isAttributedFlagSet(int n) {
        return isUserAttributed() ? isBitSet(n, 1) : isBitSet(n, 0);
    }

    /**
     * Every call goes through getAttributionChannel, so it may query Adjust, write to
     * AttributionStore, and log the channel.
     */
    public static boolean isUserAttributed() {
        String channel = getAttributionChannel();
        Logger.debug("AppUtil", "User Attribution: " + channel);
        return !TextUtils.isEmpty(channel) && !channel.equalsIgnoreCase("organic");
    }

    public static boolean isAntivirusRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        if (activityManager != null) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : activityManager.getRunningAppProcesses()) {
                if (runningAppProcessInfo.processName.equals("com.ixvidex.virus.security")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Asks the platform uninstaller to remove the package and report back, and the result reaches
     * the activity under requestCode.
     */
    public static void uninstallApp(Activity activity, String packageName, int requestCode) {
        Uri uri = Uri.fromParts("package", packageName, null);
        Intent intent = new Intent("android.intent.action.UNINSTALL_PACKAGE", uri);
        intent.putExtra("android.intent.extra.RETURN_RESULT", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Shifts the wanted bit down to position 0 and masks it. For value 5 (binary 101), bit 2 gives
     * 1 and bit 1 gives 0.
     */
    public static boolean isBitSet(int value, int bit) {
        int flag = value >> bit & 1;
        return flag == 1;
    }
}
