// Stand-in for the remote-config SDK, with the calls the app makes (the served SDK
// lacks some of them). Values come from the defaults the app sets from its xml; the
// config server can't be reached here, so a fetch brings no values of its own.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private final Info info = new Info();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        info.settings = settings;
    }

    /** Reads the defaults map (defaultsMap/entry/key,value) from an xml resource. */
    public void setDefaults(int xmlResId) {
        Context context = android.app.ActivityThread.currentApplication();
        try (XmlResourceParser parser = context.getResources().getXml(xmlResId)) {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    defaults.put(key, parser.getText().trim());
                    key = null;
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("bad remote config defaults", e);
        }
    }

    public Info getInfo() {
        return info;
    }

    /** Fetches the server's values; no server answers here, so none arrive. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        fetched.clear();
        return Tasks.forResult(null);
    }

    /** Makes the last fetched values the active ones. */
    public boolean activateFetched() {
        active.putAll(fetched);
        return !fetched.isEmpty();
    }

    public String getString(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public boolean getBoolean(String key) {
        String value = getString(key);
        return value.equalsIgnoreCase("true") || value.equals("1");
    }

    public static class Info {
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

        public FirebaseRemoteConfigSettings getConfigSettings() {
            return settings;
        }
    }
}
