/*
 * Hosts one WebView page whose address comes from the launching intent, or from the stored
 * shortcut address when the intent has from_shortcut set. onViewCreated reads the extras, builds
 * the toolbar, sets up the WebView and starts loading. loadPage posts timeoutRunnable ten seconds
 * out, and the WebViewClient cancels it on a clean finish, an error or an SSL error, so the shared
 * flags timedOut and errorOccurred decide whether HintView's network-error panel stays up. Back
 * first walks WebView history, then may offer a one-time shortcut dialog before leaving.
 */
package com.branetor.core.antivirus.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.applovin.mediation.adapters.facebook.R;
import com.branetor.core.antivirus.base.BaseActivity;
import com.branetor.core.antivirus.ui.dialog.ShareChannelDialog;
import com.branetor.core.antivirus.ui.dialog.ShortcutConfirmDialog;
import com.branetor.core.antivirus.ui.widget.HintView;
import com.branetor.core.antivirus.work.shortcut.ShortcutManager;

import logging.Logger;

import app.util.DeviceIdUtil;
import app.util.MainThreadHandler;

import app.util2.PermissionShortcutHelper;
import app.util2.ToastUtils;
import app.util2.ImageCachePaths;
import app.util2.NetworkState;

import mvp.BasePresenter;

import app.settings.SettingsStore;
import app.stats.StatisticsSender;
import download.task.DownloadFiles;

/**
 * 内嵌浏览器容器
 */
public class BrowserActivity extends BaseActivity implements ShortcutManager.ShortcutCreatedListener {
    private static final String TAG = "BrowserWeb";

    /**
     * Intent extra keys that callers fill and parseIntent reads, so both sides must use the same
     * strings.
     */
    protected static final String ARG_TITLE = "ARG_TITLE";
    protected static final String ARG_URL = "ARG_URL";
    protected static final String ARG_TOKEN = "ARG_TOKEN";

    /**
     * Looked up again in setupToolbar so this screen can drive its menu clicks; onPageFinished and
     * the bridge's updateTitle both write its title.
     */
    private Toolbar toolbar2;//toolbar解决title显示
    private WebView webView;

    /**
     * Set by timeoutRunnable, and while it is true onPageFinished leaves the error panel up; only
     * the retry listener in loadPage clears it.
     */
    public boolean timedOut = false;//页面加载是否超时
    /**
     * Set by onReceivedError and reset at the end of every onPageFinished, so an error only
     * suppresses the finish of the load it came from.
     */
    public boolean errorOccurred = false;//错误页面

    public String title = null;
    /**
     * Address to load; each parseIntent overwrites it, onNewIntent compares new intents with it,
     * and getUDID compares hosts with it.
     */
    public String url = "";
    // The page shown now; the JS bridge reads it on its own thread.
    private volatile String pageUrl = "";
    public String token = "";
    public boolean showProgressBar = false;

    private HintView hintView;

    private ShareChannelDialog shareDialog = null;

    private ShortcutConfirmDialog shortcutDialog = null;

    /**
     * Runs when a load takes too long: it stops the WebView and shows the network-error panel with
     * a retry button. loadPage and its retry listener post it, and it is removed on finish, on
     * errors and in onDestroy. The catch covers a run that lands after the views are torn down.
     */
    Runnable timeoutRunnable = new Runnable() {
        public void run() {
            timedOut = true;
            try {
                webView.stopLoading();
                hintView.setVisibility(View.VISIBLE);
                hintView.applyState(HintView.ErrorState.NETWORK_ERROR,
                        getString(R.string.exception_no_network), getString(R.string.refresh_again));
            } catch (Throwable e) {
                Logger.error(TAG, "stopLoading after destroyedview");
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_browser_web;
    }

    /**
     * Order matters here: parseIntent must set url before loadPage, and initWebView must find
     * webView and hintView before setupWebSettings and loadPage use them. The listener registered
     * last is removed in onDestroy.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle intentExtras) {
        parseIntent(getIntent());
        setupToolbar(true, getString(R.string.browser_web));
        initWebView();
        setupWebSettings();
        loadPage();
        ShortcutManager.getInstance().registerListener(this);
    }

    @Override
    public void onBackPressed() {
        // History is walked first; only at the first page does exitOnBack choose between the
        // shortcut dialog, going home and a normal back.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            exitOnBack();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The create-shortcut menu needs a configured shortcut title and a downloaded file, the
        // first two gates of canCreateShortcut; handleMenuItem still runs all gates when the item
        // is clicked.
        if (!TextUtils.isEmpty(SettingsStore.getWebShortcutTitle()) &&
                DownloadFiles.hasDownloadFile()) {
            getMenuInflater().inflate(R.menu.menu_browser_create_shortcut, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_browser_normal, menu);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShortcutManager.getInstance().unregisterListener(this);
        if (webView != null) {
            // Removing the pending timeout before destroy keeps timeoutRunnable from touching a
            // destroyed WebView; its try-catch covers a run that has already been queued.
            MainThreadHandler.removeCallbacks(timeoutRunnable);
            webView.destroy();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // url相同或来自快捷方式时只刷新当前页面
        String oldUrl = intent.getStringExtra(ARG_URL);
        Logger.debug(TAG, "onNewIntent", oldUrl, url);
        // isSameUrl compares the new intent's URL extra with the current url before parseIntent
        // overwrites it. A shortcut launch always counts as the same, since parseIntent then takes
        // the stored address and ignores the extra. For example, with current url A, a new extra A
        // reloads and a new extra B runs loadPage for B. A reload posts no ten-second timeout;
        // loadPage does.
        boolean isSameUrl = TextUtils.equals(oldUrl, url) || intent.getBooleanExtra("from_shortcut", false);
        parseIntent(intent);
        if (isSameUrl && webView != null) {
            webView.reload();
        } else {
            loadPage();
        }
    }

    @Override
    protected void setupToolbar(boolean hasArrow, CharSequence title) {
        super.setupToolbar(hasArrow, title);
        toolbar2 = (Toolbar) findViewById(R.id.toolbar);
        // Menu clicks on this toolbar are routed to handleMenuItem.
        toolbar2.setOnMenuItemClickListener(this::handleMenuItem);
    }

    /**
     * Three gates, checked and logged in order: a configured title, a downloaded file, and
     * isShortcutCreated returning false. Any one failing returns false.
     */
    private boolean canCreateShortcut() {
        if (TextUtils.isEmpty(SettingsStore.getWebShortcutTitle())) {
            Logger.debug(TAG, "创建快捷方式文案为空");
            return false;
        } else if (!DownloadFiles.hasDownloadFile()) {
            Logger.debug(TAG, "创建快捷方式不满足条件");
            return false;
        } else if (isShortcutCreated()) {
            Logger.debug(TAG, "已经创建了快捷方式");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Called on create and on each new intent, so the previous intent's values are replaced, and a
     * missing string extra becomes null. Notification and shortcut launches each send a statistics
     * event. A shortcut launch ignores ARG_URL and uses the stored shortcut address.
     */
    private void parseIntent(Intent intent) {
        title = intent.getStringExtra(ARG_TITLE);
        token = intent.getStringExtra(ARG_TOKEN);
        showProgressBar = intent.getBooleanExtra("SHOW_PROGRESSBAR", false);
        if (intent.getBooleanExtra("from_notify", false)) {
            StatisticsSender.getInstance().sendWithExtra("app_env", "app_open", "umeng_push", true);
        }
        boolean fromShortcut = intent.getBooleanExtra("from_shortcut", false);
        if (fromShortcut) {
            StatisticsSender.getInstance().sendWithExtra("app_env", "app_open", "from_shortcut", true);
        }
        if (fromShortcut) {
            url = SettingsStore.getWebShortcutOpenUrl();
        } else {
            url = intent.getStringExtra(ARG_URL);
        }
        Logger.debug(TAG, "mUrl=" + url);
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.pw_activity_browser_web);
        // Page scripts see this object as window.jscall; on API 17 and later only its methods
        // annotated with JavascriptInterface are callable.
        webView.addJavascriptInterface(jsBridge, "jscall");

        WebSettings settings = webView.getSettings();
        // Fixed at 100 percent so the system font-size setting does not rescale page text.
        settings.setTextZoom(100);

        hintView = (HintView) findViewById(R.id.v_hint);
        // The share button is shown only when DownloadFiles reports a completed download, and its
        // show event is sent at that moment.
        if (DownloadFiles.hasCompletedDownload()) {
            StatisticsSender.getInstance().sendSimple("h5_browser", "h5_share_pd_show", false);
            findViewById(R.id.iv_share).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_share).setOnClickListener(this::onShareClick);
        } else {
            findViewById(R.id.iv_share).setVisibility(View.GONE);
        }
    }

    private void setupWebSettings() {
        //加入WebSettings的设置
        WebView webView = this.webView;
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Below API 19 the database path must be set by hand; the app's own databases folder under
        // its package name is used.
        if (Build.VERSION.SDK_INT < 19) {
            webView.getSettings().setDatabasePath(
                    "/data/data/" + webView.getContext().getPackageName()
                            + "/databases/");
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        //加入webview的设置
        webView.requestFocus(View.FOCUS_DOWN);
        // Removing these three names leaves jscall as the interface this screen adds for page
        // scripts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 禁掉系统自带的接口
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        webView.setWebChromeClient(new WebChromeClient());
        WebViewClient webClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records the page now loading so getUDID can compare its host with url.
                pageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                String tag = "onPageFinished:" + errorOccurred;
                Log.d(TAG, tag);
                // After an error or a timeout the finish is ignored for the UI, so the error panel
                // stays. Otherwise the timeout is cancelled and the panel hidden, and at the first
                // history entry the toolbar shows the default browser title.
                if (!errorOccurred && !timedOut) {
                    MainThreadHandler.removeCallbacks(timeoutRunnable);
                    hintView.setVisibility(View.GONE);
                    if (!webView.canGoBack()) {
                        toolbar2.setTitle(getString(R.string.browser_web));
                    }
                }
                errorOccurred = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                errorOccurred = true;
                MainThreadHandler.removeCallbacks(timeoutRunnable);

                try {
                    view.stopLoading();
                } catch (Exception e) {
                    //ignore
                }

                try {
                    view.clearView();
                } catch (Exception e) {
                    //ignore
                }

                String tag = "onReceivedError" + errorCode + description;
                Log.d(TAG, tag);
                hintView.setVisibility(View.VISIBLE);
                hintView.applyState(HintView.ErrorState.NETWORK_ERROR,
                        getString(R.string.exception_no_network), getString(R.string.refresh_again));
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Shows the SSL error's text in the panel with a blank retry label and cancels the
                // pending timeout.
                String tag = "onReceivedSSLError: " + error.getPrimaryError();
                Log.d(TAG, tag);
                MainThreadHandler.removeCallbacks(timeoutRunnable);
                hintView.setVisibility(View.VISIBLE);
                hintView.applyState(HintView.ErrorState.NETWORK_ERROR,
                        error.toString(), "   ");
            }
        };
        webView.setWebViewClient(webClient);
    }

    private boolean isShortcutCreated() {
        // Passes the configured title and the shortcut intent to
        // PermissionShortcutHelper.hasShortcutPermission, and treats a true result as the shortcut
        // already existing.
        return PermissionShortcutHelper.hasShortcutPermission(this, SettingsStore.getWebShortcutTitle(), createShortcutIntent(this));
    }

    private boolean handleMenuItem(MenuItem item) {
        // The generic click event is sent for every item, before the item's own event.
        StatisticsSender.getInstance().sendSimple("h5_browser", "h5_title_more_click", false);
        switch (item.getItemId()) {
            case R.id.action_refresh:
                StatisticsSender.getInstance().sendSimple("h5_browser", "h5_title_more_refresh", false);
                webView.reload();
                return true;
            case R.id.action_create_shortcut:
                StatisticsSender.getInstance().sendSimple("h5_browser", "h5_title_more_createicon", false);
                // If the gates pass, the shortcut is requested and the back-press prompt is marked
                // as used, so exitOnBack will not show it. If they fail and isShortcutCreated is
                // true, the installed toast is shown; otherwise nothing happens.
                if (canCreateShortcut()) {
                    createShortcut();
                    SettingsStore.setBackCrShortcutClicked(true);
                } else if (isShortcutCreated()) {
                    ToastUtils.showToastRes(R.string.shortcut_installed_successfully);
                }
                return true;
        }
        // Unknown item ids are also reported as handled.
        return true;
    }

    private void onShareClick(View view) {
        showShareDialog();
    }

    private boolean onShortcutDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back while the shortcut dialog is open leaves through the base back behavior, skipping
        // exitOnBack so the dialog is not shown again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.onBackPressed();
            return true;
        }
        return false;
    }

    private void loadPage() {
        // The retry listener clears both flags and shows loading. Online, it reloads url with the
        // ten-second timeout; offline, it skips the load and lets the timeout fire after half a
        // second, which brings the error panel back.
        hintView.setErrorListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintView.setVisibility(View.VISIBLE);
                hintView.setState(HintView.ErrorState.LOADING);
                errorOccurred = false;
                timedOut = false;
                if (NetworkState.isNetworkAvailable()) {
                    webView.loadUrl(url);
                    MainThreadHandler.postDelayed(timeoutRunnable, 10000L);
                } else {
                    MainThreadHandler.postDelayed(timeoutRunnable, 500L);
                }
            }
        });
        hintView.setState(HintView.ErrorState.LOADING);
        webView.loadUrl(url);
        // 10000 ms gives the page ten seconds before timeoutRunnable marks it timed out.
        MainThreadHandler.postDelayed(timeoutRunnable, 10000L);
    }

    private void exitOnBack() {
        // The exit prompt needs the enable setting on, no earlier create click, the shortcut gates
        // passing and no earlier showing. showShortcutDialog sets that last flag, so the prompt
        // appears at most once.
        if (SettingsStore.isBackCrShortcutEnabled() && !SettingsStore.isBackCrShortcutClicked()
                && canCreateShortcut() && !SettingsStore.hasShowShortcut()) {
            showShortcutDialog();
        } else {
            Intent intent = getIntent();
            boolean fromNotify = intent.getBooleanExtra("from_notify", false);
            boolean fromShortcut = intent.getBooleanExtra("from_shortcut", false);
            // Launches from a notification or a shortcut open MainActivity's home intent and
            // finish this screen; other launches use the normal back.
            if (fromNotify || fromShortcut) {
                startActivity(MainActivity.homeIntent(this));
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Used both to create the launcher shortcut and to check for it. With SINGLE_TOP plus
     * CLEAR_TOP an existing instance is brought forward and gets onNewIntent, which reloads
     * because from_shortcut is set.
     */
    public Intent createShortcutIntent(Context context) {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("from_shortcut", true);
        intent.putExtra("from", "from_shortcut");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private void createShortcut() {
        String title = SettingsStore.getWebShortcutTitle();
        // The icon path is the image-cache path hashed from the configured shortcut image URL.
        String iconPath = ImageCachePaths.getImagePathHashed(SettingsStore.getWebShortcutUrl());
        // A launcher permission status of -1 opens the permission settings with an error toast
        // instead of creating the shortcut.
        if (PermissionShortcutHelper.getLauncherPermissionStatus() != -1) {
            PermissionShortcutHelper.createShortcutFromPath(this, createShortcutIntent(this), title, iconPath);
        } else {
            PermissionShortcutHelper.openPermissionSettings();
            ToastUtils.showToastRes(R.string.shortcut_installation_error);
        }
    }

    @Override
    public void onShortcutCreated(boolean success) {
        ToastUtils.showToastRes(R.string.shortcut_installed_successfully);
    }

    private void showShareDialog() {
        StatisticsSender.getInstance().sendSimple("h5_browser", "h5_share_pd_click", false);
        // Created once and reused; a tap while it is showing does nothing.
        if (shareDialog != null) {
            if (shareDialog.isShowing()) {
                return;
            }
        } else {
            shareDialog = new ShareChannelDialog(this);
        }
        shareDialog.show();
    }

    private void showShortcutDialog() {
        // Built once with the downloaded file as its image and the configured title. Either button
        // dismisses it and leaves the screen, and the positive one also creates the shortcut and
        // marks it clicked.
        if (shortcutDialog == null) {
            shortcutDialog = new ShortcutConfirmDialog(this);
            shortcutDialog.setImage(DownloadFiles.getDownloadFile());
            shortcutDialog.setTitleText(SettingsStore.getWebShortcutTitle());
            shortcutDialog.setListener(new ShortcutConfirmDialog.ShortcutConfirmListener() {
                @Override
                public void onPositive(Dialog dialog) {
                    dialog.dismiss();
                    createShortcut();
                    StatisticsSender.getInstance().sendSimple("h5_browser", "h5_exit_iconguide_create", false);
                    SettingsStore.setBackCrShortcutClicked(true);
                    // super.onBackPressed is called directly so exitOnBack does not run again.
                    BrowserActivity.super.onBackPressed();
                }

                @Override
                public void onNegative(Dialog dialog) {
                    dialog.dismiss();
                    BrowserActivity.super.onBackPressed();
                }
            });
            shortcutDialog.setOnKeyListener(this::onShortcutDialogKey);
        }
        // Marked before showing, so the prompt counts as shown even if it is dismissed without a
        // choice.
        SettingsStore.setHasShowShortcut(true);
        StatisticsSender.getInstance().sendSimple("h5_browser", "h5_exit_iconguide_show", false);
        shortcutDialog.show();
    }

    /**
     * WebView calls these methods on a background thread, not the main thread, so UI work is
     * posted to MainThreadHandler and getUDID reads the volatile pageUrl.
     */
    JsBridge jsBridge = new JsBridge() {
        @JavascriptInterface
        public String getUDID() {
            // Only the page this screen opened gets the id, not a site that its links lead to.
            if (!TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(url).getHost())) {
                // On a host mismatch the page gets an empty string instead of the id; only hosts
                // are compared, so scheme and path may differ.
                return "";
            }
            return DeviceIdUtil.getUniqueId();
        }

        @JavascriptInterface
        public void log(String s) {
            String str = "==1==JsBridge:call-->" + s;
            Logger.debug(TAG, str);
        }

        @JavascriptInterface
        public void setTitle(String s) {
            Logger.debug(TAG, "call setTitle:-->" + s);
            // Posted because toolbar changes must run on the main thread.
            MainThreadHandler.post(() -> updateTitle(s));
        }

        // Empty titles are dropped. A page title replaces the toolbar title only when there is
        // history to go back to; at the first page the default browser title stays.
        private void updateTitle(String title) {
            if (TextUtils.isEmpty(title)) {
                return;
            }
            if (webView.canGoBack()) {
                toolbar2.setTitle(title);
            } else {
                toolbar2.setTitle(getString(R.string.browser_web));
            }
        }

        @JavascriptInterface
        public int getVerCode() {
            return 14;
        }
    };


    /**
     * Marker type for the bridge; WebView finds the anonymous object's JavascriptInterface methods
     * by reflection, not through this interface.
     */
    interface JsBridge {
    }

}
