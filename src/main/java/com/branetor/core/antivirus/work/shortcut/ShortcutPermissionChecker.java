package com.branetor.core.antivirus.work.shortcut;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

/**
 * Whether the launcher already holds the pinned shortcut made for this label (ShortcutInfoCompatV2
 * uses the label as the shortcut id).
 */
public class ShortcutPermissionChecker {

    public static boolean hasShortcutPermission(Context context, String shortcutName, Intent targetIntent) {
        if (context == null || TextUtils.isEmpty(shortcutName)) {
            return false;
        }
        for (ShortcutInfoCompat info : ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_PINNED)) {
            if (shortcutName.equals(info.getId())) {
                return true;
            }
        }
        return false;
    }
}
