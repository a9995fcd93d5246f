// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig): serves the defaults the app ships (an XML defaults map such as res/xml/setting_config) and, over them, the values published in a local JSON file that the system property "remote.config.file" names (none by default); a fetch reads that file at once and reports whether the values changed; no server is contacted.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.remoteconfig.RemoteConfigSettings;

public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";
    public static final String DEFAULT_VALUE_FOR_STRING = "";

    private static FirebaseRemoteConfig instance;

    /** The system property that names the file of published values. */
    private static final String PUBLISHED_FILE_PROPERTY = "remote.config.file";

    private final Map<String, String> defaults = new HashMap<>();
    /** The published values of the last fetch, served over the defaults. */
    private final Map<String, String> active = new HashMap<>();
    private RemoteConfigSettings settings;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Fetches what is published (the file's JSON object: parameter name to value, a value that is
     * not a string is served as its JSON text) and activates it; the result tells whether the
     * active values changed.
     */
    public Task<Boolean> fetchAndActivate() {
        Map<String, String> fetched = new HashMap<>();
        String file = System.getProperty(PUBLISHED_FILE_PROPERTY);
        if (file != null && !file.isEmpty()) {
            try {
                JSONObject published = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
                for (Iterator<String> keys = published.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    fetched.put(key, String.valueOf(published.get(key)));
                }
            } catch (Exception e) {
                Log.w(TAG, "cannot read published values from " + file, e);
            }
        }
        synchronized (defaults) {
            boolean changed = !fetched.equals(active);
            active.clear();
            active.putAll(fetched);
            return Tasks.forResult(changed);
        }
    }

    public Task<Void> setConfigSettingsAsync(RemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Reads a defaults map (entry/key/value elements) from an XML resource. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Context context = applicationContext();
        if (context == null) {
            Log.w(TAG, "no application context; defaults not read");
            return Tasks.forResult(null);
        }
        Map<String, String> read = new HashMap<>();
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(resourceId);
            String tag = null;
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        read.put(key.trim(), value == null ? "" : value.trim());
                    }
                    tag = null;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot read defaults", e);
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
        synchronized (defaults) {
            defaults.putAll(read);
        }
        return Tasks.forResult(null);
    }

    public String getString(String key) {
        synchronized (defaults) {
            String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
            return value == null ? DEFAULT_VALUE_FOR_STRING : value;
        }
    }

    /** The running application, as the real SDK gets it from its auto-initialised FirebaseApp. */
    private static Context applicationContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            return null;
        }
    }
}
