/*
 * Gates the start of a scan on storage access and hands the scan itself to the presenter.
 * checkPermissionAndScan picks a path by API level: from Android 11 it needs all-files access,
 * below Android 6 it scans at once, and in between it records the missing storage permissions in
 * permissionsToRequest. When access is missing, an explanation dialog offers a retry that requests
 * those permissions with code 1001. onRequestPermissionsResult then scans, opens app settings, or
 * closes the activity. requestStoragePermission reads the list that checkPermissionAndScan fills,
 * so a null list there leads straight to a scan.
 */
package com.branetor.core.antivirus.ui.activity;

import app.security.ScanPresenter;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.callback.ScanCallback;
import app.util2.PermissionUtils;
import app.util2.ToastUtils;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.base.BaseActivity;
import com.branetor.core.antivirus.ui.dialog.RequestPermissionDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseVirusScanActivity<P extends ScanPresenter> extends BaseActivity<P> implements ScanCallback {

    /**
     * Permissions found missing by the last check on Android 6–10; null until that check runs, and
     * the array passed to requestPermissions on retry.
     */
    private List<String> permissionsToRequest;
    private RequestPermissionDialog permissionDialog;

    public void startScan() {
        presenter.startScan();
    }


    /**
     * On Android 11 and later only all-files access counts, so runtime grants are not checked; on
     * Android 6–10 both write and read must be granted, e.g. with only read granted the list holds
     * just the write permission and the dialog appears instead of the scan.
     */
    @Override
    public void checkPermissionAndScan() {
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                startScan();
            } else {
                showPermissionDialog(false, false);
            }
            return;
        }
        if (currentApiVersion < Build.VERSION_CODES.M) {
            // Permissions are turned on at installation time
            startScan();
            return;
        }

        // Determine whether permission is granted
        permissionsToRequest = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissionsToRequest.size() == 0) {
            startScan();
        } else {
            showPermissionDialog(false, false);
            return;

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1001, the one requestStoragePermission uses, is handled; an empty
        // result array is ignored.
        if (1001 == requestCode && grantResults.length > 0) {
            boolean granted = true;
            boolean isShouldRequest = true;
            // Determine whether permission is granted
            for (int i = 0; i < grantResults.length; i++) {
                if (PackageManager.PERMISSION_GRANTED != grantResults[i]) {
                    isShouldRequest = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    granted = false;
                }
            }
            if (granted) {
                // The scan startup
                startScan();
            } else {
                // With rationale still allowed this finishes the activity; without it the call
                // reaches requestStoragePermission(true), which opens app settings, shows a toast
                // and finishes.
                showPermissionDialog(!isShouldRequest, isShouldRequest);
            }
        }
    }

    /**
     * isShouldRequest is always false here, because showPermissionDialog returns before building
     * the dialog whenever it is true.
     */
    private void onPermissionDialogRetry(boolean isShouldRequest, View source) {
        if (this.permissionDialog != null && this.permissionDialog.isShowing()) {
            this.permissionDialog.dismiss();
        }

        requestStoragePermission(isShouldRequest);
    }


    private void onPermissionDialogCancel(DialogInterface dialog) {
        finish();
    }

    /**
     * Below Android 11, true sends the user to app settings and ends the activity, while false
     * asks for the recorded permissions, or scans if none were recorded.
     */
    private void requestStoragePermission(boolean isShouldRequest) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                // The scan startup
                startScan();
            } else {
                // Manual opening of permissions
                checkStoragePermission(this);
                return;

            }
        } else {
            if (isShouldRequest) {
                PermissionUtils.openAppSettings(BaseVirusScanActivity.this);
                ToastUtils.showToast(getString(R.string.granted_permission));
                finish();
            } else {
                // The authorization pops up
                if (permissionsToRequest == null || permissionsToRequest.size() == 0) {
                    // The scan startup
                    startScan();
                    return;
                }

                ActivityCompat.requestPermissions(BaseVirusScanActivity.this, permissionsToRequest.toArray(new String[]{}), 1001);
            }
        }

    }

    /**
     * The second flag is checked first, so with both true the activity just finishes; the first
     * flag leads to the settings path, and only with both false is the dialog built. Cancelling
     * the dialog finishes the activity, and it is not shown once the activity is finishing or
     * destroyed.
     */
    public void showPermissionDialog(boolean isShouldRequest, boolean isShow) {


        if (this.permissionDialog != null && this.permissionDialog.isShowing()) {
            this.permissionDialog.dismiss();
            this.permissionDialog = null;
        }

        if (isShow) {
            finish();
            return;

        }
        if (isShouldRequest) {
            requestStoragePermission(true);
            return;

        }

        this.permissionDialog = new RequestPermissionDialog.Builder(this)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_storge_permission, null))
                .setTitle(getString(R.string.allow_access_to_storage_title))
                .setMessage(getString(R.string.allow_access_to_storage_description))
                .setAction(getString(R.string.use_app_retry), view -> BaseVirusScanActivity.this.onPermissionDialogRetry(isShouldRequest, view))
                .setCancelListener(dialog -> BaseVirusScanActivity.this.onPermissionDialogCancel(dialog))
                .create();
        if (!(isFinishing() || isSelfDestroyed())) {
            this.permissionDialog.show();
        }

    }
}
