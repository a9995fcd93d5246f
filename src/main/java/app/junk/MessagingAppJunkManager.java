/*
 * Tracks cached-data sizes for a fixed list of messaging and social app packages, using a shared,
 * reference-counted SystemCacheClearHelper. Building the singleton registers a scan callback with
 * that helper and fills the package list. As the helper reports findings, the callback stores the
 * size of each matching finding per package, and records a timestamp in SettingsStore when all
 * scan tasks end. getJunkSize reads those stored sizes. Nothing here starts a scan, so sizes
 * appear only as the helper reports results.
 */
package app.junk;

import com.ixvidex.virus.security.R;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logging.Logger;
import app.settings.SettingsStore;
import app.util.ContextHolder;

/**
 * 垃圾管理
 */

public class MessagingAppJunkManager {

    /**
     * Volatile together with the double-checked lock in getInstance ensures other threads see a
     * fully constructed instance.
     */
    private static volatile MessagingAppJunkManager instance = null;

    /**
     * Holds the latest reported size per package name. A later report for the same package
     * replaces the earlier one.
     */
    private HashMap<String, Long> junkSizes = new HashMap<>();

    /**
     * Acts as a membership filter in onFoundJunk. Findings for packages not listed here are never
     * stored.
     */
    private List<String> messagingPackages = new ArrayList<>();

    private SystemCacheClearHelper cacheHelper;

    /**
     * The scanCallback field initializer runs before this constructor body, so the callback is
     * already non-null when it is registered.
     */
    private MessagingAppJunkManager() {
        registerScanCallback();
        addMessagingPackages();
    }

    public static MessagingAppJunkManager getInstance() {
        if (instance == null) {
            synchronized (MessagingAppJunkManager.class) {
                if (instance == null) {
                    instance = new MessagingAppJunkManager();
                }
            }
        }

        return instance;
    }

    private void addMessagingPackages() {
        messagingPackages.add("com.whatsapp");
        messagingPackages.add("com.facebook.katana");
        messagingPackages.add("com.facebook.orca");
        messagingPackages.add("com.facebook.mlite");
        messagingPackages.add("org.telegram.messenger");
        messagingPackages.add("jp.naver.line.android");
        messagingPackages.add("com.snapchat.android");
        messagingPackages.add("com.tencent.mm");
        messagingPackages.add("com.kakao.talk");
        messagingPackages.add("com.imo.android.imoim");
        messagingPackages.add("com.zing.zalo");
        messagingPackages.add("com.facebook.lite");
        messagingPackages.add("com.instagram.android");
        messagingPackages.add("com.twitter.android");
        messagingPackages.add("com.viber.voip");
        messagingPackages.add("com.skype.raider");
        messagingPackages.add("com.microsoft.office.outlook");
        messagingPackages.add("com.google.android.youtube");
        messagingPackages.add("com.zhiliaoapp.musically");
        messagingPackages.add("com.ss.android.ugc.trill");
    }


    private IClear.ICallbackScan scanCallback = new IClear.ICallbackScan() {
        public void onFoundJunk(int junkCategory, long totalSize, long cleanSize, TrashInfo trashInfo) {
            // Drops findings that have no package name or whose package is outside the fixed list.
            if (TextUtils.isEmpty(trashInfo.packageName) || !messagingPackages.contains(trashInfo.packageName)) {
                return;
            }

            // Only findings with category 32 and type 321 are stored. Any other finding is logged
            // nowhere and ignored, even for a listed package.
            if (junkCategory == 32 && trashInfo.type == 321) {
                Logger.log("OutsideScanMgr", "junkCategory:" + junkCategory + " type:" + trashInfo.type + " 垃圾大小:" + FormatUtils.formatTrashSize(trashInfo.size) + " packageName:" + trashInfo.packageName + " " + trashInfo.desc);
                junkSizes.put(trashInfo.packageName, trashInfo.size);
            }
        }

        public void onStart() {
        }

        public void onProgressUpdate(int i, int i1, String s) {

        }

        public void onSingleTaskEnd(int junkCategory, long totalSize, long cleanSize) {
            Logger.log("OutsideScanMgr", "onSingleTaskEnd " + junkCategory + " totalSize:" + FormatUtils.formatTrashSize(totalSize) + " 可清理：" + FormatUtils.formatTrashSize(cleanSize));
        }

        public void onFoundJunk(long l1, long l2, TrashInfo trashInfo) {

        }


        public void onAllTaskEnd(boolean isCanceled) {
            Logger.log("OutsideScanMgr", "onAllTaskEnd scan isCanceled:" + isCanceled);
            // The time is saved whether or not the scan was canceled.
            SettingsStore.setLastOutsideDialogScanTime(System.currentTimeMillis());
        }

    };

    private void registerScanCallback() {
        // Each call adds one reference to the shared helper. The helper is created under its own
        // class name, so the name passed here does not label it.
        cacheHelper = SystemCacheClearHelper.getInstance(ContextHolder.getContext(), "OutsideScanMgr");
        cacheHelper.registerCallback(scanCallback, null, null);
    }


    /**
     * Returns 0 both for packages never reported and for packages outside the list, so callers
     * cannot tell these cases apart.
     */
    public long getJunkSize(String packageName) {
        Long size = junkSizes.get(packageName);
        if (size == null) {
            return 0;
        }
        return size;
    }

    public Drawable getAppIcon(String packageName) {
        Drawable d;
        try {
            d = ContextHolder.getContext().getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A package that is not installed gets the bundled apk drawable instead of its own
            // icon.
            d = ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.apk);
        }
        return d;
    }


}
