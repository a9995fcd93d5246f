/*
 * A feedback form screen. Submit sends the trimmed text to the presenter, which drives the loading
 * dialog through onSubmitStart, onSubmitSuccess and onSubmitEnd. The presenter can also toggle a
 * mail-app picker dialog, and the chosen app comes back through onMailAppSelected with the same
 * text. Both dialogs are created lazily and dismissed in onStop.
 */
package com.branetor.core.antivirus.ui.activity;

import app.security.FeedbackPresenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.base.BaseActivity;
import com.branetor.core.antivirus.ui.dialog.CustomLoadingDialog;
import com.branetor.core.antivirus.ui.dialog.FeedbackDialog;

import contract.FeedbackView;

import app.lock4.AppListItem;

public class FeedbackActivity extends BaseActivity<FeedbackPresenter> implements FeedbackView, View.OnClickListener, FeedbackDialog.Callback {

    private EditText feedbackInput;
    private FeedbackDialog feedbackDialog;
    /**
     * Lazily created loading dialog shown between onSubmitStart and onSubmitEnd.
     */
    private CustomLoadingDialog loadingDialog2;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState, @Nullable Bundle instate) {
        setupToolbar(true, getString(R.string.feedback_title));
        findViewById(R.id.btn_submit).setOnClickListener(this);
        feedbackInput = findViewById(R.id.feedback_et);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void onBackPressed() {
        final String inputContent = feedbackInput.getText().toString().trim();
        // Asks for confirmation only when text has been typed and not yet submitted; otherwise
        // back works as normal.
        if (!presenter.isSubmitted() && !TextUtils.isEmpty(inputContent)) {
            new AlertDialog.Builder(this).setMessage(R.string.tip_dialog_input_before_back)
                    .setPositiveButton(R.string.sure, (dialog, which) -> onExitConfirm(dialog, which))
                    .setNegativeButton(R.string.no_tip, FeedbackActivity::onExitCancel)
                    .create()
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    private void onExitConfirm(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Left empty because an AlertDialog button dismisses its dialog by itself, so cancelling just
     * keeps the user on the form.
     */
    private static void onExitCancel(DialogInterface dialog, int which) {
    }

    @Override
    protected FeedbackPresenter createPresenter() {
        return new FeedbackPresenter();
    }

    @Override
    public void toggleFeedbackDialog() {
        // The picker is built once and reused; each call flips it between shown and hidden.
        if (feedbackDialog == null) {
            feedbackDialog = new FeedbackDialog(this);
            feedbackDialog.setCallback(this);
        }
        if (feedbackDialog.isShowing()) {
            feedbackDialog.dismiss();
        } else {
            feedbackDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            final String inputContent = feedbackInput.getText().toString().trim();
            // The first argument is always passed as an empty string; only the trimmed body text
            // varies.
            presenter.submit("", inputContent);
        }
    }

    @Override
    public void onMailAppSelected(AppListItem item) {
        String inputContent = feedbackInput.getText().toString().trim();
        presenter.sendByMail(item, inputContent);
    }

    @Override
    public void onSubmitStart() {
        startLoading();
    }

    @Override
    public void onSubmitSuccess() {
        Toast.makeText(this, getString(R.string.feedback_success), Toast.LENGTH_SHORT).show();
        // Hides the loading dialog before finish so it isn't left attached to a closing window.
        onSubmitEnd();
        finish();
    }

    @Override
    public void onSubmitEnd() {
        stopLoading();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dialogs are dismissed whenever the screen stops, so none stays on screen after the user
        // leaves or is shown again on a stopped activity.
        stopLoading();
        dismissFeedbackDialog();
    }

    private void showLoadingDialog() {
        if (loadingDialog2 == null) {
            loadingDialog2 = new CustomLoadingDialog(this);
        }
        loadingDialog2.show();
    }

    private void dismissLoading() {
        if (loadingDialog2 != null) {
            loadingDialog2.dismiss();
        }
    }

    private void dismissFeedbackDialog() {
        if (feedbackDialog == null) {
            return;
        }
        if (!feedbackDialog.isShowing()) {
            return;
        }
        feedbackDialog.dismiss();
    }

    private void startLoading() {
        showLoadingDialog();
    }

    private void stopLoading() {
        dismissLoading();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }
}
