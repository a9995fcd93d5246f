/*
 * Pulls remote settings into local stores. fetchAll returns early when the build flag disables
 * remote config or the last recorded fetch is still inside the cache window. Otherwise it builds
 * one RemoteConfigItem per Firebase Remote Config key and passes the list to
 * RemoteConfigManager.fetchConfigs, which calls each item's handleResponse with the key's value as
 * "data". AdConfigBase subclasses save that object per ad slot, ResultConfigBase subclasses save
 * its content array per result page, and the other handlers write single settings. GlobalConfig
 * stores the cache time and the last-request time that the next fetchAll checks.
 */
package remote.config;

import com.branetor.core.antivirus.work.manager.NotificationServiceConfigManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.settings.ScanConfig;
import app.settings.SettingsStore;
import app.util.BuildFlags;
import app.util2.CloudScanSetup;
import app.util2.RatingHelper;
import app.charging.ChargingPrefs;
import ads.report.RecommendAdHelper;
import app.guide.GuideSettings;
import app.push.PushConfigStore;
import ads.settings.AdSettings;
import pagedata.PageDataStore;
import logging.Logger;
import adconfig.AdConfig;
import ads.config.AdTimestampStore;

public class RemoteConfigs {

    /**
     * Within this file, GlobalConfig.handleResponse writes both values this guard reads, so the
     * window restarts only after a global config is handled. Example: cache time 30 with the last
     * fetch 20 minutes ago gives 1,200,000 ms < 1,800,000 ms, so it returns; at 31 minutes it
     * fetches.
     */
    public static void fetchAll() {
        if (!BuildFlags.isRemoteConfigEnabled())
            return;

        // A cache time of 0 makes the window 0 ms, so every call fetches unless the stored time is
        // later than now.
        int cacheInMinutes = SettingsStore.getHttpRequestCacheTime();
        long last_time = SettingsStore.getLastHttpRequestTime();
        long now = System.currentTimeMillis();
        // Skip while the last fetch is still within the cache time
        if (now - last_time < TimeUnit.MINUTES.toMillis(cacheInMinutes))
            return;
        // Each item's getConfigName is the Remote Config key read for it. Handlers run in this
        // list order, so GlobalConfig's settings are written before any other item is handled.
        ArrayList<RemoteConfigItem> requests = new ArrayList<RemoteConfigItem>();
        requests.add(new GlobalConfig());
        requests.add(new PushConfig());
        requests.add(new CardRecommendConfig());
        requests.add(new ExtraAdConfigs.DefaultConfig());
        requests.add(new InformManagerWhiteListConfig());
        requests.add(new BingduScanWhiteListConfig());
        requests.add(new AppResultRecommendConfig());
        requests.add(new HomeRecommendConfig());
        requests.add(new GameSpeedRecommendConfig());
        requests.add(new SecurityScanConfig());
        requests.add(new CleanResultConfig());
        requests.add(new BingduResultConfig());
        requests.add(new WifiResultConfig());
        requests.add(new InformManagerResultConfig());
        requests.add(new FileCheckResultConfig());
        requests.add(new WhatsAppResultConfig());
        requests.add(new LargeFileCleanupResultConfig());
        requests.add(new VideoCleanupResultConfig());

        requests.add(new InformManagerYuanshengAdConfig());
        requests.add(new FileCheckYuanshengAdConfig());
        requests.add(new CleanYuanshengAdConfig());
        requests.add(new BingduYuanshengAdConfig());
        requests.add(new WifiYuanshengAdConfig());
        requests.add(new WhatsAppYuanshengAdConfig());
        requests.add(new LargeFileCleanupYuanshengAdConfig());
        requests.add(new VideoCleanupYuanshengAdConfig());

        requests.add(new PhotoCleanNativeAdConfig());
        requests.add(new PhotoCompressNativeAdConfig());
        requests.add(new DupFileNativeAdConfig());
        requests.add(new SmallNativeAdConfig());
        requests.add(new CommonNativeAdConfig());
        requests.add(new AppLockNativeAdConfig());
        requests.add(new AppOpenAdConfig());

        requests.add(new CleanChapingAdConfig());
        requests.add(new BingduChapingAdConfig());
        requests.add(new WifiChapingAdConfig());
        requests.add(new InformManagerChapingAdConfig());
        requests.add(new WhatsAppChapingAdConfig());
        requests.add(new LargeFileCleanupChapingAdConfig());
        requests.add(new VideoCleanupChapingAdConfig());
        requests.add(new PhotoCleanInsertAdConfig());
        requests.add(new PhotoCompressInsertAdConfig());
        requests.add(new DupFileInsertAdConfig());
        requests.add(new CheckInfoBackInsertAdConfig());
        // The fetch is asynchronous: fetchAll returns before any handler runs, and no handler runs
        // if the Firebase task fails.
        RemoteConfigManager.getInstance().fetchConfigs(requests);
    }

    /**
     * Passes the value's "data" entry to RecommendAdHelper under "ad_recommend_game_speed".
     * optJSONArray yields null when that entry is absent or not an array, and the null is passed
     * on as is.
     */
    public static class GameSpeedRecommendConfig implements RemoteConfigItem {

        @Override
        public String getConfigName() {
            return "gameSpeedUpRecommendConfig";
        }

        @Override
        public boolean handleResponse(boolean serverOk, JSONObject response) {
            // This guard returns true without caching when the response is missing or has a
            // non-zero errno. RemoteConfigManager.fetchConfigs always passes true with errno 0, so
            // on that path the guard does not fire.
            if (!serverOk || response == null
                    || response.optInt("errno") != 0)
                return true;
            RecommendAdHelper.cacheRecommendIcons(response.optJSONArray("data"), "ad_recommend_game_speed");
            return true;
        }

        @Override
        public JSONObject buildRequest() throws JSONException {
            JSONObject request = new JSONObject();
            return request;
        }
    }

    /**
     * Same steps as the game-speed handler; only the key read and the RecommendAdHelper cache key
     * differ.
     */
    public static class AppResultRecommendConfig implements RemoteConfigItem {

        @Override
        public String getConfigName() {
            return "appResultPageRecommendConfig";
        }

        @Override
        public boolean handleResponse(boolean serverOk, JSONObject response) {
            if (!serverOk || response == null
                    || response.optInt("errno") != 0)
                return true;

            RecommendAdHelper.cacheRecommendIcons(response.optJSONArray("data"), "ad_recommend_result");
            return true;
        }

        @Override
        public JSONObject buildRequest() throws JSONException {
            JSONObject request = new JSONObject();
            return request;
        }

    }

    /**
     * Third recommend-icon handler; its icons go under "ad_recommend_main". All three handlers
     * return true on every path.
     */
    public static class HomeRecommendConfig implements RemoteConfigItem {

        @Override
        public String getConfigName() {
            return "homePageRecommendConfig";
        }

        @Override
        public boolean handleResponse(boolean serverOk, JSONObject response) {
            if (!serverOk || response == null
                    || response.optInt("errno") != 0)
                return true;

            RecommendAdHelper.cacheRecommendIcons(response.optJSONArray("data"), "ad_recommend_main");
            return true;
        }

        @Override
        public JSONObject buildRequest() throws JSONException {
            JSONObject request = new JSONObject();
            return request;
        }

    }

    /**
     * Shared handler for the per-slot ad configs. A subclass supplies the Remote Config key
     * through getConfigName and the AdTimestampStore slot through getCacheKey, and this class
     * stores the whole data object in that slot as a string.
     */
    public abstract static class AdConfigBase implements RemoteConfigItem {

        @Override
        public boolean handleResponse(boolean serverOk, JSONObject response) {
            if (!serverOk || response == null
                    || response.optInt("errno") != 0) {
                return true;
            }
            try {
                // Only a non-empty object is stored, so an empty {} or a non-object data entry
                // leaves the slot's earlier value in place. Example: value {"a":1} is saved as the
                // string {"a":1}.
                JSONObject data = response.optJSONObject("data");
                if (data != null && data.length() > 0) {
                    AdTimestampStore.save(getCacheKey(), data.toString());
                }
            } catch (Throwable e) {
                Logger.error(getClass().getSimpleName(), e);
            }
            return true;
        }

        /**
         * Each subclass returns an AdConfig constant. Two subclasses returning the same constant
         * would overwrite each other's stored value, with the later one in fetchAll's list
         * winning.
         */
        protected abstract String getCacheKey();

        /**
         * Every ad slot gets a fresh empty request object; subclasses only name their key and
         * slot.
         */
        @Override
        public JSONObject buildRequest() {
            return new JSONObject();
        }
    }

    /**
     * The Yuansheng configs are registered together in fetchAll, after the result-page configs and
     * before the native-ad block.
     */
    public static class BingduYuanshengAdConfig extends AdConfigBase {
        @Override
        public String getConfigName() {
            return "getBingduYuanshengAdConfig";
        }

        @Override
        protected String getCacheKey() {
            return AdConfig.BINGDU_YUANSHENG;
        }
    }

    public static class CleanYuanshengAdConfig extends AdConfigBase {
        @Override
        public String getConfigName() {
            return "getCleanYuanshengAdConfig";
        }

        @Override
        protected String getCacheKey() {
            return AdConfig.CLEAN_YUANSHENG;
        }
    }

    public static class InformManagerYuanshengAdConfig extends AdConfigBase {
        @Override
        public String getConfigName() {
            return "getInformManagerYuanshengAdConfig";
        }

        @Override
        protected String getCacheKey() {
            return AdConfig.INFORM_MANAGER_YUANSHENG;
        }
    }

    public static class WifiYuanshengAdConfig extends AdConfigBase {
        @Override
        public String getConfigName() {
            return "getWifiYuanshengAdConfig";
        }

        @Override
        protected String getCacheKey() {
            return AdConfig.WIFI_YUANSHENG;
        }
    }

    /**
     * Registered last in fetchAll's native-ad block, so within one fetch it is handled just before
     * the Chaping and Insert configs.
     */
    public static class AppOpenAdConfig extends AdConfigBase {
        @Override
        public String getConfigName() {
            return "getAppOpenAdConfig";
        }

        @Override
        protected String getCacheKey() {
            return AdConfig.APP_OPEN;
        }
    }

    public static class AppLockNativeAdConfig extends AdConfigBase {
        @Override
        public String getConfigName() {
            // This key reads getAppLockNativeConfig, without the "Ad" most other ad keys carry. It
            // must match the Remote Config parameter exactly as written, or getString returns
            // nothing useful and the item is skipped.
            return "getAppLockNativeConfig";
        }

        @Override
        protected String getCacheKey() {
            return AdConfig.APP_LOCK_NATIVE;
        }
    }

    public static class CommonNativeAdConfig extends AdConfigBase {
        @Override
        public String getConfigName() {
            return "getCommonNativeAdConfig";
        }

        @Override
        protected String getCacheKey() {
            return AdConfig.COMMON_NATIVE;
        }
    }

    public static class SmallNativeAdConfig extends AdConfigBase {
        @Override
        public String getConfigName() {
            return "getSmallNativeAdConfig";
        }

        @Override
        protected String getCacheKey() {
            return AdConfig.SMALL_NATIVE;
        }
    }

    public static class DupFileNativeAdConfig extends AdConfigBase {
        @Override
        public String getConfigName() {
            return "getDupFileNativeAdConfig";
        }

        @Override
        protected String getCacheKey() {
            return AdConfig.DUP_FILE_NATIVE;
        }
    }

    public static class PhotoCompressNativeAdConfig extends AdConfigBase {
        @Override
        public String getConfigName() {
            return "getPhotoCompressNativeAdConfig";
        }

        @Override
        protected String getCacheKey() {
            return AdConfig.PHOTO_COMPRESS_NATIVE;
        }
    }

    public static class PhotoCleanNativeAdConfig extends AdConfigBase {
        @Override
        public String getConfigName() {
            // The key says "Clear" while the class and the AdConfig constant say "Clean". Renaming
            // the key to match would read a different Remote Config parameter.
            return "getPhotoClearNativeAdConfig";
        }

        @Override
        protected String getCacheKey() {
            return AdConfig.PHOTO_CLEAN_NATIVE;
        }
    }

    public static class VideoCleanupYuanshengAdConfig extends AdConfigBase {
        @Override
        public String getConfigName() {
            return "getVideoCleanupYuanshengAdConfig";
        }

        @Override
        protected String getCacheKey() {
            return AdConfig.VIDEO_CLEANUP_YUANSHENG;
        }
    }

    public static class LargeFileCleanupYuanshengAdConfig extends AdConfigBase {
        @Override
        public String getConfigName() {
            return "getLargeFileCleanupYuanshengAdConfig";
        }

        @Override
        protected String getCacheKey() {
            return AdConfig.LARGE_FILE_CLEANUP_YUANSHENG;
        }
    }

    public static class WhatsAppYuanshengAdConfig extends AdConfigBase {
        @Override
        public String getConfigName() {
            return "getWhatsAppYuanshengAdConfig";
        }

        @Override
        protected String getCacheKey() {
            return AdConfig.WHATSAPP_YUANSHENG;
        }
    }

    public static class FileCheckYuanshengAdConfig extends AdConfigBase {
        @Override
        public String getConfigName() {
            return "getFileCheckYuanshengAdConfig";
        }

        @Override
        protected String getCacheKey() {
            return AdConfig.FILE_CHECK_YUANSHENG;
        }
    }

    /**
     * The Chaping and Insert configs make up the final block of fetchAll's list, so their slots
     * are written after every other config in a fetch.
     */
    public static class LargeFileCleanupChapingAdConfig extends AdConfigBase {
        @Override
        public String getConfigName() {
            return "getLargeFileCleanupChapingAdConfig";
        }

        @Override
        protected String getCacheKey() {
            return AdConfig.LARGE_FILE_CLEANUP_CHAPING;
        }
    }

    /**
     * Last item in fetchAll's list, so it is handled after every other config in one fetch.
     */
    public static class CheckInfoBackInsertAdConfig extends AdConfigBase {
        @Override
        public String getConfigName() {
            return "getCheckInfoBackInsertAdConfig";
        }

        @Override
        protected String getCacheKey() {
            return AdConfig.CHECK_INFO_BACK_INSERT;
        }
    }

    public static class DupFileInsertAdConfig extends AdConfigBase {
        @Override
        public String getConfigName() {
            return "getDupFileInsertAdConfig";
        }

        @Override
        protected String getCacheKey() {
            return AdConfig.DUP_FILE_INSERT;
        }
    }

    public static class PhotoCompressInsertAdConfig extends AdConfigBase {
        @Override
        public String getConfigName() {
            return "getPhotoCompressInsertAdConfig";
        }

        @Override
        protected String getCacheKey() {
            return AdConfig.PHOTO_COMPRESS_INSERT;
        }
    }

    public static class PhotoCleanInsertAdConfig extends AdConfigBase {
        @Override
        public String getConfigName() {
            return "getPhotoCleanInsertAdConfig";
        }

        @Override
        protected String getCacheKey() {
            return AdConfig.PHOTO_CLEAN_INSERT;
        }
    }

    public static class VideoCleanupChapingAdConfig extends AdConfigBase {
        @Override
        public String getConfigName() {
            return "getVideoCleanupChapingAdConfig";
        }

        @Override
        protected String getCacheKey() {
            return AdConfig.VIDEO_CLEANUP_CHAPING;
        }
    }

    public static class WhatsAppChapingAdConfig extends AdConfigBase {
        @Override
        public String getConfigName() {
            return "getWhatsAppChapingAdConfig";
        }

        @Override
        protected String getCacheKey() {
            return AdConfig.WHATSAPP_CHAPING;
        }
    }

    public static class WifiChapingAdConfig extends AdConfigBase {
        @Override
        public String getConfigName() {
            return "getWifiChapingAdConfig";
        }

        @Override
        protected String getCacheKey() {
            return AdConfig.WIFI_CHAPING;
        }
    }

    public static class InformManagerChapingAdConfig extends AdConfigBase {
        @Override
        public String getConfigName() {
            return "getInformManagerChapingAdConfig";
        }

        @Override
        protected String getCacheKey() {
            return AdConfig.INFORM_MANAGER_CHAPING;
        }
    }

    public static class CleanChapingAdConfig extends AdConfigBase {
        @Override
        public String getConfigName() {
            return "getCleanChapingAdConfig";
        }

        @Override
        protected String getCacheKey() {
            return AdConfig.CLEAN_CHAPING;
        }
    }

    public static class BingduChapingAdConfig extends AdConfigBase {
        @Override
        public String getConfigName() {
            return "getBingduChapingAdConfig";
        }

        @Override
        protected String getCacheKey() {
            return AdConfig.BINGDU_CHAPING;
        }
    }

    /**
     * Copies the value's app_list array into NotificationServiceConfigManager's clean whitelist,
     * unless getCleanConfigDirty returns 1.
     */
    public static class InformManagerWhiteListConfig implements RemoteConfigItem {

        @Override
        public String getConfigName() {
            return "getInformManagerWhiteList";
        }

        @Override
        public boolean handleResponse(boolean serverOk, JSONObject response) {
            if (!serverOk || response == null
                    || response.optInt("errno") != 0) {
                return true;
            }
            try {
                JSONObject data = response.optJSONObject("data");
                if (data != null && data.length() > 0) {
                    // When getCleanConfigDirty returns 1, the stored list is left untouched
                    // whatever the remote value holds. Any other value, including 0, lets the
                    // remote list replace it.
                    int result = NotificationServiceConfigManager.getCleanConfigDirty();
                    if (result != 1) {
                        JSONArray arrayList = data.optJSONArray("app_list");
                        // An empty or missing app_list keeps the current list, so the remote value
                        // can never replace it with an empty one.
                        if (arrayList != null && arrayList.length() > 0) {
                            NotificationServiceConfigManager.setCleanWhiteList(arrayList.toString());
                        }
                    }
                }
            } catch (Throwable e) {
                Logger.error(getClass().getSimpleName(), e);
            }
            return true;
        }

        @Override
        public JSONObject buildRequest() throws JSONException {
            JSONObject request = new JSONObject();
            return request;
        }
    }

    /**
     * Writes the recommend-card switches, interval and order into GuideSettings.
     */
    public static class CardRecommendConfig implements RemoteConfigItem {

        @Override
        public String getConfigName() {
            return "getCardRecommendConfig";
        }

        @Override
        public boolean handleResponse(boolean serverOk, JSONObject response) {
            // Keys missing from data fall back to org.json defaults, false for the two switches
            // and 0 for interval_time, and these defaults overwrite whatever GuideSettings held.
            if (serverOk && response != null && response.optInt("errno") == 0) {
                JSONObject data = response.optJSONObject("data");
                if (data != null && data.length() > 0) {
                    // 屏幕内推荐卡片是否开启
                    boolean isScreenOpen = data.optBoolean("screen_is_open");
                    GuideSettings.setScreenCardOpen(isScreenOpen);
                    // 屏幕外推荐卡片是否开启
                    boolean isPopupOpen = data.optBoolean("popup_is_open");
                    GuideSettings.setPopupCardOpen(isPopupOpen);
                    // 推荐卡片间隔时间
                    int intervalTime = data.optInt("interval_time");
                    GuideSettings.setCardIntervalTime(intervalTime);
                    // 推荐卡片排序
                    JSONArray recommendCardSort = data.optJSONArray("recommend_sort");
                    if (recommendCardSort != null) {
                        // The String[] is sized from the JSON array first. Example: ["a","b","c"]
                        // becomes a three-slot array filled in the same order.
                        String[] strRecommendCardSort = new String[recommendCardSort.length()];
                        try {
                            for (int i = 0; i < recommendCardSort.length(); ++i) {
                                strRecommendCardSort[i] = recommendCardSort.getString(i);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Logger.info("RecommendCondition", "server config recommend list " + recommendCardSort.toString());
                        GuideSettings.setRecommendCardSort(strRecommendCardSort);
                    }
                }
            }
            return true;
        }

        @Override
        public JSONObject buildRequest() {
            JSONObject request = new JSONObject();
            return request;
        }
    }

    /**
     * Saves the whole data object as a string through PushConfigStore. An empty or non-object data
     * entry keeps whatever was saved before.
     */
    public static class PushConfig implements RemoteConfigItem {

        @Override
        public String getConfigName() {
            return "getPushConfig";
        }

        @Override
        public boolean handleResponse(boolean serverOk, JSONObject response) {
            if (!serverOk || response == null
                    || response.optInt("errno") != 0) {
                return true;
            }
            JSONObject data = response.optJSONObject("data");
            if (data != null && data.length() > 0) {
                PushConfigStore.save(data.toString());
            }
            return true;
        }

        @Override
        public JSONObject buildRequest() throws JSONException {
            JSONObject request = new JSONObject();
            return request;
        }
    }

    /**
     * Stores the value's app_system array as a string in SettingsStore's virus-scan whitelist.
     */
    public static class BingduScanWhiteListConfig implements RemoteConfigItem {

        @Override
        public String getConfigName() {
            return "getBingduScanWhiteListConfig";
        }

        @Override
        public boolean handleResponse(boolean serverOk, JSONObject response) {
            if (!serverOk || response == null
                    || response.optInt("errno") != 0) {
                return true;
            }
            try {
                JSONObject data = response.optJSONObject("data");
                if (data != null && data.length() > 0) {
                    // A data object without app_system makes safeList null, and the toString call
                    // lands in the catch block below, leaving the stored whitelist as it was. An
                    // empty [] is stored as "[]", unlike the other whitelist handler.
                    JSONArray safeList = data.optJSONArray("app_system");
                    SettingsStore.setVirusScanWhitelist(safeList.toString());
                }
            } catch (Throwable e) {
                Logger.error(getConfigName(), e);
            }
            return true;
        }

        @Override
        public JSONObject buildRequest() {
            JSONObject request = new JSONObject();
            return request;
        }
    }

    /**
     * Applies app-wide settings to SettingsStore, RatingHelper, AdSettings, ChargingPrefs and
     * GuideSettings. It then stamps the request time that fetchAll's cache check reads.
     */
    public static class GlobalConfig implements RemoteConfigItem {

        @Override
        public String getConfigName() {
            return "getGlobalConfig";
        }

        @Override
        public boolean handleResponse(boolean serverOk, JSONObject response) {
            if (serverOk && response != null
                    && response.optInt("errno") == 0) {
                try {
                    JSONObject data = response.optJSONObject("data");
                    // Each key missing from a non-empty data object writes its fallback rather
                    // than keeping the old value. Plain optInt and optBoolean give 0 or false;
                    // otherwise the explicit default applies, for example 60 for
                    // result_permission_dlg_newuser.
                    if (data != null && data.length() > 0) {
                        // 缓存时间
                        int cacheTime = data.optInt("data_cache_time");
                        // fetchAll reads this value in minutes, so a missing key stores 0 and lets
                        // every later fetchAll go through.
                        SettingsStore.setHttpRequestCacheTime(cacheTime);

                        //评论间隔天数
                        int commentIntervalDays = data.optInt("comment_interval_days");
                        RatingHelper.setIntervalDays(commentIntervalDays);

                        //评论间隔次数
                        int commentIntervalCount = data.optInt("comment_interval_count");
                        RatingHelper.setIntervalShowCount(commentIntervalCount);

                        //加速间隔时间
                        int boostIntervalMinutes = data.optInt("boost_interval_minutes");
                        SettingsStore.setBoostIntervalMinutes(boostIntervalMinutes);
                        //清理间隔时间
                        int trashCleanIntervalMinutes = data.optInt("trash_clean_interval_minutes");
                        SettingsStore.setTrashCleanIntervalMinutes(trashCleanIntervalMinutes);
                        // 本地病毒引擎开关
                        SettingsStore.setUseVirusEngine(data.optBoolean("viruses_open"));

                        boolean real_time_protect = data.optBoolean("real_time_protect");
                        //virus protect
                        SettingsStore.setServerConfigRealProtection(real_time_protect);

                        // 新用户广告屏蔽时间
                        AdSettings.setNewUserAdPingbi(data.optInt("new_user_ad_pingbi"));
                        // 屏幕广告间隔时间
                        int bgAdShowInterval = data.optInt("screen_ad_interval_time");
                        AdSettings.setScreenAdIntervalTime(bgAdShowInterval);

                        // 屏幕外悬浮窗开关
                        SettingsStore.setOutsideDialogEnabled(data.optBoolean("dislog_status"));
                        // 屏幕外悬浮窗间隔时间
                        int bgPopUpInterval = data.optInt("bg_pop_up_mins");
                        SettingsStore.setOutsideDialogIntervalTime(bgPopUpInterval);
                        // 屏幕外悬浮窗扫描时间
                        int bgScanInterval = data.optInt("clean_bg_scan_mins");
                        SettingsStore.setOutsideDialogScanInterval(bgScanInterval);
                        // 智能充电服务开关
                        ChargingPrefs.setChargingServiceEnabled(data.optBoolean("smart_charge_status"));
                        // 推荐卡片天数排除
                        int guidePingBi = data.optInt("recommend_card_pingbi");
                        GuideSettings.setCardPingbiDays(guidePingBi);
                        // app lock tip switch
                        SettingsStore.setNewInstallAppLockEnabled(data.optBoolean("app_lock_tip", true));
                        // 新用户浮窗屏蔽时间
                        SettingsStore.setOutsideDialogNewUserIntervalTime(data.optInt("new_user_dialog_pingbi"));
                        // 病毒库更新提示开关
                        SettingsStore.setVirusUpdateShown(data.optBoolean("virusupdate_show"));
                        // 新用户显示权限窗的安装天数阈值
                        SettingsStore.setResultPermissionDlgNewUser(data.optInt("result_permission_dlg_newuser", 60));
                        // 权限dialog显示时间间隔
                        SettingsStore.setResultPermissionDlgInterval(data.optInt("result_permission_dlg_interval", 180));
                        // 退后台插屏开关
                        SettingsStore.setBackInsertShown(data.optBoolean("back_insert_show", true));
                        //扫描结果插屏开关
                        SettingsStore.setScanResultInsertShow(data.optBoolean("scan_result_insert_show", true));
                        //ump
                        SettingsStore.setUmpJudgeByLocal(data.optBoolean("ump_use_local_country", true));
                        //相同权限Dialog弹窗时间间隔
                        SettingsStore.setSamePermissionPopInterval(data.optInt("same_permission_pop_interval", 60));
                        //通知使用权权限开关
                        SettingsStore.setNotiAccessPermissionEnable(data.optInt("noti_access_permission_enable", 0));
                        //省电权限开关
                        SettingsStore.setBatterySavePermissionEnable(data.optInt("battery_save_permission_enable", 2));
                        //首页权限dialog 新用户安装天数阈值
                        SettingsStore.setHomePermissionDlgNewUser(data.optInt("home_permission_dlg_new_user", 10));
                        //首页权限dialog 显示时间间隔
                        SettingsStore.setHomePermissionDlgInterval(data.optInt("home_permission_dlg_interval", 12));

                        // 快捷工具的开关
                        for (String key : SettingsStore.widgetShowKeys) {
                            SettingsStore.setKeyEnabled(key, data.optBoolean(key, true));
                        }
                    }
                    // Stamped after any successful response, even when data is empty or missing,
                    // so the cache window restarts. A setter that throws above skips the stamp,
                    // and the next fetchAll tries again.
                    SettingsStore.setLastHttpRequestTime(System.currentTimeMillis());
                } catch (Throwable e) {
                    Logger.error(getConfigName(), e);
                }
            }
            return true;
        }

        @Override
        public JSONObject buildRequest() {
            JSONObject request = new JSONObject();
            return request;
        }
    }

    /**
     * Shared handler for result-page configs. It stores the value's content array as a string in
     * PageDataStore under the subclass's cache key.
     */
    public abstract static class ResultConfigBase implements RemoteConfigItem {

        @Override
        public boolean handleResponse(boolean serverOk, JSONObject response) {
            if (!serverOk || response == null
                    || response.optInt("errno") != 0) {
                return true;
            }
            try {
                JSONObject data = response.optJSONObject("data");
                if (data != null && data.length() > 0) {
                    // A missing or empty content array, or one that is not an array, leaves the
                    // page's stored data as it was. Example: {"content":[1,2]} saves the string
                    // [1,2].
                    JSONArray array = data.optJSONArray("content");
                    if (array != null && array.length() > 0) {
                        PageDataStore.getInstance().save(getCacheKey(), array.toString());
                    }
                }
            } catch (Throwable e) {
                Logger.error(getConfigName(), e);
            }
            return true;
        }

        @Override
        public JSONObject buildRequest() {
            JSONObject request = new JSONObject();
            return request;
        }

        /**
         * Public here, unlike AdConfigBase's protected getCacheKey. Each subclass returns a fixed
         * string literal.
         */
        public abstract String getCacheKey();
    }

    /**
     * Stores the value's key, package-name and signature strings plus the scan interval and gap
     * settings in ScanConfig, then runs cloud scan setup.
     */
    public static class SecurityScanConfig implements RemoteConfigItem {

        @Override
        public String getConfigName() {
            return "getSecurityScanConfig";
        }

        @Override
        public boolean handleResponse(boolean serverOk, JSONObject response) {
            if (!serverOk || response == null
                    || response.optInt("errno") != 0) {
                return true;
            }
            try {
                JSONObject data = response.optJSONObject("data");
                if (data != null && data.length() > 0) {
                    ScanConfig.setTrustlookKey(data.optString("trustlook_key"));
                    ScanConfig.setTrustlookPackageName(data.optString("trustlook_package_name"));
                    ScanConfig.setTrustlookSignature(data.optString("trustlook_signature"));
                    // Missing interval keys default to 168 and missing gap keys to 7. Missing
                    // string keys store empty strings, since optString returns "" for them.
                    ScanConfig.setOrganicTimeInterval(data.optInt("scan_interval_organic", 168));
                    ScanConfig.setPayTimeInterval(data.optInt("scan_interval_pay", 168));
                    ScanConfig.setOrganicCountInterval(data.optInt("scan_gap_organic", 7));
                    ScanConfig.setPayCountInterval(data.optInt("scan_gap_pay", 7));
                    // Runs only after every ScanConfig value from this response is stored, and
                    // again on each fetch whose data is non-empty.
                    CloudScanSetup.initCloudScan();
                }
            } catch (Throwable e) {
                Logger.error(getConfigName(), e);
            }
            return true;
        }

        @Override
        public JSONObject buildRequest() {
            JSONObject request = new JSONObject();
            return request;
        }
    }

    /**
     * Each ResultConfigBase subclass pairs one Remote Config key with one PageDataStore slot. A
     * reader of the slot gets the content array of that key.
     */
    public static class CleanResultConfig extends ResultConfigBase {

        @Override
        public String getConfigName() {
            return "getCleanResultTuijianConfig";
        }

        @Override
        public String getCacheKey() {
            return "trash_clean_result_page_data";
        }
    }

    public static class BingduResultConfig extends ResultConfigBase {

        @Override
        public String getConfigName() {
            return "getBingduResultTuijianConfig";
        }

        @Override
        public String getCacheKey() {
            return "virus_scan_result_page_data";
        }
    }

    public static class WifiResultConfig extends ResultConfigBase {

        @Override
        public String getConfigName() {
            return "getWifiResultTuijianConfig";
        }

        @Override
        public String getCacheKey() {
            return "wifi_safe_result_page_data";
        }
    }

    public static class InformManagerResultConfig extends ResultConfigBase {

        @Override
        public String getConfigName() {
            return "getInformManagerResultTuijianConfig";
        }

        @Override
        public String getCacheKey() {
            return "notification_result_page_data";
        }
    }

    public static class FileCheckResultConfig extends ResultConfigBase {

        @Override
        public String getConfigName() {
            return "getFileCheckToxinResultTuijianConfig";
        }

        @Override
        public String getCacheKey() {
            return "file_virus_scan_result_page_data";
        }
    }

    public static class WhatsAppResultConfig extends ResultConfigBase {

        @Override
        public String getConfigName() {
            return "getWhatsAppResultTuijianConfig";
        }

        @Override
        public String getCacheKey() {
            // The key names WhatsApp while the slot is professional_clean_result_page_data, so
            // whatever reads that slot gets this key's content.
            return "professional_clean_result_page_data";
        }
    }

    public static class LargeFileCleanupResultConfig extends ResultConfigBase {

        @Override
        public String getConfigName() {
            // Unlike the other result keys, this one and the video key below have no "get" prefix.
            // Each must match its Remote Config parameter exactly.
            return "largeFileCleanupResultTuijianConfig";
        }

        @Override
        public String getCacheKey() {
            return "big_file_result_page_data";
        }
    }

    public static class VideoCleanupResultConfig extends ResultConfigBase {

        @Override
        public String getConfigName() {
            return "videoCleanupResultTuijianConfig";
        }

        @Override
        public String getCacheKey() {
            return "video_clean_result_page_data";
        }
    }
}
