/*
 * Validates user feedback text and routes it for delivery. submit first checks that a network is
 * available, then checks the text length, then sets the submitted flag. It then picks a delivery
 * path from how many mail apps FeedbackMailer reports. Each rejection is shown as a short toast,
 * while progress and success go to the attached FeedbackView when one is present.
 */
package app.security;

import android.text.TextUtils;
import android.widget.Toast;

import mvp.BasePresenter;
import app.lock4.AppListItem;
import app.management.FeedbackMailer;
import contract.FeedbackView;
import app.stats.StatisticsSender;
import app.util2.NetworkState;

import com.branetor.core.antivirus.R;

import java.util.List;

public class FeedbackPresenter extends BasePresenter<FeedbackView> {

    /**
     * Set only after a submission passes the network and length checks and never cleared here, so
     * isSubmitted stays true from then on.
     */
    private boolean submitted = false;
    private String emptyText = "";

    /**
     * Accepts 20 to 1000 characters inclusive; for example, 12 characters fail with a hint that 20
     * - 12 = 8 more are needed, and empty or null text gets its own hint.
     */
    private boolean validateText(String text) {
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(getContext(), R.string.feedback_empty_hint, Toast.LENGTH_SHORT).show();
            return false;
        } else if (text.length() < 20) {
            int len = 20 - text.length();
            String hint = String.format(getContext().getString(R.string.feedback_length_hint), len);
            Toast.makeText(getContext(), hint, Toast.LENGTH_SHORT).show();
            return false;
        } else if (text.length() > 1000) {
            Toast.makeText(getContext(), R.string.feedback_maxlen_hint, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    private void dispatchFeedback(String appName, String text) {
        StatisticsSender.getInstance().sendSimple("home", "feedback_submit_click_mail", false);
        List<AppListItem> mails = FeedbackMailer.getInstance().queryMailApps();
        // A null or empty list means no mail app, so the background path is used; exactly one app
        // is used directly; with several, the view is asked to toggle its feedback dialog.
        if (mails == null || mails.size() == 0) {
            submitInBackground(appName, text);
        } else if (mails.size() == 1) {
            AppListItem mail = mails.get(0);
            sendByMail(mail, text);
        } else if (getView() != null) {
            getView().toggleFeedbackDialog();
        }
    }

    private void submitInBackground(String appName, String text) {
        if (getView() != null) {
            // Start, end and success are reported to the view in one synchronous pass, with only a
            // statistics event sent in between.
            getView().onSubmitStart();
        }
        StatisticsSender.getInstance().sendSimple("home", "feedback_submit_click_bg", false);
        if (getView() != null) {
            getView().onSubmitEnd();
            getView().onSubmitSuccess();
        }
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void sendByMail(AppListItem mail, String text) {
        if (mail == null) return;
        FeedbackMailer.getInstance().sendFeedbackMail(mail, text);
    }

    public void submit(String appName, String text) {
        if (!NetworkState.isNetworkAvailable()) {
            Toast.makeText(getContext(), R.string.net_not_available2, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!validateText(text)) return;
        // The flag is set before dispatch, so it records a valid attempt whichever delivery path
        // is then taken.
        submitted = true;
        dispatchFeedback(appName, text);
    }
}
