package policy;

import ads.AdCallbacks;

/**
 * Whether a placement may show ads at all: it needs an enabled remote ad configuration.
 */
public class AdPolicy {

    public static boolean isEnabled(String placement) {
        return AdCallbacks.getInstance().isPlacementEnabled(placement);
    }
}
