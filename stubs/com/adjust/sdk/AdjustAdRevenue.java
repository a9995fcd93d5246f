// Stand-in for the Adjust SDK's com.adjust.sdk.AdjustAdRevenue: holds what the app sets.
package com.adjust.sdk;

/**
 * Plain holder of the values the app sets: each setter only stores its arguments, and toString
 * joins all six fields with spaces.
 */
public class AdjustAdRevenue {
    public final String source;
    public Double revenue;
    public String currency;
    public String adRevenueNetwork;
    public String adRevenueUnit;
    public String adRevenuePlacement;

    public AdjustAdRevenue(String source) {
        this.source = source;
    }

    public void setRevenue(Double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setAdRevenueNetwork(String network) {
        this.adRevenueNetwork = network;
    }

    public void setAdRevenueUnit(String unit) {
        this.adRevenueUnit = unit;
    }

    public void setAdRevenuePlacement(String placement) {
        this.adRevenuePlacement = placement;
    }

    @Override
    public String toString() {
        return source + " " + revenue + " " + currency + " " + adRevenueNetwork + " " + adRevenueUnit
                + " " + adRevenuePlacement;
    }
}
