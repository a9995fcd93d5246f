package com.branetor.core.antivirus.lib.core.ui.view.floating;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.branetor.core.antivirus.lib.R;
import com.branetor.core.antivirus.lib.core.ui.fragment.BaseLockFragment;
import com.branetor.core.antivirus.lib.core.ui.fragment.LockNumberFragment;
import com.branetor.core.antivirus.lib.core.ui.fragment.LockPatternFragment;

import app.lock.AppLockManager;
import logging.Logger;
import ui.contract.ExtendedListener;

/**
 * Overlay-window version of the verify screen: the same layout and PIN/pattern input as
 * BaseLockVerifyActivity, hosted in a window that LockFloatingManager adds. Back goes to the home screen.
 */
public abstract class BaseLockVerifyFloatingView extends FrameLayout implements ExtendedListener, View.OnKeyListener {
    protected FrameLayout rootLayout;
    protected String appPkgName;
    protected int pwdType;
    protected BaseLockFragment fragment;
    private TextView promptView;

    public BaseLockVerifyFloatingView(@NonNull Context context) {
        super(context);
        setFocusableInTouchMode(true);
        setOnKeyListener(this);
    }

    /** The view class configured in AppLockManager, built for one locked package; null if it cannot be built. */
    public static BaseLockVerifyFloatingView create(Context context, int pwdType, String pkgName) {
        try {
            BaseLockVerifyFloatingView view = AppLockManager.getInstance().getConfig().baseSettings.verifyFloatingClass
                    .getConstructor(Context.class).newInstance(context);
            view.pwdType = pwdType;
            view.appPkgName = pkgName;
            view.setup();
            return view;
        } catch (Exception e) {
            Logger.error("BaseLockVerifyFloatingView", "create failed " + e);
            return null;
        }
    }

    private void setup() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_lock_verify, this, true);
        rootLayout = findViewById(R.id.root_layout);
        promptView = findViewById(R.id.tv_prompt_msg);
        Drawable background = getFallbackBackground();
        if (background != null) {
            rootLayout.setBackground(background);
        } else {
            rootLayout.setBackgroundColor(getFallbackBackgroundColor());
        }
        initRootLayout();
        createHeaderView((RelativeLayout) findViewById(R.id.layout_header));
        createFooterView((RelativeLayout) findViewById(R.id.layout_footer));
        initSettings();
        fragment = pwdType == 2 ? new LockNumberFragment() : new LockPatternFragment();
        fragment.setMode(3, false);
        fragment.setListener(this);
        ((FrameLayout) findViewById(R.id.container)).addView(fragment.createView(getContext()));
        initFragment();
        initPolicy();
    }

    protected abstract View createHeaderView(RelativeLayout headerLayout);

    protected abstract View createFooterView(RelativeLayout footerLayout);

    protected abstract int getFallbackBackgroundColor();

    protected abstract Drawable getFallbackBackground();

    protected abstract void initRootLayout();

    protected abstract void initFragment();

    protected abstract void initSettings();

    protected abstract void initPolicy();

    /** The fingerprint screen reported an error. */
    public abstract void onVerifyError(String errorMsg);

    /** Shows the input again after a fingerprint attempt. */
    public abstract void showVerifyView();

    public String getAppPkgName() {
        return appPkgName;
    }

    /** Test and fingerprint access to the input. */
    public BaseLockFragment getFragment() {
        return fragment;
    }

    public void setText(String message) {
        if (promptView != null) {
            promptView.setText(message);
        }
    }

    public void refreshLayout(int width, int height) {
        requestLayout();
    }

    public void dismiss() {
        setVisibility(View.GONE);
    }

    @Override
    public void onMessage(int step, int count, String message) {
        setText(message);
    }

    @Override
    public void onSelected(int step) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(home);
            return true;
        }
        return false;
    }
}
