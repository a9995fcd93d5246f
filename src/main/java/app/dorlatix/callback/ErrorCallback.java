package app.dorlatix.callback;

/**
 * Told about every error DorlaTixSdk.reportError reports.
 */
public interface ErrorCallback {
    void onError(int sdkId, int type, int code, Throwable ex);
}
