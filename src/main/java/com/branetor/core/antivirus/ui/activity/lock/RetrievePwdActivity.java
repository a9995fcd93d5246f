package com.branetor.core.antivirus.ui.activity.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ixvidex.virus.security.R;

import app.lock.prefs.AppLockPrefs;
import app.ui.fragment.EmailBindFragment;
import app.util2.ToastUtils;

/**
 * "Forget password" on the lock screen: a code goes to the bound e-mail address, and the right code
 * opens the password reset. Without a bound address there is no way back in, so it only says so.
 */
public class RetrievePwdActivity extends AppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, RetrievePwdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public boolean isResetMode() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(AppLockPrefs.getRetrieveEmail())) {
            ToastUtils.showToast(getString(R.string.no_retrieve_email));
            finish();
            return;
        }
        setContentView(R.layout.activity_retrieve_pwd);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new EmailBindFragment()).commit();
        }
    }
}
