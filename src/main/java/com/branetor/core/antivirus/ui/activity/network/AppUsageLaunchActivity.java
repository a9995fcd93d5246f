/*
 * Acts as a gate in front of five usage screens. It reads which screen to open from the
 * "intent_key_from" extra, and once usage access is granted it starts that screen and finishes
 * itself. Without access it stays on screen, titled after the requested screen, with a button that
 * opens PermissionTransitionActivity. The check runs again in onResume, so returning from the
 * permission flow with access granted forwards the user automatically.
 */
package com.branetor.core.antivirus.ui.activity.network;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.branetor.core.antivirus.base.BaseActivity;
import com.branetor.core.antivirus.ui.activity.lock.permission.PermissionTransitionActivity;
import com.branetor.core.antivirus.ui.activity.usage.AppLaunchTimesActivity;
import com.branetor.core.antivirus.ui.activity.usage.AppManagerActivity;
import com.branetor.core.antivirus.ui.activity.usage.AppScreenTimeActivity;
import com.branetor.core.antivirus.ui.activity.usage.AppUsageTimeActivity;

import premium.PremiumUtils;

import mvp.BasePresenter;

public class AppUsageLaunchActivity extends BaseActivity {
    private TextView permissionButton;
    private String sourceKey;

    /**
     * The source extra is added only when it is non-empty. The new-task flag is added when the
     * context is not an AppCompatActivity.
     */
    public static Intent newIntent(Context context, String source) {
        Intent intent = new Intent(context, AppUsageLaunchActivity.class);

        if (!(context instanceof AppCompatActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (!TextUtils.isEmpty(source)) {
            intent.putExtra("intent_key_from", source);
        }

        return intent;
    }


    /**
     * Forwarding is gated on PremiumUtils.hasUsageAccess alone.
     */
    private boolean isPermissionGranted() {
        return PremiumUtils.hasUsageAccess(this) != false;
    }

    /**
     * Each of the five known source keys maps to its own string resource. Any other value, null
     * included, gets the literal "Permission".
     */
    private String getTitleForSource(String source) {
        // a missing source falls back to the default title
        switch (source == null ? "" : source) {
            case "app_network_activity":
                return getString(2131886605);
            case "app_usage_activity":
                return getString(2131886196);
            case "app_launch_activity":
                return getString(2131886480);
            case "app_screen_activity":
                return getString(2131886770);
            case "app_manager_activity":
                return getString(2131886192);
            default:
                return "Permission";
        }
    }

    /**
     * Does nothing while access is missing. With access granted, finish() runs even when the
     * source matches none of the cases, so an unknown or null source closes this screen without
     * opening another.
     */
    private void openSourceActivity() {
        if (isPermissionGranted()) {
            switch (sourceKey == null ? "" : sourceKey) {
                case "app_usage_activity":
                    AppUsageTimeActivity.start(this);
                    break;
                case "app_launch_activity":
                    AppLaunchTimesActivity.start(this);
                    break;
                case "app_screen_activity":
                    AppScreenTimeActivity.start(this);
                    break;
                case "app_manager_activity":
                    AppManagerActivity.start(this);
                    break;
                case "app_network_activity":
                    AppNetworkManagerActivity.start(this);
                    break;
            }
            finish();
        }
    }

    /**
     * Unlike newIntent, this always puts the extra, even when it is null or empty, and adds no
     * task flag.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, AppUsageLaunchActivity.class);
        intent.putExtra("intent_key_from", from);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle persistState) {
        sourceKey = getIntent().getStringExtra("intent_key_from");
        // Checked before the toolbar is set up so that a granted user is forwarded at once.
        // finish() does not return early, so the rest of this method still runs.
        openSourceActivity();
        setupToolbar(true, getTitleForSource(sourceKey));
        permissionButton = findViewById(2131362388);
        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result handling is not needed for forwarding: when this activity resumes,
                // onResume re-checks access and forwards if it is granted.
                PermissionTransitionActivity.startForResult(AppUsageLaunchActivity.this, 1, 100);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        openSourceActivity();
    }

    @Override
    protected int getLayoutResId() {
        return 2131558460;
    }
}
