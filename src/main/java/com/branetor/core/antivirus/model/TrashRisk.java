package com.branetor.core.antivirus.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.branetor.core.antivirus.ui.activity.TrashClearActivity;

import app.settings.SettingsStore;

import app.util.ContextHolder;

/**
 * Reports a risk when no junk clean time is stored, or when the stored one is more than five
 * minutes old. Its action opens TrashClearActivity. The title is also used as the description, and
 * nothing is parceled.
 */
public class TrashRisk extends Risk {
    public static final Parcelable.Creator<TrashRisk> CREATOR = new Parcelable.Creator<TrashRisk>() {
        @Override
        public TrashRisk createFromParcel(Parcel param1Parcel) {
            return new TrashRisk(param1Parcel);
        }

        @Override
        public TrashRisk[] newArray(int param1Int) {
            return new TrashRisk[param1Int];
        }
    };

    public TrashRisk() {
    }

    protected TrashRisk(Parcel paramParcel) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public CharSequence getTitle() {
        return ContextHolder.getContext().getString(2131887021);
    }

    @Override
    protected boolean isRiskPresent() {
        long l = SettingsStore.getJunkCleanFunctionTime();
        // 300000 ms is 5 minutes. For example, a clean stored 400000 ms ago gives true, and one
        // stored 200000 ms ago gives false.
        return (l == 0L) || (System.currentTimeMillis() - l > 300000L);
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public CharSequence getDescription() {
        return getTitle();
    }

    @Override
    public void performAction(Context paramContext) {
        // Starts the activity from whatever context is passed in, with the intent built by
        // TrashClearActivity.createIntent.
        paramContext.startActivity(TrashClearActivity.createIntent(paramContext));
    }

    @Override
    public void writeToParcel(Parcel paramParcel, int paramInt) {
    }
}
