// Stands in for the Qihoo cleaner SDK (com.qihoo.cleandroid.sdk): a local engine under the same names.
package com.qihoo.cleandroid.sdk.i.trashclear;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One found item. bundle keys: "subList" (ArrayList of TrashInfo, big-file groups), "apkIconID" (APKs),
 * "pathList" (further paths cleared with path), "keepDir" (clear the folder's contents only).
 */
public class TrashInfo implements Parcelable {
    public int type;
    public String desc;
    public String packageName;
    public String path;
    public long size;
    public boolean isSelected;
    public Bundle bundle = new Bundle();

    public TrashInfo() {
    }

    protected TrashInfo(Parcel in) {
        type = in.readInt();
        desc = in.readString();
        packageName = in.readString();
        path = in.readString();
        size = in.readLong();
        isSelected = in.readInt() != 0;
        bundle = in.readBundle(TrashInfo.class.getClassLoader());
        if (bundle == null) {
            bundle = new Bundle();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(desc);
        dest.writeString(packageName);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeInt(isSelected ? 1 : 0);
        dest.writeBundle(bundle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TrashInfo> CREATOR = new Creator<TrashInfo>() {
        @Override
        public TrashInfo createFromParcel(Parcel in) {
            return new TrashInfo(in);
        }

        @Override
        public TrashInfo[] newArray(int size) {
            return new TrashInfo[size];
        }
    };

    @Override
    public String toString() {
        return "TrashInfo{type=" + type + ", desc=" + desc + ", pkg=" + packageName + ", path=" + path
                + ", size=" + size + ", selected=" + isSelected + "}";
    }
}
