/*
 * Supplies the package-name sets the notification cleaner must not cancel, taken either from a
 * JSON array in NotificationServiceConfigManager or from a built-in list.
 */
package app.notify;

import android.text.TextUtils;

import com.branetor.core.antivirus.work.manager.NotificationServiceConfigManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class WhitelistProvider {
    /**
     * Five core system packages, such as the phone and system UI. A new mutable list is returned
     * on each call, so callers may add to it.
     */
    public static List<String> getDefaultWhitelist() {
        List<String> whitelist = new ArrayList<String>();
        whitelist.add("com.android.phone");
        whitelist.add("com.android.server.telecom");
        whitelist.add("com.android.incallui");
        whitelist.add("android");
        whitelist.add("com.android.systemui");

        return whitelist;
    }

    /**
     * A configured JSON array of strings that yields at least one package replaces the built-in
     * list, and the defaults are added to it. Example: a config of ["a.b"] returns a.b plus the
     * five defaults.
     */
    public static Set<String> getWhitelist() {
        Set<String> whitelist = new HashSet<String>();
        String wl = NotificationServiceConfigManager.getCleanWhiteList();
        if (!TextUtils.isEmpty(wl)) {
            try {
                JSONArray wlArr = new JSONArray(wl);
                if (wlArr.length() > 0) {
                    for (int i = 0; i < wlArr.length(); i++) {
                        whitelist.add((String) wlArr.get(i));
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is printed and leaves the set empty, so the built-in list below
                // is used, just as with an empty config or an empty array.
                e.printStackTrace();
            }
        }
        if (!whitelist.isEmpty()) {
            whitelist.addAll(getDefaultWhitelist());
            return whitelist;
        }

        // Built-in fallback covering telephony, messaging, social, video call, news, clock, mail,
        // calendar, settings and download packages.
        whitelist.add("com.android.providers.telephony");
        whitelist.add("com.android.server.telecom");
        whitelist.add("com.android.mms");
        whitelist.add("com.google.android.dialer");
        whitelist.add("com.google.android.contacts");
        whitelist.add("com.google.android.deskclock");
        whitelist.add("com.sec.android.app.clockpackage");
        whitelist.add("com.android.deskclock");
        whitelist.add("com.android.email");
        whitelist.add("com.google.android.email");
        whitelist.add("com.google.android.apps.photos");
        whitelist.add("com.android.calendar");
        whitelist.add("com.google.android.calendar");
        whitelist.add("com.android.settings");
        whitelist.add("com.android.providers.downloads");

        //social
        whitelist.add("com.tencent.mqq");
        whitelist.add("com.tencent.mobileqq");
        whitelist.add("com.tencent.mm"); // Wechat
        whitelist.add("com.sina.weibo");
        whitelist.add("com.twitter.android");
        whitelist.add("com.instagram.android");
        whitelist.add("com.snapchat.android");
        whitelist.add("com.whatsapp");
        whitelist.add("com.tencent.qqlite");
        whitelist.add("com.tencent.mobileqqi");
        whitelist.add("com.tencent.qq.kddi");
        whitelist.add("com.facebook.orca");
        whitelist.add("com.facebook.katana");
        whitelist.add("com.pinterest");

        //Video call
        whitelist.add("com.skype.rover");
        whitelist.add("com.skype.raider");

        //NEWS.
        whitelist.add("com.cnn.mobile.android.phone");

        //email
        whitelist.add("com.yahoo.mobile.client.android.yahoo");
        whitelist.add("com.yahoo.mobile.client.android.mail");
        whitelist.add("com.google.android.gm");
        //tecent pb
        whitelist.add("com.tencent.pb");

        // The defaults are added, then the app package string that NotificationCleaner2 also skips
        // by name.
        whitelist.addAll(getDefaultWhitelist());

        whitelist.add("com.ixvidex.virus.security");

        return whitelist;
    }


}
