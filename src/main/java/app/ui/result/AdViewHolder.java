/*
 * Fills a result-list row with an ad. The row's view type picks an ad placement, and bind asks the
 * shared ad loader to render into the row's own view. A static callback then adjusts the row's
 * spacing and reports a show event once the ad arrives. Once the loader accepts a request, the
 * holder makes no further requests.
 */
package app.ui.result;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import adcallback.AdRenderCallback;
import ads.AdCallbacks;
import app.cleanresult.BaseResultAdapter2;
import logging.Logger;
import app.result.CleanResultItem;
import app.result.ResultEventNames;
import app.stats.StatisticsSender;
import app.util2.DisplayUtils;

import com.branetor.core.antivirus.ui.widget.result.CleanResultView;
import com.branetor.core.antivirus.work.model.result.AdItemModel;

public class AdViewHolder extends BaseResultAdapter2.ResultViewHolder<AdItemModel> {
    private String adPlacement; //广告位置
    /**
     * Set from loadAd's return value, so a request the loader rejects is retried on the next bind.
     */
    private boolean adRequested = false;

    public AdViewHolder(View itemView, int type) {
        super(itemView, type);
        // An empty placement means this view type has no ad, and bind then does nothing.
        adPlacement = CleanResultView.placementFor(type);
    }

    @Override
    public void bind(CleanResultItem<AdItemModel> model, final int position) {
        if (itemView == null || itemView.getContext() == null || adRequested) {
            return;
        }
        if (TextUtils.isEmpty(adPlacement)) {
            return;
        }
        final View adView = itemView;
        final String placement = adPlacement;
        final CleanResultItem<AdItemModel> adModel = model;
        // The holder's inherited position field, not the bind argument, is handed to the callback
        // as its adType.
        adRequested = AdCallbacks.getInstance().loadAd(itemView.getContext(), adPlacement, (ViewGroup) adView, new AdLoadCallback(placement, this.position, adModel, adView));
    }

    /**
     * Static, so it holds no reference to the holder and keeps only the values it needs for
     * logging, statistics and layout.
     */
    private static class AdLoadCallback implements AdRenderCallback {
        String placement;
        private int adType;
        CleanResultItem<AdItemModel> adModel;
        View adView;

        public AdLoadCallback(String placement, int adType, CleanResultItem<AdItemModel> adModel, View adView) {
            this.placement = placement;
            this.adType = adType;
            this.adModel = adModel;
            this.adView = adView;
        }

        /**
         * Sets the bottom margin and the left and right padding to the same value. The write is
         * skipped when the margin already matches, which avoids a needless layout pass, and a
         * failed cast of the layout params is caught and printed.
         */
        private void applyHorizontalPadding(int px) {
            if (adView == null) {
                return;
            }
            try {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) adView.getLayoutParams();
                if (params == null) {
                    // A view without params gets full-width, wrap-content defaults before the
                    // margin is applied.
                    params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                if (params.bottomMargin != px) {
                    params.bottomMargin = px;
                    adView.setLayoutParams(params);
                    adView.setPadding(px, 0, px, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess() {
            if (adModel != null && adModel.model != null) {
                // Both event names are looked up by type keys: the legacy one by adType and the
                // other by the model's type.
                StatisticsSender.getInstance().sendSimple(ResultEventNames.legacyShowEvents.get(adType), ResultEventNames.showEvents.get(adModel.model.type), false);
            }
            if (adView == null) {
                return;
            }
            // 16dp becomes 48px on a 3.0 density screen and gives the ad its spacing. A failure
            // sets 0, so an empty slot takes no room.
            int padding = DisplayUtils.dpToPx(adView.getContext(), 16.0F);
            applyHorizontalPadding(padding);
            Logger.log("type " + adType + " ad show success");
        }

        @Override
        public void onFailure() {
            Logger.log("type " + adType + " ad show failure");
            applyHorizontalPadding(0);
        }

        @Override
        public void onAdClose() {

        }
    }
}
