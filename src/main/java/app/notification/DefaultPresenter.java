package app.notification;

import z4.BasePresenter;

/**
 * Default Presenter
 *
 */

public class DefaultPresenter extends BasePresenter<Object> {

}
