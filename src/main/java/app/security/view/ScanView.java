package app.security.view;

import mvp.BaseView;

/**
 * The view of a ScanPresenter: a screen that asks its presenter to start a scan.
 */
public interface ScanView extends BaseView {
}
