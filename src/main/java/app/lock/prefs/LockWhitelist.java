/*
 * Holds three fixed lists filled once in the static initializer: system package names, the fully
 * qualified names of three activity classes, and six messenger package names. The lists are
 * public, plain ArrayLists, so any code holding them can read or change their contents.
 */
package app.lock.prefs;

import com.branetor.core.antivirus.ui.activity.lock.AppLockCreateForInitActivity;
import com.branetor.core.antivirus.ui.activity.lock.AppLockSettingActivity;
import com.branetor.core.antivirus.ui.activity.lock.permission.PermissionTransitionActivity;

import java.util.ArrayList;
import java.util.List;

public class LockWhitelist {

    public static final List<String> systemWhitelist;
    public static final List<String> activityWhitelist;
    public static final List<String> messengerWhitelist;

    static {
        // The capacity argument is only an initial size; the list grows as the three entries are
        // added.
        systemWhitelist = new ArrayList<>(1);
        systemWhitelist.add("com.android.settings");
        systemWhitelist.add("com.vivo.browser");
        systemWhitelist.add("com.android.dialer");
        activityWhitelist = new ArrayList<>(2);
        activityWhitelist.add(PermissionTransitionActivity.class.getName());
        activityWhitelist.add(AppLockCreateForInitActivity.class.getName());
        activityWhitelist.add(AppLockSettingActivity.class.getName());
        messengerWhitelist = new ArrayList<>(6);
        messengerWhitelist.add("com.whatsapp");
        messengerWhitelist.add("com.facebook.orca");
        messengerWhitelist.add("jp.naver.line.android");
        messengerWhitelist.add("com.kakao.talk");
        messengerWhitelist.add("org.telegram.messenger");
        messengerWhitelist.add("com.viber.voip");
    }

}
