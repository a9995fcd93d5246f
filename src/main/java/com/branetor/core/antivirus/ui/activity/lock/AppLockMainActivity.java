/*
 * Main app-lock screen. AppLockMainPresenter loads the app groups and calls back
 * onAppGroupsLoaded, which builds the grouped RecyclerView once and afterwards only swaps in new
 * groups; item clicks toggle one app's lock through the presenter. The header switcher turns the
 * lock on at once but asks for confirmation before turning it off, and turning it on also wakes
 * the AppMonitor service. Search mode swaps the title bar for a search bar, sends each text change
 * to presenter.searchApps and receives results through onSearchResultChanged, while exitSearchMode
 * restores the full groups. Each resume checks permissions when the lock is on and preloads an ad.
 */
package com.branetor.core.antivirus.ui.activity.lock;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.app.SecurityApplication;
import com.branetor.core.antivirus.base.BaseActivity;
import com.branetor.core.antivirus.lib.core.data.AppLockContentProvider;
import com.branetor.core.antivirus.lib.core.service.AppMonitor;
import com.branetor.core.antivirus.mvp.presenter.lock.AppLockMainPresenter;
import com.branetor.core.antivirus.ui.activity.lock.permission.PermissionTransitionActivity;
import com.branetor.core.antivirus.ui.dialog.CommonPromptDialog;
import com.branetor.core.antivirus.ui.dialog.RequestPermissionDialog;
import com.branetor.core.antivirus.ui.widget.ItemSettingSwitcher;

import adconfig.AdConfig;
import ads.AdCallbacks;
import callback.ItemClickListener2;
import mvpview.KeyboardStateListener;
import app.ui.list2.GroupAdapter;
import app.ui.list2.ItemViewHolder;
import app.guide.GuideSettings;
import list.DividerItemDecoration;
import logging.Logger;
import app.lock.manager.AppManager;
import app.lock.model.AppInfo2;
import floatwindow.FloatWindowPermissionUtil;
import premium.PremiumUtils;
import app.lock.prefs.AppLockPrefs;
import recycler.HeaderItemDecoration;
import app.settings.SettingsStore;
import app.stats.StatisticsSender;
import app.util2.BatteryOptimizeHelper;
import app.util2.KeyboardHeightWatcher;
import app.util2.PermissionHelper;

public class AppLockMainActivity extends BaseActivity<AppLockMainPresenter> implements KeyboardStateListener, AppManager.AppListener, KeyboardHeightWatcher.KeyboardHeightListener, ItemSettingSwitcher.SwitchListener {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    ImageView leftIcon;
    ImageView rightIcon;
    View titleBar;
    View searchBar;
    EditText searchInput;
    private ItemSettingSwitcher lockSwitcher;
    View promptView;
    private RequestPermissionDialog permissionDialog;
    private GroupAdapter adapter;

    /**
     * Guards toggleAppLock against re-entrant item clicks while a toggle is in progress.
     */
    boolean itemClickEnabled = true;
    RelativeLayout contentLayout;
    private CommonPromptDialog disableDialog;
    private String fromSource2;

    private void runFadeAnimation(View view) {
        // setFillAfter keeps the view at the animation's final state after it ends.
        Animation alpha = AnimationUtils.loadAnimation(AppLockMainActivity.this, R.anim.fade_in);
        alpha.setFillAfter(true);
        view.startAnimation(alpha);
    }

    private void initViews() {
        titleBar = findViewById(R.id.top);
        leftIcon = findViewById(R.id.left_btn);
        rightIcon = findViewById(R.id.go_settings_btn);
        searchBar = findViewById(R.id.search_bar);
        searchInput = findViewById(R.id.search_input);
        recyclerView = findViewById(R.id.main_list);
        progressBar = findViewById(R.id.load_app_bar);
        promptView = findViewById(R.id.description_layout);
        contentLayout = findViewById(R.id.layout_content);
    }


    // 1: usage access missing, 2: float window permission missing
    private void checkPermissionsAndShowDialog() {
        int permissionType = 0;
        if (!PremiumUtils.hasUsageAccess(this)) {
            permissionType = 1;
        }
        // This check runs after the usage check and overwrites it, so with both permissions
        // missing the type is 2 and only the float-window message is shown.
        if (!FloatWindowPermissionUtil.hasPermission(this)) {
            permissionType = 2;
        }
        if (permissionType != 0) {
            showPermissionDialog(permissionType);
        }
    }

    private void hideKeyboard() {
        // peekDecorView returns null when the window has no decor yet; then there is no token and
        // nothing is hidden.
        View view = this.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static Intent createIntent(Context context, String from){
        Intent intent = new Intent(context, AppLockMainActivity.class);
        // Empty or null values are left out; AppLockCreateForInitActivity.launch passes an empty
        // string, so that launch carries no from extra.
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }
        return intent;
    }

    private void initLockSwitcher() {
        lockSwitcher = findViewById(R.id.lock_switcher);
        lockSwitcher.setOnSwitchListener(this);
        lockSwitcher.setSwitchAuto(false);
        // The initial state comes from the presenter, so the switch matches the stored lock
        // setting.
        updateLockUi(presenter.isLockEnabled());
    }

    private void initRecyclerView(){
        // Builds the list only once; later loads and search results go through adapter.setGroups
        // instead.
        if (adapter != null) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupAdapter(this, presenter.getDisplayGroups());
        recyclerView.setAdapter(adapter);
        DividerItemDecoration decoration = new DividerItemDecoration(adapter);
        decoration.setDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.item_divider, null));
        decoration.setPrimaryDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.item_divider_primary, null));
        decoration.setDividerInsets(80.0F, 30.0F);
        recyclerView.addItemDecoration(decoration);
        HeaderItemDecoration headerItemDecoration = new HeaderItemDecoration(adapter);
        recyclerView.addItemDecoration(headerItemDecoration);
        adapter.setOnItemClickListener(new ItemClickListener2() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int groupIndex, int childIndex) {
                if (!itemClickEnabled) {
                    return;
                }
                // toggleAppLock runs synchronously here, so the flag blocks only clicks delivered
                // during that call.
                itemClickEnabled = false;
                AppInfo2 appInfo = presenter.toggleAppLock(groupIndex, childIndex);
                itemClickEnabled = true;
                // Every clickable row is treated as an ItemViewHolder; the returned AppInfo2
                // refreshes that row, and the switcher description is updated with the new count.
                ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
                itemViewHolder.updateState(appInfo);
                updateDescription();
                runFadeAnimation(itemViewHolder.checkBox);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // The list replaces the loading bar only once the first groups are in.
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }
    
    private void onSearchDialogDismissed(DialogInterface dialog) {
        // No ad is shown if the activity was destroyed or is finishing when the dialog closes.
        if (!isSelfDestroyed() && !isFinishing()) {
            showInterstitialAd();
        }
    }
    
    private void showSearchInput() {
        // Clearing the text fires onTextChanged, so the presenter's search starts from an empty
        // query.
        searchInput.setText("");
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchInput, 0);
    }
    
    private void showPermissionDialog(int permissionType) {
        // An open dialog is dismissed first, so repeated resumes never stack two of them.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        String action = "";
        if (1 == permissionType) {
            action = getString(R.string.dialog_permission_message_usage_access);
        } else if (2 == permissionType) {
            action = getString(R.string.float_window_permission_message_applock);
        }
        
        permissionDialog = new RequestPermissionDialog.Builder(this)
                .setTitle(getString(R.string.dialog_permission_title))
                .setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_dialog_permission_icon, null))
                .setMessage(action).setAction(getString(R.string.ok_i_get_it), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field may already point to a newer dialog, hence the null and
                        // showing checks.
                        if(permissionDialog != null && permissionDialog.isShowing()){
                            permissionDialog.dismiss();
                        }
                        // The type chosen in checkPermissionsAndShowDialog is passed on unchanged
                        // to the transition screen.
                        PermissionTransitionActivity.start(AppLockMainActivity.this, permissionType);
                        StatisticsSender.getInstance().sendSimple("app_lock_dialog_action","main_permission_ok",false);
                    }
                }).create();
        permissionDialog.show();
        StatisticsSender.getInstance().sendSimple("app_lock_dialog_action","main_permission_show",false);

        // The shared enabled preference is set whenever this dialog appears; onDestroy sets it
        // back to false, and onCreate reads it before offering the selfie dialog.
        AppLockPrefs.setEnabled(true);
    }
    
    private void initSearchWatcher() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including the reset to an empty string in showSearchInput;
                // results arrive through onSearchResultChanged.
                presenter.searchApps(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    private void startServiceIfWoken() {
        // Only status 1 triggers the delayed wake; any other value leaves the service alone.
        int locked = AppLockContentProvider.getStatus();
        if(locked == 1){
            // The wake runs 1000 ms later and uses the application instance, not this activity, as
            // its context.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppMonitor.wakeBindServiceWithStatus(SecurityApplication.getInstance(), "waked_by_main_activity_start_service", 1);
                }
            }, 1000);
        }
    }
    private void setLockEnabled(boolean enable) {
        // Turning the lock off only updates the presenter; only turning it on also wakes the
        // monitor service.
        presenter.setCaptureEnabled(enable);
        if (enable) {
            AppMonitor.wakeBindServiceWithStatus(this, "waked by applock setting switch", 1);
        }
    }

    private void showPendingPrompt() {
        // Without a ready ad for this screen's placement no loading dialog is shown; otherwise
        // closing that dialog leads to onSearchDialogDismissed and the interstitial.
        if (!AdCallbacks.getInstance().isAdReady(this.getAdPlacement())) {
            return;
        }
        showLoadingDialog(this::onSearchDialogDismissed);
    }

    private void updateLockUi(boolean lockEnabled) {
        // Off hides the left and right icons and shows the prompt view, on does the reverse, and
        // both refresh the app count.
        lockSwitcher.setTitle(getString(lockEnabled? R.string.app_lock_on : R.string.app_lock_off));
        lockSwitcher.setChecked(lockEnabled);
        updateDescription();
        promptView.setVisibility(lockEnabled ? View.GONE :View.VISIBLE);
        leftIcon.setVisibility(lockEnabled? View.VISIBLE : View.GONE);
        rightIcon.setVisibility(lockEnabled? View.VISIBLE : View.GONE);
    }

    private void updateDescription() {
        lockSwitcher.setDesc(String.format(getString(R.string.app_lock_num), presenter.getAppCount()));
    }
    
    @Override
    protected AppLockMainPresenter createPresenter() {
        return new AppLockMainPresenter(this);
    }

    protected void initUi() {
        initViews();
        initSearchWatcher();
        fromSource2 = getIntent().getStringExtra("from");
        initLockSwitcher();
        // The battery guide runs only when its setting is on and the app is not yet excluded from
        // battery optimization.
        if(SettingsStore.isBatteryGuideFirstLock() && !BatteryOptimizeHelper.isIgnoringBatteryOptimizations()){
            PermissionHelper.handlePermissionResult(AppLockMainActivity.this, 5);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle persistentState) {
        initUi();
    }

    @Override
    public void onSwitch(ItemSettingSwitcher view, boolean checked) {
        // Turning on takes effect at once; turning off only opens the confirmation dialog, whose
        // buttons then set the switch and lock state.
        if (checked) {
            updateLockUi(true);
            setLockEnabled(true);
            StatisticsSender.getInstance().sendSimple("app_lock_setting_page","lock_on", false);
        } else {
            showDisableConfirm();
        }
    }

    public void goBack(View view) {
        onBackPressed();
    }

    public void goSettings(View view) {
        AppLockSettingActivity.launch(this, true);
        StatisticsSender.getInstance().sendSimple("app_lock_main_click", "setting_click", false);
    }

    public void goThemeActivity(View view) {

    }

    public void onSearchBtnClick(View view) {
        titleBar.setVisibility(View.GONE);
        searchBar.setVisibility(View.VISIBLE);
        showSearchInput();
        StatisticsSender.getInstance().sendSimple("app_lock_main_click", "search_click", false);
    }
    
    @Override
    public void onKeyboardShown(int keyBoardHeight) {
        Logger.debug("AppLockMainActivity", "onKeyBoardShow");
    }

    @Override
    public void onKeyboardHidden(int keyBoardHeight) {
        Logger.debug("AppLockMainActivity", "onKeyBoardHide");
        // Search mode ends when the keyboard hides only if the query is empty, so a typed query
        // keeps its results visible.
        if (presenter.searching && TextUtils.isEmpty(searchInput.getText().toString())) {
            exitSearchMode();
        }
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter key events are consumed here before any view sees them, so the search field never
        // receives Enter.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void exitSearchMode() {
        titleBar.setVisibility(View.VISIBLE);
        searchBar.setVisibility(View.GONE);
        searchInput.clearFocus();
        hideKeyboard();
        // Groups are restored only if a search was active and the list exists; searching is
        // cleared before the presenter is asked for display groups.
        if (presenter.searching && adapter != null) {
            presenter.searching = false;
            adapter.setGroups(presenter.getDisplayGroups());
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts here; the first result builds the list through onAppGroupsLoaded.
        presenter.registerAndLoad();
        startServiceIfWoken();
        if(AppLockPrefs.isShowSelfieTipsDialog() && !AppLockPrefs.isEnabled()) {
            presenter.showSelfieDialog();
        }
        AppManager.getInstance().addListener(this);
        KeyboardHeightWatcher.listenKeyboard(this, this);
        // Runs on every creation and shows nothing unless an ad is already ready.
        showPendingPrompt();
    }
    
    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeListener(this);
        presenter.unregister();

        AppLockPrefs.setEnabled(false);
        super.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
        // Back leaves search mode first; a second press leaves the screen.
        if (presenter.searching) {
            exitSearchMode();
        } else {
            super.onBackPressed();
        }
    }
    public void showDisableConfirm() {
        // Built once and then reused; it cannot be cancelled, so the user must choose one of the
        // two buttons.
        if (disableDialog == null) {
            disableDialog = new CommonPromptDialog.Builder(this)
                .setTitle(getString(R.string.text_userfull_tips))
                .setMessage(getString(R.string.use_lock_feature_content))
                .setPositiveButton(getString(R.string.use_lock_feature_use), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Keeping the lock only restores the switch UI, since the off switch did
                        // not change the presenter.
                        updateLockUi(true);
                        StatisticsSender.getInstance().sendSimple("app_lock_setting_page", "setting_lock_use", false);
                    }
                }).setNegativeButton(getString(R.string.use_lock_feature_close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closing turns the lock off in both UI and presenter, leaves search mode
                        // and turns off the lock guide.
                        updateLockUi(false);
                        setLockEnabled(false);
                        exitSearchMode();
                        GuideSettings.setLockGuideEnabled(false);
                        StatisticsSender.getInstance().sendSimple("app_lock_setting_page", "lock_off", false);
                    }
                }).create();
            disableDialog.setCancelable(false);
            disableDialog.setCanceledOnTouchOutside(false);
        }
        disableDialog.show();
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Permission checks run only while the lock is enabled, so a disabled lock never shows the
        // permission dialog.
        boolean locked = presenter.isLockEnabled();

        if (locked) {
            checkPermissionsAndShowDialog();
        }

        // Before the first load the adapter is null, and these views keep the state set by
        // updateLockUi.
        if (adapter != null) {
            promptView.setVisibility(locked ? View.GONE :View.VISIBLE);
            leftIcon.setVisibility(locked? View.VISIBLE : View.GONE);
        }
        // The ad is preloaded on every resume so showPendingPrompt can find it ready later.
        AdCallbacks.getInstance().preload(this, this.getAdPlacement());
    }

    @Override
    protected String getAdPlacement() {
        return AdConfig.APP_LOCK_MAIN;
    }

    @Override
    protected int getLayoutResId() {
        return 2131558432;
    }

    @Override
    public void onAppsChanged() {
        // false marks a reload, which onAppGroupsLoaded answers with setGroups instead of building
        // the list.
        if (presenter != null) {
            presenter.loadAppGroups(false);
        }
    }
    
    @Override
    public void onLockedChanged() {
        updateDescription();
    }

    @Override
    public void onAppGroupsLoaded(boolean firstLoad) {
        // initRecyclerView returns early if the adapter already exists, so a repeated first-load
        // call does nothing more.
        if (firstLoad) {
            initRecyclerView();
        } else {
            adapter.setGroups(presenter.getDisplayGroups());
        }
    }

    @Override
    public void onSearchResultChanged() {
        // A null group list leaves the adapter unchanged.
        if (presenter.getDisplayGroups() != null) {
            adapter.setGroups(presenter.getDisplayGroups());
        }
    }
}
