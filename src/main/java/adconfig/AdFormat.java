package adconfig;

/**
 * The ad formats a network adapter is bound to. INSERT is an interstitial (or app-open) ad.
 */
public enum AdFormat {
    NATIVE, INSERT, BANNER
}
