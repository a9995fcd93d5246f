/*
 * Base screen for verifying a lock password. onCreate reads the password type, next-page intent
 * and locked package before the layout and background are set, builds the header and footer
 * through subclass hooks, then shows a number or pattern fragment in mode 3. Fingerprint
 * authentication starts in onResume and is cancelled in onPause and onDestroy, but only when it is
 * enabled and available.
 */
package com.branetor.core.antivirus.lib.core.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.branetor.core.antivirus.lib.R;
import com.branetor.core.antivirus.lib.core.ui.fragment.BaseLockFragment;
import com.branetor.core.antivirus.lib.core.ui.fragment.LockNumberFragment;
import com.branetor.core.antivirus.lib.core.ui.fragment.LockPatternFragment;

import app.lock.AppLockManager;

import app.lock.param.AppLockParam;

import shatter.ShatterAnimListener;

import app.fingerprint.FingerprintCallback;
import app.fingerprint.FingerprintHelper;

import app.lock.config.LockConfig;

import floatwindow.FloatWindowPermissionUtil;

import ui.contract.ExtendedListener;

public abstract class BaseLockVerifyActivity extends BaseLockActivity implements ExtendedListener, ShatterAnimListener {
  protected FrameLayout rootLayout;

  /**
   * The value is -1 when the intent lacks the extra, and showFragment then shows nothing.
   */
  protected int pwdType;

  protected Intent nextPageIntent;

  protected String appPkgName;

  private BaseLockFragment fragment;

  protected abstract void initSettings();

  protected abstract View createHeaderView(RelativeLayout headerLayout);
  protected abstract View createFooterView(RelativeLayout footerLayout);

  protected abstract void initRootLayout();

  protected abstract void initFragment();

  protected abstract void initPolicy();

  /**
   * initSettings runs before the fragment exists, while initFragment and initPolicy run after
   * showFragment has created it. Reordering these calls changes what each hook finds.
   */
  private void setupContent() {
    initSettings();
    showFragment();
    initFragment();
    initPolicy();
  }

  /**
   * The casts expect the layout to use a FrameLayout root and RelativeLayout header and footer.
   * The views returned by the create hooks are not used here.
   */
  private void setupViews() {
    rootLayout = (FrameLayout) findViewById(R.id.root_layout);
    initRootLayout();

    RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.layout_header);
    createHeaderView(headerLayout);

    RelativeLayout footerLayout = (RelativeLayout) findViewById(R.id.layout_footer);
    createFooterView(footerLayout);
  }

  @Override
  protected int getPwdType() {
    return pwdType;
  }

  /**
   * Replaces any fragment already in the container, such as one restored from saved state, so
   * only one lock fragment is shown.
   */
  private void showFragment() {
    if (pwdType == -1) {
      return;
    }
    switch (pwdType) {
      case 2:
        fragment = new LockNumberFragment();
        break;
      case 1:
        fragment = new LockPatternFragment();
        break;
      default:
        break;
    }

    if (fragment == null) return;

    fragment.setMode(3, useCustomBackground());
    FragmentManager fm = getFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    ft.replace(R.id.container, fragment);
    ft.commitAllowingStateLoss();
  }

  /**
   * Runs before updateBackground in onCreate, so getPwdType already returns the intent's type
   * there.
   */
  private void readIntent() {
    Intent intent = getIntent();
    if (intent == null) {
      return;
    }
    pwdType = intent.getIntExtra("key_lock_pwd_type", -1);
    nextPageIntent = intent.getParcelableExtra("key_next_page_intent");
    appPkgName = intent.getStringExtra("key_app_pkg_name");
  }

  /**
   * For any locked package other than the fixed one, the activity opens in a new task. For the
   * fixed package it starts in the caller's task.
   */
  public static void start(Context context, AppLockParam param) {
    Intent intent = new Intent(context, AppLockManager.getInstance().getConfig().baseSettings.verifyActivityClass);
    intent.putExtra("key_lock_pwd_type", param.pwdType);
    intent.putExtra("key_next_page_intent", param.nextPageIntent);
    intent.putExtra("key_app_pkg_name", param.lockAppPkgName);
    if (!"com.ixvidex.virus.security".equals(param.lockAppPkgName)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  @Override
  public void onSelected(int step) {

  }

  @Override
  public void onFinish() {

  }

  /**
   * For a locked app other than the fixed package, back also requests the floating-window
   * permission before the screen closes.
   */
  @Override
  public void onBackPressed() {
    if (!"com.ixvidex.virus.security".equals(appPkgName)) {
      FloatWindowPermissionUtil.requestPermission(this);
    }
    finish();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    readIntent();

    setContentView(R.layout.activity_lock_verify);

    // These layout flags let content extend under the system bars on Android 5.0 and later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    updateBackground();

    setupViews();
    setupContent();
  }

  @Override
  protected void onResume() {
    super.onResume();

    registerListener();
  }

  @Override
  protected void onPause() {
    super.onPause();

    unregisterListener();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    unregisterListener();
  }

  /**
   * Each resume starts a new authentication with a callback bound to this activity. Cancelling in
   * unregisterListener passes the callback held by AppLockManager.
   */
  protected void registerListener() {
    if (LockConfig.getInstance().isFingerprintEnabled() &&
        FingerprintHelper.getInstance().isFingerprintAvailable()) {
      FingerprintHelper.getInstance().authenticate(
          new FingerprintCallback(BaseLockVerifyActivity.this));
    }
  }

  protected void unregisterListener() {
    if (LockConfig.getInstance().isFingerprintEnabled() &&
        FingerprintHelper.getInstance().isFingerprintAvailable()) {
      FingerprintHelper.getInstance().cancelAuthentication(
          AppLockManager.getInstance().getAuthCallback());
    }
  }

  /**
   * With these defaults, updateBackground takes the fallback path, finds a null drawable and sets
   * colour 0 unless a subclass overrides them.
   */
  @Override
  protected boolean useCustomBackground(){
    return false;
  }

  @Override
  protected int getFallbackBackgroundColor(){
    return 0;
  }

  @Nullable
  @Override
  protected Drawable getFallbackBackground(){
    return null;
  }

}
