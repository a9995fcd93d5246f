/*
 * Provides the shared base for one ad unit of a given format and scene. Subclasses supply loading,
 * showing and destroying, while this class handles the revenue reports, show timestamps, analytics
 * events and cache keys they all use. Revenue from an AdMob paid event or an AppLovin MAX ad is
 * packed into an AdRevenueData and passed through reportRevenue. That method may drop it, or log
 * scaled copies to Analytics and RevenueTracker, and the raw event is then sent separately to
 * Adjust. The timedOut flag is left for subclasses to set and check during their loads.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.google.android.gms.ads.AdValue;

import java.util.HashMap;
import java.util.Map;

import ads.callback.AdLoadCallback;
import adcallback.AdRenderCallback;
import adconfig.AdConfig;
import adconfig.AdFormat;
import ads.config.AdTimestampStore;
import ads.report.AdRevenueFilter;
import app.analytics.AdRevenueData;
import app.analytics.Analytics;
import app.analytics.RevenueTracker;
import logging.Logger;

public abstract class AdNetworkBase {

    /**
     * Network ad unit identifier, copied into each revenue record and handed to the SDK by
     * subclasses.
     */
    protected String adUnitId;
    /**
     * Code that getSourceName maps to a readable name; any code it doesn't list gives an empty
     * name.
     */
    protected String sourceId;
    /**
     * Set by subclass load timeouts so that SDK results arriving later can be recognised and
     * dropped.
     */
    public boolean timedOut = false;

    protected AdFormat adFormat;
    /**
     * Scene the unit was created for. buildSceneKey appends it, and subclasses may overwrite it
     * when showing.
     */
    protected String scene;

    public AdNetworkBase(AdFormat format, String adUnitId, String scene, String sourceId) {
        this.adUnitId = adUnitId;
        this.adFormat = format;
        this.scene = scene;
        this.sourceId = sourceId;
    }

    public abstract void destroyAd(Context context, String scene);

    protected abstract String getNetworkName();

    public abstract boolean isInterstitialReady();

    public abstract boolean isNativeReady();

    public abstract void loadInterstitial(Context context, AdLoadCallback callback);

    public abstract void loadNative(Context context, AdLoadCallback callback);

    public abstract boolean showInterstitial(Context context, String scene, AdRenderCallback callback);

    public abstract boolean showNative(Context context, ViewGroup container, String scene, AdRenderCallback callback);

    /**
     * Logs the raw values first, then lets AdRevenueFilter discard the whole event. Otherwise the
     * three Analytics calls get the revenue scaled with one argument, and RevenueTracker gets it
     * scaled with another, each computed from the original amount.
     */
    private void reportRevenue(AdRevenueData data) {
        Logger.debug("AdManager",
                "ACSTAT revenue="
                        + data.revenue
                        + " network="
                        + data.network
                        + " adFormat="
                        + data.adFormat
                        + " mediation="
                        + data.mediation);
        if (AdRevenueFilter.discardLowRevenue(data.revenue)) {
            Logger.info("ACSTAT", "discard ad revenue");
            return;
        }

        // Kept because data.revenue is overwritten in place, and the second scaling must start
        // from the unscaled amount, not from the first result.
        final double originRevenue = data.revenue;

        data.revenue = AdRevenueFilter.scaleRevenueByPercent(originRevenue, 1);
        Analytics.getInstance().logRevenue(data);
        Analytics.getInstance().logAdRevenue(data);
        Analytics.getInstance().trackAdRevenueValue(data.revenue);

        data.revenue = originRevenue;
        data.revenue = AdRevenueFilter.scaleRevenueByPercent(originRevenue, 2);
        RevenueTracker.getInstance().track(data);
    }

    /**
     * Depth-first search for the first visible ImageView whose drawable height-to-width ratio
     * differs from the view's measured ratio. A 200x100 drawable in a 300x300 view gives 0.5
     * against 1.0, so that view is returned. Views must already be measured, because unmeasured
     * views report zero sizes.
     */
    @Nullable
    protected ImageView findStretchedImage(ViewGroup parent) {
        final int childCount = parent.getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View child = parent.getChildAt(childIndex);
            if (child instanceof ImageView && child.getVisibility() == View.VISIBLE) {
                ImageView iv = (ImageView) child;
                Drawable drawable = iv.getDrawable();
                if (drawable != null) {
                    float ratioTo1 = (drawable.getIntrinsicHeight() * 1.0f) / drawable.getIntrinsicWidth();
                    float viewRatio = (child.getMeasuredHeight() * 1.0f) / child.getMeasuredWidth();
                    if (ratioTo1 != viewRatio) return iv;
                }
            }
            // Nested groups are searched before later siblings, so the first match in tree order
            // wins.
            if (child instanceof ViewGroup) {
                ImageView found = findStretchedImage((ViewGroup) child);
                if (found != null) return found;
            }
        }

        return null;
    }

    /**
     * Builds a cache key from the context's toString followed by the scene. A wrapper that is not
     * an Activity is unwrapped one level to its base context. Activities are excluded from
     * unwrapping because an Activity is itself a ContextWrapper.
     */
    protected String contextKey(Context context, String scene) {
        if (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context + scene;
    }

    /**
     * Returns an empty string for any unlisted code. A null sourceId throws in the String switch.
     */
    public String getSourceName() {
        String temp = "";
        switch (sourceId) {
            case "1001":
                temp = "admob";
                break;
            case "1002":
                temp = "max";
                break;
            case "1003":
                temp = "admob_open";
                break;
        }
        return temp;
    }

    /**
     * Example: detail "max_insert_loading" with scene "home" gives "max_insert_loading___home".
     */
    public String buildSceneKey(String detail) {
        return detail + "___" + scene;
    }

    /**
     * Every show updates the per-scene timestamp. The global timestamp is updated only when the
     * scene is not the default scene, so default-scene shows don't count toward it.
     */
    protected void recordShow(String scene) {
        if (!TextUtils.equals(scene, AdConfig.DEFAULT_SCENE)) {
            AdTimestampStore.recordGlobalShow(System.currentTimeMillis());
        }
        AdTimestampStore.recordSceneShow(scene, System.currentTimeMillis());
    }

    /**
     * AdMob reports micros, so 1,500,000 micros becomes 1.5 before reporting, and null or empty
     * network and format become empty strings. Adjust is called after reportRevenue whatever it
     * decides, so an event discarded there still reaches Adjust.
     */
    public void trackAdMobRevenue(AdValue value, String network, String adFormat) {
        if (value == null) return;
        final AdRevenueData data = new AdRevenueData();
        data.revenue =  value.getValueMicros() / 1_000_000d;
        data.network = TextUtils.isEmpty(network) ? "" : network;
        data.adFormat = TextUtils.isEmpty(adFormat) ? "" : adFormat;
        data.adUnitId = adUnitId;
        data.mediation = "AdMob";

        reportRevenue(data);

        // ads track
        trackAdjustAdMob(value);
    }

    /**
     * Scales with a different argument from reportRevenue, and passes AdMob's currency code
     * through unchanged.
     */
    public void trackAdjustAdMob(AdValue value) {
        if (value == null) {
            return;
        }
        AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("admob_sdk");
        double revenue = AdRevenueFilter.scaleRevenueByPercent(value.getValueMicros() / 1_000_000d, 0);
        String currency = value.getCurrencyCode();
        adjustAdRevenue.setRevenue(revenue, currency);
        Adjust.trackAdRevenue(adjustAdRevenue);
    }

    /**
     * MAX revenue is already in currency units, so no micros conversion is applied; the ad's own
     * network name is recorded.
     */
    public void trackMaxRevenue(MaxAd ad, String adFormat) {
        if (ad == null) return;
        final AdRevenueData data = new AdRevenueData();
        data.revenue = ad.getRevenue();
        data.network = TextUtils.isEmpty(ad.getNetworkName()) ? "" : ad.getNetworkName();
        data.adFormat = TextUtils.isEmpty(adFormat) ? "" : adFormat;
        data.adUnitId = adUnitId;
        data.mediation = "appLovin";

        Logger.debug("AdManager", "ACSTAT revenue=" + data.revenue + " network=" + data.network + " adFormat=" + data.adFormat);

        reportRevenue(data);

        // ads track
        trackAdjustMax(ad);
    }

    /**
     * Currency is fixed to USD here, and a blank network or placement is sent as an empty string.
     */
    public void trackAdjustMax(MaxAd ad) {
        AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");
        double  revenue = AdRevenueFilter.scaleRevenueByPercent(ad.getRevenue(), 0);
        adjustAdRevenue.setRevenue(revenue, "USD");
        adjustAdRevenue.setAdRevenueNetwork(TextUtils.isEmpty(ad.getNetworkName()) ? "" : ad.getNetworkName());
        adjustAdRevenue.setAdRevenueUnit(ad.getAdUnitId());
        adjustAdRevenue.setAdRevenuePlacement(TextUtils.isEmpty(ad.getPlacement()) ? "" : ad.getPlacement());
        Adjust.trackAdRevenue(adjustAdRevenue);
    }

    /**
     * Sends the event with the scene and source name to Analytics, then writes the same details
     * plus code and message to the debug log.
     */
    public void logShow(String event, String scene, String code, String msg) {
        Map<String, String> param = new HashMap<>();
        param.put("scene", scene);
        param.put("source", getSourceName());
        Analytics.getInstance().logEvent(event, param);

        //print log
        Logger.debug("AdManager", getNetworkName() + "_" + event + "___" + scene + ", source " + " " + getSourceName(), code, msg);
    }

    /**
     * Writes to the debug log only; nothing is sent to Analytics.
     */
    public void logFailure(String detail, String code) {
        Logger.debug("AdManager", getNetworkName() + "_" + buildSceneKey(detail), code);
    }
}
