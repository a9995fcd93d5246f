package lockview;

/**
 * The intruder selfie list as its presenter sees it.
 */
public interface IntruderSelfieView {
    void onSelfiesLoaded();
}
