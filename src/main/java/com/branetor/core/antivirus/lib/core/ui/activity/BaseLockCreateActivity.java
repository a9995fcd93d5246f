/*
 * Screen for creating or changing a lock password with a number or pattern fragment. onCreate
 * reads the intent before initViews and showFragment, because initViews hides the switch control
 * by operationType and showFragment picks the fragment by pwdType. The fragment reports progress
 * through ExtendedListener callbacks, which update the prompt and switch text for step 1 (new
 * entry) and step 2 (confirmation). The switch control either restarts entry or flips between
 * number and pattern.
 */
package com.branetor.core.antivirus.lib.core.ui.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.branetor.core.antivirus.lib.R;
import com.branetor.core.antivirus.lib.core.ui.fragment.BaseLockFragment;
import com.branetor.core.antivirus.lib.core.ui.fragment.LockNumberFragment;
import com.branetor.core.antivirus.lib.core.ui.fragment.LockPatternFragment;

import app.lock.AppLockManager;

import ui.contract.ExtendedListener;

public abstract class BaseLockCreateActivity extends BaseLockActivity implements ExtendedListener, View.OnClickListener
{
    protected TextView promptView;
    protected TextView switchTypeView;

    /**
     * 2 means number and 1 means pattern, matching showFragment. The value is -1 when the intent
     * lacks the extra.
     */
    protected int pwdType;
    protected boolean lockOtherApp;
    /**
     * Only values 1 and 4 keep the switch control visible and let updateSwitchText change its
     * text.
     */
    protected int operationType;

    protected BaseLockFragment fragment;

    private void initViews()
    {
        promptView = findViewById(R.id.tv_prompt_msg);
        switchTypeView = findViewById(R.id.tv_switch_lock_type);
        switchTypeView.setOnClickListener(this);
        if (operationType != 1 && operationType != 4)
        {
            switchTypeView.setVisibility(View.GONE);
        }
    }

    private void readIntent()
    {
        Intent intent = getIntent();
        if (intent == null)
        {
            return;
        }
        pwdType = intent.getIntExtra("key_lock_pwd_type", -1);
        operationType = intent.getIntExtra("key_operation_type", -1);
        lockOtherApp = intent.getBooleanExtra("key_lock_other_app", false);
    }

    /**
     * The result comes back to the caller under requestCode. The activity class comes from the
     * AppLockManager config, so the host app can supply a subclass.
     */
    public static void startCreate(Activity activity, int lockType, int opType, int requestCode)
    {
        Intent intent = new Intent(activity, AppLockManager.getInstance().getConfig().baseSettings.createActivityClass);
        intent.putExtra("key_lock_pwd_type", lockType);
        intent.putExtra("key_operation_type", opType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts without waiting for a result and also passes the other-app flag.
     */
    public static void startCreateOtherApp(Activity activity, int lockType, int opType, boolean lockOtherApp)
    {
        Intent intent = new Intent(activity, AppLockManager.getInstance().getConfig().baseSettings.createActivityClass);
        intent.putExtra("key_lock_pwd_type", lockType);
        intent.putExtra("key_operation_type", opType);
        intent.putExtra("key_lock_other_app", lockOtherApp);
        activity.startActivity(intent);
    }

    /**
     * At step 2 the switch offers a reset of the same type; at step 1 it offers the other type.
     * Any other step leaves both texts unchanged.
     */
    private void updatePrompt(int step)
    {
        switch (step)
        {
            case 2:
                if (pwdType == 2)
                {
                    promptView.setText(getString(R.string.enter_number_again_to_confirm));
                    updateSwitchText(getString(R.string.reset_number_password));
                } else if (pwdType == 1)
                {
                    promptView.setText(getString(R.string.draw_the_pattern_again_to_confirm));
                    updateSwitchText(getString(R.string.reset_pattern_password));
                }
                break;
            case 1:
                if (pwdType == 2)
                {
                    promptView.setText(getString(R.string.enter_a_new_number_pwd));
                    updateSwitchText(getString(R.string.switch_pattern_password));
                } else if (pwdType == 1)
                {
                    promptView.setText(getString(R.string.draw_a_new_unlock_pattern));
                    updateSwitchText(getString(R.string.switch_number_password));
                }
                break;
            default:
                break;
        }
    }

    private void updateSwitchText(String s)
    {
        if (operationType == 1 ||
                operationType == 4)
        {
            switchTypeView.setText(s);
        }
    }

    /**
     * Only the pattern type gets the release-finger hint.
     */
    @Override
    public void onFinish()
    {
        if (pwdType == 1)
        {
            promptView.setText(getString(R.string.release_finger_when_done));
        }
    }

    /**
     * Messages for steps other than 1 and 2 are dropped.
     */
    @Override
    public void onMessage(int step, int state, String message)
    {
        switch (step)
        {
            case 1:
            {
                promptView.setText(message);
                break;
            }
            case 2:
            {
                promptView.setText(message);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onSelected(int step)
    {
        updatePrompt(step);
    }

    /**
     * When the fragment is in mode 2, back rebuilds a fragment of the current type instead of
     * closing the screen.
     */
    @Override
    public void onBackPressed()
    {
        if (fragment.getMode() == 2)
        {
            showFragment();
        } else
        {
            finish();
        }
    }

    /**
     * Each call builds a new fragment in mode 1, replacing any fragment in the container and
     * adding one otherwise. Type -1 returns early. Another unknown type keeps the previous
     * fragment, which is reset to mode 1 and committed again, and a null fragment stops here.
     */
    private void showFragment()
    {
        if (pwdType == -1)
        {
            return;
        }
        switch (pwdType)
        {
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
        fragment.setMode(1, useCustomBackground());
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (fm.findFragmentById(R.id.container) != null)
        {
            ft.replace(R.id.container, fragment);
        } else
        {
            ft.add(R.id.container, fragment);
        }
        // Allowing state loss keeps the commit from throwing when it runs after the activity state
        // was saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_create);
        updateBackground();
        readIntent();
        initViews();
        showFragment();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.tv_switch_lock_type)
        {
            // switch type
            if (fragment.getMode() == 2)
            {
                // Outside mode 2 the type flips. Example: pwdType 2 becomes 1, and a pattern
                // fragment replaces the number fragment.
                showFragment();
            } else
            {
                switch (pwdType)
                {
                    case 2:
                    {
                        pwdType = 1;
                        showFragment();
                        break;
                    }
                    case 1:
                    {
                        pwdType = 2;
                        showFragment();
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }
}
