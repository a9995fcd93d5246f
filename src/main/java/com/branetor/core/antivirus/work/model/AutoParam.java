/*
 * A parcelable pair of strings, key and value. writeToParcel and the Parcel constructor must use
 * the same order, key then value, or the two fields swap when an instance is rebuilt.
 */
package com.branetor.core.antivirus.work.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AutoParam implements Parcelable {
    public String key;
    public String value;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.value);
    }

    protected AutoParam(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<AutoParam> CREATOR = new Creator<AutoParam>() {
        public AutoParam createFromParcel(Parcel source) {
            return new AutoParam(source);
        }

        public AutoParam[] newArray(int size) {
            return new AutoParam[size];
        }
    };
}
