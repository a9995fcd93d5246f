package app.notification;

import mvp.BasePresenter;

/**
 * Default Presenter
 *
 */

public class DefaultPresenter extends BasePresenter<Object> {

}
