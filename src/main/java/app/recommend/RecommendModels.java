/*
 * Builds the exit popup's recommendation list on each call, virus scan first and junk clean
 * second, and picks one either by feature type or by rotating past the last one shown.
 */
package app.recommend;

import android.content.Context;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.app.SecurityApplication;
import com.branetor.core.antivirus.work.model.recommend.SolleVoModel;

import java.util.ArrayList;
import java.util.List;

import app.prefs.PrefHelper;
import recommend.CardRecommendManager;

/**
 * The exit popup's recommendations. A type of 0 or more picks that feature's recommendation;
 * -1 rotates over the first count recommendations, starting after the one shown last
 * (GuideSettings.saveLastRecommend, same preference key).
 */
public class RecommendModels {

    /**
     * Null when nothing matches.
     */
    public static SolleVoModel select(int type, int count) {
        List<SolleVoModel> all = all(SecurityApplication.getInstance());
        if (type >= 0) {
            for (SolleVoModel model : all) {
                if (model.type == type) {
                    return model;
                }
            }
            return null;
        }
        // The count caps the rotation; with a count of 6 and two recommendations, n is 2.
        int n = Math.min(count, all.size());
        if (n <= 0) {
            return null;
        }
        int last = PrefHelper.getInt("key_last_recommend", -1);
        for (int i = 0; i < n; i++) {
            // Ids equal types. If the last id matches index 0, index 1 is returned; if it matches
            // index 1, (1 + 1) % 2 gives index 0.
            if (all.get(i).id == last) {
                return all.get((i + 1) % n);
            }
        }
        // No stored id (default -1) or one outside the first n starts the rotation at the first
        // entry.
        return all.get(0);
    }

    private static List<SolleVoModel> all(Context context) {
        List<SolleVoModel> all = new ArrayList<>();
        all.add(create(context, CardRecommendManager.TYPE_VIRUS_SCAN, "antivirus", R.drawable.ic_app_scan,
                R.string.recommend_card_virus_title, R.string.recommend_card_virus_desc, R.string.recommend_card_virus_btn));
        all.add(create(context, CardRecommendManager.TYPE_JUNK_CLEAN, "junk_clean", R.drawable.ic_image_clean,
                R.string.recommend_card_junk_title, R.string.recommend_card_junk_desc, R.string.recommend_card_junk_btn));
        return all;
    }

    private static SolleVoModel create(Context context, int type, String name, int icon, int title, int content, int open) {
        SolleVoModel model = new SolleVoModel();
        // The id is set to the type, so the id stored as shown last can be matched against the
        // list again.
        model.id = type;
        model.type = type;
        model.name = name;
        model.iconRes = icon;
        model.title = context.getString(title);
        model.content = context.getString(content);
        model.openText = context.getString(open);
        model.closeText = context.getString(R.string.sollevo_exit);
        return model;
    }
}
