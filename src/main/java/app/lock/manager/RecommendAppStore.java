/*
 * Supplies the packages suggested for locking. It uses a saved server list from a file when that
 * holds a non-empty string list, else the built-in defaults, minus every package that is a key of
 * the stored recommend config. getRecommendList computes this once and caches it for the store's
 * lifetime. saveRecommendList writes a new server list to the same file on the main thread, but
 * the file is read only when the cache is first built.
 */
package app.lock.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import app.lock.prefs.AppLockPrefs;
import app.util2.ObjectFileStore;
import app.util.ContextHolder;
import app.util.MainThreadHandler;

public class RecommendAppStore {
    //客户端保存的推荐列表
    private static final List<String> defaultRecommendApps = new ArrayList<>();
    private static volatile RecommendAppStore instance = null;
    /**
     * Its keys are removed from whichever list loadRecommendList picks; it is never null after
     * construction.
     */
    private HashMap<String, String> lockedAppsConfig = null;
    private List<String> recommendCache;

    private Context context;

    private RecommendAppStore() {
        context = ContextHolder.getContext();
        lockedAppsConfig = AppLockPrefs.getLocalRecommendApps();
        if (lockedAppsConfig == null) {
            lockedAppsConfig = new HashMap<>();
        }
    }

    static {
        defaultRecommendApps.add("com.android.settings");//Setting
        defaultRecommendApps.add("com.android.chrome");//浏览器
        defaultRecommendApps.add("com.android.contacts");//通讯录
        defaultRecommendApps.add("com.android.mms");//信息
        defaultRecommendApps.add("com.whatsapp");//Whatsapp
        defaultRecommendApps.add("com.facebook.orca");//messager
        defaultRecommendApps.add("com.facebook.mlite");//messenger lite
        defaultRecommendApps.add("com.viber.voip");//viber
        defaultRecommendApps.add("org.telegram.messenger");//Telegram
        defaultRecommendApps.add("jp.naver.line.android");//line
        defaultRecommendApps.add("com.skype.raider");//skype
        defaultRecommendApps.add("com.facebook.katana");//facebook
        defaultRecommendApps.add("com.facebook.lite");//facebook lite
        defaultRecommendApps.add("com.instagram.android");//instagram
        defaultRecommendApps.add("com.snapchat.android");//snapchat
        defaultRecommendApps.add("com.google.android.apps.messaging");//messages
        defaultRecommendApps.add("com.google.android.gm");//gmail
        defaultRecommendApps.add("com.microsoft.office.outlook");//outlook
        defaultRecommendApps.add("com.kakao.talk");//Kakao Talk
        defaultRecommendApps.add("com.twitter.android");//Twitter
        defaultRecommendApps.add("com.google.android.apps.plus");//Google Plus
        defaultRecommendApps.add("com.google.android.apps.photos");//Google Photos
        defaultRecommendApps.add("com.google.android.contacts");//Google Contacts
        defaultRecommendApps.add("com.imo.android.imoim");//imo
        defaultRecommendApps.add("com.zing.zalo");//Zalo
        defaultRecommendApps.add("com.lenovo.anyshare.gps");
        defaultRecommendApps.add("com.google.android.apps.walletnfcrel");//Google Wallet
        defaultRecommendApps.add("com.paypal.android.p2pmpobile");//PayPal
        defaultRecommendApps.add("com.tencent.mm");//Wechat
    }

    /**
     * Checks the first element only. An empty list counts as unusable, so the defaults apply.
     */
    private boolean isStringList(Object obj2) {
        if (obj2 == null) {
            return false;
        }
        if (!(obj2 instanceof List)) {
            return false;
        }
        List list = (List) obj2;
        if (list.isEmpty()) {
            return false;
        }
        if (!(list.get(0) instanceof String)) {
            return false;
        }
        return true;
    }

    public static RecommendAppStore getInstance() {
        if (instance == null) {
            synchronized (RecommendAppStore.class) {
                if (instance == null) {
                    instance = new RecommendAppStore();
                }
            }
        }
        return instance;
    }

    /**
     * Later calls return the same mutable list object, which AppManager also holds as its
     * recommendList.
     */
    @NonNull
    public synchronized List<String> getRecommendList() {
        if (recommendCache != null) {
            return recommendCache;
        }
        recommendCache = new ArrayList<>();
        List<String> strings = loadRecommendList();
        recommendCache.addAll(strings);
        return recommendCache;
    }

    @NonNull
    public List<String> loadRecommendList() {
        // When no saved list is used, the removals below act on the static default list itself.
        List<String> appList = defaultRecommendApps;
        //查看是否需要更新客户端列表
        final Object saveList = ObjectFileStore.readObjectFromFile(context, "server_recommend_lock_apps.cfg");
        if (isStringList(saveList)) {
            List<String> strings = (List<String>) saveList;
            if (strings != null && !strings.isEmpty()) {
                appList = strings;
            }
        }

        Set<String> lockedPackageList = lockedAppsConfig.keySet();
        if (!lockedPackageList.isEmpty()) {
            for (String pkg : lockedPackageList) {
                // indexOf finds only the first occurrence, so one copy is removed per configured
                // package.
                int index = appList.indexOf(pkg);
                if (index != -1) {
                    appList.remove(index);
                }
            }
        }
        return appList;
    }

    /**
     * The cache is not reset, so getRecommendList keeps returning the earlier result for the life
     * of this instance.
     */
    public void saveRecommendList(final List<String> list) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                ObjectFileStore.writeObjectToFile(context, "server_recommend_lock_apps.cfg", list);
            }
        });
    }
}
