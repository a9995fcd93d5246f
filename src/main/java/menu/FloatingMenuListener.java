package menu;

/**
 * Told when the overlay menu of the floating lock is shown and removed.
 */
public interface FloatingMenuListener {
    void onShow();

    void onDismiss();
}
