/*
 * Describes the wifi connection result under the wifi-disconnected title, with the generic risk
 * description and no icon. It inherits the action that opens wifi settings and parcels only the
 * result type.
 */
package com.branetor.core.antivirus.model.wifi;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.branetor.core.antivirus.R;

import app.util.ContextHolder;

public class WifiConnectionResult extends BaseWifiDetectResult {

    public WifiConnectionResult(int type) {
        super(type);
    }

    @Override
    public CharSequence getTitle() {
        return ContextHolder.getContext().getString(R.string.antivirus_wifi_disconnected_title);
    }

    /**
     * Returns null, so any caller drawing icons has to skip or replace it.
     */
    @Override
    public Drawable getIcon() {
        return null;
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
     * The parcel holds only resultType; title and description are resolved again from resources
     * after unparcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resultType);
    }

    protected WifiConnectionResult(Parcel in) {
        this.resultType = in.readInt();
    }

    @Override
    public String getKey() {
        return "Wifi-Connection";
    }

    public static final Parcelable.Creator<WifiConnectionResult> CREATOR = new Parcelable.Creator<WifiConnectionResult>() {
        @Override
        public WifiConnectionResult createFromParcel(Parcel source) {
            return new WifiConnectionResult(source);
        }

        @Override
        public WifiConnectionResult[] newArray(int size) {
            return new WifiConnectionResult[size];
        }
    };
}
