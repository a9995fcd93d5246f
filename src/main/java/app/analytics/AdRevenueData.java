package app.analytics;

/**
 * One paid ad event as the network adapters report it: revenue in currency units.
 */
public class AdRevenueData {
    public double revenue;
    public String network = "";
    public String adFormat = "";
    public String adUnitId = "";
    public String mediation = "";

    @Override
    public String toString() {
        return "revenue=" + revenue + " network=" + network + " adFormat=" + adFormat
                + " adUnitId=" + adUnitId + " mediation=" + mediation;
    }
}
