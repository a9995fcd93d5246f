package app.security;

import presenter.StoragePermissionPresenter;

/**
 * Storage-permission presenter of the photo clean screens (scan, category list, previews, recycle bin). The photo engine is held by the screen itself, so
 * release only lets go of the view.
 */
public class ImageClearPresenter<V> extends StoragePermissionPresenter<V> {

    public void release() {
        detachView();
    }
}
