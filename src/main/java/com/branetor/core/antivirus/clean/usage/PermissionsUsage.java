/*
 * Scans every installed package's requested permissions and records one PermissionStat for each
 * permission the helper can describe. The stats are indexed two ways: by package, and, for
 * dangerous permissions only, by permission group. collectPermissions rebuilds both maps from
 * scratch on each call, skipping this app and any package PackageHelper excludes, then passes
 * everything to printAll for logging. The print helpers shown here are the only readers of the
 * maps.
 */
package com.branetor.core.antivirus.clean.usage;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.text.TextUtils;
import android.util.Log;

import e5.AppFlags;
import common.PackageHelper;
import app.util2.PermissionHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class PermissionsUsage {
    private static final String TAG = PermissionsUsage.class.getSimpleName();
    private static final boolean DEBUG = AppFlags.PERMISSION_DEBUG;
    private final PackageManager packageManager;
    private final AppOpsManager appOps;
    private final Context context;
    /**
     * Within each package's list, dangerous permissions are kept ahead of normal ones by the
     * insertion rule in collectPermissions.
     */
    private final Map<String, LinkedList<PermissionStat>> permissionsByPackage = new HashMap<>();
    /**
     * Keyed by the group PermissionHelper returns; holds only dangerous stats, in scan order, as
     * the same objects stored in permissionsByPackage.
     */
    private final Map<String, LinkedList<PermissionStat>> permissionGroups = new HashMap<>();

    public PermissionsUsage(Context context) {
        this.context = context;
        this.appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        this.packageManager = context.getPackageManager();
    }

    private void printAll() {
        if (DEBUG) {
            Log.d(TAG, "Print all packages permissions++++++++++");
            for (String packageName : permissionsByPackage.keySet()) {
                List<PermissionStat> stats = dangerousPermissions(packageName);
                Log.d(TAG, packageName + " have " + stats.size() + " dangerous permission");
                for (PermissionStat stat : stats) {
                    Log.d(TAG, " " + stat);
                }
                stats = normalPermissions(packageName);
                Log.d(TAG, packageName + " have " + stats.size() + " normal permission");
                for (PermissionStat stat : stats) {
                    Log.d(TAG, " " + stat);
                }
            }
            Log.d(TAG, "Print all permissions packages++++++++++");
            for (String permissionName : permissionGroups.keySet()) {
                List<PermissionStat> stats = permissionGroups.get(permissionName);
                for (PermissionStat stat : stats) {
                    Log.d(TAG, permissionName + " " + stat);
                }
            }
        }

    }

    /**
     * packageName must already be a key in permissionsByPackage, otherwise copying the null list
     * throws NullPointerException; printAll only passes existing keys.
     */
    private List<PermissionStat> dangerousPermissions(String packageName) {
        return new LinkedList<>(permissionsByPackage.get(packageName))
                .stream().filter(PermissionsUsage::isDangerous).collect(Collectors.toList());
    }

    private List<PermissionStat> normalPermissions(String packageName) {
        return new LinkedList<>(permissionsByPackage.get(packageName))
                .stream().filter(PermissionsUsage::isNormal).collect(Collectors.toList());
    }

    private static boolean isDangerous(PermissionStat o) {
        return o.dangerous;
    }

    private static boolean isNormal(PermissionStat o) {
        return !o.dangerous;
    }

    /**
     * The key is ignored; both factories only serve as computeIfAbsent mapping functions that
     * create an empty list the first time a key is seen.
     */
    private static LinkedList createPermissionList(String key) {
        return new LinkedList<>();
    }

    private static LinkedList createGroupList(String key) {
        return new LinkedList<>();
    }

    public void collectPermissions() {
        permissionsByPackage.clear();
        permissionGroups.clear();
        // GET_PERMISSIONS is needed for requestedPermissions and their flags to be filled in.
        List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        String packageName = context.getPackageName();
        for (PackageInfo packageInfo : packages) {
            if (PackageHelper.isExcluded(context, packageInfo.packageName)) {
                continue;
            }
            if (TextUtils.equals(packageName, packageInfo.packageName)) continue;

            String targetPackageName = packageInfo.packageName;
            String[] requestedPermissions = packageInfo.requestedPermissions;
            int[] requestedPermissionsFlags = packageInfo.requestedPermissionsFlags;
            // A package that requests nothing has a null array and is skipped.
            if (requestedPermissions == null) continue;
            for (int i = 0; i < requestedPermissions.length; i++) {
                String permission = requestedPermissions[i];
                // The flags array runs parallel to requestedPermissions, so index i gives the
                // grant state of permission i.
                boolean granted = (requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0;
                PermissionInfo pPermInfo = PackageHelper.getPermissionInfo(packageManager, permission);
                // A permission for which the helper returns no PermissionInfo is left out of both
                // maps.
                if (pPermInfo != null) {
                    PermissionStat stat = new PermissionStat(targetPackageName, permission);
                    CharSequence pLabel = pPermInfo.loadLabel(packageManager);
                    CharSequence pDesc = pPermInfo.loadDescription(packageManager);
                    stat.appLabel = PackageHelper.getAppLabel(packageManager, packageInfo.applicationInfo);
                    stat.permissionLabel = pLabel.toString();
                    // loadDescription may return null, which is kept as null.
                    stat.permissionDescription = pDesc == null ? null : pDesc.toString();

                    stat.granted = granted;
                    stat.dangerous = PermissionHelper.isDangerous(permission);
                    String permissionGroup = PermissionHelper.getGroup(permission);
                    LinkedList<PermissionStat> permissionStats = permissionsByPackage.computeIfAbsent(targetPackageName, PermissionsUsage::createPermissionList);
                    // Once the list has entries, dangerous stats go to the front and normal ones
                    // to the back, so dangerous ones come first, in reverse request order.
                    // Requests A (normal), B and C (dangerous) give [A], then [B, A], then [C, B,
                    // A]; the first stat is appended either way, since the list is empty.
                    if (stat.dangerous && !permissionStats.isEmpty()) {
                        permissionStats.addFirst(stat);
                    } else {
                        permissionStats.addLast(stat);
                    }
                    if (stat.dangerous) {
                        permissionGroups.computeIfAbsent(permissionGroup, PermissionsUsage::createGroupList).addLast(stat);
                    }

                }
            }
        }
        // Logging only; printAll does nothing unless PERMISSION_DEBUG is set.
        printAll();
    }

    public static class PermissionStat {
        String packageName;
        String permissionName;
        String appLabel;
        String permissionLabel;
        String permissionDescription;
        boolean granted;
        boolean dangerous;

        public PermissionStat(String packageName, String permissionName) {
            this.packageName = packageName;
            this.permissionName = permissionName;
        }

        @Override
        public String toString() {
            return "PermissionStat {" +
                    appLabel + "(" + packageName + "), " +
                    permissionName + ", " +
                    permissionLabel + ", " +
                    permissionDescription + ", " +
                    "granted " + granted + ", " +
                    "dangerous " + dangerous +
                    '}';
        }
    }
}
