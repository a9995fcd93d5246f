package contract;

/**
 * The big-file and video screens: the storage-permission callbacks of StoragePermissionView.
 */
public interface BigVideoCleanView extends StoragePermissionView {
}
