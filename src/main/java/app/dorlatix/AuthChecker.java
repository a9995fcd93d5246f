package app.dorlatix;

import android.content.Context;
import android.text.TextUtils;

/**
 * Checks the authorization code given to DorlaTixSdk.setAuthCode. 0 means a wrong code, 1 a valid
 * one, 2 an expired one.
 */
public class AuthChecker {

    /**
     * The licence check stays in force: a missing code is wrong, and only the vendor's validator
     * (DorlaTixSdk.authorizer) can accept a code. With none set, every code is refused.
     */
    public static int check(Context context, String authCode) {
        if (TextUtils.isEmpty(authCode)) {
            return 0;
        }
        DorlaTixSdk.Validator validator = DorlaTixSdk.authorizer;
        if (validator == null || !validator.check(context, authCode)) {
            return 0;
        }
        return 1;
    }
}
