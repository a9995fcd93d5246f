/*
 * Turns a result-page model into at most one displayable CleanResultItem, picking a builder by
 * model.type and returning null when nothing should show. Most builders first ask an is...Expired
 * check whether model.timestamp minutes have passed since a time read from SettingsStore, then
 * fill an item model from string and drawable resources. The function and app recommendation
 * builders write the current time back, which restarts their interval. Several checks replace a
 * model.timestamp of -1 with a default, so the caller's model is changed. getActivityIntent
 * separately maps type codes to launch intents.
 */
package app.result;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.branetor.core.antivirus.ui.activity.BigFileClearActivity;
import com.branetor.core.antivirus.ui.activity.FileVirusScanActivity;
import com.branetor.core.antivirus.ui.activity.TrashClearActivity;
import com.branetor.core.antivirus.ui.activity.VideoClearActivity;
import com.branetor.core.antivirus.ui.activity.VirusScanActivity;
import com.branetor.core.antivirus.ui.activity.WifiSafeActivity;
import com.branetor.core.antivirus.ui.activity.notification.cleaner.NotificationCleanerActivity;
import com.branetor.core.antivirus.ui.activity.notification.guide.NotificationCleanerGuideActivity;
import com.branetor.core.antivirus.ui.activity.professional.ProfessionalMainActivity;
import com.branetor.core.antivirus.work.model.result.AdItemModel;
import com.branetor.core.antivirus.work.model.result.AppRecommendItemModel;
import com.branetor.core.antivirus.work.model.result.BaseCleanResultItemModel;
import com.branetor.core.antivirus.work.model.result.FunctionRecommendItemModel;
import com.branetor.core.antivirus.work.model.result.ProfessionalItemModel;
import com.branetor.core.antivirus.work.notification.core.NotificationContentProvider;
import com.branetor.core.antivirus.work.professional.ProfessionalAppEx;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ads.report.RecommendAdHelper;
import professional.ProfessionalAppManager;
import app.settings.SettingsStore;
import app.notification.icons.NotificationHelper;

/**
 * 根据type创建结果页展示项
 */
public class ResultItemFactory {

    /**
     * volatile together with the double-checked locking in getInstance keeps other threads from
     * seeing a half-built instance.
     */
    private static volatile ResultItemFactory instance;

    public static ResultItemFactory getInstance() {
        if (null == instance) {
            synchronized (ResultItemFactory.class) {
                if (null == instance) {
                    instance = new ResultItemFactory();
                }
            }
        }
        return instance;
    }

    /**
     * 获取ad result
     *
     * @return {@link CleanResultItem}
     */
    private CleanResultItem<AdItemModel> buildAdResult(Context context, BaseCleanResultItemModel model, String resultKey) {
        // shouldShowAd always returns true, so every 1008 model yields an ad item.
        if (!shouldShowAd(resultKey, model)) {
            return null;
        }
        AdItemModel adItemModel = new AdItemModel();
        adItemModel.type = model.type;
        // Type 1 marks an ad row; the ad model carries only the source type.
        return new CleanResultItem<>(1, adItemModel);
    }

    /**
     * 获取通用recommend
     *
     * @return {@link CleanResultItem}
     */
    private CleanResultItem<FunctionRecommendItemModel> buildFunctionRecommend(Context context, BaseCleanResultItemModel model, String resultKey) {
        // This check and the write below both use the per-page key, so each result page keeps its
        // own interval.
        if (!isBoostExpired(resultKey, model)) {
            return null;
        }
        FunctionRecommendItemModel functionRecommendItemModel = new FunctionRecommendItemModel();
        functionRecommendItemModel.type = model.type;
        functionRecommendItemModel.iconRes = 2131231337;
        functionRecommendItemModel.label = context.getString(2131886187);
        functionRecommendItemModel.subtitle = context.getString(2131886755);
        functionRecommendItemModel.buttonText = context.getString(2131886754);
        // Type 2 is the function-recommendation row, shared by several builders here.
        CleanResultItem<FunctionRecommendItemModel> applockRecommend = new CleanResultItem<>(2, functionRecommendItemModel);
        // Storing the show time restarts the interval. Example: with timestamp 60, a page that
        // shows this item at minute 0 shows it again only at minute 60 or later.
        SettingsStore.setApplockTimeByPage(resultKey, System.currentTimeMillis());
        return applockRecommend;
    }

    /**
     * 获取app recommend
     *
     * @return {@link CleanResultItem}
     */
    private CleanResultItem<AppRecommendItemModel> buildAppRecommend(Context context, BaseCleanResultItemModel model, String resultKey) {
        if (!isAppRecommendExpired(resultKey, model)) {
            return null;
        }
        // A null from the helper means there is nothing to recommend, and no time is recorded
        // then.
        AppRecommendItemModel appRecommendItemModel = RecommendAdHelper.createRecommendItem(context, model, "ad_recommend_result");
        if (appRecommendItemModel == null) {
            return null;
        }
        // Type 3 marks an app recommendation row.
        CleanResultItem<AppRecommendItemModel> appRecommendItem = new CleanResultItem<>(3, appRecommendItemModel);
        SettingsStore.setRecommendAppTimeByPage(resultKey, System.currentTimeMillis());
        return appRecommendItem;
    }

    private CleanResultItem<? extends BaseCleanResultItemModel> buildDefaultRecommend(Context context, BaseCleanResultItemModel model, String resultKey) {
        // This check reads a global big-file time rather than a per-page one, and this builder
        // records no time itself.
        if (!isAdCheckExpired(resultKey, model)) {
            return null;
        }
        FunctionRecommendItemModel functionRecommendItemModel = new FunctionRecommendItemModel();
        functionRecommendItemModel.type = model.type;
        functionRecommendItemModel.iconRes = 2131231339;
        functionRecommendItemModel.label = context.getString(2131886251);
        functionRecommendItemModel.subtitle = context.getString(2131886252);
        functionRecommendItemModel.buttonText = context.getString(2131886997);
        CleanResultItem<FunctionRecommendItemModel> adRecommend = new CleanResultItem<>(2, functionRecommendItemModel);
        return adRecommend;
    }

    private CleanResultItem<FunctionRecommendItemModel> buildNotificationCleaner(Context context, BaseCleanResultItemModel model, String resultKey) {
        if (!isNotificationExpired(resultKey, model)) {
            return null;
        }
        // Below API 18 no item is built, since notification listener services need API 18.
        if (Build.VERSION.SDK_INT < 18) {
            return null;
        }

        FunctionRecommendItemModel functionRecommendItemModel = new FunctionRecommendItemModel();
        functionRecommendItemModel.type = model.type;
        functionRecommendItemModel.iconRes = 2131231252;
        functionRecommendItemModel.label = context.getString(2131886626);

        Intent intent = null;
        // When the listener service is not ready, the item leads to the guide screen; otherwise it
        // leads to the cleaner, but only if at least one notification is counted.
        if (!NotificationHelper.isNotificationServiceReady()) {
            functionRecommendItemModel.buttonText = context.getString(2131886249);
            intent = new Intent(context, NotificationCleanerGuideActivity.class);
        } else {
            final int count = NotificationContentProvider.requestNotificationCount();
            if (count == 0) {
                return null;
            }
            functionRecommendItemModel.buttonText = context.getString(2131886249);
            intent = new Intent(context, NotificationCleanerActivity.class);
        }
        // The "from" extra tells the target screen which result page opened it; an unmapped key
        // sends "".
        intent.putExtra("from", getSourceFromPage(resultKey));
        functionRecommendItemModel.intent = intent;

        CleanResultItem<FunctionRecommendItemModel> notificationCleaner = new CleanResultItem<>(2, functionRecommendItemModel);
        return notificationCleaner;
    }

    /**
     * 获取professional result
     *
     * @return {@link CleanResultItem}
     */
    private CleanResultItem<ProfessionalItemModel> buildProfessionalResult(Context context, BaseCleanResultItemModel model, String resultKey) {
        ProfessionalAppManager singleton = ProfessionalAppManager.getInstance();
        List<ProfessionalAppEx> apps = singleton.getProfessionalApps();
        ArrayList<ProfessionalAppEx> validApps = new ArrayList<>();
        // collectProfessionalApps fills validApps; false means that no app's interval has passed.
        if (!collectProfessionalApps(resultKey, apps, validApps, model)) {
            return null;
        }
        // The first collected app supplies the icon, label and subtitle, and the whole list, up to
        // three apps, goes into apps.
        ProfessionalAppEx app = validApps.get(0);
        ProfessionalItemModel professionalItemModel = new ProfessionalItemModel();
        professionalItemModel.type = model.type;
        professionalItemModel.iconRes = app.iconRes;
        professionalItemModel.label = app.label;
        professionalItemModel.subtitle = app.subtitle;
        professionalItemModel.buttonText = context.getString(2131886249);
        Intent intent = new Intent(context, ProfessionalMainActivity.class);
        intent.putExtra("from", getSourceFromPage(resultKey));
        professionalItemModel.intent = intent;
        professionalItemModel.apps = validApps;
        // Type 9 marks a professional-app row.
        CleanResultItem<ProfessionalItemModel> professionalItem = new CleanResultItem<>(9, professionalItemModel);
        return professionalItem;
    }

    private CleanResultItem<FunctionRecommendItemModel> buildBoostRecommend(Context context, BaseCleanResultItemModel model, String resultKey) {
        // Uses the global junk-clean time, with 10 minutes as the default interval.
        if (!isStorageExpired(resultKey, model)) {
            return null;
        }
        FunctionRecommendItemModel functionRecommendItemModel = new FunctionRecommendItemModel();
        functionRecommendItemModel.type = model.type;
        functionRecommendItemModel.iconRes = 2131231247;
        functionRecommendItemModel.label = context.getString(2131886822);
        functionRecommendItemModel.buttonText = context.getString(2131886821);
        CleanResultItem<FunctionRecommendItemModel> boostResult = new CleanResultItem<>(2, functionRecommendItemModel);
        return boostResult;
    }


    private CleanResultItem<? extends BaseCleanResultItemModel> buildVideoRecommend(Context context, BaseCleanResultItemModel model, String resultKey) {
        if (!isVideoExpired(resultKey, model)) {
            return null;
        }
        FunctionRecommendItemModel functionRecommendItemModel = new FunctionRecommendItemModel();
        functionRecommendItemModel.type = model.type;
        functionRecommendItemModel.iconRes = 2131231257;
        functionRecommendItemModel.label = context.getString(2131887117);
        functionRecommendItemModel.subtitle = context.getString(2131887115);
        functionRecommendItemModel.buttonText = context.getString(2131886997);
        CleanResultItem<FunctionRecommendItemModel> adRecommend = new CleanResultItem<>(2, functionRecommendItemModel);
        return adRecommend;
    }

    private CleanResultItem<? extends BaseCleanResultItemModel> buildCoolingRecommend(Context context, BaseCleanResultItemModel model, String resultKey) {
        if (!isCoolingExpired(resultKey, model)) {
            return null;
        }
        FunctionRecommendItemModel functionRecommendItemModel = new FunctionRecommendItemModel();
        functionRecommendItemModel.type = model.type;
        functionRecommendItemModel.iconRes = 2131231258;
        functionRecommendItemModel.label = context.getString(2131887121);
        functionRecommendItemModel.buttonText = context.getString(2131887120);
        CleanResultItem<FunctionRecommendItemModel> adRecommend = new CleanResultItem<>(2, functionRecommendItemModel);
        return adRecommend;
    }

    private CleanResultItem<? extends BaseCleanResultItemModel> buildGameBoostRecommend(Context context, BaseCleanResultItemModel model, String resultKey) {
        if (!isGameBoostExpired(resultKey, model)) {
            return null;
        }
        FunctionRecommendItemModel functionRecommendItemModel = new FunctionRecommendItemModel();
        functionRecommendItemModel.type = model.type;
        functionRecommendItemModel.iconRes = 2131231260;
        functionRecommendItemModel.label = context.getString(2131887131);
        functionRecommendItemModel.buttonText = context.getString(2131887129);
        CleanResultItem<FunctionRecommendItemModel> adRecommend = new CleanResultItem<>(2, functionRecommendItemModel);
        return adRecommend;
    }

    /**
     * 获取result
     *
     * @return the item, or null if none applies
     */
    public CleanResultItem<? extends BaseCleanResultItemModel> createResult(Context cxt, BaseCleanResultItemModel model, String resultKey) {
        if (cxt == null) {
            return null;
        }
        if (model == null) {
            return null;
        }
        //create {@code CleanResultItem} object
        CleanResultItem<? extends BaseCleanResultItemModel> item;
        // Unlisted types such as 1003, 1005 or 1009 give null, and every listed builder can still
        // return null when its interval has not passed.
        switch (model.type) {
            case 1001:
                item = buildCoolingRecommend(cxt, model, resultKey);
                break;
            case 1002:
                item = buildBoostRecommend(cxt, model, resultKey);
                break;
            case 1004:
                item = buildGameBoostRecommend(cxt, model, resultKey);
                break;
            case 1006:
                item = buildNotificationCleaner(cxt, model, resultKey);
                break;
            case 1007:
                item = buildFunctionRecommend(cxt, model, resultKey);
                break;
            case 1008:
                item = buildAdResult(cxt, model, resultKey);
                break;
            case 1010:
                item = buildProfessionalResult(cxt, model, resultKey);
                break;
            case 1012:
                item = buildDefaultRecommend(cxt, model, resultKey);
                break;
            case 1013:
                item = buildVideoRecommend(cxt, model, resultKey);
                break;
            case 1015:
                item = buildAppRecommend(cxt, model, resultKey);
                break;
            default:
                item = null;
                break;
        }
        return item;
    }

    /**
     * get result item intent
     */
    public Intent getActivityIntent(Context context, int itemType) {
        // Only the codes listed below give an intent; any other code, or a null context, gives
        // null.
        if (context == null) {
            return null;
        }
        Intent intent;
        switch (itemType) {
            case 1001:
                intent = VirusScanActivity.createIntent(context);
                break;
            case 1002:
                intent = TrashClearActivity.createIntent(context);
                break;
            case 1004:
                intent = WifiSafeActivity.createIntent(context);
                break;
            case 1005:
                intent = FileVirusScanActivity.createIntent(context);
                break;
            case 1006:
                intent = NotificationCleanerActivity.createIntent(context, "");
                break;
            case 1010:
                // The professional screen opens with an empty source and a fixed package name.
                intent = ProfessionalMainActivity.createIntent(context, "", "com.whatsapp");
                break;
            case 1012:
                intent = BigFileClearActivity.createIntent(context, "");
                break;
            case 1013:
                intent = VideoClearActivity.createIntent(context, "");
                break;
            default:
                intent = null;
                break;
        }
        return intent;
    }
    /**
     * Both parameters are ignored and the result is always true.
     */
    private boolean shouldShowAd(String resultKey, BaseCleanResultItemModel model) {
        return true;
    }

    private boolean isBoostExpired(String resultKey, BaseCleanResultItemModel model) {
        long lastTime = SettingsStore.getApplockTimeByPage(resultKey);
        // The interval is in minutes. Example: timestamp 30 gives 30 × 60,000 = 1,800,000 ms, so
        // the check passes once that much time has elapsed since the stored time.
        return System.currentTimeMillis() - lastTime >= TimeUnit.MINUTES.toMillis(model.timestamp);
    }

    private boolean isAppRecommendExpired(String resultKey, BaseCleanResultItemModel model) {
        long lastTime = SettingsStore.getRecommendAppTimeByPage(resultKey);
        return System.currentTimeMillis() - lastTime >= TimeUnit.MINUTES.toMillis(model.timestamp);
    }

    private boolean isAdCheckExpired(String resultKey, BaseCleanResultItemModel model) {
        long lastTime = SettingsStore.getLastShowBigFileTime();
        // -1 means unset; it is replaced by 10 minutes on the model itself, so later calls see 10.
        if (model.timestamp == -1) {
            model.timestamp = 10;
        }
        return System.currentTimeMillis() - lastTime >= TimeUnit.MINUTES.toMillis(model.timestamp);
    }

    private boolean isStorageExpired(String resultKey, BaseCleanResultItemModel model) {
        long lastTime = SettingsStore.getJunkCleanFunctionTime();
        if (model.timestamp == -1) {
            model.timestamp = 10;
        }
        return System.currentTimeMillis() - lastTime >= TimeUnit.MINUTES.toMillis(model.timestamp);
    }

    private boolean isNotificationExpired(String resultKey, BaseCleanResultItemModel model) {
        if (model.timestamp == -1) {
            // Here the default is 0 minutes, so the check passes whenever the current time is not
            // earlier than the stored time.
            model.timestamp = 0;
        }
        long lastTime = SettingsStore.getLastShowNotificationCleanTime(resultKey);
        return System.currentTimeMillis() - lastTime >= TimeUnit.MINUTES.toMillis(model.timestamp);
    }

    private String getSourceFromPage(String resultKey) {
        String from = "";
        // A switch on a String throws NullPointerException for a null resultKey.
        switch (resultKey) {
            case "trash_clean_result_page_data":
                from = "from_junk_result";
                break;
            case "wifi_safe_result_page_data":
                from = "from_wifi_safe_result";
                break;
            case "notification_result_page_data":
                from = "from_notification_result";
                break;
            case "virus_scan_result_page_data":
                from = "from_virus_result";
                break;
            case "process_clean_result_page_data":
                from = "from_process_result";
                break;
            default:
                break;
        }
        return from;
    }

    private boolean collectProfessionalApps(String resultKey, List<ProfessionalAppEx> apps, ArrayList<ProfessionalAppEx> validApps, BaseCleanResultItemModel model) {
        boolean bOut = false;
        // Read before the loop so that one interval applies to every app; it replaces -1 only.
        long defaultTime = SettingsStore.getProfessionCleanDefaultTime();
        if (model.timestamp == -1) {
            model.timestamp = defaultTime;
        }
        // at most three apps whose interval has passed are collected
        for (ProfessionalAppEx app : apps) {
            long lastTime = SettingsStore.getProfessionalPrefixTime(app.packageName);
            // The interval is tested before the size limit, and the loop still visits every app,
            // keeping the first three qualifiers in list order.
            if (System.currentTimeMillis() - lastTime >= TimeUnit.MINUTES.toMillis(model.timestamp) && validApps.size() < 3) {
                bOut = true;
                validApps.add(app);
            }
        }
        if (validApps.isEmpty()) {
            return false;
        }
        return bOut;
    }

    private boolean isVideoExpired(String resultKey, BaseCleanResultItemModel model) {
        long lastTime = SettingsStore.getLastShowVideoCleanTime();
        if (model.timestamp == -1) {
            model.timestamp = 10;
        }
        return System.currentTimeMillis() - lastTime >= TimeUnit.MINUTES.toMillis(model.timestamp);
    }

    private boolean isCoolingExpired(String resultKey, BaseCleanResultItemModel model) {
        // Uses the last virus clean time, with a default interval of 0 minutes.
        long lastTime = SettingsStore.getLastCleanVirusTime();
        if (model.timestamp == -1) {
            model.timestamp = 0;
        }
        return System.currentTimeMillis() - lastTime >= TimeUnit.MINUTES.toMillis(model.timestamp);
    }

    private boolean isGameBoostExpired(String resultKey, BaseCleanResultItemModel model) {
        // Uses the last Wi-Fi scan finish time, with a default interval of 0 minutes.
        long lastTime = SettingsStore.getLastWifiScanFinishTime();
        if (model.timestamp == -1) {
            model.timestamp = 0;
        }
        return System.currentTimeMillis() - lastTime >= TimeUnit.MINUTES.toMillis(model.timestamp);
    }
}
