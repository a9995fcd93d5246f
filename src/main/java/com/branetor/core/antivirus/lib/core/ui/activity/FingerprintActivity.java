/*
 * Activity without its own layout that runs fingerprint authentication for the floating lock view.
 * A key_show flag of false finishes it, either at creation or on a new intent. Authentication
 * starts in onCreate when it is enabled and available, and it is cancelled in onDestroy. The
 * ListenerBase callbacks drive LockFloatingManager: failure messages become floating text, while a
 * 3-by-3 size change, or any label state other than 5, closes the lock.
 */
package com.branetor.core.antivirus.lib.core.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.fingerprint.FingerprintCallback;
import app.fingerprint.FingerprintHelper;

import app.lock.AppLockManager;
import app.lock.LockFloatingManager;

import app.lock.config.LockConfig;

import ui.contract.ListenerBase;

public class FingerprintActivity extends AppCompatActivity implements ListenerBase {

    private boolean showFlag;

    public static void start(Context context, boolean showFlag) {
      Intent intent = new Intent(context, FingerprintActivity.class);
      intent.putExtra("key_show", showFlag);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }

    private void registerListener() {
      if (LockConfig.getInstance().isFingerprintEnabled() &&
          FingerprintHelper.getInstance().isFingerprintAvailable()) {
        FingerprintHelper.getInstance().authenticate(new FingerprintCallback(
            this));
      }
    }

    private void unregisterListener() {
      if (LockConfig.getInstance().isFingerprintEnabled() &&
          FingerprintHelper.getInstance().isFingerprintAvailable()) {
        FingerprintHelper.getInstance().cancelAuthentication(
            AppLockManager.getInstance().getAuthCallback());
      }
    }

    /**
     * Incremented once for each step-3, state-3 message. It is not read in this class.
     */
    private int failCount;

    @Override
    public void onSizeChanged(int width, int height) {
      // Only the exact pair 3 and 3 acts. The floating view is removed through the application
      // context because this activity is already finishing.
      if (width == 3 && height == 3) {
        finish();
        LockFloatingManager.getInstance().refreshController();
        LockFloatingManager.getInstance().removeFloatingView(getApplicationContext());
      }
    }

    @Override
    public void onMessage(int step, int state, String message) {
      if (step == 3 && state == 3) {
        failCount++;
        LockFloatingManager.getInstance().setFloatingText(message);
      }
    }

    @Override
    public void setLabel(int state, CharSequence message) {
      // State 5 keeps authentication running. Any other state stops it and dismisses the lock
      // view.
      if (5 == state) {
        return;
      }
      unregisterListener();
      LockFloatingManager.getInstance().dismissLockView();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // A missing extra counts as true. finish() does not return early, so the listener below is
      // still registered and is cancelled in onDestroy.
      showFlag = getIntent().getBooleanExtra("key_show", true);
      if (!showFlag) {
        finish();
      }
      registerListener();
    }

    @Override
    protected void onDestroy() {
      super.onDestroy();
      unregisterListener();
    }

    /**
     * A flag delivered to an existing instance arrives here; false or a null intent finishes it.
     * Authentication is not restarted here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      if (intent == null) {
        finish();
        return;
      }
      showFlag = intent.getBooleanExtra("key_show", true);
      if (!showFlag) {
        finish();
      }
    }
}
