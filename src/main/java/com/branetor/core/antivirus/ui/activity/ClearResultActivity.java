/*
 * Shows the result screen after a cleaning task, driven by a CleanResultHeaderModel passed in the
 * intent. onPrepare reads the model, finishes at once when it is missing, and adds ad lifecycle
 * listeners for the type's event key. onViewCreated starts the header animation and then posts the
 * type-based interstitial choice. When ResultAnimator reports its end, the presenter's items fill
 * the adapter and the list animates, after which a prompt and a widget recommendation may appear.
 * onResume preloads the chosen placement and hides the widget banner once that widget is active.
 */
package com.branetor.core.antivirus.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.cleanresult.SimpleResultAdapter;

import com.applovin.mediation.adapters.facebook.R;
import com.branetor.core.antivirus.base.BaseActivity;
import com.branetor.core.antivirus.ui.widget.result.CleanResultView;
import com.branetor.core.antivirus.widget.SmallStorageWidget;
import com.branetor.core.antivirus.widget.SmallVirusWidget;
import com.branetor.core.antivirus.widget.activity.ManualAddWidgetActivity;
import com.branetor.core.antivirus.work.model.result.AppRecommendItemModel;
import com.branetor.core.antivirus.work.model.result.BaseCleanResultItemModel;
import com.branetor.core.antivirus.work.model.result.CleanResultHeaderModel;
import com.branetor.core.antivirus.work.model.result.FunctionRecommendItemModel;
import com.branetor.core.antivirus.work.model.result.ProfessionalItemModel;

import app.ui.animation.ResultAnimator;
import app.ui.result.AbstractAnimationListener;
import app.ads.lifecycle.AdPlacementLifecycle;
import app.ads.lifecycle.SingleAdLifecycle;
import app.ads.lifecycle.MultiAdLifecycle;
import app.clean.RecommendPresenter;
import app.result.CleanResultItem;
import app.result.ResultEventNames;
import app.settings.SettingsStore;
import app.stats.StatisticsSender;
import app.lock2.AppLockLauncher;
import app.util2.AppUtils;
import app.util2.AppWidgetUtils;
import app.util2.ClickGuard;
import app.util2.PermissionHelper;
import utils.SystemPropertyUtil;
import widget.refresh.WidgetRefresher;

import card.RecommendCard;

import app.listener.ResultListener;

import java.util.List;

import adcallback.AdHost;

import adconfig.AdConfig;
import ads.AdCallbacks;
import logging.Logger;

/**
 * 清理结果的展示界面
 */
public class ClearResultActivity extends BaseActivity<RecommendPresenter> implements RecommendCard, ResultListener, ResultAnimator.ResultListener, AdHost {

    private static final String TAG = "ClearResultActivity";

    private RelativeLayout container;
    private ImageView iconView;
    protected TextView titleView;

    private View recommendView;

    private SimpleResultAdapter adapter;
    /**
     * Copy of whether the interstitial was shown, passed to PermissionHelper after the list
     * animation.
     */
    private boolean adShown2 = false;
    /**
     * Set in onPrepare from the intent extra; getHeaderType and most other methods read it without
     * a null check.
     */
    private CleanResultHeaderModel headerModel;
    private ResultAnimator headerController;
    /**
     * Placement chosen by routeHeaderType. It is null until then, and stays null for types that
     * pick none; onResume and getAdPlacement read it.
     */
    private String targetKey;

    private CleanResultView resultView;


    public static Intent createIntent(Context context, CleanResultHeaderModel headerModel) {
        return createIntentWithFrom(context, headerModel, null);
    }

    /**
     * The from extra is added only when non-empty, so receivers find it absent rather than empty.
     */
    public static Intent createIntentWithFrom(Context context, CleanResultHeaderModel headerModel, String from) {
        Intent intent = new Intent(context, ClearResultActivity.class);
        intent.putExtra("key_header_model", headerModel);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("intent_key_from", from);
        }
        return intent;
    }

    private void showHeaderResult() {
        routeHeaderType(headerModel);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_clear_result;
    }


    private void onRecommendClick(View v) {
        // Rapid repeat clicks are dropped, and when pinning is unsupported the manual-add guide
        // opens instead.
        if (ClickGuard.isRapidClick(v)) {
            return;
        }
        if (!AppWidgetUtils.isPinWidgetSupported(this)) {
            ManualAddWidgetActivity.start(this);
            return;
        }
        // 类型1对应存储小部件，类型3对应病毒小部件
        if (getHeaderType() == 1) {
            AppWidgetUtils.requestPinWidget(this, SmallStorageWidget.class);
        } else if (getHeaderType() == 3) {
            AppWidgetUtils.requestPinWidget(this, SmallVirusWidget.class);
        }
    }

    private void bindRecommendWidget() {
        // Runs only after the result animation and only when the presenter allows it for this
        // type; types other than 1 and 3 keep the layout's default text.
        if (presenter != null && presenter.shouldShowWidget(getHeaderType())) {
            recommendView.setVisibility(View.VISIBLE);
            recommendView.setOnClickListener(this::onRecommendClick);
            TextView textView = recommendView.findViewById(R.id.tv_cr_rcmd_widget);
            if (getHeaderType() == 1) {
                textView.setText(getString(R.string.activity_cache_clean_recommend));
            } else if (getHeaderType() == 3) {
                textView.setText(getString(R.string.activity_antivirus_recommend));
            }
        }
    }

    public static void start(Context context, CleanResultHeaderModel headerModel) {
        context.startActivity(createIntent(context, headerModel));
    }

    public static void startWithFrom(Context context, CleanResultHeaderModel headerModel, String fromIntent) {
        context.startActivity(createIntentWithFrom(context, headerModel, fromIntent));
    }

    /**
     * 按结果类型选择对应的展示位
     */
    private void routeHeaderType(CleanResultHeaderModel headerModel) {
        // Each listed type maps to its own placement. Type 7 picks one only when size is above
        // zero, and unlisted types such as 2 or 9 pick none, leaving targetKey null so onResume
        // preloads nothing.
        switch (headerModel.type) {
            case 1:
                openTarget(AdConfig.AD_PLACEMENT_1);
                break;
            case 3:
                openTarget(AdConfig.AD_PLACEMENT_3);
                break;
            case 4:
                openTarget(AdConfig.AD_PLACEMENT_4);
                break;
            case 5:
                openTarget(AdConfig.AD_PLACEMENT_5);
                break;
            case 6:
                openTarget(AdConfig.AD_PLACEMENT_6);
                break;
            case 7:
                if (headerModel.size > 0) {
                    openTarget(AdConfig.AD_PLACEMENT_7);
                }
                break;
            case 8:
                openTarget(AdConfig.AD_PLACEMENT_8);
                break;
            case 10:
                openTarget(AdConfig.AD_PLACEMENT_10);
                break;
            case 11:
                openTarget(AdConfig.AD_PLACEMENT_11);
                break;
            case 14:
                openTarget(AdConfig.AD_PLACEMENT_14);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();

        // Zero for both animations suppresses the enter transition.
        overridePendingTransition(0, 0);

        headerModel = (CleanResultHeaderModel) getIntent().getParcelableExtra("key_header_model");

        //兜底处理
        if (headerModel == null) {
            Logger.error(TAG, "headerModel is null");
            finish();
            return;
        }

        // With an empty event key no ad lifecycle listeners are added.
        String key = CleanResultView.getEventKey(headerModel.type);
        if (!TextUtils.isEmpty(key)) {
            addListener(new SingleAdLifecycle(this, key));
            addListener(new AdPlacementLifecycle(this, key));
            addListener(new MultiAdLifecycle(this, key));
        }
    }


    protected void afterResultShown() {
        bindRecommendWidget();
    }

    @Override
    protected RecommendPresenter createPresenter() {
        return new RecommendPresenter();
    }

    /**
     * 移除添加过的widget
     */
    protected void hideAddedWidget() {
        //已经被隐藏了
        if (recommendView == null) return;
        if (recommendView.getVisibility() == View.GONE) return;

        // Once the matching widget is reported active, the banner is hidden and a settings key
        // marks the recommendation as added. This runs on each resume, so coming back from pinning
        // hides the banner.
        if (getHeaderType() == 1) {
            if (WidgetRefresher.getInstance().isActive(SmallStorageWidget.class.getSimpleName())) {
                recommendView.setVisibility(View.GONE);
                SettingsStore.setKeyAdded("rcmd_clean_widget_show", true);
            }
        } else if (getHeaderType() == 3) {
            if (WidgetRefresher.getInstance().isActive(SmallVirusWidget.class.getSimpleName())) {
                SettingsStore.setKeyAdded("rcmd_antivirus_widget_show", true);
                recommendView.setVisibility(View.GONE);
            }
        }
    }

    public void setupAdapter() {
        container.setClipChildren(true);
        // Items come from the presenter for this type with false as the second argument; this
        // screen is passed twice, filling the adapter's two callback roles.
        List list = presenter.getCleanItems(getHeaderType(), false);
        adapter = new SimpleResultAdapter(list, this, this, getHeaderType());
        resultView.setAdapter(adapter);
    }

    protected void refreshAdapter() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void playResultAnimation() {
        resultView.showResult(new AbstractAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                Logger.info(TAG, "showCleanResultView animEnd");
                // After the list animation the helper decides on a permission or rating prompt
                // from the type, the freed size and adShown2; the widget banner is bound
                // afterwards.
                PermissionHelper.showPermissionOrRating(ClearResultActivity.this, getHeaderType(), headerModel.size, adShown2);
                afterResultShown();
            }
        });
    }

    @Override
    public void onDataLoaded(String key) {
        // Every data load refreshes the whole list; the key is not used.
        refreshAdapter();
    }

    protected void openTarget(String target) {
        this.targetKey = target;
        // When extra is 1, no interstitial is shown now: adShown is set true and the placement is
        // only preloaded, while adShown2 keeps its false value. Otherwise both record whether
        // showInterstitial displayed one.
        if (headerModel.extra != 1) {
            adShown = AdCallbacks.getInstance().showInterstitial(this, target);
            adShown2 = adShown;
        } else {
            adShown = true;
            AdCallbacks.getInstance().preload(this, targetKey);
        }
    }

    @Override
    public void onItemClick(View view, CleanResultItem item, int position) {
        if (item == null) return;
        BaseCleanResultItemModel model = item.model;
        if (model == null) return;

        boolean shouldSendEvent = true;

        // App recommendations send their own event with the package name, so the shared event at
        // the end is skipped for them.
        if (model instanceof AppRecommendItemModel) {
            shouldSendEvent = false;
            AppRecommendItemModel appRecommendItemModel = (AppRecommendItemModel) model;
            SystemPropertyUtil.openAppRecommend(ClearResultActivity.this, appRecommendItemModel.packageName, getHeaderType());
            StatisticsSender.getInstance().sendWithExtra(ResultEventNames.legacyClickEvents.get(getHeaderType()), ResultEventNames.clickEvents.get(model.type),
                    appRecommendItemModel.packageName, false);
        } else if (model instanceof ProfessionalItemModel) {

            ProfessionalItemModel tmp = (ProfessionalItemModel) model;
            if (tmp.intent != null) {

                // When an app is listed, the intent opens only if the first package is installed,
                // and it carries that package name; if it is not installed the click ends with no
                // launch and no event. With no apps listed, the intent starts without the extra.
                if (!tmp.apps.isEmpty()) {
                    String pkg = tmp.apps.get(0).packageName;
                    if (AppUtils.isAppInstalled(pkg)) {
                        tmp.intent.putExtra("professional_package_name", pkg);
                    } else {
                        return;
                    }
                }

                tmp.intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(tmp.intent);
            }
        } else if (model instanceof FunctionRecommendItemModel) {

            FunctionRecommendItemModel tmp = (FunctionRecommendItemModel) model;

            // An intent stored on the model wins; otherwise the model builds one from its type.
            Intent intent = tmp.intent != null ? tmp.intent : tmp.createIntent(ClearResultActivity.this, tmp.type);
            if (intent == null) {
                // 类型1007没有可启动的intent，单独处理
                if (tmp.type == 1007) {
                    AppLockLauncher.launch(ClearResultActivity.this);
                }
            } else {
                startActivity(intent);
            }
        }
        if (shouldSendEvent) {
            // Event names are looked up by header type and by item type.
            StatisticsSender.getInstance().sendSimple(ResultEventNames.legacyClickEvents.get(getHeaderType()), ResultEventNames.clickEvents.get(model.type), false);
        }

    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState, @Nullable Bundle intentExtras) {
        // Sent first, reading headerModel through getHeaderType.
        StatisticsSender.getInstance().sendSimple(ResultEventNames.legacyShowEvents.get(getHeaderType()), "show", false);

        setupToolbar(true, getString(headerModel.titleRes));

        container = findViewById(R.id.rl_container_result);

        iconView = findViewById(R.id.iv_head_icon);
        titleView = findViewById(R.id.v_head_title);

        resultView = findViewById(R.id.cleanResultView);

        recommendView = findViewById(R.id.rl_cr_rcmd_widget);

        titleView.setText(headerModel.title);

        Logger.info(TAG, "onScreenInit");

        headerController = new ResultAnimator(this, this);
        // This screen is the animator's listener, so its end calls onResultAnimationEnd, which
        // fills and animates the list.
        headerController.startCenterLayoutAnimation(iconView, titleView, (Toolbar) findViewById(R.id.toolbar));

        // Posted to the container's queue so the placement is picked after onViewCreated returns.
        container.post(this::showHeaderResult);
    }

    @Override
    public int getHeaderType() {
        return headerModel.type;
    }

    @Override
    public void onResultAnimationEnd() {
        Logger.info(TAG, "onHeaderAnimationEnd");

        setupAdapter();
        playResultAnimation();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CleanResultHeaderModel headerModel = intent.getParcelableExtra("key_header_model");
        // A new intent with a different type starts this screen again with that model; one with
        // the same type is ignored and the current result stays.
        if (headerModel != null && this.headerModel != null) {
            if (headerModel.type != this.headerModel.type) {
                start(this, headerModel);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once a placement has been chosen, it is preloaded again on every resume.
        if (!TextUtils.isEmpty(targetKey)) {
            AdCallbacks.getInstance().preload(this, targetKey);
        }
        hideAddedWidget();
    }

    @Override
    protected String getAdPlacement() {
        return targetKey;
    }
}
