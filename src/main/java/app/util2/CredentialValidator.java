package app.util2;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks that a recovery address looks like an e-mail address.
 */
public class CredentialValidator {
    public boolean validate(String input) {
        return !TextUtils.isEmpty(input) && Patterns.EMAIL_ADDRESS.matcher(input.trim()).matches();
    }
}
