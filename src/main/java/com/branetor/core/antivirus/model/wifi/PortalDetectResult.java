/*
 * Describes the captive portal result with the traffic-cheat title and the generic risk
 * description. Unlike the base class it reports no action, it has no icon, and it carries only the
 * result type across a Parcel.
 */
package com.branetor.core.antivirus.model.wifi;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.branetor.core.antivirus.R;

import app.util.ContextHolder;

/**
 * No public constructor is declared, so outside this package and its subclasses instances come
 * only from CREATOR.
 */
public class PortalDetectResult extends BaseWifiDetectResult {

    @Override
    public CharSequence getTitle() {
        return ContextHolder.getContext().getString(R.string.traffic_cheat);
    }

    /**
     * Callers that draw the icon must handle null here.
     */
    @Override
    public Drawable getIcon() {
        return null;
    }

    /**
     * Returns false, overriding the base default of true; the inherited getActionLabel and
     * performAction remain callable.
     */
    @Override
    public boolean isActionable() {
        return false;
    }

    @Override
    public CharSequence getDescription() {
        return ContextHolder.getContext().getString(R.string.wifi_risks_detected);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resultType);
    }

    protected PortalDetectResult(Parcel in) {
        this.resultType = in.readInt();
    }

    public static final Parcelable.Creator<PortalDetectResult> CREATOR = new Parcelable.Creator<PortalDetectResult>() {
        @Override
        public PortalDetectResult createFromParcel(Parcel source) {
            return new PortalDetectResult(source);
        }

        @Override
        public PortalDetectResult[] newArray(int size) {
            return new PortalDetectResult[size];
        }
    };

    @Override
    public String getKey() {
        return "captive_portal";
    }
}
