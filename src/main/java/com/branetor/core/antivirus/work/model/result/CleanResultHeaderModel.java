/*
 * Parcelable header for a clean result. It holds a type, a display title, a long size, a string
 * resource id for the title and an int extra. writeToParcel and the Parcel constructor both use
 * the order type, title, size, titleRes, extra, and must stay in step.
 */
package com.branetor.core.antivirus.work.model.result;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringRes;

public class CleanResultHeaderModel implements Parcelable {
    public int type;
    public String title;
    public long size;
    @StringRes
    public int titleRes;
    public int extra;

    public CleanResultHeaderModel(){

    }
    /**
     * The titleId argument goes to titleRes, and extra is always reset to 0 here.
     */
    public CleanResultHeaderModel(int type, String title, long size, int titleId) {
        this.type = type;
        this.title = title;
        this.size = size;
        this.titleRes = titleId;
        this.extra = 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeLong(this.size);
        dest.writeInt(this.titleRes);
        dest.writeInt(this.extra);
    }

    /**
     * Reads in the exact order writeToParcel writes; a mismatch would shift every later field.
     */
    protected CleanResultHeaderModel(Parcel in) {
        this.type = in.readInt();
        this.title = in.readString();
        this.size = in.readLong();
        this.titleRes = in.readInt();
        this.extra = in.readInt();
    }

    public static final Creator<CleanResultHeaderModel> CREATOR = new Creator<CleanResultHeaderModel>() {
        public CleanResultHeaderModel createFromParcel(Parcel source) {
            return new CleanResultHeaderModel(source);
        }

        public CleanResultHeaderModel[] newArray(int size) {
            return new CleanResultHeaderModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
