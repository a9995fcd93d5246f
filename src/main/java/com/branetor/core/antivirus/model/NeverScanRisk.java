/*
 * Reports a risk only when no scan time has been stored. It takes the later of two stored times,
 * the last virus clean and the last file virus scan, and treats 0 as "never". The title,
 * isRiskPresent and isRecentlyScanned all derive from that one value. There is no icon,
 * description or action, and nothing is parceled.
 */
package com.branetor.core.antivirus.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import app.settings.SettingsStore;

import app.util.ContextHolder;

public class NeverScanRisk extends Risk {
    public static final Parcelable.Creator<NeverScanRisk> CREATOR = new Parcelable.Creator<NeverScanRisk>() {
        @Override
        public NeverScanRisk createFromParcel(Parcel param1Parcel) {
            return new NeverScanRisk(param1Parcel);
        }

        @Override
        public NeverScanRisk[] newArray(int param1Int) {
            return new NeverScanRisk[param1Int];
        }
    };

    public NeverScanRisk() {
    }

    protected NeverScanRisk(Parcel paramParcel) {
    }

    private long getLatestScanTime() {
        // The later of the two stored times; 0 only if both are 0.
        return Math.max(SettingsStore.getLastCleanVirusTime(), SettingsStore.getLastFileVirusScanTime());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public CharSequence getTitle() {
        if (getLatestScanTime() == 0L) {
            return ContextHolder.getContext().getString(2131887028);
        }
        // Once any scan time exists, the title is empty.
        return "";
    }

    @Override
    public boolean isRiskPresent() {
        // This is true exactly when isRecentlyScanned is false, so the two always disagree.
        return getLatestScanTime() == 0L;
    }

    @Override
    public boolean isRecentlyScanned() {
        return getLatestScanTime() != 0L;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public CharSequence getDescription() {
        return null;
    }

    @Override
    public void performAction(Context paramContext) {
    }

    @Override
    public void writeToParcel(Parcel paramParcel, int paramInt) {
    }
}
