/*
 * Checks a typed verification code against the one EmailBindFragment saved in AppLockPrefs. On a
 * match it starts the lock change flow and finishes the activity. The code input reports
 * completion through onCodeComplete, and the keyboard is toggled when the view is created.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.lock.AppLockManager;
import app.lock.config.LockConfig;
import app.lock.prefs.AppLockPrefs;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.ui.activity.lock.RetrievePwdActivity;
import com.branetor.core.antivirus.ui.widget.lock.VerifyCodeEditText;

import app.util2.ToastUtils;

public class VerifyCodeFragment extends Fragment implements VerifyCodeEditText.VerifyCodeActionListener {

    private VerifyCodeEditText codeInput;

    @Override
    public void onCodeComplete(final String code) {
        // The check runs 200 ms later on a Handler bound to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String retrieveCode = AppLockPrefs.getRetrieveEmailCode();

                // TextUtils.equals also handles a null stored code. On a mismatch a toast is shown
                // and the input is cleared so the user can retype.
                if(TextUtils.equals(retrieveCode, code)){
                    boolean shouldResetPwd = false;
                    // A match does nothing while the activity is gone or finishing. Reset mode is
                    // read only from RetrievePwdActivity; any other host passes false to
                    // startLockChange, together with the configured password type.
                    if(VerifyCodeFragment.this.getActivity() != null && !VerifyCodeFragment.this.getActivity().isFinishing()){
                        if(VerifyCodeFragment.this.getActivity() instanceof RetrievePwdActivity){
                            shouldResetPwd = ((RetrievePwdActivity)VerifyCodeFragment.this.getActivity()).isResetMode();
                        }
                        ToastUtils.showToast(getString(R.string.verify_code_success));
                        AppLockManager.getInstance().startLockChange(VerifyCodeFragment.this.getActivity(), LockConfig.getInstance().getPwdType(), shouldResetPwd);
                        getActivity().finish();
                    }
                }else{
                    ToastUtils.showToastRes(R.string.verify_code_failed);
                    codeInput.clear();
                }
            }
        }, 200);
    }

    public void showKeyboard(Context context){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            // toggleSoftInput flips the keyboard's current state, so it shows the keyboard
            // implicitly when it is hidden.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.verify_code_layout, null);
        codeInput = (VerifyCodeEditText) view.findViewById(R.id.code);
        codeInput.setVerifyCodeActionListener(this);
        showKeyboard(getActivity());
        return view;
    }
}
