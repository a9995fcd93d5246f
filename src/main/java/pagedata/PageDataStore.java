/*
 * Stores each page's card list as raw JSON text under a prefixed preference key and parses it
 * again on every read into fresh item models. save does no validation, so a bad string only shows
 * up later as an empty list.
 */
package pagedata;

import android.text.TextUtils;

import com.branetor.core.antivirus.work.model.result.BaseCleanResultItemModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.prefs.PrefHelper;

/**
 * The result-page card lists from the remote result configs, one JSON array per page key. Each
 * entry is {"type":int,"timestamp":minutes,"flag":int}.
 */
public class PageDataStore {

    private static final String KEY_PREFIX = "key_page_data_";
    /**
     * volatile so the double-checked creation in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile PageDataStore instance;

    private PageDataStore() {
    }

    public static PageDataStore getInstance() {
        if (instance == null) {
            synchronized (PageDataStore.class) {
                if (instance == null) {
                    instance = new PageDataStore();
                }
            }
        }
        return instance;
    }

    public void save(String key, String jsonArray) {
        PrefHelper.putString(KEY_PREFIX + key, jsonArray);
    }

    /**
     * The stored cards of the page; never null, empty when nothing (or nothing readable) is stored.
     */
    public List<BaseCleanResultItemModel> getPageData(String key) {
        List<BaseCleanResultItemModel> models = new ArrayList<>();
        String json = PrefHelper.getString(KEY_PREFIX + key, "");
        if (TextUtils.isEmpty(json)) {
            return models;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.optJSONObject(i);
                if (entry == null) {
                    continue;
                }
                BaseCleanResultItemModel model = new BaseCleanResultItemModel(entry.optInt("type"));
                // A missing timestamp reads as -1 and a missing type or flag as 0; e.g. {"type":3}
                // gives type 3, timestamp -1, flag 0.
                model.timestamp = entry.optLong("timestamp", -1);
                model.flag = entry.optInt("flag");
                models.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return models;
    }
}
