package presenter;

import app.security.ClearBasePresenter;

/**
 * The storage-permission presenter of the photo and duplicate-file screens: the same checks as
 * ClearBasePresenter.
 */
public class StoragePermissionPresenter<V> extends ClearBasePresenter<V> {
}
