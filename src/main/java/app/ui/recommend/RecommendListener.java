package app.ui.recommend;

/**
 * The big-file screen as its presenter drives it.
 */
public interface RecommendListener {
    void onScanFinished();

    void onCleanFinished();
}
