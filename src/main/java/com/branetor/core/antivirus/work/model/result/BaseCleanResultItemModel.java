/*
 * Parcelable base for clean-result list items, holding an int type, a timestamp and an int flag.
 * Both parcel methods handle the fields in the order type, timestamp, flag. Subclasses that add
 * fields are not parcelled beyond these three unless they override both methods.
 */
package com.branetor.core.antivirus.work.model.result;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseCleanResultItemModel implements Parcelable {
    public int type;
    /**
     * Stays -1 unless a caller assigns it; neither non-parcel constructor sets it.
     */
    public long timestamp = -1;
    public int flag;

    public BaseCleanResultItemModel() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.flag);
    }

    /**
     * Sets only the type; timestamp stays -1 and flag 0.
     */
    public BaseCleanResultItemModel(int type) {
        this.type = type;

    }

    protected BaseCleanResultItemModel(Parcel in) {
        this.type = in.readInt();
        this.timestamp = in.readLong();
        this.flag = in.readInt();
    }

    /**
     * Rebuilds a BaseCleanResultItemModel from the three parcelled fields.
     */
    public static final Creator<BaseCleanResultItemModel> CREATOR = new Creator<BaseCleanResultItemModel>() {
        public BaseCleanResultItemModel createFromParcel(Parcel source) {
            return new BaseCleanResultItemModel(source);
        }

        public BaseCleanResultItemModel[] newArray(int size) {
            return new BaseCleanResultItemModel[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }
}
