package app.remote;

/**
 * Result of sending the verification e-mail.
 */
public interface ConfigCallback {
    void success();

    void onFailure();
}
