/*
 * getRecommendModel applies three gates in order: the master switch, the new-user days counted
 * from install time, and the per-card interval. It then returns the first card in sorted order
 * whose last shown time is old enough. sorted rebuilds both cards from resources on every call, so
 * their texts follow the current locale.
 */
package recommend;

import android.content.Context;
import android.text.TextUtils;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.work.model.recommend.CardRecommendModel;

import java.util.ArrayList;
import java.util.List;

import app.prefs.PrefHelper;
import app.util.RegionUtil;
import logging.Logger;

/**
 * Picks the recommendation card shown at launch, from the switches the remote config stores
 * through GuideSettings (same preference keys): the card must be switched on, the user must be
 * past the new-user days, and a card is skipped while it was shown within the interval (hours).
 * The order follows the configured sort (card ids or names), else the catalogue order.
 */
public class CardRecommendManager {
    public static final int TYPE_VIRUS_SCAN = 1;
    /**
     * Each card's type doubles as its recommendId, the number a sort entry can name.
     */
    public static final int TYPE_JUNK_CLEAN = 2;

    private static volatile CardRecommendManager instance;

    private CardRecommendManager() {
    }

    public static CardRecommendManager getInstance() {
        if (instance == null) {
            synchronized (CardRecommendManager.class) {
                if (instance == null) {
                    instance = new CardRecommendManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null when no card is due.
     */
    public CardRecommendModel getRecommendModel(Context context) {
        // Off by default, so no card appears until the remote config turns it on.
        if (!PrefHelper.getBoolean("key_screen_card_open", false)) {
            return null;
        }
        long now = System.currentTimeMillis();
        long pingbiDays = PrefHelper.getInt("key_card_pingbi_days", 0);
        // Days are widened to milliseconds in long arithmetic; e.g. 3 days is 259,200,000 ms, so
        // an app installed two days ago gets no card.
        if (now - RegionUtil.getAppInstallTime() < pingbiDays * 24L * 60 * 60 * 1000) {
            Logger.info("RecommendCondition", "new user, no card");
            return null;
        }
        // Hours become milliseconds in long arithmetic. With the default of 0 every card is due,
        // and a card never shown reads 0, so it is due as well.
        long interval = PrefHelper.getInt("key_card_interval_time", 0) * 60L * 60 * 1000;
        for (CardRecommendModel model : sorted(context)) {
            long shown = PrefHelper.getLong("key_recommend_shown_time_" + model.recommendId, 0L);
            // The first due card wins, so an earlier card keeps being offered until its shown time
            // is updated.
            if (now - shown >= interval) {
                return model;
            }
        }
        return null;
    }

    private List<CardRecommendModel> sorted(Context context) {
        List<CardRecommendModel> all = new ArrayList<>();
        all.add(create(context, TYPE_VIRUS_SCAN, "antivirus", R.drawable.ic_app_scan, R.string.recommend_card_virus_title,
                R.string.recommend_card_virus_desc, R.string.recommend_card_virus_btn));
        all.add(create(context, TYPE_JUNK_CLEAN, "junk_clean", R.drawable.ic_image_clean, R.string.recommend_card_junk_title,
                R.string.recommend_card_junk_desc, R.string.recommend_card_junk_btn));
        String sort = PrefHelper.getString("key_recommend_card_sort", "");
        if (TextUtils.isEmpty(sort)) {
            // Without a configured sort, the catalogue order is kept: virus scan, then junk clean.
            return all;
        }
        List<CardRecommendModel> result = new ArrayList<>();
        for (String key : sort.split(",")) {
            for (CardRecommendModel model : all) {
                // Entries match by id or event name after trimming; e.g. "2, antivirus" gives junk
                // clean, then virus scan. A card named twice is added once and a card not named is
                // left out, so a sort that names no card makes getRecommendModel return null.
                if (!result.contains(model) && (key.trim().equals(String.valueOf(model.recommendId)) || key.trim().equals(model.eventName))) {
                    result.add(model);
                }
            }
        }
        return result;
    }

    private static CardRecommendModel create(Context context, int type, String name, int icon, int title, int desc, int button) {
        CardRecommendModel model = new CardRecommendModel();
        model.recommendId = type;
        model.type = type;
        model.iconRes = icon;
        model.title = context.getString(title);
        model.descriptions = new String[]{context.getString(desc)};
        model.buttonText = context.getString(button);
        model.eventName = name;
        model.analyticsKey = "recommend_card_" + name;
        return model;
    }
}
