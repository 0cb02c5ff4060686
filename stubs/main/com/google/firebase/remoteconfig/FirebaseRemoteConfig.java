// Stand-in for the remote-config SDK, with the calls the app makes (the served SDK
// lacks some of them). Values come from the defaults the app sets from its xml and
// from the config server, whose values a fetch brings: those of the file, in the
// defaults' format, that the setting locs.remoteconfig.file names (none without it).
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    public static final String SERVER_SETTING = "locs.remoteconfig.file";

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
            read(parser, defaults);
        } catch (Exception e) {
            throw new IllegalArgumentException("bad remote config defaults", e);
        }
    }

    /** The config server's values, from the file the setting names. */
    private static Map<String, String> serverValues() {
        Map<String, String> values = new HashMap<>();
        String file = System.getProperty(SERVER_SETTING, "");
        if (!file.isEmpty()) {
            try (Reader in = new FileReader(file)) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in);
                read(parser, values);
            } catch (Exception e) {
                throw new IllegalStateException("bad remote config " + file, e);
            }
        }
        return values;
    }

    /** Reads a defaults map (defaultsMap/entry/key,value). */
    private static void read(XmlPullParser parser, Map<String, String> into) throws Exception {
        String tag = null;
        String key = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
            } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                key = parser.getText().trim();
            } else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                into.put(key, parser.getText().trim());
                key = null;
            } else if (event == XmlPullParser.END_TAG) {
                tag = null;
            }
        }
    }

    public Info getInfo() {
        return info;
    }

    /** Fetches the config server's values. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        fetched.clear();
        fetched.putAll(serverValues());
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
