// Stand-in for the deep-link SDK's client, under the obfuscated names the app calls.
// The SDK's servers can't be reached here: it keeps the key that the app sets up and
// the session state, and sends nothing.
package e.a.b;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class f_2 {

    /** Whether the SDK may be set up automatically. */
    public static boolean h;
    /** How the SDK chooses its key. */
    public static e_2 j;
    /** The app-wide instance. */
    public static f_2 g;

    public enum e_2 { USE_DEFAULT }

    public final KeyStore q;
    /** The parameters of the current session. */
    public final Map<String, String> x_2 = new HashMap<>();
    public final RequestQueue u = new RequestQueue();
    public Context s_2;
    public Application application;
    public Uri openingLink;

    public f_2(Context context) {
        q = new KeyStore(context);
    }

    /** Follows the application's activities. */
    public void a(Application app) {
        application = app;
    }

    /** The app-wide instance, once the application has set it up. */
    public static f_2 b() {
        return g;
    }

    /** Keeps the link that opened the app. */
    public void a(Uri link, Activity activity) {
        openingLink = link;
    }

    /**
     * Starts a session: hands the listener the parameters of the link that opened the
     * app (its query, as a long link carries them), or only that no link was clicked.
     */
    public void a(InitListener listener, Activity activity) {
        x_2.clear();
        JSONObject params = new JSONObject();
        try {
            params.put("+clicked_branch_link", openingLink != null);
            if (openingLink != null && openingLink.isHierarchical()) {
                for (String name : openingLink.getQueryParameterNames()) {
                    params.put(name, openingLink.getQueryParameter(name));
                    x_2.put(name, openingLink.getQueryParameter(name));
                }
            }
        } catch (JSONException e) {
            listener.a(null, e.getMessage());
            return;
        }
        listener.a(params, null);
    }

    /** The links made for the app's requests, newest last. */
    public final List<String> links = new ArrayList<>();

    /**
     * Makes the link a request asks for. The SDK's servers can't be reached to shorten it, so
     * it answers as the SDK does then: with the long link, which carries the link's data in
     * its query, handed to the request's listener on the main thread.
     */
    public void a(G request) {
        Uri.Builder link = new Uri.Builder().scheme("https").authority("invite.example")
                .appendPath(request.feature == null ? "link" : request.feature);
        if (request.channel != null) link.appendQueryParameter("channel", request.channel);
        java.util.Iterator<String> keys = request.params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            link.appendQueryParameter(key, String.valueOf(request.params.opt(key)));
        }
        final String url = link.build().toString();
        links.add(url);
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> request.callback.a(url, null));
    }

    /** Hears when a link has been made: the link, or an error. */
    public interface b_2 {
        void a(String url, h_2 error);
    }

    /** Hears when a session has started. */
    public interface InitListener {
        void a(JSONObject referringParams, String error);
    }

    /** The SDK's saved key. */
    public static class KeyStore {
        private final SharedPreferences prefs;

        KeyStore(Context context) {
            prefs = context.getSharedPreferences("deep_link_sdk", Context.MODE_PRIVATE);
        }

        /** The saved key for live or test mode, or "bnc_no_value". */
        public String a(boolean testMode) {
            return prefs.getString(testMode ? "test_key" : "key", "bnc_no_value");
        }

        /** Saves the key; true when it differs from the saved one. */
        public boolean f(String key) {
            if (key.equals(prefs.getString("key", null))) {
                return false;
            }
            prefs.edit().putString("key", key).apply();
            return true;
        }
    }

    /** Requests waiting for the SDK's server. */
    public static class RequestQueue {
        public final List<String> pending = new ArrayList<>();

        /** Drops the waiting requests. */
        public void a() {
            pending.clear();
        }
    }
}
