package com.branetor.core.antivirus.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * The privacy policy or the terms of service, shipped with the app as local pages in assets and
 * shown in the in-app browser.
 */
public class PrivacyPolicyActivity extends BrowserActivity {

    /**
     * @param type "web_type_terms" for the terms of service; anything else shows the privacy policy
     */
    public static void start(Context context, String type, String from) {
        boolean terms = TextUtils.equals(type, "web_type_terms");
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        intent.putExtra(ARG_URL, terms ? "file:///android_asset/terms_of_service.html" : "file:///android_asset/privacy_policy.html");
        intent.putExtra(ARG_TITLE, context.getString(terms ? 2131887068 : 2131887042));
        intent.putExtra("intent_key_from", from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
