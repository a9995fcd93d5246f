/*
 * Lists apps that can receive plain-text shares and sends text to a chosen one. getShareTargets
 * queries ACTION_SEND handlers for text/plain, drops excluded packages and moves preferred ones to
 * the front of the returned AppLockInfo list. shareToPackage resolves the first send activity of a
 * given package and launches it with the text. Both methods share the MIME type, and
 * getShareTargets also reads the two package lists filled in the static block.
 */
package app.util2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.branetor.core.antivirus.app.SecurityApplication;

import app.lock4.AppLockInfo;
import app.util.ContextHolder;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {
    /**
     * Preferred packages are each inserted at index 0 as they are met, so among themselves they
     * end up in reverse resolver order, not in the order listed here.
     */
    static final List<String> PREFERRED_PACKAGES = new ArrayList<>();
    /**
     * Matching is by exact package name, so every send activity of an excluded package is dropped.
     */
    static final List<String> EXCLUDED_PACKAGES = new ArrayList<>();


    static {
        PREFERRED_PACKAGES.add("com.whatsapp");                         //Whatsapp
        PREFERRED_PACKAGES.add("com.instagram.android");                //instagram
        PREFERRED_PACKAGES.add("com.twitter.android");                  //Twitter
        PREFERRED_PACKAGES.add("com.tencent.mm");                       //Wechat
        PREFERRED_PACKAGES.add("com.tencent.mobileqq");                 //QQ

        EXCLUDED_PACKAGES.add("com.facebook.orca");
        EXCLUDED_PACKAGES.add("com.facebook.katana");
    }

    private static String MIME_TYPE = "text/plain";

    /**
     * Builds one entry per resolved activity, so an app that exposes two text share activities
     * appears twice.
     */
    public static List<AppLockInfo> getShareTargets(){
        final PackageManager packageManager = SecurityApplication.getInstance().getPackageManager();
        List<AppLockInfo> shareTargets = new ArrayList<AppLockInfo>();
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND, null);
        intent.setType(MIME_TYPE);
        final List<ResolveInfo> resInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for(int i = 0; i < resInfos.size(); i++){
            AppLockInfo targetApp = new AppLockInfo();
            ResolveInfo resInfo = resInfos.get(i);
            targetApp.appName = resInfo.loadLabel(packageManager).toString();
            targetApp.icon = resInfo.loadIcon(packageManager);
            targetApp.packageName = resInfo.activityInfo.packageName;
            if (EXCLUDED_PACKAGES.contains(targetApp.packageName)){
                continue;
            }

            if(PREFERRED_PACKAGES.contains(targetApp.packageName)){
                // E.g. resolver order A, P1, B, P2, with P1 and P2 preferred, gives P2, P1, A, B.
                shareTargets.add(0, targetApp);
            }else {
                shareTargets.add(targetApp);
            }
        }
        return shareTargets;
    }

    /**
     * Limits an ACTION_SEND query to packageName and targets the first resolved activity's class.
     * If the package has no such activity, iterator().next() throws; the catch prints the error
     * and nothing is launched.
     */
    public static void shareToPackage(String packageName, String title, String description) {
        try{
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            String className = null;

            //Get activitylist
            Intent sharePackageIntent = new Intent(Intent.ACTION_SEND);
            sharePackageIntent.setPackage(packageName);
            sharePackageIntent.setType(MIME_TYPE);
            Context context = ContextHolder.getContext();
            List<ResolveInfo> shareActivities = context.getPackageManager().queryIntentActivities(sharePackageIntent, 0);
            ResolveInfo resolveInfo = shareActivities.iterator().next();
            if (resolveInfo != null) {
                className = resolveInfo.activityInfo.name;
            }
            shareIntent.setComponent(new ComponentName(packageName, className));
            shareIntent.setClassName(packageName, className);
            shareIntent.putExtra(Intent.EXTRA_TEXT, description);
            // The description goes under EXTRA_TEXT and again under a second custom key. The
            // NEW_TASK flag set below allows the start from the application object.
            shareIntent.putExtra("Kdescription", description);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shareIntent.setType(MIME_TYPE);
            SecurityApplication.getInstance().startActivity(shareIntent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
