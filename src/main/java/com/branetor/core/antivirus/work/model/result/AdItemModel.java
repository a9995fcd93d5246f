package com.branetor.core.antivirus.work.model.result;

import android.os.Parcel;

/**
 * A result-list row that holds an ad; type is the result item type it stands for.
 */
public class AdItemModel extends BaseCleanResultItemModel {

    public AdItemModel() {
    }

    protected AdItemModel(Parcel in) {
        super(in);
    }

    public static final Creator<AdItemModel> CREATOR = new Creator<AdItemModel>() {
        public AdItemModel createFromParcel(Parcel source) {
            return new AdItemModel(source);
        }

        public AdItemModel[] newArray(int size) {
            return new AdItemModel[size];
        }
    };
}
