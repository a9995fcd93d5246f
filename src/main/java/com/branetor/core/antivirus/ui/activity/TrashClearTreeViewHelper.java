/*
 * Picks a Drawable for a found trash entry. A category code selects either a fixed drawable, the
 * owning app's icon, or the icon inside an APK file, with fixed fallback drawables when a lookup
 * fails. The static resolveIcon uses only its arguments; TrashClearActivity calls it for each
 * found entry that has a package name. The constructor's fields are not read by resolveIcon.
 */
package com.branetor.core.antivirus.ui.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.branetor.core.antivirus.clean.FileIconHelper;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;
import com.qihoo.cleandroid.sdk.utils.SystemUtils;

public class TrashClearTreeViewHelper {
        private Context context;
        private FileIconHelper iconHelper = null;
        private PackageManager packageManager;
        private boolean hasSystemPermission;

        public TrashClearTreeViewHelper(Context context) {
            this.context = context;
            this.packageManager = context.getPackageManager();
            this.hasSystemPermission = ClearSDKUtils.hasSystemPermission(context);
        }

        /**
         * For codes 32, 37, 38, 33 and 35, a bundle dbType of 10 returns a fixed drawable before
         * any package lookup. The app-icon lookups catch Throwable, so a package that is not
         * installed, which makes getApplicationIcon throw NameNotFoundException, falls back to a
         * drawable instead of failing.
         */
        public static Drawable resolveIcon(Context context, PackageManager packageManager, int type, TrashInfo trashInfo) {
            Drawable drawable;
            switch (type) {
                case 323:
                    drawable = context.getResources().getDrawable(2131231650);
                    break;
                case 31:
                    drawable = SystemUtils.getAppIcon(trashInfo.packageName, packageManager);
                    break;
                case 32:
                case 37:
                case 38:
                    if (trashInfo.bundle.getInt("dbType") == 10) {
                        drawable = context.getResources().getDrawable(2131231025);
                        break;
                    }

                    // If the app icon cannot be loaded, the fallback drawable is chosen by
                    // trashInfo.type. 322 selects one drawable, 367 or 362 select another, and any
                    // other value uses the generic one.
                    try {
                        drawable = packageManager.getApplicationIcon(trashInfo.packageName);
                    } catch (Throwable tr) {
                        int trashType = trashInfo.type;
                        if (trashType == 322) {
                            drawable = context.getResources().getDrawable(2131231026);
                        } else if (trashType == 367 || trashType == 362) {
                            drawable = context.getResources().getDrawable(2131231027);
                        } else {
                            drawable = context.getResources().getDrawable(2131231025);
                        }
                    }
                    break;
                case 33:
                    if (trashInfo.bundle.getInt("dbType") == 10) {
                        drawable = context.getResources().getDrawable(2131231025);
                        break;
                    }

                    try {
                        drawable = packageManager.getApplicationIcon(trashInfo.packageName);
                    } catch (Throwable tr) {
                        drawable = context.getResources().getDrawable(2131231028);
                    }
                    break;
                case 34:
                    // Loads the icon from the APK at trashInfo.path using the stored icon id; a
                    // null result falls back to a fixed drawable.
                    drawable = SystemUtils.loadApkIcon(context, trashInfo.bundle.getInt("apkIconID"), trashInfo.path);
                    if (drawable == null)
                        drawable = context.getResources()
                                .getDrawable(2131231090);
                    break;
                case 35:
                    if (trashInfo.bundle.getInt("dbType") == 10) {
                        drawable = context.getResources().getDrawable(2131231025);
                        break;
                    }
                    try {
                        drawable = packageManager.getApplicationIcon(trashInfo.packageName);
                    } catch (Throwable e) {
                        drawable = context.getResources().getDrawable(2131231091);
                    }
                    break;
                case 36:
                    // Types 364, 363 and 365 share one drawable; any other type gets the fallback.
                    if (trashInfo.type == 364 || trashInfo.type == 363 || trashInfo.type == 365) {
                        drawable = context.getResources().getDrawable(2131231029);
                    } else {
                        drawable = context.getResources().getDrawable(2131231091);
                    }
                    break;
                default:
                    // Any other code tries the owning app's icon and falls back to the generic
                    // drawable.
                    try {
                        drawable = packageManager.getApplicationIcon(trashInfo.packageName);
                    } catch (Throwable tr) {
                        drawable = context.getResources().getDrawable(2131231025);
                    }
                    break;
            }
            return drawable;
        }
    }
