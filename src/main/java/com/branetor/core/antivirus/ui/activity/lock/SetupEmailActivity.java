package com.branetor.core.antivirus.ui.activity.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ixvidex.virus.security.R;

import app.ui.fragment.EmailBindFragment;

/**
 * Binds the recovery e-mail (from the lock settings): the address, then the code sent to it.
 */
public class SetupEmailActivity extends AppCompatActivity {

    public static void start(Context context, boolean resetMode) {
        Intent intent = new Intent(context, resetMode ? RetrievePwdActivity.class : SetupEmailActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_pwd);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new EmailBindFragment()).commit();
        }
    }
}
