/*
 * Reports a risk when the latest of the stored app virus scan time and file virus scan time is
 * more than three days old. The title then states how many whole days have passed since that scan.
 * There is no icon, description or action, and nothing is parceled.
 */
package com.branetor.core.antivirus.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import app.settings.SettingsStore;

import java.util.concurrent.TimeUnit;

import app.util.ContextHolder;

public class VirusScanRisk
        extends Risk {
    /**
     * Three days, which is 259200000 ms.
     */
    private static final long scanExpiryMillis = TimeUnit.DAYS.toMillis(3L);
    public static final Parcelable.Creator<VirusScanRisk> CREATOR = new Parcelable.Creator<VirusScanRisk>() {
        @Override
        public VirusScanRisk createFromParcel(Parcel param1Parcel) {
            return new VirusScanRisk(param1Parcel);
        }

        @Override
        public VirusScanRisk[] newArray(int param1Int) {
            return new VirusScanRisk[param1Int];
        }
    };

    public VirusScanRisk() {
    }

    protected VirusScanRisk(Parcel paramParcel) {
    }

    private long getLatestScanTime() {
        // The later of the two stored times is used, so a recent scan of either kind resets the
        // age.
        return Math.max(SettingsStore.getLastScanVirusTime(), SettingsStore.getLastScanFileVirusTime());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public CharSequence getTitle() {
        long l = getLatestScanTime();
        l = System.currentTimeMillis() - l;
        if (l > scanExpiryMillis) {
            // toDays truncates, so an age of 3.9 days is shown as "3".
            String str1 = String.valueOf(TimeUnit.MILLISECONDS.toDays(l));
            String str2 = ContextHolder.getContext().getString(2131887025, str1);
            return str2;
        }
        return "";
    }

    @Override
    public boolean isRiskPresent() {
        long l = getLatestScanTime();
        // When neither time is stored, the max is 0, so the age equals the current epoch time and
        // the risk is reported.
        if (System.currentTimeMillis() - l > scanExpiryMillis) {
            return true;
        }
        return false;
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
