/*
 * Lazily created singleton that shows one recommendation dialog at a time. A model is picked
 * either with fixed arguments or with a type and count from a RecommendConfig. showRecommend
 * builds a non-cancelable dialog from the model, records the model id and a show event, then shows
 * it. Each button notifies the caller's listener, sends a statistics event carrying the model name
 * and dismisses the dialog.
 */
package app.sollevo;

import android.app.Activity;

import com.branetor.core.antivirus.app.SecurityApplication;
import com.branetor.core.antivirus.ui.dialog.SolleVoDialog;
import com.branetor.core.antivirus.work.model.recommend.SolleVoModel;

import app.guide.GuideSettings;
import app.recommend.RecommendConfig;
import app.recommend.RecommendModels;

import app.stats.StatisticsSender;

public class SolleVoManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile SolleVoManager instance;

    private RecommendConfig eh;
    /**
     * The only dialog this manager tracks; showing a new one first dismisses it.
     */
    private SolleVoDialog dialog;

    private SolleVoManager() {
        eh = new RecommendConfig();
    }

    private void dismissDialog() {
        // Any IllegalArgumentException from dismiss is swallowed, and in that case the field keeps
        // its reference.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (IllegalArgumentException ignore) {

        }
    }

    public static SolleVoManager getInstance() {
        if (instance == null) {
            synchronized (SolleVoManager.class) {
                if (instance == null)
                    instance = new SolleVoManager();
            }
        }
        return instance;
    }

    private String getModelDescription(SolleVoModel model) {
        // Returns an empty string for a null model, so the statistics calls always get a string.
        if (model == null) {
            return "";
        }
        return model.getName();
    }

    public void dismissIfShowing() {
        if (dialog != null && dialog.isShowing()) {
            dismissDialog();
            // Cleared here as well, because dismissDialog keeps the reference when dismiss throws.
            dialog = null;
        }
    }

    public boolean showRecommendIfAvailable(Activity activity, SolleVoManager.SolleVoListener listener) {
        // Fixed selection arguments are used here instead of the RecommendConfig values, and its
        // enabled flag is not checked.
        SolleVoModel recommendModel = RecommendModels.select(-1, 6);
        if (recommendModel == null) {
            return false;
        }

        return showRecommend(activity, recommendModel, listener);
    }

    public boolean showRecommend(Activity activity, final SolleVoModel model, final SolleVoManager.SolleVoListener listener) {
        dismissIfShowing();
        dialog = new SolleVoDialog(activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setTitle(model.title);
        dialog.setContent(model.content);
        dialog.setIcon(SecurityApplication.getInstance().getResources().getDrawable(model.iconRes));
        dialog.setCloseText(model.closeText);
        dialog.setOpenText(model.openText);

        dialog.setListener(new SolleVoDialog.OnActionListener() {
            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onClose(model);
                }
                StatisticsSender.getInstance().sendWithExtra("recommend", "recommend_exit_popup_close", getModelDescription(model), false);
                dismissDialog();
            }

            @Override
            public void onOpen() {
                if (listener != null) {
                    listener.onOpen(model);
                }
                StatisticsSender.getInstance().sendWithExtra("recommend", "recommend_exit_popup_open", getModelDescription(model), false);
                dismissDialog();
            }
        });

        // If the activity is finishing, the dialog is dropped unshown and false is returned, so no
        // id or show event is recorded.
        if (activity.isFinishing()) {
            dialog = null;
            return false;
        }
        if (dialog == null) {
            return false;
        }
        GuideSettings.saveLastRecommend(model.id);
        StatisticsSender.getInstance().sendWithExtra("recommend", "recommend_exit_popup_show", getModelDescription(model), false);
        dialog.show();
        return true;
    }

    public boolean showIfEligible(Activity activity, SolleVoManager.SolleVoListener listener) {
        // Returns false with nothing shown when the activity is null or finishing, the
        // RecommendConfig is disabled, or no model is selected.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (!eh.isEnabled()) {
            return false;
        }
        SolleVoModel recommendModel = RecommendModels.select(eh.getType(), eh.getCount());
        if (recommendModel == null) {
            return false;
        }
        return showRecommend(activity, recommendModel, listener);
    }

    public interface SolleVoListener {
        void onOpen(SolleVoModel model);

        void onClose(SolleVoModel model);
    }
}
