/*
 * Describes the wifi encryption result, using the risk icon rather than the dangerous-network icon
 * of the traffic-cheat results, plus the generic risk description; only the result type integer
 * crosses a Parcel.
 */
package com.branetor.core.antivirus.model.wifi;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import com.branetor.core.antivirus.R;

import app.util.ContextHolder;

public class EncryptionDetectResult extends BaseWifiDetectResult {

    public EncryptionDetectResult(int type) {
        super(type);
    }

    @Override
    public CharSequence getTitle() {
        return ContextHolder.getContext().getString(R.string.wifi_encryption);
    }

    @Override
    public String getKey() {
        return "encryption";
    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.network_risk_icon);
    }

    /**
     * Shares the generic risk description string with the other risk results, so only title, icon
     * and key distinguish them.
     */
    @Override
    public CharSequence getDescription() {
        return ContextHolder.getContext().getString(R.string.wifi_risks_detected);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel layout is one int. createFromParcel reads it back through the protected
     * constructor, so writer and reader must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resultType);
    }

    protected EncryptionDetectResult(Parcel in) {
        this.resultType = in.readInt();
    }

    public static final Parcelable.Creator<EncryptionDetectResult> CREATOR = new Parcelable.Creator<EncryptionDetectResult>() {
        @Override
        public EncryptionDetectResult createFromParcel(Parcel source) {
            return new EncryptionDetectResult(source);
        }

        @Override
        public EncryptionDetectResult[] newArray(int size) {
            return new EncryptionDetectResult[size];
        }
    };
}
