package adcallback;

/**
 * Outcome of showing an ad into a slot. Callers name the failure differently, so the failure
 * callbacks default into each other: onShowFailed -> onFailure -> onAdFailed -> onFailed. Whoever
 * reports a failure calls onShowFailed, and the one a caller overrides is reached.
 */
public interface AdRenderCallback {

    default void onSuccess() {
    }

    default void onAdClose() {
    }

    default void onShowFailed() {
        onFailure();
    }

    default void onFailure() {
        onAdFailed();
    }

    default void onAdFailed() {
        onFailed();
    }

    default void onFailed() {
    }
}
