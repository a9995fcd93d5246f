// Stand-in for AppLovin MAX's error codes (com.applovin.mediation.MaxErrorCode), with the no-fill error every stand-in load ends in.
package com.applovin.mediation;

public final class MaxErrorCode {
    public static final int NO_FILL = 204;

    private MaxErrorCode() {
    }

    /** The error a stand-in load reports: no ad available. */
    public static MaxError noFill(final String adUnitId) {
        return new MaxError() {
            @Override
            public int getCode() {
                return NO_FILL;
            }

            @Override
            public String getMessage() {
                return "No fill (ad SDK stand-in: no ads are served)";
            }

            @Override
            public Object getWaterfall() {
                return "stand-in, no networks, unit " + adUnitId;
            }

            @Override
            public String toString() {
                return "MaxError{code=" + NO_FILL + ", message=" + getMessage() + "}";
            }
        };
    }
}
