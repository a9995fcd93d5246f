/*
 * Describes the internet connection result. It pairs the wifi-disconnected title with the
 * network-checked icon and the connection-success description, and keeps only the result type
 * integer when parcelled.
 */
package com.branetor.core.antivirus.model.wifi;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import com.branetor.core.antivirus.R;

import app.util.ContextHolder;

public class NetworkConnectionResult extends BaseWifiDetectResult {

    public NetworkConnectionResult(int type) {
        super(type);
    }

    @Override
    public CharSequence getTitle() {
        return ContextHolder.getContext().getString(R.string.antivirus_wifi_disconnected);
    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.network_checked_icon);
    }

    @Override
    public CharSequence getDescription() {
        return ContextHolder.getContext().getString(R.string.antivirus_connection_success);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only resultType, which the Parcel constructor reads back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resultType);
    }

    protected NetworkConnectionResult(Parcel in) {
        this.resultType = in.readInt();
    }

    /**
     * Returns the same key as WifiDroppedResult, so code that keys results by this string cannot
     * tell the two apart.
     */
    @Override
    public String getKey() {
        return "internet_connection";
    }

    /**
     * Rebuilds instances from parcels through the protected constructor; newArray only allocates
     * an empty array of the requested size.
     */
    public static final Parcelable.Creator<NetworkConnectionResult> CREATOR = new Parcelable.Creator<NetworkConnectionResult>() {
        @Override
        public NetworkConnectionResult createFromParcel(Parcel source) {
            return new NetworkConnectionResult(source);
        }

        @Override
        public NetworkConnectionResult[] newArray(int size) {
            return new NetworkConnectionResult[size];
        }
    };
}
