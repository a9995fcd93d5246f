/*
 * Collects an email address, sends a six-digit verification code to it through ConfigFetcher, and
 * then swaps in VerifyCodeFragment. onCreate creates the presenter before onCreateView runs
 * initViews, and submitting reads that presenter. A stored email from AppLockPrefs is shown locked
 * and ready to submit; otherwise the submit button follows the typed text. Sending is limited by
 * lastSendTime, and the code is stored in AppLockPrefs only after a successful send, where
 * VerifyCodeFragment reads it.
 */
package app.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.account.AccountPresenter;
import app.lock.prefs.AppLockPrefs;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.ui.dialog.CommonProgressDialog;
import com.branetor.core.antivirus.ui.widget.EmailAutoCompleteTextView;

import app.remote.ConfigCallback;
import app.remote.ConfigFetcher;

import java.security.SecureRandom;

import app.util2.ToastUtils;

public class EmailBindFragment extends Fragment implements View.OnClickListener {

    private EmailAutoCompleteTextView emailInput;
    private Button submitButton;
    private AccountPresenter validator;

    private CommonProgressDialog progressDialog;

    private String email;
    /**
     * Time in milliseconds of the last successful send. It starts at zero, so the first submit in
     * a fragment instance always sends.
     */
    private long lastSendTime;

    /**
     * Six calls to nextInt(10) each give a digit from 0 to 9, so the result always has exactly six
     * characters with leading zeros kept, for example "042917".
     */
    private String generateCode() {
        StringBuilder builder = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i=0; i<6; i++) {
            builder.append(random.nextInt(10));
        }

        return builder.toString();
    }

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onSubmit();
                return true;
            }

            return false;
        }
    };

    private void initViews(View view) {
        emailInput = (EmailAutoCompleteTextView) view.findViewById(R.id.email);
        submitButton = (Button) view.findViewById(R.id.submit);

        String existEmail = AppLockPrefs.getRetrieveEmail();
        email = existEmail;
        // With a saved email, the field is disabled and no watcher is attached, so the submit
        // button stays enabled. The posted dismissDropDown runs after the view has processed
        // setText, which closes any suggestion list that setText triggered.
        if (!TextUtils.isEmpty(existEmail)) {
            //show pre-email
            emailInput.setText(existEmail);
            emailInput.setEnabled(false);
            emailInput.post(new Runnable() {
                @Override
                public void run() {
                    emailInput.dismissDropDown();
                }
            });
            submitButton.setEnabled(true);
        } else {
            emailInput.setEnabled(true);
            emailInput.addTextChangedListener(new EmailTextWatcher());
            emailInput.setOnEditorActionListener(editorActionListener);
            submitButton.setEnabled(false);
        }
        submitButton.setOnClickListener(this);
    }

    private void onSubmit() {
        String userInput = emailInput.getText().toString().trim();
        email = userInput;
        // The trimmed input becomes the email used by sendCode even when validation fails. A valid
        // address is passed to saveKey before sending.
        if (validator.verifyCredential(userInput)) {
            validator.saveKey(userInput);
            sendCode();
        }else{
            ToastUtils.showToast(getString(R.string.verify_mail_invalid));
        }
    }

    private void sendCode() {
        long currentTimeMills = System.currentTimeMillis();
        // Integer division counts whole minutes since the last send. After 90 s it gives 90000 /
        // 60000 = 1, so no new code is sent and the user goes straight to the verify screen with
        // the earlier code. After 120 s it gives 2, and a new code is sent.
        if (2 <= (currentTimeMills - lastSendTime) / (60 * 1000L)) {
            final String code = generateCode();
            //send msg
            showProgress();
            ConfigFetcher.sendVerificationCode(email, code, new ConfigCallback() {
                @Override
                public void onFailure() {
                    // Both callbacks return early once the fragment is detached, so neither the
                    // dialog nor a string lookup touches a missing activity.
                    if (!isAdded()) {
                        return;
                    }
                    dismissProgress();
                    ToastUtils.showToast(getString(R.string.verify_email_sent_fail));
                }

                @Override
                public void success() {
                    if (!isAdded()) {
                        return;
                    }
                    dismissProgress();
                    ToastUtils.showToast(getString(R.string.verify_email_sent));
                    // The time captured before the request is recorded, and the new code stored,
                    // only on success. A failed send therefore leaves the rate limit and the
                    // previous code unchanged.
                    lastSendTime = currentTimeMills;
                    AppLockPrefs.setRetrieveEmailCode(code);
                    navigateToVerify();
                }
            });
        } else {
            navigateToVerify();
        }
    }

    private void navigateToVerify() {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        VerifyCodeFragment verifyCodeFragment = new VerifyCodeFragment();
        // The transaction replaces the container and is added to the back stack, so Back returns
        // to the email form. commitAllowingStateLoss lets it run from the network callback after
        // state has been saved.
        transaction.replace(R.id.fragment_container, verifyCodeFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public void showProgress() {
        // The dialog is created on first use and then reused, and show is skipped while it is
        // already visible, so repeated submits do not stack dialogs.
        if (progressDialog == null) {
            progressDialog = new CommonProgressDialog(getActivity());
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                onSubmit();
                break;
        }
    }

    private class EmailTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String intput = emailInput.getText().toString();
            // Whitespace-only input counts as empty, so the button is enabled only when at least
            // one non-space character is present.
            if (!TextUtils.isEmpty(intput) && !TextUtils.isEmpty(intput.trim())) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.verify_email_layout, null);
        initViews(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        validator = new AccountPresenter();
    }

    public void dismissProgress() {
        Dialog dialog = progressDialog;
        if (dialog != null && dialog.isShowing())
            progressDialog.dismiss();
    }
}
