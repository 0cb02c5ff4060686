/*
 * Base activity that forces the Persian (fa) locale, styles action bar text with the IRANSans
 * font, sends analytics screen and event hits, and routes runtime permission results to registered
 * callbacks. requestPermission stores one callback per permission name in permissionCallbacks.
 * onRequestPermissionsResult maps the request code back to that permission to find the callback.
 * Snackbars appear only after setSnackbarParent has supplied a container. showMessageQueue then
 * shows queued messages one at a time, chaining through PlaceTagDismissListener. Each resume also
 * shows pending messages and records the pending screen name.
 */
package app.ui.listeners;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.ui.SnackbarHelper;
import app.util.AccessStore;
import app.util.FontSpan;
import tech.obvalin.locs.activities.App;

/**
 * Base activity which maintains font and language settings
 */
public class FarsiBaseActivity extends AppCompatActivity {

    /**
     * Value of the appLanguage setting read in onStart, defaulting to fa when unset.
     */
    public String language;
    public Locale locale;
    public Configuration configuration;
    /**
     * Screen name sent on every resume while it is not null.
     */
    public String pendingScreen;
    /**
     * Callbacks keyed by permission name; a second request for the same permission replaces the
     * earlier callback. Created in onCreate, so the permission methods need onCreate to have run.
     */
    public Map<String, Object> permissionCallbacks;
    /**
     * Container for snackbars; while null, showSnackbar and showMessageQueue show nothing.
     */
    public CoordinatorLayout snackbarParent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate, setting both the JVM default locale and the resources
        // configuration to fa so later resource lookups use it.
        locale = new Locale("fa");
        String log = "" + Locale.getDefault().getDisplayLanguage();
        Locale.setDefault(locale);
        configuration = new Configuration();
        configuration.locale = locale;
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        log += "" + Locale.getDefault().getDisplayLanguage();
        permissionCallbacks = new HashMap<>();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 1002 and 104 match requestStoragePermission and requestLocationPermission; any
        // other code is ignored and no callback runs.
        switch (requestCode) {
            case 10001: { // CAMERA
                final PermissionCallback callback = findPermissionCallback(Manifest.permission.CAMERA);
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, counts as denied. Only the first result is checked because each
                // request asks for a single permission.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (callback != null) {
                        callback.onPermissionGranted(Manifest.permission.CAMERA);
                    }
                } else {
                    // Permission denied
                    if (callback != null) {
                        callback.onPermissionDenied(Manifest.permission.CAMERA);
                    }
                }
                break;
            }
            case 1002: { // EXTERNAL STORAGE
                final PermissionCallback callback = findPermissionCallback(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (callback != null) {
                        callback.onPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else {
                    // Permission denied
                    if (callback != null) {
                        callback.onPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
                break;
            }
            case 104: { // LOCATION
                final PermissionCallback callback = findPermissionCallback(Manifest.permission.ACCESS_FINE_LOCATION);
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (callback != null) {
                        callback.onPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                } else {
                    if (callback != null) {
                        callback.onPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        /*
         * Process pending messages
         */
        showMessageQueue(AccessStore.getInstance().drainPending());
        // Records the screen again on every resume, not just at creation, whenever a subclass has
        // set pendingScreen.
        if (pendingScreen != null) {
            trackScreen(pendingScreen);
        }
        // Font typeface
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // Elevation and font spans are reapplied on each resume, so a title set before
            // resuming also gets the font.
            ab.setElevation(4.0F);

            final CharSequence title = ab.getTitle();
            final CharSequence subtitle = ab.getSubtitle();

            if (title != null) {
                final SpannableString s = new SpannableString(title);
                // Title at size 15 and subtitle at 12, each span covering the whole text; a null
                // title or subtitle is left unchanged.
                s.setSpan(new FontSpan(this, "IRANSans", 15.0F), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ab.setTitle(s);
            }

            if (subtitle != null) {
                final SpannableString ss = new SpannableString(subtitle);
                ss.setSpan(new FontSpan(this, "IRANSans", 12.0F), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ab.setSubtitle(ss);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The locale is reset to fa on each start, independent of the value read into language.
        final SharedPreferences sharedPref = getSharedPreferences("settings", Context.MODE_PRIVATE);
        language = sharedPref.getString("appLanguage", "fa");
        locale = new Locale("fa");
        Locale.setDefault(locale);
        configuration = new Configuration();
        configuration.locale = locale;
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        String log = "" + Locale.getDefault().getDisplayLanguage();
    }

    public void trackScreen(String name) {

        // Uses the shared tracker from the App instance, so the Application must be App or the
        // cast fails; the name goes under the &cd key.
        final c.d.a.b.b.h_2 mTracker = ((App) getApplication()).getTracker();
        mTracker.c("&cd", name);

        mTracker.a(new c.d.a.b.b.f_2().a());

    }

    /**
     * Sends an analytics event
     *
     * @param category Category of clicking
     * @param action   Something "like clicking"
     * @param label    Something specific for current button and role like "processing submit click event"
     */
    public void trackEvent(String category, String action, String label) {
        // Builds one hit with the arguments under &ec, &ea and &el, then hands it to the app-wide
        // tracker.
        final c.d.a.b.b.h_2 tracker = ((App) getApplication()).getTracker();
        final c.d.a.b.b.e_2<c.d.a.b.b.c_2> hitBuilder = new c.d.a.b.b.c_2();
        hitBuilder.a("&ec", category);
        hitBuilder.a("&ea", action);
        hitBuilder.a("&el", label);
        tracker.a(hitBuilder.a());
    }

    /**
     * Sends an analytics event without label
     *
     * @param category Category of clicking
     * @param action   Something "like clicking"
     */
    public void trackEventSimple(String category, String action) {
        // Same as trackEvent but without the &el key.
        final c.d.a.b.b.h_2 tracker = ((App) getApplication()).getTracker();
        final c.d.a.b.b.e_2<c.d.a.b.b.c_2> hitBuilder = new c.d.a.b.b.c_2();
        hitBuilder.a("&ec", category);
        hitBuilder.a("&ea", action);
        tracker.a(hitBuilder.a());
    }

    public void requestStoragePermission(PermissionCallback callback) {
        // Request code 1002 is what onRequestPermissionsResult maps back to
        // WRITE_EXTERNAL_STORAGE.
        this.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1002, callback);
    }

    public void requestLocationPermission(PermissionCallback callback) {
        // Request code 104 maps back to ACCESS_FINE_LOCATION in onRequestPermissionsResult.
        this.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 104, callback);
    }

    /**
     * Registers the callback first so the result handler can find it. Then it either asks the
     * system, with the answer arriving later in onRequestPermissionsResult, or, if permission is
     * already granted, calls onPermissionGranted at once on the caller's thread. requestCode must
     * be one the result handler maps, or the callback never fires after a prompt.
     */
    public final void requestPermission(String manifest, int requestCode, PermissionCallback callback) {
        permissionCallbacks.put(manifest, callback);
        // If permission not granted yet
        if (ContextCompat.checkSelfPermission(this, manifest)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{manifest}, requestCode);
        } else {
            final PermissionCallback action = findPermissionCallback(manifest);
            if (action != null) {
                action.onPermissionGranted(manifest);
            }
        }
    }

    /**
     * Scans the keys with equals and returns null when nothing was registered for manifest. The
     * cast relies on only PermissionCallback values being stored.
     */
    public final PermissionCallback findPermissionCallback(String manifest) {
        for (String key : permissionCallbacks.keySet()) {
            if (key.equals(manifest)) {
                return (PermissionCallback) permissionCallbacks.get(key);
            }
        }
        return null;
    }

    /**
     * Set CoordinatorLayout parent for this base activity
     *
     * @param p native coordinator layout container
     */
    public void setSnackbarParent(CoordinatorLayout p) {
        snackbarParent = p;
    }

    public void showSnackbar(String text) {
        // Without a parent the text is dropped, not queued.
        if (snackbarParent != null) {
            final SnackbarHelper snack = new SnackbarHelper(this, snackbarParent);
            snack.titleView.setText(text);
            snack.show();
        }
    }

    /**
     * Shows only the first message and removes it from the caller's list, which must be
     * modifiable. On dismissal PlaceTagDismissListener calls back here with the same list.
     * Example: [a, b] shows a and leaves [b], then shows b on dismiss, then stops at the empty
     * list. Without a parent the list is left untouched.
     */
    public void showMessageQueue(List<String> messages) {
        if (snackbarParent != null && messages.size() != 0) {
            final String msg = messages.get(0);
            messages.remove(0);
            final SnackbarHelper snack = new SnackbarHelper(this, snackbarParent);
            snack.titleView.setText(msg);
            snack.listener = new PlaceTagDismissListener(this, messages);
            snack.show();
        }
    }

    /**
     * Receives the outcome for a permission name. Granted may fire immediately from
     * requestPermission or later from onRequestPermissionsResult.
     */
    public interface PermissionCallback {

        void onPermissionGranted(String manifest);

        void onPermissionDenied(String manifest);
    }

}
