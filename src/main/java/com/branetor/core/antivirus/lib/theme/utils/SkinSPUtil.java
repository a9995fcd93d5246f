package com.branetor.core.antivirus.lib.theme.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chosen lock skin (APK path, package name, resource suffix), kept in preferences.
 */
public class SkinSPUtil {
    private final SharedPreferences prefs;

    public SkinSPUtil(Context context) {
        prefs = context.getSharedPreferences("lock_skin", Context.MODE_PRIVATE);
    }

    public String getSkinPath() {
        return prefs.getString("skin_path", "");
    }

    public String getSkinPackageName() {
        return prefs.getString("skin_package", "");
    }

    public String getSkinSuffix() {
        return prefs.getString("skin_suffix", "");
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
