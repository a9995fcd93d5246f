// Stand-in for AppLovin MAX's com.applovin.mediation.MaxAdRevenueListener. The stand-in never pays revenue.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
