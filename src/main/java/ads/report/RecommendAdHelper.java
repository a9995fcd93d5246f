package ads.report;

import android.content.Context;
import android.text.TextUtils;

import com.branetor.core.antivirus.work.model.result.AppRecommendItemModel;
import com.branetor.core.antivirus.work.model.result.BaseCleanResultItemModel;

import org.json.JSONArray;
import org.json.JSONObject;

import app.prefs.PrefHelper;
import app.util2.AppUtils;

/**
 * Keeps the app-recommend lists from the remote recommend configs. Each entry is
 * {"package_name","title","subtitle","detail","action","icon_url"}. Icons are not downloaded here:
 * the card loads icon_url itself.
 */
public class RecommendAdHelper {

    private static final String KEY_PREFIX = "key_recommend_list_";

    /**
     * Stores the list under the key; a null or empty list keeps the stored one.
     */
    public static void cacheRecommendIcons(JSONArray data, String key) {
        if (data == null || data.length() == 0 || TextUtils.isEmpty(key)) {
            return;
        }
        PrefHelper.putString(KEY_PREFIX + key, data.toString());
    }

    /**
     * A card for the first stored app that is not installed, or null when there is none.
     */
    public static AppRecommendItemModel createRecommendItem(Context context, BaseCleanResultItemModel model, String key) {
        String json = PrefHelper.getString(KEY_PREFIX + key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.optJSONObject(i);
                if (entry == null) {
                    continue;
                }
                String packageName = entry.optString("package_name");
                if (TextUtils.isEmpty(packageName) || AppUtils.isAppInstalled(packageName)) {
                    continue;
                }
                AppRecommendItemModel item = new AppRecommendItemModel();
                item.type = model != null ? model.type : 0;
                item.packageName = packageName;
                item.extra = packageName;
                item.title = entry.optString("title");
                item.subtitle = entry.optString("subtitle");
                item.detail = entry.optString("detail");
                item.action = entry.optString("action");
                item.iconUrl = entry.optString("icon_url");
                return item;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
