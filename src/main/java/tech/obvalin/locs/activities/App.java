/*
 * Application subclass that, when the process starts, initializes Firebase Analytics and sets up
 * one shared f_2 instance held in the static field f_2.g. It also offers a tracker that is built
 * lazily. The f_2 setup runs only while f_2.g is still null, so an instance that already exists is
 * reused.
 */
package tech.obvalin.locs.activities;

import android.app.Application;
import android.content.res.Resources;
import android.text.TextUtils;

import c.d.a.b.b.b_2;
import c.d.a.b.b.h_2;

import com.google.firebase.analytics.FirebaseAnalytics;

import e.a.b.f_2;
import e.a.b.p;

import tech.obvalin.locs.R;

public class App extends Application {

    public h_2 tracker;

    /**
     * Gets the app wide tracker instance.
     *
     * @return the tracker instance.
     */
    synchronized public h_2 getTracker() {
        if (tracker == null) {
            b_2 ga = b_2.a(this);
            tracker = ga.a(R.xml.global_tracker);
        }

        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseAnalytics.getInstance(this);

        // Branch object initialization
        f_2.h = true;
        f_2.j = f_2.e_2.USE_DEFAULT;
        boolean isTestMode = !p.a(this);
        if (f_2.g == null) {
            f_2.g = new f_2(getApplicationContext());
            String branchKey = null;
            String savedKey;
            if (TextUtils.isEmpty(null)) {
                savedKey = f_2.g.q.a(isTestMode);
            } else {
                savedKey = null;
            }
            boolean keyUpdated;
            // A stored key counts only when it is present and is not the bnc_no_value placeholder;
            // otherwise the key is read from the io.branch.apiKey string resource.
            if (savedKey != null && !savedKey.equalsIgnoreCase("bnc_no_value")) {
                keyUpdated = f_2.g.q.f(savedKey);
            } else {
                try {
                    Resources resources = getResources();
                    branchKey = resources.getString(resources.getIdentifier("io.branch.apiKey", "string", getPackageName()));
                } catch (Exception ex) {
                    // No key resource defined; falls back below
                }
                // When the resource lookup fails or yields an empty key, the placeholder is passed
                // instead, so f always receives a non-null value.
                keyUpdated = !TextUtils.isEmpty(branchKey) ? f_2.g.q.f(branchKey) : f_2.g.q.f("bnc_no_value");
            }
            if (keyUpdated) {
                f_2.g.x_2.clear();
                f_2.g.u.a();
            }
            f_2.g.s_2 = getApplicationContext();
            f_2.h = true;
            f_2.g.a(this);
        }
        f_2 branch = f_2.g;
    }
}
