/*
 * Reports a risk when the virus engine setting is on and the stored counts of infected apps and
 * infected files from the last scans add up to more than zero. The title is a two-line
 * SpannableString built from those counts. There is no icon, description or action, and nothing is
 * parceled.
 */
package com.branetor.core.antivirus.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import app.settings.SettingsStore;

import app.util.ContextHolder;

public class VirusCountRisk extends Risk {
    public static final Parcelable.Creator<VirusCountRisk> CREATOR = new Parcelable.Creator<VirusCountRisk>() {
        @Override
        public VirusCountRisk createFromParcel(Parcel param1Parcel) {
            return new VirusCountRisk(param1Parcel);
        }

        @Override
        public VirusCountRisk[] newArray(int param1Int) {
            return new VirusCountRisk[param1Int];
        }
    };

    public VirusCountRisk() {
    }

    protected VirusCountRisk(Parcel paramParcel) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public CharSequence getTitle() {
        // Adds the two stored counts. For example, 2 apps and 1 file give 3, which is formatted
        // into the second line.
        int i = SettingsStore.getLastScanVirusCount() + SettingsStore.getLastScanFileVirusCount();
        String str = ContextHolder.getContext().getString(2131887027, String.valueOf(i));
        String headline = ContextHolder.getContext().getString(2131887003);
        String text = headline + "\n" + str;
        SpannableString localSpannableString = new SpannableString(text);
        // Second line (the count) is drawn at half size
        localSpannableString.setSpan(new RelativeSizeSpan(0.5F), headline.length(), text.length(), 33);
        return localSpannableString;
    }

    @Override
    public boolean isRiskPresent() {
        // With the engine setting off, stored counts are ignored, even if they are non-zero.
        if (!SettingsStore.isUseVirusEngine()) {
            return false;
        }
        int i = SettingsStore.getLastScanVirusCount() + SettingsStore.getLastScanFileVirusCount();
        // For example, counts of 0 and 0 give false, and 0 and 1 give true.
        if (i > 0) {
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
