/*
 * Holds the display data and event names of one recommendation card and carries them through a
 * Parcel. The Parcel constructor reads the eight fields in exactly the order writeToParcel writes
 * them. The two must change together, or fields are read into the wrong members.
 */
package com.branetor.core.antivirus.work.model.recommend;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One full-screen recommendation card (FunctionRecommendActivity): which feature it promotes
 * (type), what it shows, and the names its statistics and analytics events use.
 */
public class CardRecommendModel implements Parcelable {
    public int recommendId;
    public int type;
    public int iconRes;
    public String title;
    public String buttonText;
    /**
     * An empty array by default, so a new model starts with no null descriptions. A parcel read
     * replaces it with what was written, and createStringArray gives back null if null was
     * written.
     */
    public String[] descriptions = new String[0];
    public String eventName;
    public String analyticsKey;

    public CardRecommendModel() {
    }

    /**
     * Reads follow the same order as writeToParcel: three ints, two strings, the array, then two
     * strings.
     */
    protected CardRecommendModel(Parcel in) {
        recommendId = in.readInt();
        type = in.readInt();
        iconRes = in.readInt();
        title = in.readString();
        buttonText = in.readString();
        descriptions = in.createStringArray();
        eventName = in.readString();
        analyticsKey = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(recommendId);
        dest.writeInt(type);
        dest.writeInt(iconRes);
        dest.writeString(title);
        dest.writeString(buttonText);
        dest.writeStringArray(descriptions);
        dest.writeString(eventName);
        dest.writeString(analyticsKey);
    }

    public String getEventName() {
        return eventName;
    }

    public String getAnalyticsKey() {
        return analyticsKey;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Intents and bundles use this to rebuild models, and arrays of models, from a Parcel.
     */
    public static final Creator<CardRecommendModel> CREATOR = new Creator<CardRecommendModel>() {
        @Override
        public CardRecommendModel createFromParcel(Parcel source) {
            return new CardRecommendModel(source);
        }

        @Override
        public CardRecommendModel[] newArray(int size) {
            return new CardRecommendModel[size];
        }
    };
}
