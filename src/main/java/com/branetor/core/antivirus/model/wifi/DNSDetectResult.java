/*
 * Describes the DNS hijacking result using the traffic-cheat title, a dangerous-network icon and
 * the generic risk description; it carries only the inherited result type across a Parcel.
 */
package com.branetor.core.antivirus.model.wifi;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import com.branetor.core.antivirus.R;

import app.util.ContextHolder;

/**
 * Declares no public constructor, so outside this package and its subclasses an instance can only
 * come from CREATOR.createFromParcel.
 */
public class DNSDetectResult extends BaseWifiDetectResult {

    @Override
    public CharSequence getTitle() {
        return ContextHolder.getContext().getString(R.string.traffic_cheat);
    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.network_dangerous_icon);
    }

    @Override
    public CharSequence getDescription() {
        return ContextHolder.getContext().getString(R.string.wifi_risks_detected);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only resultType is written, matching the single read in the Parcel constructor; both sides
     * must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resultType);
    }

    protected DNSDetectResult(Parcel in) {
        this.resultType = in.readInt();
    }

    @Override
    public String getKey() {
        return "DNS_hijacking";
    }

    public static final Parcelable.Creator<DNSDetectResult> CREATOR = new Parcelable.Creator<DNSDetectResult>() {
        @Override
        public DNSDetectResult createFromParcel(Parcel source) {
            return new DNSDetectResult(source);
        }

        @Override
        public DNSDetectResult[] newArray(int size) {
            return new DNSDetectResult[size];
        }
    };
}
