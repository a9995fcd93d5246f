/*
 * Base for presenters whose view is a ScanView and that can start a scan.
 */
package app.security;

import mvp.BasePresenter;
import app.security.view.ScanView;

public abstract class ScanPresenter<T extends ScanView> extends BasePresenter<T> {

    public abstract void startScan();

}
