package app.callback;

/**
 * Callback with one method per outcome; implementers must provide both onConfirm and onCancel.
 */
public interface ActionCallback {
    void onConfirm();
    void onCancel();
}
