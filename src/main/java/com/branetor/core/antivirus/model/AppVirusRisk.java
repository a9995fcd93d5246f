/*
 * Turns one scan engine AppInfo entry into a Risk for an installed app, whose action uninstalls
 * the package. The constructor copies the entry's fields, then derives a single virus type from
 * the virus name and a short category list from the entry's category and summary arrays. The text
 * shown to the user is built from those fields on demand. writeToParcel and the Parcel constructor
 * must keep the same field order, because FileVirusRisk reuses both.
 */
package com.branetor.core.antivirus.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.branetor.core.antivirus.app.SecurityApplication;
import com.trustlook.sdk.data.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.management.AppListManager;
import app.settings.SettingsStore;

import logging.Logger;

import app.util2.AppUtils;

public class AppVirusRisk extends Risk {
    /**
     * Category codes that buildCategories accepts; at most one of them is kept per entry.
     */
    private static final String[] categoryCodes = {"prv", "rmt", "pay", "spr", "exp", "sys", "rog", "sms", "spy", "bkd", "rtt", "lck", "fra"};
    /**
     * Virus types that detectCategory can return; any other prefix yields an empty string.
     */
    private static final String[] virusTypes = new String[]{"trojan", "gware", "pornware", "tool", "riskware", "adware", "avtest"};
    public static final Parcelable.Creator<AppVirusRisk> CREATOR = new Parcelable.Creator<AppVirusRisk>() {
        @Override
        public AppVirusRisk createFromParcel(Parcel param1Parcel) {
            return new AppVirusRisk(param1Parcel);
        }

        @Override
        public AppVirusRisk[] newArray(int param1Int) {
            return new AppVirusRisk[param1Int];
        }
    };
    protected String appName;
    protected List<String> categories;
    protected String category;
    protected String packageName;
    protected String summary;
    protected String virusName;
    protected String apkPath;
    protected int score;

    public AppVirusRisk(AppInfo paramAppInfo) {
        this.appName = paramAppInfo.getAppName();
        this.packageName = paramAppInfo.getPackageName();
        this.apkPath = paramAppInfo.getApkPath();
        this.score = paramAppInfo.getScore();
        this.virusName = paramAppInfo.getVirusName();
        if (paramAppInfo.getSummary() != null) {
            // When the summary has two or more entries, the second one is used; otherwise the
            // first one is used.
            if (paramAppInfo.getSummary().length > 1) {
                this.summary = paramAppInfo.getSummary()[1];
            } else {
                this.summary = paramAppInfo.getSummary()[0];
            }
        }
        // Runs after virusName is set, because detectCategory reads that field.
        this.category = detectCategory();
        this.categories = buildCategories(paramAppInfo);
    }

    private String detectCategory() {
        // Only the text before the first slash is checked. For example, "Trojan-/Agent.a" gives
        // "Trojan-", which becomes "trojan" and matches; "Android/X" gives "android", which
        // matches nothing and returns "".
        String[] parts = this.virusName.split("/");
        if (parts.length > 0) {
            String localObject = parts[0].toLowerCase().replaceAll("-", "");
            Logger.log("Category", localObject);
            for (String str : virusTypes) {
                if (TextUtils.equals(str, localObject)) {
                    return str;
                }
            }
        }
        return "";
    }

    private List<String> buildCategories(AppInfo paramAppInfo) {
        String[] cat = paramAppInfo.getCategory();
        if (cat != null) {
            // Only the second category entry is used, so an array of length 0 or 1 gives an empty
            // list.
            if (cat.length > 1) {
                List<String> localArrayList = new ArrayList<>();
                for (String item : categoryCodes) {
                    // The entry is lowercased before it is compared, and the loop stops at the
                    // first match. For example, {"x", "PAY"} adds "pay".
                    if (TextUtils.equals(item, cat[1].toLowerCase())) {
                        localArrayList.add(item);
                        break;
                    }
                }
                if (paramAppInfo.getSummary() != null) {
                    if (paramAppInfo.getSummary().length > 1) {
                        // The second summary entry follows the code. For example, category
                        // {"x","PAY"} with summary {"a","b"} gives ["pay","b"].
                        localArrayList.add(paramAppInfo.getSummary()[1]);
                    }
                } else {
                    return localArrayList;
                }
                return localArrayList;
            }
        }
        // This shared immutable empty list is also what isAdwareOrUncategorized tests for.
        return Collections.emptyList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public CharSequence getTitle() {
        return getAppName();
    }

    @Override
    public Drawable getIcon() {
        return AppListManager.getInstance().getPackageIcon(this.packageName);
    }

    @Override
    public CharSequence getDescription() {
        // Puts the virus name on the first line and each category on its own line, with no newline
        // after the last category. For example, "Trojan/X" with ["pay","b"] gives
        // "Trojan/X\npay\nb".
        StringBuilder localStringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(this.virusName)) {
            localStringBuilder.append(this.virusName).append("\n");
        }
        for (int i = 0; i < this.categories.size(); i++) {
            localStringBuilder.append(this.categories.get(i));
            if (i != this.categories.size() - 1) {
                localStringBuilder.append("\n");
            }
        }
        return localStringBuilder;
    }

    @Override
    public String getActionLabel() {
        return SecurityApplication.getInstance().getString(2131887003);
    }

    @Override
    public void performAction(Context paramContext) {
        // The context is cast to Activity, so the caller must pass an Activity; 924 is the request
        // code passed along with the package.
        AppUtils.uninstallApp((Activity) paramContext, this.packageName, 924);
    }

    public String getAppName() {
        // The name is looked up on first use and stored in the field, so later calls and
        // writeToParcel use the value found here.
        if (TextUtils.isEmpty(this.appName)) {
            if (!TextUtils.isEmpty(this.packageName)) {
                this.appName = AppListManager.getInstance().getAppName(this.packageName);
            }
        }
        if (TextUtils.isEmpty(this.appName)) {
            // The virus name is the last fallback when neither the scan entry nor the installed
            // app list supplies a name.
            this.appName = this.virusName;
        }
        return this.appName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getPath() {
        return this.apkPath;
    }

    /**
     * True when the package is on the virus-scan whitelist.
     */
    public boolean isIgnored() {
        return SettingsStore.getVirusScanWhitelist().contains(this.packageName);
    }

    @Override
    public void writeToParcel(Parcel paramParcel, int paramInt) {
        paramParcel.writeString(this.appName);
        paramParcel.writeString(this.packageName);
        paramParcel.writeString(this.apkPath);
        paramParcel.writeInt(this.score);
        paramParcel.writeString(this.virusName);
        paramParcel.writeString(this.summary);
        paramParcel.writeString(this.category);
        // The read order in the Parcel constructor must match this write order exactly.
        paramParcel.writeStringList(this.categories);
    }

    public boolean isAdwareOrUncategorized() {
        // True for the adware type, or when buildCategories found no usable category.
        return (TextUtils.equals("adware", this.category)) || (this.categories.isEmpty());
    }

    @Override
    protected boolean isRiskPresent() {
        // An entry exists only because the engine flagged the app, so it always counts as present.
        return true;
    }

    protected AppVirusRisk(Parcel paramParcel) {
        this.appName = paramParcel.readString();
        this.packageName = paramParcel.readString();
        this.apkPath = paramParcel.readString();
        this.score = paramParcel.readInt();
        this.virusName = paramParcel.readString();
        this.summary = paramParcel.readString();
        this.category = paramParcel.readString();
        this.categories = paramParcel.createStringArrayList();
    }
}
