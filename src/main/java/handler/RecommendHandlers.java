package handler;

import android.app.Activity;

import com.branetor.core.antivirus.ui.activity.MainActivity;
import com.branetor.core.antivirus.ui.activity.TrashClearActivity;
import com.branetor.core.antivirus.ui.activity.VirusScanActivity;
import com.branetor.core.antivirus.work.model.recommend.CardRecommendModel;

import recommend.CardRecommendManager;

/**
 * What the open and close buttons of a recommendation card do, per card type. Both end the card;
 * when the card was started without the home page beneath it (the splash-ad path), home is
 * started first so that leaving the feature or the card lands there.
 */
public class RecommendHandlers {

    public interface Handler {
        void onOpen(Activity activity, CardRecommendModel model);

        void onClose(Activity activity, CardRecommendModel model);
    }

    public static Handler of(int type) {
        return new Handler() {
            @Override
            public void onOpen(Activity activity, CardRecommendModel model) {
                ensureHome(activity);
                if (type == CardRecommendManager.TYPE_JUNK_CLEAN) {
                    TrashClearActivity.start(activity);
                } else {
                    VirusScanActivity.start(activity);
                }
                activity.finish();
            }

            @Override
            public void onClose(Activity activity, CardRecommendModel model) {
                ensureHome(activity);
                activity.finish();
            }
        };
    }

    private static void ensureHome(Activity activity) {
        if (activity.isTaskRoot()) {
            activity.startActivity(MainActivity.homeIntent(activity));
        }
    }
}
