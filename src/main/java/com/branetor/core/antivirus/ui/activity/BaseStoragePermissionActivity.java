/*
 * Shared base for screens that need storage access before clearing files. On create the presenter
 * checks permissions, and missing ones are reported through onPermissionsRequired. That call
 * explains the need in a dialog whose title depends on getDialogType. Confirming the dialog
 * requests all-files access on API 30 and above, or the runtime permissions below it. The result
 * returns through onRequestPermissionsResult or, after a trip elsewhere, through the presenter
 * re-check in onResume. showClearConfirmDialog asks the user to confirm clearing the size from
 * getTotalSize, then calls the subclass's onClearConfirmed.
 */
package com.branetor.core.antivirus.ui.activity;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;

import com.branetor.core.antivirus.base.BaseActivity;
import com.branetor.core.antivirus.ui.dialog.ClearingConfirmDialog;
import com.branetor.core.antivirus.ui.dialog.RequestPermissionDialog;

import contract.StoragePermissionView;

import java.util.List;

import presenter.StoragePermissionPresenter;

import com.qihoo.cleandroid.sdk.utils.FormatUtils;
import app.util2.PermissionUtils;
import app.util2.ToastUtils;

public abstract class BaseStoragePermissionActivity<P extends StoragePermissionPresenter> extends BaseActivity<P> implements StoragePermissionView {

    protected List<String> permissions;

    protected RequestPermissionDialog permissionDialog;
    protected ClearingConfirmDialog clearConfirmDialog;

    public abstract long getTotalSize();

    public abstract int getDialogType();

    public abstract void onClearConfirmed();

    @Override
    public void onPermissionsRequired(@NonNull List<String> permissions) {
        this.permissions = permissions;
        showPermissionDialog(permissions, false, false);
    }

    /**
     * finishActivity closes the screen. goToSetting skips the dialog and goes straight to
     * requestStoragePermission(true). Only when both are false is the explanation dialog built and
     * shown.
     */
    public void showPermissionDialog(@NonNull List<String> permissions, boolean goToSetting, boolean finishActivity) {
        // backEnabled, kept by BaseActivity, is cleared while the permission flow runs.
        backEnabled = false;

        // An old dialog still on screen is dismissed first, so at most one permission dialog is
        // showing.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }

        if (finishActivity) {
            finish();
            return;
        }

        if (goToSetting) {
            requestStoragePermission(true);
            return;
        }

        String title = getString(2131886350);
        int dialogType = getDialogType();
        // Type 8 and any other type keep the default title; 9 and 14 switch to their own strings.
        // Case 14 is last, so the missing break has no effect.
        switch (dialogType) {
            case 8:
                break;

            case 9:
                title = getString(2131886449);
                break;

            case 14:
                title = getString(2131886178);

        }

        // Back cancels the dialog and closes the screen; a touch outside does nothing. The action
        // button runs onPermissionDialogPositive.
        permissionDialog = new RequestPermissionDialog.Builder(this).setCancelable(true).setCanceledOnTouchOutside(false)
                .setIcon(ResourcesCompat.getDrawable(getResources(), 2131231320, null))
                .setTitle(title).setMessage(getString(2131887101))
                .setAction(getString(2131886181), view -> onPermissionDialogPositive(goToSetting, view)).setCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                }).create();

        // The dialog is shown only while the activity is alive, since showing it on a finishing or
        // destroyed window would fail.
        if (!isFinishing() && !isSelfDestroyed()) {
            permissionDialog.show();
        }
    }

    /**
     * goToSetting is always false by the time this runs, because the true case returned before the
     * dialog was built.
     */
    private void onPermissionDialogPositive(boolean goToSetting, View view) {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }

        requestStoragePermission(goToSetting);
    }

    /**
     * Same rules as in the video base: on API 30 and above all-files access decides. Below that,
     * goToSetting opens the app settings and closes the screen, and otherwise the stored
     * permissions are requested under code 1001, or the check passes when there are none.
     */
    protected void requestStoragePermission(boolean goToSetting) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                onPermissionChecked(false);
            } else {
                checkStoragePermission(this);
            }
        } else {
            if (goToSetting) {
                PermissionUtils.openAppSettings(this);
                ToastUtils.showToast(getString(2131886775));
                finish();
            } else {
                if (permissions == null || permissions.size() == 0) {
                    onPermissionChecked(false);
                } else {
                    ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 1001);
                }
            }
        }
    }

    protected void bindPresenter() {
        presenter.checkPermission(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindPresenter();
    }

    /**
     * For example, if every result is granted, onPermissionChecked(true) runs. A refusal with no
     * rationale left (denied true) calls showPermissionDialog with goToSetting true, which opens
     * the settings path. A refusal that can still be explained closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (1001 == requestCode) {
            if (grantResults.length > 0) {
                boolean granted = true;
                boolean denied = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        granted = false;

                        denied = !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    }
                }
                if (granted) {
                    onPermissionChecked(true);
                } else {
                    showPermissionDialog(this.permissions, denied, !denied);
                }
            }
        }
    }

    @Override
    public void onPermissionChecked(boolean granted) {
    }

    /**
     * Runs when a compression starts, before the selected photos are handed to the engine.
     */
    public void onCompressionStart() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (permissionRequested) {
            permissionRequested = false;
            presenter.checkPermission(this);
        }
    }

    /**
     * An empty or null title falls back to the default string. The dialog instance is reused, and
     * its buttons are rebound on each call.
     */
    public void showClearConfirmDialog(String title) {
        if (TextUtils.isEmpty(title)) {
            title = getString(2131886434);
        }

        if (clearConfirmDialog == null) {
            clearConfirmDialog = new ClearingConfirmDialog(this);
        }
        clearConfirmDialog.setNegativeButton(this.getString(2131886233), view -> onConfirmDialogCancel(view));
        clearConfirmDialog.setPositiveButton(this.getString(2131887004), view -> onConfirmDialogClean(view));

        String size = FormatUtils.formatTrashSize(getTotalSize());
        clearConfirmDialog.setContent(size);

        clearConfirmDialog.setTitle(title);
        clearConfirmDialog.show();
    }

    private void onConfirmDialogCancel(View v) {
        clearConfirmDialog.dismiss();
    }

    /**
     * The dialog is dismissed before the subclass starts clearing.
     */
    private void onConfirmDialogClean(View v) {
        clearConfirmDialog.dismiss();

        onClearConfirmed();
    }
}
