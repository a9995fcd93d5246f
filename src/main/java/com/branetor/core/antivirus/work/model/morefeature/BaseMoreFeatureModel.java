/*
 * Parcelable base holding an int type, a timestamp and an int flag. writeToParcel and the Parcel
 * constructor handle them in that same order, type, timestamp, flag, which must be kept if fields
 * are added.
 */
package com.branetor.core.antivirus.work.model.morefeature;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseMoreFeatureModel implements Parcelable {

    public int type;// 类型
    /**
     * Starts at -1 for instances made with the no-argument constructor, until a caller assigns it.
     */
    public long timestamp = -1;
    public int flag;


    public BaseMoreFeatureModel() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.flag);
    }

    protected BaseMoreFeatureModel(Parcel in) {
        this.type = in.readInt();
        this.timestamp = in.readLong();
        this.flag = in.readInt();
    }

    /**
     * Rebuilds a BaseMoreFeatureModel; it reads exactly the three fields written above.
     */
    public static final Creator<BaseMoreFeatureModel> CREATOR = new Creator<BaseMoreFeatureModel>() {
        public BaseMoreFeatureModel createFromParcel(Parcel source) {
            return new BaseMoreFeatureModel(source);
        }

        public BaseMoreFeatureModel[] newArray(int size) {
            return new BaseMoreFeatureModel[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }
}
