/*
 * Describes the dropped-wifi result. Its title, network-checked icon, connection-success
 * description and key all match NetworkConnectionResult, so only the class itself differs, and
 * only the result type integer crosses a Parcel.
 */
package com.branetor.core.antivirus.model.wifi;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import com.branetor.core.antivirus.R;

import app.util.ContextHolder;

public class WifiDroppedResult extends BaseWifiDetectResult {

    public WifiDroppedResult(int type) {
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
     * Writes one int, which the protected Parcel constructor reads back; any field added later
     * must be written and read in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resultType);
    }

    protected WifiDroppedResult(Parcel in) {
        this.resultType = in.readInt();
    }

    /**
     * Shares the internet_connection key with NetworkConnectionResult, so a lookup by key alone
     * cannot separate the two.
     */
    @Override
    public String getKey() {
        return "internet_connection";
    }

    public static final Parcelable.Creator<WifiDroppedResult> CREATOR = new Parcelable.Creator<WifiDroppedResult>() {
        @Override
        public WifiDroppedResult createFromParcel(Parcel source) {
            return new WifiDroppedResult(source);
        }

        @Override
        public WifiDroppedResult[] newArray(int size) {
            return new WifiDroppedResult[size];
        }
    };
}
