package contract;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * A screen that needs storage access before it scans: told what is missing, or that access is
 * there.
 */
public interface StoragePermissionView {
    void onPermissionsRequired(@NonNull List<String> permissions);

    void onPermissionChecked(boolean granted);
}
