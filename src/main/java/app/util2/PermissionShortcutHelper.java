/*
 * Creates home-screen shortcuts, checks whether the launcher lets the app add them, and opens a
 * settings screen where the user can grant that. getLauncherPermissionStatus picks one
 * device-specific probe through PermissionChecker. Each probe reports 0 or -1, and some also
 * report 1, with 0 whenever the answer cannot be read. openPermissionSettings uses the same device
 * checks to pick an intent builder and falls back to the app's system details page. Shortcut
 * creation decodes an optional icon file downscaled toward 144 pixels wide and hands a built
 * ShortcutInfoCompatV2 to ShortcutManager.
 */
package app.util2;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.pm.ShortcutInfoCompatV2;

import com.branetor.core.antivirus.work.shortcut.ShortcutManager;
import com.branetor.core.antivirus.work.shortcut.ShortcutPermissionChecker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import app.device.PermissionChecker;
import logging.Logger;
import app.util.ContextHolder;

public final class PermissionShortcutHelper {

    /**
     * shortcutName serves as both the shortcut id and its label, so two calls with the same name
     * address the same id, and updateIfExist asks the builder to update it. bitmap may be null
     * when createShortcutFromPath could not decode the icon file.
     */
    public static void createShortcut(Context context, Intent intent, String shortcutName, Bitmap bitmap) {
        ShortcutInfoCompatV2 shortcutInfo = new ShortcutInfoCompatV2
                .Builder(context, shortcutName)
                .setShortLabel(shortcutName)
                .autoCreateWithSameName(true)
                .updateIfExist(true)
                .setIcon(bitmap)
                .setIntent(intent)
                .build();
        ShortcutManager.getInstance().addShortcut(context, shortcutInfo);
    }

    public static void createShortcutFromPath(Context context, Intent intent, String appName, String path) {
        Bitmap object = decodeSampledBitmap(path);
        createShortcut(context, intent, appName, object);
    }

    /**
     * Looks up a device permission class by reflection and asks whether an install-shortcut
     * broadcast may be sent; allowed maps to 0 and refused to -1. When the class or method is
     * absent, the reflective exceptions are swallowed and 0 is returned, so such devices read as
     * allowed.
     */
    public static int checkCanSendBroadcast(@NonNull Context context) {
        int result = 0;

        try {
            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            Class<?> clazz = Class.forName("com.huawei.hsm.permission.PermissionManager");
            Method method = clazz.getDeclaredMethod("canSendBroadcast", new Class[]{Context.class, Intent.class});
            boolean state = (boolean) method.invoke(clazz, context, intent);
            result = state ? 0 : -1;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                InvocationTargetException ignored) {
        }

        return result;
    }

    /**
     * Below API 19 this returns 0 without checking. Otherwise it calls the hidden checkOpNoThrow
     * by reflection, with an op code chosen by SDK level, and maps the result's text: "0" to 0,
     * "1" to -1, "5" to 1. Any other text, a null result or any exception, including a missing
     * method, yields 0.
     */
    public static int getAppOpsPermission(@NonNull Context context) {
        int result = 0;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return result;
        }

        try {
            int op = Build.VERSION.SDK_INT == 19 ? 60 : 10017;
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            String packageName = context.getApplicationContext().getPackageName();
            int uid = context.getApplicationInfo().uid;
            Class<?> appOpsManagerClass = Class.forName(AppOpsManager.class.getName());
            Method method = appOpsManagerClass.getDeclaredMethod("checkOpNoThrow", new Class[]{int.class, int.class, String.class});
            Object invoker = method.invoke(appOpsManager, op, uid, packageName);
            if (null == invoker) {
                return result;
            }

            String value = invoker.toString();
            switch (value) {
                case "0":
                    result = 0;  //MODE_ALLOWED
                    break;
                case "1":
                    result = -1;   //MODE_IGNORED
                    break;
                case "5":
                    result = 1;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            result = 0;
        }

        return result;
    }

    /**
     * Queries a secure-settings row and scans each value for this package followed by ", 1"
     * (result 0) or ", 0" (result -1), stopping at the first match. A null resolver or cursor, no
     * match, or any exception leaves 0, and once a cursor exists it is closed in finally on every
     * path.
     */
    public static int getSettingsSecurePermission(@NonNull Context context) {
        int result = 0;

        ContentResolver contentResolver = context.getContentResolver();
        if (null == contentResolver) {
            return result;
        }

        Uri uri = Uri.parse("content://settings/secure/launcher_shortcut_permission_settings");
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (null == cursor) {
            return result;
        }

        try {
            String packageName = context.getApplicationContext().getPackageName();
            while (cursor.moveToNext()) {
                String value = cursor.getString(cursor.getColumnIndex("value"));
                if (!TextUtils.isEmpty(value)) {
                    if (value.contains(packageName + ", 1")) {
                        result = 0;
                        break;
                    } else if (value.contains(packageName + ", 0")) {
                        result = -1;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            result = 0;
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Scans the launcher's favorites table for rows whose title equals this app's label and maps
     * the row's shortcutPermission: 1 or 17 give -1, 16 gives 0, 18 gives 1, and other values keep
     * the scan going. A null label never matches, and a missing column throws inside the try,
     * giving 0.
     */
    public static int getFavoritesPermission(@NonNull Context context) {
        int result = 0;

        ContentResolver contentResolver = context.getContentResolver();
        if (null == contentResolver) {
            return result;
        }

        Uri uri = Uri.parse("content://com.bbk.launcher2.settings/favorites");
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (null == cursor) {
            return result;
        }

        try {
            String appName = getAppLabel(context);
            while (cursor.moveToNext()) {
                String stringItem = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                if (!TextUtils.isEmpty(stringItem)) {
                    if (stringItem.equals(appName)) {
                        int shortcutPermission = cursor.getInt(cursor.getColumnIndexOrThrow("shortcutPermission"));
                        if (shortcutPermission == 1 || shortcutPermission == 17) {
                            result = -1;
                            break;
                        }

                        if (shortcutPermission == 16) {
                            result = 0;
                            break;
                        }

                        if (shortcutPermission == 18) {
                            result = 1;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            result = 0;
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Only the first matching device check runs. Devices that match none get 0, which a caller
     * cannot tell apart from the allowed result.
     */
    public static int getLauncherPermissionStatus() {
        int result = 0;

        if (PermissionChecker.isHuawei()) {
            result = checkCanSendBroadcast(ContextHolder.getContext());
        } else if (PermissionChecker.isMiui()) {
            result = getAppOpsPermission(ContextHolder.getContext());
        } else if (PermissionChecker.isOppo()) {
            result = getSettingsSecurePermission(ContextHolder.getContext());
        } else if (PermissionChecker.isVivo()) {
            result = getFavoritesPermission(ContextHolder.getContext());
        }

        return result;
    }

    /**
     * The first pass decodes bounds only, with no pixels, to learn the size; a size of -1 means
     * the file could not be read, and null is returned. The second pass samples by the integer
     * width/144, e.g. 600 pixels wide gives scale 4 and about 150 pixels. The decoder rounds the
     * sample size down to a power of two, so 500 wide gives 3, which decodes at 250. Widths of 144
     * or less keep scale 1.
     */
    private static Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width != -1 && height != -1) {
            int scale = 1;
            if (width > 144) {
                scale = width / 144;
                Logger.debug("压缩比例：" + scale);
                if (scale <= 0) {
                    scale = 1;
                }
            }

            BitmapFactory.Options newSetting = new BitmapFactory.Options();
            newSetting.inSampleSize = scale;
            newSetting.inDither = true;
            newSetting.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeFile(path, newSetting);
        } else {
            return null;
        }
    }

    private static Intent buildAppDetailsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }

    /**
     * Returns null when getPackageInfo returns null and an empty string when the package is not
     * found. Neither can match in getFavoritesPermission, because empty titles are skipped and
     * equals(null) is false.
     */
    private static String getAppLabel(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            return packageInfo == null ? null : packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Runs getprop through the shell and returns the first line of output. That is null if the
     * command prints nothing and an empty string if exec throws. The reader is closed and the
     * process destroyed in finally on both paths.
     */
    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(
                    new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
        } catch (IOException ex) {
            return "";
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (p != null) {
                p.destroy();
            }
        }

        return line;
    }

    /**
     * Chooses a builder by the same device checks as getLauncherPermissionStatus plus one more,
     * defaulting to the app-details page. FLAG_ACTIVITY_NEW_TASK is needed when the context is not
     * an Activity. If starting the chosen screen throws, for example because the component does
     * not exist, the app-details intent is started instead.
     */
    public static void openPermissionSettings() {
        Intent intent = null;
        if (PermissionChecker.isHuawei()) {
            intent = buildHuaweiIntent(ContextHolder.getContext());
        } else if (PermissionChecker.isMiui()) {
            intent = buildMiuiIntent(ContextHolder.getContext());
        } else if (PermissionChecker.isOppo()) {
            intent = buildOppoIntent(ContextHolder.getContext());
        } else if (PermissionChecker.isVivo()) {
            intent = buildVivoIntent(ContextHolder.getContext());
        } else if (PermissionChecker.isMeizu()) {
            intent = buildMeizuIntent(ContextHolder.getContext());
        } else {
            intent = buildAppDetailsIntent(ContextHolder.getContext());
        }

        if(intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ContextHolder.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            intent = buildAppDetailsIntent(ContextHolder.getContext());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextHolder.getContext().startActivity(intent);
        }
    }

    /**
     * True when at least one activity handles the intent under MATCH_DEFAULT_ONLY; the builders
     * below use it to step through candidate components.
     */
    private static boolean isIntentResolvable(@NonNull Context context, @NonNull Intent intent) {
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    private static Intent buildHuaweiIntent(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
        return intent;
    }

    public static boolean hasShortcutPermission(Context context, String shortcutName, Intent targetIntent) {
       return ShortcutPermissionChecker.hasShortcutPermission(context, shortcutName, targetIntent);
    }

    /**
     * From API 24 on this returns the app-details intent; older releases target the device
     * security screen, with the package name as an extra.
     */
    private static Intent buildMeizuIntent(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return buildAppDetailsIntent(context);
        }
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.putExtra("packageName", context.getPackageName());
        intent.setComponent(new ComponentName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity"));
        return intent;
    }

    /**
     * Tries the launcher's shortcut settings activity first. If nothing resolves, the component is
     * swapped on the same intent, which keeps the packageName extra, and the intent is returned
     * without a further check.
     */
    private static Intent buildOppoIntent(Context context) {
        Intent intent = new Intent();
        intent.putExtra("packageName", context.getPackageName());
        intent.setClassName("com.oppo.launcher", "com.oppo.launcher.shortcut.ShortcutSettingsActivity");
        if (isIntentResolvable(context, intent)) {
            return intent;
        } else {
            intent.setComponent(new ComponentName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity"));
            return intent;
        }
    }

    /**
     * Three candidates are tried in order on one intent, so the "packagename" extra, set once with
     * a lowercase n, travels with each. The last candidate is returned unchecked; if it fails to
     * start, openPermissionSettings falls back.
     */
    private static Intent buildVivoIntent(Context context) {
        Intent intent = new Intent();
        intent.putExtra("packagename", context.getPackageName());
        intent.setComponent(new ComponentName("com.bbk.launcher2", "com.bbk.launcher2.installshortcut.PurviewActivity"));
        if (isIntentResolvable(context, intent)) {
            return intent;
        } else {
            intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"));
            if (isIntentResolvable(context, intent)) {
                return intent;
            } else {
                intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.safeguard.SoftPermissionDetailActivity"));
                return intent;
            }
        }
    }

    /**
     * Drops the first character of the version property and parses the rest, e.g. "V10" gives 10.
     * Versions 9 and up get the editor action with an explicit component, and 7 and 8 get the
     * action alone. Lower versions, and empty or unparseable values, get the app-details page.
     */
    private static Intent buildMiuiIntent(Context context) {
        String rom = getSystemProperty("ro.miui.ui.version.name");
        if (TextUtils.isEmpty(rom)) {
            return buildAppDetailsIntent(context);
        }

        try {
            int version = Integer.parseInt(rom.substring(1));
            if (version >= 9) {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity"));
                intent.putExtra("extra_pkgname", context.getPackageName());
                return intent;
            } else if (version >= 7) {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.putExtra("extra_pkgname", context.getPackageName());
                return intent;
            }

            return buildAppDetailsIntent(context);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return buildAppDetailsIntent(context);
        }
    }
}
