// Stand-in for AppLovin MAX's com.applovin.mediation.MaxAd (a loaded ad): only the members the app calls. No ad is ever loaded here.
package com.applovin.mediation;

public interface MaxAd {
    double getRevenue();

    String getNetworkName();

    String getAdUnitId();

    String getPlacement();
}
