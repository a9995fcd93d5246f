// Stand-in for the Trustlook cloud-scan SDK's AppInfo: the local engine's verdict on one installed app
// or APK file (score 0..10, above 5 is a risk; virusName "Family/name"; category {family, code}).
package com.trustlook.sdk.data;

public class AppInfo {
    private String appName;
    private final String packageName;
    private final String apkPath;
    private String sha256;
    private int score;
    private String virusName = "";
    private String[] summary;
    private String[] category;

    public AppInfo(String packageName, String apkPath) {
        this.packageName = packageName;
        this.apkPath = apkPath;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getApkPath() {
        return apkPath;
    }

    public String getSha256() {
        return sha256;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * "Family/name" for a flagged sample, "" for a clean one.
     */
    public String getVirusName() {
        return virusName;
    }

    public void setVirusName(String virusName) {
        this.virusName = virusName;
    }

    /**
     * {short text, description}, or null for a clean sample.
     */
    public String[] getSummary() {
        return summary;
    }

    public void setSummary(String[] summary) {
        this.summary = summary;
    }

    /**
     * {family, category code}, or null for a clean sample.
     */
    public String[] getCategory() {
        return category;
    }

    public void setCategory(String[] category) {
        this.category = category;
    }
}
