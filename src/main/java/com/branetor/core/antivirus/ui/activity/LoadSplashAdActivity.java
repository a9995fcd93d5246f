package com.branetor.core.antivirus.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import adcallback.AdRenderCallback;
import adconfig.AdConfig;
import adconfig.AdFormat;
import ads.AdCallbacks;
import ads.callback.AdLoadCallback;
import app.util2.ConsentManager;
import logging.Logger;
import policy.AdPolicy;

/**
 * The ad gateway in front of a target screen (splash, widgets, notifications, the toolbar). It asks
 * for consent, tries the app-open ad for at most LOAD_TIMEOUT_MS, then starts the target intent and
 * finishes. It has no layout.
 */
public class LoadSplashAdActivity extends AppCompatActivity {

    private static final String TAG = "LoadSplashAd";
    private static final String EXTRA_FROM = "intent_key_from";
    private static final String EXTRA_TARGET = "intent_key_target";
    static final long LOAD_TIMEOUT_MS = 5000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean proceeded = false;
    private boolean adShowing = false;

    public static Intent buildIntent(Context context, String from, Intent target) {
        Intent intent = new Intent(context, LoadSplashAdActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        if (target != null) {
            intent.putExtra(EXTRA_TARGET, target);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context, String from, Intent target) {
        context.startActivity(buildIntent(context, from, target));
    }

    private final Runnable timeout = () -> {
        Logger.debug(TAG, "no ad within " + LOAD_TIMEOUT_MS + " ms");
        proceed();
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "from " + getIntent().getStringExtra(EXTRA_FROM));
        boolean allowed = ConsentManager.requestConsent(this);
        if (!allowed || !AdPolicy.isEnabled(AdConfig.SPLASH)) {
            proceed();
            return;
        }
        handler.postDelayed(timeout, LOAD_TIMEOUT_MS);
        AdCallbacks.getInstance().load(this, AdConfig.SPLASH, AdFormat.INSERT, new AdLoadCallback() {
            @Override
            public void onLoaded() {
                showAd();
            }

            @Override
            public void onFailed() {
                Logger.debug(TAG, "no ad");
                proceed();
            }
        });
    }

    private void showAd() {
        if (proceeded || isFinishing()) {
            return;
        }
        handler.removeCallbacks(timeout);
        adShowing = AdCallbacks.getInstance().showInterstitial(this, AdConfig.SPLASH, new AdRenderCallback() {
            @Override
            public void onAdClose() {
                proceed();
            }
        });
        if (!adShowing) {
            proceed();
        }
    }

    /**
     * Starts the target (if any) once and finishes.
     */
    private void proceed() {
        if (proceeded) {
            return;
        }
        proceeded = true;
        handler.removeCallbacks(timeout);
        Intent target = getIntent().getParcelableExtra(EXTRA_TARGET);
        if (target != null) {
            try {
                startActivity(target);
            } catch (Exception e) {
                Logger.warn(TAG, "cannot start target", e.getMessage());
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The gateway cannot be left without going on to the target.
        if (!adShowing) {
            proceed();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(timeout);
        super.onDestroy();
    }
}
