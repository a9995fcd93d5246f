package ads.callback;

/**
 * Result of one load request made to a network adapter. AdCallbacks.onLoaded/onLoadFailed call it
 * null-safely.
 */
public interface AdLoadCallback {

    void onLoaded();

    void onFailed();
}
