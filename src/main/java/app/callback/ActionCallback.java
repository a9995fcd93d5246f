package app.callback;

/**
 * Callback with one method per outcome; implementers must provide both onConfirm and onCancel2.
 */
public interface ActionCallback {
    void onConfirm();
    void onCancel2();
}
