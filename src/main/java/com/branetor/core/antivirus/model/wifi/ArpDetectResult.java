/*
 * Describes the traffic-cheat result with a dangerous-network icon. Title, icon and description
 * are read from app resources through the shared context on each call. The only state it carries
 * across a Parcel is the inherited result type integer.
 */
package com.branetor.core.antivirus.model.wifi;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import com.branetor.core.antivirus.R;

import app.util.ContextHolder;

public class ArpDetectResult extends BaseWifiDetectResult implements Parcelable {

    public ArpDetectResult(int type) {
        super(type);
    }

    @Override
    public CharSequence getTitle() {
        return ContextHolder.getContext().getString(R.string.traffic_cheat);
    }

    @Override
    public String getKey() {
        return "ARP_cheating";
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
     * Writes just resultType. The Parcel constructor below must read the same fields in the same
     * order, so any field added here needs a matching read there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resultType);
    }

    protected ArpDetectResult(Parcel in) {
        this.resultType = in.readInt();
    }

    /**
     * Android requires a static field named CREATOR to rebuild this type from a Parcel; it calls
     * the protected constructor.
     */
    public static final Parcelable.Creator<ArpDetectResult> CREATOR = new Parcelable.Creator<ArpDetectResult>() {
        @Override
        public ArpDetectResult createFromParcel(Parcel source) {
            return new ArpDetectResult(source);
        }

        @Override
        public ArpDetectResult[] newArray(int size) {
            return new ArpDetectResult[size];
        }
    };
}
