/*
 * Completes a lock-setup screen built on BaseLockCreateActivity. When onSizeChanged is called with
 * from equal to 2, it confirms the new lock with a toast, stores the type unless operationType is
 * 3, and returns both values to the caller as RESULT_OK extras. It also opens AppLockMainActivity
 * after request 1003 if float-window permission was granted.
 */
package com.branetor.core.antivirus.ui.activity.lock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.lib.core.ui.activity.BaseLockCreateActivity;

import app.lock.AppLockManager;
import floatwindow.FloatWindowPermissionUtil;
import app.stats.StatisticsSender;
import app.util2.ToastUtils;

public class AppLockCreateActivity extends BaseLockCreateActivity {


    @Override
    public void onSizeChanged(int from, int size) {
        if (from == 2) {
            // pwdType 1 shows the pattern message and 2 the password message; any other value
            // shows no toast but still returns a result.
            if (1 == pwdType) {
                ToastUtils.showToast(getString(R.string.text_set_new_pattern_success));
            } else if (2 == pwdType) {
                ToastUtils.showToast(getString(R.string.text_set_new_pwd_success));
            }

            // With operationType 3 the chosen type is only reported back in the result, not
            // written to AppLockManager.
            if(operationType != 3){
                AppLockManager.getInstance().setPwdType(pwdType);
            }

            Intent data = new Intent();
            data.putExtra("key_lock_pwd_type", pwdType);
            data.putExtra("key_operation_type", operationType);
            setResult(Activity.RESULT_OK, data);
            AppLockCreateActivity.this.finish();
        }
    }

    @Override
    protected int getFallbackBackgroundColor() {
        return ResourcesCompat.getColor(getResources(), R.color.alpha_background, null);
    }

    @Nullable
    @Override
    protected Drawable getFallbackBackground() {
        return null;
    }

    @Override
    protected boolean useCustomBackground() {
        return true;
    }

    @Override
    protected int getPwdType() {
        return pwdType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(1003 == requestCode){
            // The activity finishes whether or not permission was granted; the main screen opens
            // only when it was.
            if(FloatWindowPermissionUtil.hasPermission(this)){
                startActivity(new Intent(AppLockCreateActivity.this, AppLockMainActivity.class));
            }
            finish();
        }
    }
    @Override
    public void setLabel(int label, CharSequence text) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_switch_lock_type) {
            // Mode 2 of the base fragment is logged as a reset and any other mode as a switch
            // click; super.onClick runs in both cases.
            if (fragment.getMode() == 2) {
                StatisticsSender.getInstance().sendSimple("app_lock_first_guide", "switch_lock_reset", false);
            } else {
                StatisticsSender.getInstance().sendSimple("app_lock_first_guide", "switch_lock_click", false);
            }
        }
        super.onClick(v);
    }
}
