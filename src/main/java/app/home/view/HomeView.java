/*
 * Declares the home screen's view contract on top of BaseView: a tab index, a progress value, an
 * error code and several kinds of text to display.
 */
package app.home.view;

import mvp.BaseView;

public interface HomeView extends BaseView {
    void showTabIndex(int index);

    void showMessage(String message);

    void showProgress(int progress);

    void showErrorCode(int errorCode);

    void showStatus(String noticeText);

    void showSubtitle(String subtitleText);

    void showWarning(String warningText);

    void showHint(String hintText);

    void showLabel(String labelText);

    void showDetail(String detailText);
}
