/*
 * Describes the SSL hijacking result. It shares the traffic-cheat title, dangerous-network icon
 * and risk description with the ARP and DNS results, so getKey is what distinguishes it; only the
 * result type int is parcelled.
 */
package com.branetor.core.antivirus.model.wifi;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import com.branetor.core.antivirus.R;

import app.util.ContextHolder;

public class SSLStripResult extends BaseWifiDetectResult {

    /**
     * Sets resultType through the base constructor; this is the only public way to create one.
     */
    public SSLStripResult(int type) {
        super(type);
    }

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
     * Single-int layout; the Parcel constructor must read exactly what is written here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resultType);
    }

    protected SSLStripResult(Parcel in) {
        this.resultType = in.readInt();
    }

    @Override
    public String getKey() {
        return "SSL_hijacking";
    }

    /**
     * Android requires this CREATOR for Parcelable types; it rebuilds instances through the
     * protected constructor.
     */
    public static final Parcelable.Creator<SSLStripResult> CREATOR = new Parcelable.Creator<SSLStripResult>() {
        @Override
        public SSLStripResult createFromParcel(Parcel source) {
            return new SSLStripResult(source);
        }

        @Override
        public SSLStripResult[] newArray(int size) {
            return new SSLStripResult[size];
        }
    };
}
