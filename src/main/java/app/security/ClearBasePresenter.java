package app.security;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import contract.StoragePermissionView;
import mvp.BasePresenter;

/**
 * Base of the file-cleaning presenters: checks storage access for the view and reports the size
 * the user has selected.
 */
public class ClearBasePresenter<V> extends BasePresenter<V> {

    /**
     * API 30+: all-files access; below: the runtime storage permissions still missing. The view
     * gets onPermissionChecked(true) or onPermissionsRequired(missing).
     */
    public void checkPermission(Activity activity) {
        V view = getView();
        if (!(view instanceof StoragePermissionView)) {
            return;
        }
        StoragePermissionView target = (StoragePermissionView) view;
        List<String> missing = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                missing.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            }
        } else {
            for (String permission : new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            target.onPermissionChecked(true);
        } else {
            target.onPermissionsRequired(missing);
        }
    }

    /** Bytes the user has selected for deletion. */
    public long getSelectedSize() {
        return 0;
    }
}
