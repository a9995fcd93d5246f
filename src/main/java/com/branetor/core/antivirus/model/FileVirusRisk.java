/*
 * Variant of AppVirusRisk for a flagged APK file rather than an installed package. Its icon is
 * taken from the APK at apkPath, and its action deletes that file. The parent builds all fields
 * from the AppInfo entry, and the parcel format is inherited unchanged.
 */
package com.branetor.core.antivirus.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.branetor.core.antivirus.app.SecurityApplication;
import com.trustlook.sdk.data.AppInfo;

import java.io.File;

import app.util.ContextHolder;
import app.util.FileUtils;

import app.util2.AppUtils;

public class FileVirusRisk extends AppVirusRisk {
    public static final Parcelable.Creator<FileVirusRisk> CREATOR = new Parcelable.Creator<FileVirusRisk>() {
        @Override
        public FileVirusRisk createFromParcel(Parcel param1Parcel) {
            return new FileVirusRisk(param1Parcel);
        }

        @Override
        public FileVirusRisk[] newArray(int param1Int) {
            return new FileVirusRisk[param1Int];
        }
    };

    public FileVirusRisk(AppInfo paramAppInfo) {
        super(paramAppInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Drawable getIcon() {
        // Reads the icon from the APK file itself, because the package may not be installed; a
        // bundled drawable is used when that returns null.
        Drawable localDrawable = AppUtils.getApkIcon(ContextHolder.getContext(), this.apkPath);
        if (localDrawable == null) {
            localDrawable = ContextCompat.getDrawable(SecurityApplication.getInstance(), 2131231319);
        }
        return localDrawable;
    }

    @Override
    public CharSequence getDescription() {
        // The parent text is empty only when the virus name is empty and there are no categories;
        // in that case the file path is shown instead.
        CharSequence localCharSequence = super.getDescription();
        if (!TextUtils.isEmpty(localCharSequence)) {
            return localCharSequence;
        }
        if (TextUtils.isEmpty(this.apkPath)) {
            return "";
        }
        return this.apkPath;
    }

    @Override
    public void performAction(Context paramContext) {
        if (!TextUtils.isEmpty(this.apkPath)) {
            // Deletes the file instead of uninstalling, overriding the parent's Activity-based
            // action, so any Context works here.
            FileUtils.delete(new File(this.apkPath));
        }
    }

    @Override
    public void writeToParcel(Parcel paramParcel, int paramInt) {
        // This writes the same fields in the same order as the parent. It must stay that way,
        // because the Parcel constructor below reads them through super.
        paramParcel.writeString(this.appName);
        paramParcel.writeString(this.packageName);
        paramParcel.writeString(this.apkPath);
        paramParcel.writeInt(this.score);
        paramParcel.writeString(this.virusName);
        paramParcel.writeString(this.summary);
        paramParcel.writeString(this.category);
        paramParcel.writeStringList(this.categories);
    }

    protected FileVirusRisk(Parcel paramParcel) {
        super(paramParcel);
    }
}
