package mvpview;

/**
 * The running-apps (memory) clean as its presenter sees it. failed: the scan or clear did not
 * succeed (result code not 0).
 */
public interface ProcessClearView {
    void onScanStart();

    void onScanFinished(boolean failed);

    void onClearStart();

    void onClearFinished(boolean failed);
}
