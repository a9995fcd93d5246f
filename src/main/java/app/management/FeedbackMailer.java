/*
 * Finds installed email clients and sends feedback through the one the user picks. queryMailApps
 * asks PackageManager for activities that handle ACTION_SEND with type message/rfc822. It keeps
 * those whose package is on a fixed known list or ends in "mail", recording each as an AppListItem
 * whose category holds the activity class name. sendFeedbackMail later uses that package and class
 * to start that exact activity, with a fixed recipient and the user's text followed by device
 * details built once in the static initializer. queryMailApps must run before getMailApps or
 * sendFeedbackMail have anything to work with.
 */
package app.management;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.branetor.core.antivirus.app.SecurityApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import app.lock4.AppListItem;
import app.util.ContextHolder;
import app.util.RegionUtil;
import app.util2.AppUtils;
import app.util2.CpuInfo;
import app.util2.DirUtils;
import app.util2.DisplayUtils;
import app.util2.FileSizeFormat;
import app.util2.MemoryUtils;

public class FeedbackMailer {
    private static volatile FeedbackMailer instance;
    /**
     * Built once when the class is loaded and appended to every feedback body.
     */
    private static String deviceInfo;
    private ArrayList<String> mailPackages = new ArrayList<>(5);
    /**
     * The same list object is cleared and refilled by each queryMailApps call, so a reference from
     * getMailApps sees the latest results.
     */
    private ArrayList<AppListItem> mailApps = new ArrayList<>();

    private FeedbackMailer() {
    }

    public static FeedbackMailer getInstance() {
        if (null == instance) {
            synchronized (FeedbackMailer.class) {
                if (null == instance) {
                    instance = new FeedbackMailer();
                }
            }
        }

        return instance;
    }

    /**
     * Returns the live list from the last query, empty before any query.
     */
    public List<AppListItem> getMailApps() {
        return mailApps;
    }

    public List<AppListItem> queryMailApps() {
        mailApps.clear();
        // Matches on this known list set systemApp and are kept whatever their package suffix.
        mailPackages.add("com.google.android.gm");
        mailPackages.add("com.microsoft.office.outlook");
        mailPackages.add("com.samsung.android.email.provider");
        mailPackages.add("com.yahoo.mobile.client.android.mail");
        mailPackages.add("ru.mail.mailapp");
        PackageManager pm = SecurityApplication.getInstance().getPackageManager();
        Intent mailer = new Intent(Intent.ACTION_SEND, null);
        mailer.setType("message/rfc822");
        List<ResolveInfo> infos =
                pm.queryIntentActivities(mailer, 0);

        for (int a = 0; a < infos.size(); a++) {
            ResolveInfo info = infos.get(a);
            boolean isSystemMail = mailPackages.contains(info.activityInfo.packageName);

            // Example: an unknown package ending in ".mail" is kept, while one ending in ".mailer"
            // is skipped unless it is on the known list.
            if (isSystemMail || info.activityInfo.packageName.endsWith("mail")) {
                // filter QQMail
                if (TextUtils.equals(info.activityInfo.packageName, "com.tencent.androidqqmail")
                        && !info.activityInfo.name.endsWith("LaunchComposeMail")) {
                    continue;
                }

                // filter MailRu
                if (TextUtils.equals(info.activityInfo.packageName, "ru.mail.mailapp")
                        && !info.activityInfo.name.endsWith("SharingActivity")) {
                    continue;
                }

                AppListItem item = new AppListItem();
                item.appName = info.loadLabel(pm).toString();
                item.icon = info.loadIcon(pm);
                item.packageName = info.activityInfo.packageName;
                item.category = info.activityInfo.name; // class name of email activity
                item.selected = false;
                item.systemApp = isSystemMail;
                mailApps.add(item);
            }
        }

        // Collections.sort is stable, so known clients move ahead while each group keeps the query
        // order; example: other X, known Y, other Z become Y, X, Z.
        if (mailApps.size() > 2) {
            Collections.sort(mailApps, new Comparator<AppListItem>() {
                @Override
                public int compare(AppListItem lhs, AppListItem rhs) {
                    if (lhs.systemApp != rhs.systemApp) {
                        if (lhs.systemApp) {
                            return -1;
                        } else {
                            return 1;
                        }
                    }

                    return 0;
                }
            });
        }

        return mailApps;
    }

    public void sendFeedbackMail(AppListItem item, String content) {
        // If the package was uninstalled since the query, nothing is sent and no error is
        // reported.
        if (AppUtils.isAppInstalled(item.packageName)) {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@support.example"});
            // item.category is the activity class saved by queryMailApps, so the intent goes
            // straight to that activity with no chooser.
            i.setComponent(new ComponentName(item.packageName, item.category));
            i.setClassName(item.packageName, item.category);
            i.putExtra(Intent.EXTRA_TEXT, content + deviceInfo);
            // NEW_TASK is needed because the activity is started from the application object
            // rather than from an Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                // A failure to start, such as the activity no longer existing, is only printed.
                SecurityApplication.getInstance().startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static {
        // Runs once at class load, so the details describe the device at that moment;
        // Locale.ENGLISH keeps number formatting the same in every locale, and the leading blank
        // lines and rule set the details apart below the user's text.
        StringBuffer sb = new StringBuffer();
        sb.append("\r\n\r\n\r\n\r\n\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\r\n");
        sb.append("For fixing problem, please keep info below:\r\n");
        sb.append(String.format(Locale.ENGLISH, "Brand: %s\r\n", Build.BRAND));
        sb.append(String.format(Locale.ENGLISH, "Model: %s\r\n", Build.MODEL));
        sb.append(String.format(Locale.ENGLISH, "CPU: %s Cores %s\r\n", CpuInfo.getCoreCount(), FileSizeFormat.formatSizeMb(CpuInfo.getMaxFrequency())));
        sb.append(String.format(Locale.ENGLISH, "RAM: %s\r\n", MemoryUtils.getTotalMemoryText()));
        sb.append(String.format(Locale.ENGLISH, "Storage: %s\r\n", FileSizeFormat.formatSize(DirUtils.getRootDirectory(), false)));
        sb.append(String.format(Locale.ENGLISH, "Resolution: %dx%d\r\n", DisplayUtils.getScreenWidth(ContextHolder.getContext()), DisplayUtils.getScreenHeight(ContextHolder.getContext())));
        sb.append(String.format(Locale.ENGLISH, "System Language: %s\r\n", RegionUtil.language));
        sb.append(String.format(Locale.ENGLISH, "Country: %s\r\n", RegionUtil.countryCode));
        sb.append(String.format(Locale.ENGLISH, "Android Version: %s\r\n", Build.VERSION.RELEASE));
        sb.append(String.format(Locale.ENGLISH, "From %s %s(%s)\r\n", "Super Antivirus", AppUtils.getVersionName(), AppUtils.getVersionCode()));
        sb.append(String.format(Locale.ENGLISH, "Channel: %s", RegionUtil.appName));
        deviceInfo = sb.toString();
    }
}
