package app.lock.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import app.util.ContextHolder;

/**
 * Password and flag store of the app lock. Password type 1 is a pattern, 2 a number (PIN); each type
 * keeps its own password, stored as a SHA-256 hex digest.
 */
public class LockConfig {
    private static final LockConfig instance = new LockConfig();
    private SharedPreferences prefs;

    public static LockConfig getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        if (prefs == null) {
            prefs = ContextHolder.getContext().getSharedPreferences("app_lock_config", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /** Drops the cached preferences, so the next call reads them again. */
    public void reset() {
        prefs = null;
    }

    public int getPwdType() {
        return prefs().getInt("pwd_type", 1);
    }

    public void setPwdType(int type) {
        prefs().edit().putInt("pwd_type", type).apply();
    }

    /** The stored digest of the current type's password, "" when none is set. */
    public String getPassword() {
        return getPassword(getPwdType());
    }

    public String getPassword(int type) {
        return prefs().getString("pwd_" + type, "");
    }

    public void setPassword(int type, String password) {
        prefs().edit().putString("pwd_" + type, digest(password)).apply();
    }

    public boolean checkPassword(int type, String password) {
        String saved = getPassword(type);
        return !TextUtils.isEmpty(saved) && TextUtils.equals(saved, digest(password));
    }

    public boolean isFingerprintEnabled() {
        return getFlag("fingerprint", false);
    }

    public void setFingerprintEnabled(boolean enabled) {
        setFlag("fingerprint", enabled);
    }

    public boolean getFlag(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void setFlag(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    private static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
