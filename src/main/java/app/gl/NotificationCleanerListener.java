package app.gl;

/**
 * Receives the steps of a NotificationCleaner run.
 */
public interface NotificationCleanerListener {
    void onStarted();

    /** elapsed of max milliseconds. */
    void onProgress(long elapsed, long max);

    /** The run reached its full duration. */
    void onFinished();

    /** stop() ended the run early. */
    void onStopped();

    /** release() dropped the run. */
    void onCancelled();
}
