package callback;

/**
 * The outcome of a watched request (a permission page, a setting): granted, refused or given up
 * after a timeout. Implement only the ones needed.
 */
public interface ResultCallback {
    default void success() {
    }

    default void failure() {
    }

    default void onTimeout() {
    }
}
