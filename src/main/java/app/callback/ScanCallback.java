package app.callback;

/**
 * A scan screen that first makes sure it may read the storage, then starts its scan.
 */
public interface ScanCallback {

    void checkPermissionAndScan();
}
