// Stand-in for the Adjust SDK's com.adjust.sdk.AdjustAttribution: only the fields the app reads.
package com.adjust.sdk;

public class AdjustAttribution {
    public String network;
    public String fbInstallReferrer;
}
