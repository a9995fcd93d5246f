/*
 * Launch screen that requires policy consent and then forwards to the next screen. onCreate first
 * turns a shortcut intent into pendingIntent. It then either proceeds at once, when consent was
 * stored earlier, or shows the policy view and asks for notification permission. proceedToNext
 * either opens main directly, when AdPolicy disables the splash ad, or hands the target intent
 * (shortcut target, recommended-function screen or main) to LoadSplashAdActivity; both paths
 * finish this activity. The storage-permission path reaches proceedToNext through
 * onRequestPermissionsResult or a retry button.
 */
package com.branetor.core.antivirus.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.util.ContextHolder;
import adconfig.AdConfig;
import policy.AdPolicy;
import app.prefs.PrefHelper;
import app.settings.SettingsStore;
import app.util2.ConsentManager;
import app.util2.PermissionHelper;
import app.util2.PermissionUtils;

import com.branetor.core.antivirus.service.SecurityService;
import com.branetor.core.antivirus.ui.activity.network.AppUsageLaunchActivity;
import com.branetor.core.antivirus.ui.activity.usage.AppManagerActivity;
import com.branetor.core.antivirus.work.model.recommend.CardRecommendModel;
import com.trustlook.sdk.R;

import recommend.CardRecommendManager;

import java.util.ArrayList;
import java.util.List;

import splash.SplashListener;

import logging.Logger;

import premium.PremiumUtils;

/**
 * 应用入口
 */
public class SplashActivity extends AppCompatActivity implements SplashListener {
    private View permissionView;
    private View policyView;
    /**
     * Permissions requested with code 1001. Its size fixes the length of the array that
     * handlePermissionDenied passes on.
     */
    List<String> permissions = new ArrayList<>();
    private boolean allFilesRequested = false;

    /**
     * shortcut 比如进入功能的 Intent
     */
    Intent pendingIntent = null;


    public static void start(Context context, String from) {
        context.startActivity(createIntent(context, from));
    }


    /**
     * Each inserted string gets four spans (click, bold, underline, color) over its first
     * occurrence in the formatted text, so the format must contain both strings verbatim. Tapping
     * the first opens the terms page and tapping the second opens the policy page.
     */
    private SpannableString buildPolicyText() {
        String virus = getString(2131887068);
        String policy = getString(2131887042);
        String value = getString(2131886121, virus, policy);
        SpannableString spannableString = new SpannableString(value);
        int color = ResourcesCompat.getColor(getResources(), 2131100538, null);
        // Example: if value were "Agree to Terms and Privacy" and virus were "Terms", index would
        // be 9 and the spans would cover 9 to 14.
        int index = value.indexOf(virus);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyPolicyActivity.start(SplashActivity.this, "web_type_terms", "from_launcher");
            }
        }, index, index + virus.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), index, index + virus.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), index, index + virus.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), index, index + virus.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        index = value.indexOf(policy);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyPolicyActivity.start(SplashActivity.this, "web_type_policy", "from_launcher");
            }
        }, index, index + policy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), index, index + policy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), index, index + policy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), index, index + policy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK for any context that is not an AppCompatActivity, since starting
     * an activity from a non-activity context requires it; a plain Activity gets the flag too.
     */
    public static Intent createIntent(Context context, String from) {
        Intent intent = new Intent(context, SplashActivity.class);
        if (!(context instanceof AppCompatActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_key_from", from);
        return intent;
    }

    @Override
    public void onPolicyAgreed() {
        proceedToNext();
    }

    /**
     * Only the "action.jump.function" action is handled; for any other intent, pendingIntent stays
     * null and the normal flow runs.
     */
    protected void handleShortcutIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        if (intent.getAction() == null) {
            return;
        }
        if (!intent.getAction().equals("action.jump.function")) {
            return;
        }
        String function = intent.getStringExtra("to_function");
        // An unknown to_function value leaves pendingIntent null. App manager needs usage access,
        // so without it the usage-access launch screen is queued instead.
        if (TextUtils.equals(function, "antivirus")) {
            // 病毒扫描
            pendingIntent = VirusScanActivity.createIntentWithSource(ContextHolder.getContext(), "from_shortcut_menu");
        } else if (TextUtils.equals(function, "junk_clean")) {
            // 垃圾清理
            pendingIntent = TrashClearActivity.createIntentFrom(ContextHolder.getContext(), "from_shortcut_menu");
        } else if (TextUtils.equals(function, "app_manager")) {
            // 应用管理
            if (PremiumUtils.hasUsageAccess(ContextHolder.getContext())) {
                pendingIntent = AppManagerActivity.createIntent(ContextHolder.getContext(), "from_shortcut_menu");
            } else {
                pendingIntent = AppUsageLaunchActivity.newIntent(ContextHolder.getContext(), "app_manager_activity");
            }
        } else if (TextUtils.equals(function, "app_usage")) {
            pendingIntent = AppUsageLaunchActivity.newIntent(ContextHolder.getContext(), "app_usage_activity");
        }
    }

    private void navigateToMain() {
        Intent mainHomeIntent = MainActivity.homeIntent(this);
        // With a shortcut target, main and the target start together with the target on top, so
        // backing out of it lands on main. NEW_TASK goes on the first intent of the stack.
        if (pendingIntent != null) {
            mainHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 一次性启动首页和功能页面
            ContextCompat.startActivities(this, new Intent[]{mainHomeIntent, pendingIntent});
        } else {
            // With no shortcut, a recommendation card, when one exists, is shown first with main
            // as its back intent. The shown flag is stored either way.
            CardRecommendModel model = CardRecommendManager.getInstance().getRecommendModel(this);

            if (model == null) {
                SettingsStore.setTypeRecommendShown(false);
                startActivity(mainHomeIntent);
            } else {
                SettingsStore.setTypeRecommendShown(true);
                FunctionRecommendActivity.startWithBackIntent(this, model, mainHomeIntent);
            }
        }

        // Finishes in every branch, so the splash screen is not left in the back stack.
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558473);
        // On Android 12 (S) and later, the security service starts here, before any consent check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SecurityService.startSecurityService(this, "from_splash");
        }
        // 处理 ShortCut 逻辑
        handleShortcutIntent();
        // 如果已经同意，就直接继续
        if (PrefHelper.getBoolean("key_agree_policy", false)) {
            // pendingIntent is already set at this point, which proceedToNext relies on.
            onPolicyAgreed();
        } else {
            showPolicyView();
            // Asks for notification permission with code 1002 while the policy view is up;
            // onRequestPermissionsResult stores the answer.
            PermissionHelper.requestNotificationPermission(this, 1002);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = true;
        // For code 1001, every result must be granted. showAgainChoice ends up reflecting the last
        // denied permission: it is true when the system will no longer show a rationale for it.
        // Example: two denied permissions, the second marked never ask again, give showAgainChoice
        // true and lead to the exit dialog.
        if (1001 == requestCode && grantResults.length > 0) {
            boolean showAgainChoice = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    showAgainChoice = !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                }
            }
            if (granted) {
                proceedToNext();
            } else {
                handlePermissionDenied(showAgainChoice, !showAgainChoice);
            }
        }

        if (1002 == requestCode && grantResults.length > 0) {
            for (int grantResult : grantResults) {
                // Each result overwrites the stored flag, so with several results the last one
                // decides.
                SettingsStore.setNotificationPermissionDenied(grantResult != PackageManager.PERMISSION_GRANTED);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void handlePermissionDenied(boolean showAgainChoice, boolean showDialog) {
        // If a rationale can still be shown, the permission view is inflated once and its button
        // retries the request. Otherwise the exit dialog points the user to app settings.
        if (!showAgainChoice) {
            if (permissionView == null) {
                permissionView = ((ViewStub) findViewById(2131363198)).inflate();
            }
            String[] permissionArray = new String[permissions.size()];
            permissionView.findViewById(2131362040).setOnClickListener(v -> requestStoragePermission(permissionArray, v));
        } else {
            showExitDialog();
        }
    }

    public void proceedToNext() {
        // When AdPolicy disables the splash ad, consent is requested and main opens directly,
        // without LoadSplashAdActivity.
        if (shouldShowSplash()) {
            Logger.log("RecommendCondition", "不展示开屏，展示推荐卡片");
            ConsentManager.requestConsent(this);
            navigateToMain();
        } else {
            // A shortcut target skips the recommendation card and goes to the ad screen with its
            // own source tag.
            if (pendingIntent != null) {
                LoadSplashAdActivity.start(this, "from_shortcut_menu", pendingIntent);
                finish();
                return;
            }

            CardRecommendModel model = CardRecommendManager.getInstance().getRecommendModel(this);
            if (model == null) {
                SettingsStore.setTypeRecommendShown(false);
                LoadSplashAdActivity.start(this, "from_splash", MainActivity.createIntentFrom(this, "from_launcher"));
            } else {
                SettingsStore.setTypeRecommendShown(true);
                LoadSplashAdActivity.start(this, "from_splash_recommend", FunctionRecommendActivity.createIntent(this, model));
            }

            finish();
        }
    }

    /**
     * The stored flag makes later launches skip the policy view in onCreate.
     */
    private void onAgreeClick(View view) {
        PrefHelper.putBoolean("key_agree_policy", true);
        onPolicyAgreed();
    }

    private static void onCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onExitClick(DialogInterface dialog, int which) {
        // Opens this app's system settings page.
        PermissionUtils.openAppSettings(this);
    }

    private boolean shouldShowSplash() {
        return !AdPolicy.isEnabled(AdConfig.SPLASH);
    }

    private void showPolicyView() {
        if (policyView == null) {
            policyView = ((ViewStub) findViewById(2131363197)).inflate();
        }
        // The agree button is looked up from the activity root, so it must sit in the inflated
        // policy view or the base layout.
        findViewById(2131362022).setOnClickListener(this::onAgreeClick);
        // 这里处理点击问题
        SpannableString spannableString = buildPolicyText();
        TextView textView = (TextView) findViewById(2131363015);
        textView.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpans in the policy text receive taps.
        textView.setMovementMethod(new LinkMovementMethod());
    }

    private void showExitDialog() {
        // The app name is inserted into both message lines, which are joined by a newline.
        String value = getString(2131886663, getString(R.string.app_name)) + "\n" + String.format(getString(2131886664), getString(R.string.app_name));

        // Not cancelable, so the user must choose cancel or settings.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(value)
                .setNegativeButton(2131886233, (dialog1, which) -> onCancelClick(dialog1, which))
                .setPositiveButton(2131886419, (dialog1, which) -> onExitClick(dialog1, which))
                .setCancelable(false)
                .create();
        dialog.show();
    }

    private void requestStoragePermission(String[] permissions, View view) {
        // From Android 11 (R) on, storage access means all-files access: proceed if it is already
        // granted, otherwise open the system settings page. Older versions request runtime
        // permissions with code 1001, and the array is filled from the permissions list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                proceedToNext();
                return;
            }
            requestAllFilesAccess(this);
        } else {
            ActivityCompat.requestPermissions(this, this.permissions.toArray(permissions), 1001);
        }
    }

    public void requestAllFilesAccess(Context context) {
        // Does nothing for a null context, below Android 11, or when access is already granted.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()) {
            return;
        }

        // 使用 Intent 跳转到设置 -> 文件访问权限界面
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        // The intent targets the all-files access page for the package named in this URI.
        Uri uri = Uri.parse("package:com.ixvidex.virus.security");
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        allFilesRequested = true;
    }
}
