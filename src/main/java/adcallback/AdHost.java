package adcallback;

/**
 * A screen that hosts an ad slot and is attached to a placement through AdCallbacks.attachContainer.
 * When the placement's ad is ready, AdCallbacks calls onAdReady; fragments override it, activities
 * override showAd, which onAdReady calls by default.
 */
public interface AdHost {

    default void onAdReady(String placement) {
        showAd(placement);
    }

    default void showAd(String placement) {
    }
}
