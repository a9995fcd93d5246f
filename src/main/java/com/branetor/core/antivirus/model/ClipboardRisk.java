/*
 * Reports a risk whenever the system clipboard holds non-empty text; its action clears the
 * clipboard. The object keeps no state of its own, so its Parcel methods write and read nothing.
 * isRecentlyScanned uses a stored "last handled" time to hide the item for five minutes after it
 * was handled.
 */
package com.branetor.core.antivirus.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.branetor.core.antivirus.app.SecurityApplication;

import app.settings.SettingsStore;

import java.util.concurrent.TimeUnit;

import app.util.ContextHolder;

import app.util2.ClipboardUtils;

import logging.Logger;

public class ClipboardRisk extends Risk {
    public static final Parcelable.Creator<ClipboardRisk> CREATOR = new Parcelable.Creator<ClipboardRisk>() {
        @Override
        public ClipboardRisk createFromParcel(Parcel param1Parcel) {
            return new ClipboardRisk(param1Parcel);
        }

        @Override
        public ClipboardRisk[] newArray(int param1Int) {
            return new ClipboardRisk[param1Int];
        }
    };

    public ClipboardRisk() {
    }

    /**
     * Nothing is read here, which matches the empty writeToParcel; both must change together.
     */
    protected ClipboardRisk(Parcel paramParcel) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public CharSequence getTitle() {
        return ContextHolder.getContext().getString(2131886999);
    }

    @Override
    public boolean isRiskPresent() {
        // The clipboard is read each time this is called, so the result can change between calls.
        return !TextUtils.isEmpty(ClipboardUtils.getText());
    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(SecurityApplication.getInstance(), 2131231203);
    }

    @Override
    public boolean isRecentlyScanned() {
        long l = SettingsStore.getLastHandleClipboardRiskTime();
        Logger.log(this.tag, "上次扫描时间：" + l);
        // False when no time is stored (0), and true only when fewer than 5 minutes (300000 ms)
        // have passed since it was stored. For example, a time stored 4 minutes ago gives true.
        return (l != 0L) && (System.currentTimeMillis() - l < TimeUnit.MINUTES.toMillis(5L));
    }

    @Override
    public CharSequence getDescription() {
        return ContextHolder.getContext().getString(2131887000);
    }

    @Override
    public void performAction(Context paramContext) {
        // Only the clipboard is cleared here. The "last handled" time that isRecentlyScanned reads
        // is not written in this method.
        ClipboardUtils.clear();
    }

    @Override
    public void writeToParcel(Parcel paramParcel, int paramInt) {
    }
}
