/*
 * Reports a risk while UsbUtils.isEnabled returns true for the application context. Its action
 * shows a toast and opens the related settings screen through UsbUtils. isRecentlyScanned hides
 * the item for five minutes after a stored "last ignored" time. The object has no state, so
 * nothing is parceled.
 */
package com.branetor.core.antivirus.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import com.branetor.core.antivirus.app.SecurityApplication;

import app.settings.SettingsStore;

import java.util.concurrent.TimeUnit;

import app.util.ContextHolder;

import app.util2.UsbUtils;
import app.util2.ToastUtils;

import logging.Logger;

public class USBRisk extends Risk {
    public static final Parcelable.Creator<USBRisk> CREATOR = new Parcelable.Creator<USBRisk>() {
        @Override
        public USBRisk createFromParcel(Parcel param1Parcel) {
            return new USBRisk(param1Parcel);
        }

        @Override
        public USBRisk[] newArray(int param1Int) {
            return new USBRisk[param1Int];
        }
    };

    public USBRisk() {
    }

    protected USBRisk(Parcel paramParcel) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public CharSequence getTitle() {
        return ContextHolder.getContext().getString(2131886440);
    }

    @Override
    public boolean isRiskPresent() {
        // The check uses the application instance, not a passed context, so it can run with no
        // Activity.
        return UsbUtils.isEnabled(SecurityApplication.getInstance());
    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(SecurityApplication.getInstance(), 2131231359);
    }

    @Override
    public boolean isRecentlyScanned() {
        long l = SettingsStore.getLastIgnoreUsbRiskTime();
        Logger.log(this.tag, "上次扫描时间：" + l);
        // False when no ignore time is stored (0), and true only within 5 minutes of it. For
        // example, an ignore stored 6 minutes ago gives false.
        return (l != 0L) && (System.currentTimeMillis() - l < TimeUnit.MINUTES.toMillis(5L));
    }

    @Override
    public CharSequence getDescription() {
        return ContextHolder.getContext().getString(2131886339);
    }

    @Override
    public void performAction(Context paramContext) {
        // The toast appears first, and the settings screen is opened from the caller's context
        // after it.
        ToastUtils.showToast(ContextHolder.getContext().getString(2131886439));
        UsbUtils.openSettings(paramContext);
    }

    @Override
    public void writeToParcel(Parcel paramParcel, int paramInt) {
    }
}
