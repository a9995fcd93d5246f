/*
 * Serves an AccountView: verifyCredential rejects empty input and checks the rest with a
 * CredentialValidator, getGoogleAccount reads a Google account from AccountManager, and
 * saveKey/getSavedKey store and read an email through AppLockPrefs. Each view callback is guarded
 * by a getView() null check, so calls made with no view attached still return their results.
 */
package app.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.text.TextUtils;

import com.branetor.core.antivirus.app.SecurityApplication;

import app.lock.prefs.AppLockPrefs;

import app.view.AccountView;

import app.util2.CredentialValidator;

import mvp.BasePresenter;

public class AccountPresenter extends BasePresenter<AccountView> {
    /**
     * Created on the first non-empty check and reused by every later call.
     */
    private CredentialValidator validator;

    public boolean verifyCredential(String inputCode) {
        // Check for empty/null input
        if(TextUtils.isEmpty(inputCode)) {
            if(getView() != null) {
                getView().onEmptyInput();
            }
            // Empty or null input returns before the validator is touched, so it is never created
            // for blank codes.
            return false;
        }

        // Initialize validator if needed
        if(validator == null) {
            validator = new CredentialValidator();
        }

        boolean isValid = validator.validate(inputCode);
        if(!isValid) {
            if(getView() != null) {
                getView().onInvalidInput();
            }
        }

        return isValid;
    }

    /**
     * Returns null when no com.google account exists; with several accounts, only the first in the
     * array is used.
     */
    public Account getGoogleAccount() {
        Account gmail = null;
        AccountManager accountManager = AccountManager.get(SecurityApplication.getContext());
        Account[] accounts = accountManager.getAccountsByType("com.google");
        if(accounts.length > 0) {
            gmail = accounts[0];
        }
        return gmail;
    }

    public String getSavedKey() {
        return AppLockPrefs.getRetrieveEmail();
    }

    public void saveKey(String email) {
        // The email is stored before onSaved fires, so the view can read it back with getSavedKey
        // inside that callback.
        AppLockPrefs.setRetrieveEmail(email);
        if(getView() != null) {
            getView().onSaved();
        }
    }
}
