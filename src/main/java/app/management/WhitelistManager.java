/*
 * Keeps the user's whitelist as WhitelistInfo entries in a list, mirrors them into an IWhitelist
 * object from ClearSDKUtils, and persists the list as a JSON array string in preferences. The
 * constructor reads and parses that string, then inserts every entry plus a hard-coded self entry
 * into the IWhitelist object. The self entry never joins the list, so getWhitelist and saves leave
 * it out. addIfAbsent and removeFromWhitelist change both the list and the IWhitelist object, and
 * their AndSave forms then queue a save, while moveToCache and restoreWhitelist move entries
 * between the list and removedWhitelist only.
 */
package app.management;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.branetor.core.antivirus.app.SecurityApplication;
import com.qihoo.cleandroid.sdk.i.whitelist.IWhitelist;
import com.qihoo.cleandroid.sdk.i.whitelist.WhitelistInfo;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;
import app.prefs.PrefHelper;
import app.util.MainThreadHandler;

public class WhitelistManager {
    private static volatile WhitelistManager instance;
    /**
     * Entries taken out by moveToCache, keyed by package name; restoreWhitelist reads them but
     * does not remove them.
     */
    private HashMap<String, WhitelistInfo> removedWhitelist = new HashMap<>();
    /**
     * Copy-on-write, so for-each loops see a snapshot and may remove from the list inside the
     * loop, and the save task can iterate while callers add or remove.
     */
    private CopyOnWriteArrayList<WhitelistInfo> whitelist;
    private IWhitelist whitelistImpl;

    private WhitelistManager() {
        whitelistImpl = ClearSDKUtils.getWhitelistImpl(SecurityApplication.getInstance());
        whitelistImpl.init(7);

        whitelist = new CopyOnWriteArrayList<>();
        // Nothing stored yields an empty list.
        whitelist.addAll(parseWhitelist(loadWhitelistJson()));

        // Add app itself into it
        WhitelistInfo self = new WhitelistInfo();
        self.type = 7;
        self.value = "com.ixvidex.virus.security";
        self.packageName = "com.ixvidex.virus.security";

        for (WhitelistInfo info : whitelist) {
            whitelistImpl.insert(info);
        }

        // Goes into the IWhitelist object only.
        whitelistImpl.insert(self);
    }

    private List<WhitelistInfo> parseWhitelist(String content) {
        // Null or empty text yields an immutable empty list.
        if (TextUtils.isEmpty(content)) {
            return Collections.emptyList();
        }

        List<WhitelistInfo> model = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(content);

            // A JSONException stops parsing but keeps what came before; example: if the second of
            // three objects lacks "desc", only the first is returned.
            for (int a = 0; a < array.length(); a++) {
                JSONObject jo = array.getJSONObject(a);

                WhitelistInfo white = new WhitelistInfo();
                white.packageName = jo.getString("packageName");
                white.value = jo.getString("value");
                white.flag = jo.getInt("flag");
                white.desc = jo.getString("desc");
                white.type = jo.getInt("type");
                model.add(white);
            }
        } catch (JSONException ignore) {
        }

        return model;
    }

    /**
     * flag keeps its default; value and packageName both hold pkgName, and type matches the self
     * entry's.
     */
    public static WhitelistInfo createWhitelistInfo(@NonNull String pkgName, @NonNull String desc) {
        WhitelistInfo model = new WhitelistInfo();
        model.type = 7;
        model.value = pkgName;
        model.desc = desc;
        model.packageName = pkgName;
        return model;
    }

    public static WhitelistManager getInstance() {
        if (instance == null) {
            synchronized (WhitelistManager.class) {
                if (instance == null) {
                    instance = new WhitelistManager();
                }
            }
        }

        return instance;
    }

    private String loadWhitelistJson() {
        // Read from the whitelistsp preferences, giving an empty string when nothing was saved.
        String json = PrefHelper.getString("key_whitelist", "", "whitelistsp");
        return json;
    }

    /**
     * Destroys the IWhitelist object and drops the singleton, so the next getInstance rebuilds
     * from preferences; changes not yet saved are gone after that.
     */
    public static void releaseInstance() {
        Logger.log("WhitelistManager", "onTrimMemory");

        if (null != instance) {
            instance.releaseImpl();
            instance = null;
        }
    }

    private void saveWhitelist() {
        // The list is serialized when the posted task runs on the main thread, so it reflects
        // changes made up to then, and each save rewrites the whole array.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray array = new JSONArray();

                    for (WhitelistInfo info : whitelist) {
                        JSONObject jo = new JSONObject();
                        jo.put("packageName", info.packageName);
                        jo.put("value", info.value);
                        jo.put("flag", info.flag);
                        jo.put("desc", info.desc);
                        jo.put("type", info.type);

                        array.put(jo);
                    }

                    PrefHelper.putString("key_whitelist", array.toString(), "whitelistsp");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A copy, so changing the returned list does not touch the whitelist.
     */
    public List<WhitelistInfo> getWhitelist() {
        List<WhitelistInfo> list = new ArrayList<>(whitelist.size());
        list.addAll(whitelist);
        return list;
    }

    public void addAndSave(WhitelistInfo info) {
        addIfAbsent(info);
        saveWhitelist();
    }

    /**
     * Duplicates are judged by packageName alone; example: adding an entry for a package already
     * present returns false and leaves the old entry, desc and all, in place.
     */
    public boolean addIfAbsent(WhitelistInfo info) {
        for (WhitelistInfo src : whitelist) {
            if (TextUtils.equals(src.packageName, info.packageName)) {
                return false;
            }
        }

        whitelist.add(info);
        whitelistImpl.insert(info);
        return true;
    }

    /**
     * Puts the cached entry back into the list only, not into the IWhitelist object, and does not
     * save; an entry already listed for the package stops it.
     */
    public void restoreWhitelist(String pkgName) {
        WhitelistInfo info = removedWhitelist.get(pkgName);

        if (info != null) {
            for (WhitelistInfo src : whitelist) {
                if (TextUtils.equals(src.packageName, pkgName)) {
                    return;
                }
            }
            whitelist.add(info);
        }
    }

    /**
     * Removes only the first match and leaves the IWhitelist object and preferences unchanged.
     */
    public void moveToCache(String pkgName) {
        for (WhitelistInfo info : whitelist) {
            if (TextUtils.equals(info.packageName, pkgName)) {
                whitelist.remove(info);
                removedWhitelist.put(info.packageName, info);
                break;
            }
        }
    }

    public void releaseImpl() {
        if (null != whitelistImpl) {
            whitelistImpl.destroy();
        }
    }

    public void removeAndSave(WhitelistInfo item) {
        removeFromWhitelist(item);
        saveWhitelist();
    }

    /**
     * Removes by WhitelistInfo's equals from both the list and the IWhitelist object, and returns
     * true in every case.
     */
    public boolean removeFromWhitelist(WhitelistInfo item) {
        whitelist.remove(item);
        whitelistImpl.remove(item);
        return true;
    }
}
