package app.security;

import presenter.StoragePermissionPresenter;

/**
 * Storage-permission presenter of the photo compression screens (scan, preview, settings). The photo engine is held by the screen itself, so
 * release only lets go of the view.
 */
public class PhotoCompressionPresenter<V> extends StoragePermissionPresenter<V> {

    public void release() {
        detachView();
    }
}
