/*
 * Turns a tap on a FunctionItem into navigation. After a 300 ms debounce shared by every caller,
 * it switches on the item's tag to start the matching screen and record an Analytics event, then
 * reports the item's own click event through StatisticsSender. The source argument only chooses
 * between main and tools event names, while the StatisticsSender report uses the item's getSource.
 * Tags that have no case start nothing but still reach that final report.
 */
package app.function;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.analytics.Analytics;
import app.lock2.AppLockLauncher;
import app.stats.StatisticsSender;

import com.branetor.core.antivirus.ui.activity.BigFileClearActivity;
import com.branetor.core.antivirus.ui.activity.DupFileCleanActivity;
import com.branetor.core.antivirus.ui.activity.FileVirusScanActivity;
import com.branetor.core.antivirus.ui.activity.TrashClearActivity;
import com.branetor.core.antivirus.ui.activity.VideoClearActivity;
import com.branetor.core.antivirus.ui.activity.VirusScanActivity;
import com.branetor.core.antivirus.ui.activity.WifiSafeActivity;
import com.branetor.core.antivirus.ui.activity.compression.PhotoCompressionScanActivity;
import com.branetor.core.antivirus.ui.activity.device.DeviceStatusActivity;
import com.branetor.core.antivirus.ui.activity.image.ImageScanActivity;
import com.branetor.core.antivirus.ui.activity.network.AppUsageLaunchActivity;
import com.branetor.core.antivirus.ui.activity.notification.cleaner.NotificationCleanerActivity;
import com.branetor.core.antivirus.ui.activity.professional.ProfessionalMainActivity;
import com.branetor.core.antivirus.ui.activity.usage.BatteryInfoActivity;

public class FunctionClickHandler {

    /**
     * Holds the time of the latest click, whether accepted or rejected. It is static and volatile
     * so the debounce spans all callers and threads. It starts at 0, so the first click passes.
     */
    private static volatile long lastClickTime;

    public static void onFunctionClick(@NonNull Context context, FunctionItem item, String source) {
        long currTime = System.currentTimeMillis();
        long dis = currTime - lastClickTime;
        // 防止快速重复点击
        if (dis < 300) {
            lastClickTime = System.currentTimeMillis();
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // getTag is declared non-null. Each case starts one screen, some with a fixed extra such
        // as "from_main", and records one Analytics event.
        switch (item.getTag()) {
            case CLEAN:
                TrashClearActivity.start(context);
                Analytics.getInstance().trackEvent("func_click_main_junkclean");
                break;
            case VIDEO_CLEAN:
                VideoClearActivity.start(context, "from_main");
                Analytics.getInstance().trackEvent("func_click_tools_videoclean");
                break;
            case BATTERY:
                BatteryInfoActivity.start(context);
                Analytics.getInstance().trackEvent("func_click_tools_battery");
                break;
            // Five tags (APP_MANAGE, SCREEN_TIME, APP_LAUNCH_LOGS, APP_LOGS, NETWORK_DATA) share
            // AppUsageLaunchActivity and differ only in the string passed to it.
            case APP_MANAGE:
                AppUsageLaunchActivity.start(context, "app_manager_activity");
                Analytics.getInstance().trackEvent("func_click_tools_appmanager");
                break;
            case SCREEN_TIME:
                AppUsageLaunchActivity.start(context, "app_screen_activity");
                Analytics.getInstance().trackEvent("func_click_tools_screentime");
                break;
            case APP_LAUNCH_LOGS:
                AppUsageLaunchActivity.start(context, "app_launch_activity");
                Analytics.getInstance().trackEvent("func_click_tools_launchlog");
                break;
            case APP_LOGS:
                AppUsageLaunchActivity.start(context, "app_usage_activity");

                // Only an exact "main" source gives the main event; null or any other value falls
                // to the tools event.
                if (TextUtils.equals(source, "main")) {
                    Analytics.getInstance().trackEvent("func_click_main_appusage");
                } else {
                    Analytics.getInstance().trackEvent("func_click_tools_appusage");
                }
                break;
                //图片清理
            case PHOTO_CLEAN: {
                ImageScanActivity.start(context, "from_main");
                if (TextUtils.equals(source, "main")) {
                    Analytics.getInstance().trackEvent("func_click_main_photoclean");
                } else {
                    Analytics.getInstance().trackEvent("func_click_tools_photoclean");
                }
                break;
            }
            case BIG_FILE_CLEAN: {
                BigFileClearActivity.start(context, "from_main");
                Analytics.getInstance().trackEvent("func_click_tools_bigfile");
                break;
            }
            case FILE_SAME_CLEAN:{
                DupFileCleanActivity.start(context, "from_main");
                Analytics.getInstance().trackEvent("func_click_tools_duplicatefile");
                break;
            }
            case NOTIFICATION_CLEAN:
                NotificationCleanerActivity.start(context, "from_main");
                if (TextUtils.equals(source, "main")) {
                    Analytics.getInstance().trackEvent("func_click_main_notification");
                } else {
                    Analytics.getInstance().trackEvent("func_click_tools_notification");
                }
                break;
            // AppLockLauncher needs an Activity. With any other Context nothing is launched and no
            // Analytics event is recorded, though the statistics report below still runs.
            case APP_LOCK:
                if(context instanceof  Activity){
                    AppLockLauncher.launch((Activity) context);
                    Analytics.getInstance().trackEvent("func_click_tools_applock");
                }
                break;
            // FILE_VIRUS and VIRUS_SCAN open different screens but record the same two event
            // names.
            case FILE_VIRUS:
                FileVirusScanActivity.start(context);
                if (TextUtils.equals(source, "main")) {
                    Analytics.getInstance().trackEvent("func_click_main_scanvirus");
                } else {
                    Analytics.getInstance().trackEvent("func_click_tools_scanvirus");
                }
                break;
            case VIRUS_SCAN:
                VirusScanActivity.start(context);
                if (TextUtils.equals(source, "main")) {
                    Analytics.getInstance().trackEvent("func_click_main_scanvirus");
                } else {
                    Analytics.getInstance().trackEvent("func_click_tools_scanvirus");
                }
                break;
            case WIFI_SAFE:
                WifiSafeActivity.start(context);
                Analytics.getInstance().trackEvent("func_click_tools_wifi");
                break;
            // Opens the professional screen for a fixed package name, whatever account id the
            // ProfessionalItem holds.
            case PROFESSION_CLEAN:
                ProfessionalMainActivity.start(context, "from_main", "com.whatsapp");
                Analytics.getInstance().trackEvent("func_click_tools_whatsapp");
                break;
            case NETWORK_DATA:
                AppUsageLaunchActivity.start(context, "app_network_activity");
                if (TextUtils.equals(source, "main")) {
                    Analytics.getInstance().trackEvent("func_click_main_network");
                } else {
                    Analytics.getInstance().trackEvent("func_click_tools_network");
                }
                break;
            case PHOTO_COMPRESS:
                PhotoCompressionScanActivity.start(context, "from_main");
                Analytics.getInstance().trackEvent("func_click_tools_photocompress");
                break;
            case DEVICE_MSG:
                DeviceStatusActivity.start(context);
                Analytics.getInstance().trackEvent("func_click_tools_deviceinfo");
                break;
            // Tags without a case, such as BOOST, COOLING or GAME_BOOST, open nothing here.
            default:
                break;
        }

        // Runs for every click that passed the debounce, whatever the switch did. A null or empty
        // click event skips reporting. With the default empty click param, sendSimple is chosen;
        // for example, VirusScanItem reports "virus_scan_click" under source "home".
        if (!TextUtils.isEmpty(item.getClickEvent())) {
            if(!TextUtils.isEmpty(item.getClickParam())){
                StatisticsSender.getInstance().sendWithExtra(item.getSource(), item.getClickEvent(), item.getClickParam(), false);
            }else{
                StatisticsSender.getInstance().sendSimple(item.getSource(), item.getClickEvent(), false);
            }
        }
    }
}
