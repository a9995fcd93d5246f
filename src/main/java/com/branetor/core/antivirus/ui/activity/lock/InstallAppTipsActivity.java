/*
 * Offers to add one app to the lock list. createIntent stores the target package in the Intent's
 * package field. onCreate resolves that package's launcher label and either shows the prompt or
 * finishes. The positive button saves the app through AppManager with the label and package. Both
 * buttons and the dismiss listener end in onBackPressed, which dismisses any showing dialog and
 * finishes without a transition.
 */
package com.branetor.core.antivirus.ui.activity.lock;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.branetor.core.antivirus.ui.dialog.CommonPromptDialog;
import com.trustlook.sdk.R;

import app.util.ContextHolder;

import app.util2.ToastUtils;

import app.stats.StatisticsSender;

import app.lock.manager.AppManager;

import app.lock.model.AppInfo2;

public class InstallAppTipsActivity extends Activity
{
    String appLabel;
    String packageName;
    CommonPromptDialog promptDialog;


    public static Intent createIntent(String packageName)
    {
        // The target package is carried in the Intent's package field and read back in onCreate
        // with getPackage(). NEW_TASK allows callers without an Activity.
        Intent intent = new Intent(ContextHolder.getContext(), InstallAppTipsActivity.class);
        intent.setPackage(packageName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private void showInstallTipsDialog()
    {
        // Built once and reused, so the dismiss listener is attached only once.
        if (promptDialog == null)
        {
            promptDialog = new CommonPromptDialog.Builder(this).setTitle(getString(R.string.app_name))
                    .setMessage(String.format(getString(2131886609), appLabel))
                    .setNegativeButton(getString(2131886233), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            onBackPressed();
                            StatisticsSender.getInstance()
                                    .sendSimple("app_lock_dialog_action", "install_monitor_close", false);
                        }
                    })
                    .setPositiveButton(getString(2131886652), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Builds the locked-app record from the label and package resolved in
                            // onCreate, with status 1, and saves it. The toast repeats the label.
                            AppInfo2 appInfo2 = new AppInfo2();
                            appInfo2.appName = appLabel;
                            appInfo2.packageName = packageName;
                            appInfo2.status = 1;
                            AppManager.getInstance()
                                    .addLockedApp(appInfo2, true);
                            ToastUtils.showToast(String.format(getString(2131886608), appLabel));
                            StatisticsSender.getInstance()
                                    .sendSimple("app_lock_dialog_action", "install_monitor_ok", false);
                            onBackPressed();
                        }
                    })
                    .create();
            promptDialog.setDialogIcon(getResources().getDrawable(2131689472));
            promptDialog.setContentGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            // Any dismissal, such as a tap outside the dialog, also closes the activity.
            promptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    onBackPressed();
                }
            });
        }
        promptDialog.show();
        StatisticsSender.getInstance()
                .sendSimple("app_lock_dialog_action", "install_monitor_show", false);
    }

    @Override
    public void onBackPressed()
    {
        // Can run more than once for one exit, since the buttons and the dismiss listener both
        // call it. The isShowing check limits dismiss to a dialog that is still on screen.
        if (promptDialog != null && promptDialog.isShowing())
        {
            promptDialog.dismiss();
        }
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Turns off the transition animation before the activity's window is created.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        // Portrait is forced only below Android O (API 26).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // A package with no launcher activity makes resolveInfo null. The exception is caught and
        // appLabel stays null.
        try
        {
            packageName = getIntent().getPackage();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mainIntent.setPackage(packageName);
            ResolveInfo resolveInfo = getPackageManager().resolveActivity(mainIntent, 0);
            appLabel = resolveInfo.loadLabel(getPackageManager()).toString();
        } catch (Throwable e)
        {
            e.printStackTrace();
        }
        // Without a label, nothing is shown and the activity closes at once.
        if (!TextUtils.isEmpty(appLabel))
        {
            showInstallTipsDialog();
        } else
        {
            finish();
        }
        // A tap outside the activity window finishes it as well.
        setFinishOnTouchOutside(true);
    }
}
