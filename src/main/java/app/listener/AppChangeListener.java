package app.listener;

/**
 * Package changes as AppListManager reports them; implement only the ones needed. A package that
 * is fully removed counts as uninstalled.
 */
public interface AppChangeListener {
    default void onPackageAdded(String packageName) {
    }

    default void onPackageRemoved(String packageName) {
    }

    default void onPackageFullyRemoved(String packageName) {
        onUninstalled(packageName);
    }

    default void onPackageReplaced(String packageName) {
    }

    default void onUninstalled(String packageName) {
    }
}
