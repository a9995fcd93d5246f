package com.branetor.core.antivirus.work.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the listener needs to cancel one status-bar notification: the key (API 20+), or package,
 * tag and id on older versions. Sent in the cancel broadcast, so it is Parcelable.
 */
public class NotificationCancelModel implements Parcelable {
    public String key;
    public int id;
    public String packageName;
    public String tag;

    public NotificationCancelModel() {
    }

    protected NotificationCancelModel(Parcel in) {
        this.key = in.readString();
        this.id = in.readInt();
        this.packageName = in.readString();
        this.tag = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeInt(this.id);
        dest.writeString(this.packageName);
        dest.writeString(this.tag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationCancelModel> CREATOR = new Creator<NotificationCancelModel>() {
        @Override
        public NotificationCancelModel createFromParcel(Parcel source) {
            return new NotificationCancelModel(source);
        }

        @Override
        public NotificationCancelModel[] newArray(int size) {
            return new NotificationCancelModel[size];
        }
    };
}
