/*
 * Base screen for the app's activities. onCreate runs a fixed setup sequence, and every lifecycle
 * callback then fans out to three places: a subclass hook, a LifecycleDispatcher holding the
 * registered callbacks, and a PresenterManager holding the presenters. Subclasses supply the
 * layout and the presenter, and may override hooks such as onPrepare, onViewCreated and
 * getAdPlacement. A back press can be routed through a timed loading dialog and an interstitial ad
 * before the normal back navigation runs. presenterManager is only created inside onCreate, so the
 * lifecycle and result callbacks that use it assume onCreate has already run.
 */
package com.branetor.core.antivirus.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.lifecycle.LifecycleCallbacks;
import app.lifecycle.LifecycleDispatcher;

import app.settings.SettingsStore;
import app.util2.ProcessCleaner;
import remote.config.RemoteConfigs;

import presenter.PresenterManager;
import presenter.PresenterManagerFactory;

import com.applovin.mediation.adapters.facebook.R;
import com.branetor.core.antivirus.app.AppLifecycleHandler;
import com.branetor.core.antivirus.app.SecurityApplication;
import com.branetor.core.antivirus.ui.activity.lock.permission.PermissionTransitionActivity;
import com.branetor.core.antivirus.ui.dialog.AdLoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logging.Logger;

import ads.AdCallbacks;
import adconfig.AdConfig;

import mvp.BasePresenter;
import mvp.BaseView;

/**
 * 所有Activity的基类
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {
    /**
     * Callbacks registered through addListener. initExtensions copies this list into the
     * dispatcher once during onCreate, so callbacks added after that point are never dispatched.
     * Calling addListener from readFromExtra or onPrepare is early enough.
     */
    private final List<LifecycleCallbacks> listeners = new ArrayList<>(4);

    protected P presenter;

    @Nullable
    private LifecycleDispatcher extensionManager;

    protected PresenterManager presenterManager;

    /**
     * Set at the end of onDestroy, just before super.onDestroy. It is read through isSelfDestroyed
     * so that dialogs and ads are not started on a torn-down screen.
     */
    private boolean destroyed = false;
    protected boolean permissionRequested = false;

    protected int sourceType;

    protected String fromSource;

    /**
     * Builds the dispatcher from the addListener callbacks followed by any getExtraListeners
     * entries. It then attaches this activity and reports the content view, the launch extras and
     * the saved state. It must run after setContentView, so that the root view exists.
     */
    private void initExtensions(Bundle savedInstanceState, View rootView) {
        LifecycleCallbacks[] extraListeners = getExtraListeners();
        ArrayList<LifecycleCallbacks> list = new ArrayList<>(this.listeners);
        if (extraListeners != null && extraListeners.length > 0) {
            Collections.addAll(list, extraListeners);
            list.trimToSize();
        }
        extensionManager = new LifecycleDispatcher(list);
        extensionManager.dispatchAttach(this);
        extensionManager.dispatchViewCreated(rootView, getIntent().getExtras(), savedInstanceState);
    }
    
    public void addListener(LifecycleCallbacks ext) {
        if (listeners == null) {
            return;
        }
        listeners.add(ext);
    }

    @Nullable
    public LifecycleCallbacks[] getExtraListeners() {
        return null;
    }

    Toolbar toolbar;

    /**
     * 如果Activity提供ToolBar，则在base里写实现就自动显示toolBar
     * 在需要自定义toolBar的地方可以直接修改，也可以在此方法进行改进
     */
    protected void setupToolbar(boolean show, CharSequence title) {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        // With show true, a navigation tap goes through onBackPressed, so toolbar back takes the
        // same ad path as the system back key. With false, the icon is removed.
        if (show) {
            toolbar.setNavigationIcon(2131231184);
            toolbar.setNavigationOnClickListener(this::onNavigationClick);
        } else {
            toolbar.setNavigationIcon(null);
        }
    }

    private void onNavigationClick(View v) {
        onBackPressed();
    }

    @LayoutRes
    protected abstract int getLayoutResId();
    
    protected abstract P createPresenter();

    /**
     * The order matters. The manager must exist before the subclass presenter is added to it. The
     * view is attached before presenterManager.onCreate receives the launch extras, or null when
     * there is no intent.
     */
    private void initPresenter() {
        presenterManager = PresenterManagerFactory.create();
        presenter = createPresenter();
        attachPresenters(presenter);
        presenterManager.onCreate(getIntent() != null ? getIntent().getExtras() : null);
    }

    protected void attachPresenters(BasePresenter... presenter) {
        presenterManager.addPresenters(presenter);
        presenterManager.attachView(this);
    }

    public boolean isSelfDestroyed() {
        return destroyed;
    }

    /**
     * View的存活时间
     * @return true如果View从创建到现在都可用
     */
    public boolean isActive() {
        return !isFinishing();
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void finishPage() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenterManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Context getContext() {
        return this;
    }

    protected boolean stopped = false;

    /**
     * Holds the result of the last showInterstitial call. Once it is true, canShowAd refuses any
     * further ad for the life of this instance.
     */
    protected boolean adShown = false;
    protected boolean backPressedWithAd = false;

    /**
     * 判断广告位是否可以显示广告
     * 返回true说明满足广告显示条件
     */
    protected boolean canShowAd() {
        // Every check must pass: a non-empty placement, so subclasses must override
        // getAdPlacement; no ad shown yet; the back-insert setting on; an ad ready for that
        // placement; and the activity neither finishing nor destroyed.
        if (TextUtils.isEmpty(getAdPlacement())) {
            return false;
        }
        if (adShown) {
            //广告已经展示，不再展示广告
            return false;
        }
        if (!SettingsStore.isBackInsertShown()) {
            return false;
        }
        if (!AdCallbacks.getInstance().isAdReady(getAdPlacement())) {
            return false;
        }
        if (isFinishing() || isSelfDestroyed()) {
            return false;
        }
        return true;
    }

    /**
     * 各界面单独判断是否展示广告
     */
    public boolean canShowAdFor(String placement) {
        // Unlike canShowAd, this reads the scan-result setting, ignores adShown and the finishing
        // state, and otherwise only asks whether the given placement has an ad ready.
        if (!SettingsStore.isScanResultInsertShown()) {
            //广告关闭，不展示广告
            return false;
        }
        return AdCallbacks.getInstance().isAdReady(placement);
    }

    @CallSuper
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The setup order is fixed. Extras are read and onPrepare runs before the layout is
        // inflated. The dispatcher is built once the content view exists, the presenters are
        // created next, and onViewCreated runs last with everything in place.
        super.onCreate(savedInstanceState);
        Logger.debug(this.getClass().getSimpleName(), "onCreate");
        readFromExtra();
        onPrepare();
        long s = System.currentTimeMillis();
        setContentView(getLayoutResId());
        Logger.info(this.getClass().getSimpleName(), "setContentView⇠" + (System.currentTimeMillis() - s) + "ms");
        View decorView = getWindow().getDecorView();
        View rootView = decorView.findViewById(android.R.id.content);
        initExtensions(savedInstanceState, rootView);
        initPresenter();
        onViewCreated(rootView, getIntent().getExtras(), savedInstanceState);
        RemoteConfigs.fetchAll();
    }

    protected void onBackHandled() {

    }

    protected String getAdPlacement() {
        return "";
    }

    protected void readFromExtra() {
        fromSource = getIntent().getStringExtra("intent_key_from");
    }

    protected void onPrepare() {}

    /**
     * Called at the end of onCreate with the content view, the intent extras and the saved state.
     */
    protected void onViewCreated(View rootView, @Nullable Bundle extras, @Nullable Bundle savedInstanceState) {}

    protected void onViewStart() {}

    protected void onViewResume() {}

    protected void onViewPause() {}

    protected void onViewStop() {}

    protected void onViewDestroy() {}

    protected void onNewExtras(@Nullable Bundle extras) {}

    //处理后退键返回，如果有广告则显示转场广告，
    //如果没有广告则直接返回
    @Override
    public void onBackPressed() {
        // When an ad can show, the back navigation is deferred rather than skipped. The loading
        // dialog runs its timed progress, and its dismissal calls onLoadingDismissed, which
        // performs both the ad and the real back.
        if (canShowAd()) {
            backPressedWithAd = true;
            showLoadingDialog(this::onLoadingDismissed);
        } else {
            super.onBackPressed();
            onBackHandled();
        }
    }

    /**
     * Returns early if the screen is already finishing or destroyed, so a dismissal during
     * teardown does not navigate. It calls super.onBackPressed directly rather than this class's
     * override, so canShowAd is not consulted a second time and the dialog cannot loop.
     */
    private void onLoadingDismissed(DialogInterface dialogInterface) {
        if (isSelfDestroyed() || isFinishing()) {
            return;
        }
        showInterstitialAd();
        super.onBackPressed();
        onBackHandled();
    }

    /**
     * adShown takes the return value, so a show that reports failure leaves later back presses
     * eligible for another attempt.
     */
    protected void showInterstitialAd() {
        //填充广告（有可能填充不进来）
        adShown = AdCallbacks.getInstance().showInterstitial(this, getAdPlacement());
    }

    /**
     * Android11检查是否有磁盘访问权限
     */
    public void checkStoragePermission(Context context) {
        // Acts only on API 30 and above when all-files access is missing; otherwise it returns
        // with no side effects. The context is only null-checked, and the request is launched from
        // this activity.
        if (context == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            //需要请求系统授权
            AppLifecycleHandler.permissionRequesting = true;
            PermissionTransitionActivity.startForResult(this, 5, 8001);
            permissionRequested = true;
        }
    }

    protected AdLoadingDialog loadingDialog;
    /**
     * Counts 0 to 100 over 1500 ms, and its end dismisses the dialog, so the animator alone
     * decides how long the dialog shows. It is paused in onPause and resumed in onResume, so time
     * spent in the background does not count.
     */
    protected ValueAnimator progressAnimator;


    /**
     * Does nothing on a finishing or destroyed screen. A dialog that is already showing is
     * dismissed first, which fires the dismiss listener set by the previous call. Starting the
     * shared animator restarts its full 1500 ms run, and only the end listener is added once, when
     * the animator is created.
     */
    public void showLoadingDialog(@Nullable DialogInterface.OnDismissListener listener) {
        if (isFinishing() || isSelfDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new AdLoadingDialog(this);
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
        if (progressAnimator == null) {
            progressAnimator = ValueAnimator.ofInt(0, 100);
            progressAnimator.setDuration(1500);
            progressAnimator.addListener(new LoadingDismissListener());
        }
        progressAnimator.start();
        loadingDialog.setOnDismissListener(listener);
    }

    class LoadingDismissListener extends AnimatorListenerAdapter {

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing() && !isDestroyed()) {
                loadingDialog.dismiss();
            }
        }
    }

    protected void setToolbarTitle(String title) {
        if (toolbar == null) {
            return;
        }
        toolbar.setTitle(title);
    }

    protected boolean backEnabled = true;

    public boolean isBackEnabled() {
        return backEnabled;
    }

    @CallSuper
    @Override
    protected void onNewIntent(Intent intent) {
        // getIntent() still returns the original launching intent here because setIntent is not
        // called, so the hooks receive the new extras from the argument instead.
        Logger.debug(this.getClass().getSimpleName(), "onNewIntent");
        super.onNewIntent(intent);
        onNewExtras(intent.getExtras());
        if (extensionManager != null) {
            extensionManager.dispatchCreate(intent.getExtras());
        }
    }

    @Override
    protected void onDestroy() {
        Logger.debug(this.getClass().getSimpleName(), "onDestroy");
        ProcessCleaner.clean(SecurityApplication.getInstance());
        // The listener is removed before dismissing, so teardown does not run onLoadingDismissed
        // and its back navigation.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setOnDismissListener(null);
            loadingDialog.dismiss();
        }
        // Teardown runs the subclass hook, then the callbacks, then the presenters, and only then
        // sets destroyed, so teardown code still sees isSelfDestroyed as false.
        onViewDestroy();
        if (extensionManager != null) {
            extensionManager.dispatchDestroy();
        }
        presenterManager.onDestroy();
        destroyed = true;
        super.onDestroy();
    }

    @CallSuper
    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug(this.getClass().getSimpleName(), "onStart");
        onViewStart();
        if (extensionManager != null) {
            extensionManager.dispatchState(0);
        }
        presenterManager.onStart();
    }

    @CallSuper
    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        Logger.debug(this.getClass().getSimpleName(), "onStop");
        onViewStop();
        if (extensionManager != null) {
            extensionManager.dispatchState(3);
        }
        presenterManager.onStop();
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(this.getClass().getSimpleName(), "onResume");
        onViewResume();
        if (extensionManager != null) {
            extensionManager.dispatchState(1);
        }
        presenterManager.onResume();
        if (progressAnimator != null && progressAnimator.isPaused()) {
            progressAnimator.resume();
        }
        //填充广告
        AdCallbacks.getInstance().preload(this, AdConfig.PRELOAD_PLACEMENT);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        stopped = false;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @CallSuper
    @Override
    protected void onPause() {
        Logger.debug(this.getClass().getSimpleName(), "onPause");
        onViewPause();
        if (extensionManager != null) {
            extensionManager.dispatchState(2);
        }
        super.onPause();
        presenterManager.onPause();
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.pause();
        }
    }

}
