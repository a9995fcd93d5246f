// Stand-in for AppLovin MAX's com.applovin.mediation.MaxError: only the members the app calls.
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();

    /** The stand-in has no mediation waterfall; it describes the failed request as text. */
    Object getWaterfall();
}
