package com.branetor.core.antivirus.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;

/**
 * Contract for one item in a scan result: text, icon, action label and the action to run.
 * Extending Parcelable lets items be written into a Parcel.
 */
public abstract interface IErrorResult
        extends Parcelable {
    public abstract CharSequence getDescription();

    public abstract Drawable getIcon();

    public abstract CharSequence getTitle();

    public abstract String getActionLabel();

    public abstract void performAction(Context paramContext);
}
