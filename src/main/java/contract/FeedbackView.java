package contract;

import mvp.BaseView;

/**
 * The feedback screen as FeedbackPresenter sees it.
 */
public interface FeedbackView extends BaseView {
    /**
     * Several mail apps are installed: let the user pick one.
     */
    void toggleFeedbackDialog();

    void onSubmitStart();

    void onSubmitEnd();

    void onSubmitSuccess();
}
