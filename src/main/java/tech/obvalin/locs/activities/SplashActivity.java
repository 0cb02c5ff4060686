/*
 * Launch screen that sends the user to the next screen. onCreate first handles claim-result URIs,
 * then intent extras that name a target screen; both paths start the target and finish. Otherwise
 * it shows the splash, registers a refreshed FCM token with device details if that has not been
 * done and Q.isConnected passes, starts a remote-config fetch, records the first run time,
 * animates the logo and posts a delayed runnable. navigateNext chooses between the tutorial, the
 * city chooser and the main screen unless back was pressed. onStart runs link handling unless a
 * referredId is already stored, and onStop cancels every request tagged TAG.
 */
package tech.obvalin.locs.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import b.t.Q;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import e.a.b.f_2;

import app.network.RequestManager;
import app.ui.listeners.AuthJsonRequest;
import app.ui.listeners.BranchInitCallback;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.SplashDelayRunnable;
import app.ui.listeners.SplashErrorListener;
import app.ui.listeners.SplashStartRunnable;
import app.ui.listeners.SplashTaskListener;
import app.ui.listeners.SplashTokenResponseListener;
import app.util.ApiEndpoints;
import app.util.AppUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;

public class SplashActivity extends FarsiBaseActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Set to the class name at the top of onCreate, before any early return, so onStop can always
     * cancel by it.
     */
    public String TAG;
    public SharedPreferences prefs;
    public boolean seenTutorial;
    public boolean isCitySet;
    /**
     * Set by the back key; navigateNext checks it, so a delayed runnable that fires after the user
     * left does nothing.
     */
    public boolean backPressed = false;
    /**
     * Read once at the end of onCreate: when false and the device passes Q.isConnected, a
     * SplashDelayRunnable is posted.
     */
    public boolean configFetched;
    public FirebaseRemoteConfig remoteConfig;
    /**
     * Taken just before the remote-config fetch starts.
     */
    public long startTime;
    public Handler handler;
    /**
     * First path segment of a claim URI; it stays null when the path has no segments.
     */
    public String claimStatus;

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        String log = "onConnectionFailed:" + result;
    }

    /**
     * Passes the launch intent's data URI, and then a BranchInitCallback bound to this activity,
     * to the f_2 instance.
     */
    public final void handleDynamicLink() {
        f_2 f2 = f_2.b();

        BranchInitCallback getDynamicLinkCallback = new BranchInitCallback(this);
        f2.a(getIntent().getData(), this);
        f2.a(getDynamicLinkCallback, this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TAG = SplashActivity.class.getName();

        //Shared Preferences
        prefs = this.getSharedPreferences(
                "settings", Context.MODE_PRIVATE);

        isCitySet = prefs.getBoolean("is_city_set", false);

        handler = new Handler();

        String userEmail;
        // A logged-in user's stored email is attached to crash reports; if none is stored, the
        // concatenation yields the text "null".
        if (prefs.getBoolean("isLogin", false)) {
            userEmail = getSharedPreferences("user",
                    MODE_PRIVATE).getString("email", null);
            Crashlytics.setUserEmail("" + userEmail);
        } else {
            Crashlytics.setUserEmail("");
        }

        // Example: a URI with host "claim" and path "/success" opens ClaimRequestsActivity with a
        // success toast and finishes, and "/error" shows a failure toast and finishes. Any other
        // host or segment falls through to the extras check. A null host compares unequal without
        // an exception.
        Uri claimResultData = getIntent().getData();
        if (claimResultData != null) {
            String claimResult = claimResultData.getHost();

            List<String> claimResultSegments = claimResultData.getPathSegments();
            if (claimResultSegments.size() > 0) {
                claimStatus = claimResultSegments.get(0);
            }
            if ("claim".equals(claimResult) && "success".equals(claimStatus)) {
                Intent claimRequestIntent = new Intent(this, ClaimRequestsActivity.class);
                startActivity(claimRequestIntent);
                AppUtils.showLongToast(this, "پرداخت با موفقیت صورت گرفت." +
                        " درخواست شما بزودی بررسی خواهد شد");

                this.finish();
                return;
            } else if ("claim".equals(claimResult) && "error".equals(claimStatus)){
                AppUtils.showLongToast(this, "پرداخت انجام نشد");
                this.finish();
                return;
            }

        }

        // Extras can name a screen to open directly
        Bundle intentExtras = getIntent().getExtras();
        // Only the first key found in this order decides the target. The numeric ids go through
        // Integer.parseInt, and the catch below handles only ActivityNotFoundException.
        if (intentExtras != null) {
            // if activity class name specified
            Intent intent = null;
            if (intentExtras.containsKey("activity_class_name")) {
                intent = new Intent();
                // The extra holds a simple class name, which is joined to the activities package.
                intent.setClassName(this, "tech.obvalin.locs.activities."
                        + intentExtras.getString("activity_class_name"));
            } else if (intentExtras.containsKey("web_page_address")) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(intentExtras.getString("web_page_address")));
            }// if parent category id specified
            else if (intentExtras.containsKey("parent_category_id")) {
                intent = new Intent(this, CategoryListActivity.class);
                intent.putExtra("id", Integer.parseInt(intentExtras.getString("parent_category_id")));
                intent.putExtra("title", intentExtras.getString("parent_category_title"));
                intent.putExtra("has_children", true);
                intent.putExtra("search_mode", false);
                intent.putExtra("position", 0);
            }// if category id specified
            else if (intentExtras.containsKey("category_id")) {
                intent = new Intent(this, PlaceListActivity.class);
                intent.putExtra("id", Integer.parseInt(intentExtras.getString("category_id")));
                intent.putExtra("title", intentExtras.getString("category_title"));
                intent.putExtra("category", intentExtras.getString("category_title"));
            } // if magazine post id specified
            else if (intentExtras.containsKey("mag_post_id")) {
                intent = new Intent(this, MagPostDetailActivity.class);
                intent.putExtra("id", intentExtras.getString("mag_post_id"));
                intent.putExtra("title", intentExtras.getString("mag_post_title"));
            }// if place id specified
            else if (intentExtras.containsKey("place_id")) {
                intent = new Intent(this, PlaceDetailActivity.class);
                intent.putExtra("id", intentExtras.getString("place_id"));
                intent.putExtra("title", intentExtras.getString("place_title"));
            } // if tag specified
            else if (intentExtras.containsKey("tag_id")) {
                intent = new Intent(this, TagActivity.class);
                intent.putExtra("id", Integer.parseInt(intentExtras.getString("tag_id")));
                intent.putExtra("title", intentExtras.getString("tag_title"));
            } else if (intentExtras.containsKey("page_name")){
                intent = new Intent(this, StaticPageActivity.class);
                intent.putExtra("staticPageName", intentExtras.getString("page_name"));
            }

            // If the extras named a screen, open it
            if (intent != null) {
                // Finishing right after the start means the splash never shows. If no activity
                // matches, execution continues to the normal splash below.
                try {
                    startActivity(intent);
                    finish();
                    return;
                } catch (ActivityNotFoundException e) {
                    // fall through to the splash screen
                }
            }
        }

        setContentView(R.layout.activity_splash);

        ImageView logo = (ImageView) findViewById(R.id.logo);

        boolean refreshedTokenSent;
        String refreshedToken;

        // The token is sent only when a refreshed token is stored, it is not marked as sent, and
        // Q.isConnected passes.
        refreshedTokenSent = prefs.getBoolean("refreshedTokenSent", false);
        refreshedToken = prefs.getString("refreshedToken", null);

        if (!refreshedTokenSent && refreshedToken != null && Q.isConnected(this)) {
            SharedPreferences userPrefs = getSharedPreferences("user", Context.MODE_PRIVATE);
            String token = userPrefs.getString("token", null);
            JSONObject params = new JSONObject();
            try {
                params.put("fcm_token", refreshedToken);
                params.put("android_id", AppUtils.getAndroidId(this));
                params.put("brand", AppUtils.getDeviceBrand());
                params.put("model", Build.MODEL);
                params.put("app_version_code", 106);
                params.put("android_version_code", Build.VERSION.SDK_INT);
                params.put("play_services_version_name", AppUtils.getPlayServicesVersion(this));
                params.put("screen_height", AppUtils.getScreenHeight());
                params.put("screen_width", AppUtils.getScreenWidth());
                params.put("operator", AppUtils.getCarrierName(this));
                params.put("is_root", AppUtils.isDeviceRooted(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Authenticated with the "user" preference token, which may be null. Responses go to
            // SplashTokenResponseListener and errors to SplashErrorListener.
            AuthJsonRequest request = new AuthJsonRequest(this,
                    ApiEndpoints.userDevicesUrl, params,
                    new SplashTokenResponseListener(this), new SplashErrorListener(this), token);
            // Tagged TAG, so leaving the screen cancels it in onStop.
            RequestManager.getInstance(this).addShortRequestWithTag(request, TAG);
        }

        //Load remote config
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(configSettings);

        remoteConfig.setDefaults(R.xml.remote_config_defaults);
        startTime = System.currentTimeMillis();
        // Developer mode is turned off just above, so this always picks 43200 seconds, which is 12
        // hours of cache.
        long cacheExpirationSeconds = remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled() ? 0 : 43200;
        // The activity-scoped listener is removed when this activity stops, so SplashTaskListener
        // only hears about a fetch that completes while the splash is visible.
        remoteConfig.fetch(cacheExpirationSeconds)
                .addOnCompleteListener(this, new SplashTaskListener(this));
        String configLog = remoteConfig + "";
        String latestVersionLog = remoteConfig.getLong("latest_version_code") + "";

        // firstEverRun defaults to true, so the first launch records its timestamp once and clears
        // the flag.
        if (this.prefs.getBoolean("firstEverRun", true)) {
            long firstRunTime = System.currentTimeMillis();
            this.prefs.edit().putLong("firstRunTime", firstRunTime).
                    putBoolean("firstEverRun", false).
                    apply();
        }

        // If the user has seen the tutorial earlier
        seenTutorial = prefs.getBoolean("seenTuts", false);
        //Start animation
        logo.startAnimation(AnimationUtils.loadAnimation(this, R.anim.splash_bounce));

        // Offline, SplashStartRunnable runs after 2000 ms. Online, SplashDelayRunnable runs after
        // 3000 ms only if the config has not been fetched, and otherwise nothing is posted here.
        if (!Q.isConnected(this)) {
            handler.postDelayed(new SplashStartRunnable(this), 2000);
        } else {
            if (!configFetched) {
                handler.postDelayed(new SplashDelayRunnable(this), 3000);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back marks the splash as abandoned and closes it; every other key keeps default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //When the user presses back during the splash, the delayed redirect is skipped.
            this.backPressed = true;
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();

        SharedPreferences userData = getSharedPreferences("user", MODE_PRIVATE);
        // A stored non-empty referredId skips link handling, while a missing key or an empty value
        // runs it.
        if (userData != null && userData.contains("referredId")) {
            String referredId = userData.getString("referredId", "");
            if (referredId.equals("")) {
                handleDynamicLink();
            }
        } else {
            handleDynamicLink();
        }
    }

    @Override
    public void onStop() {
        // Requests are cancelled before the superclass stops, so their callbacks do not run after
        // the screen is gone.
        RequestManager.getInstance(this).cancelAll(TAG);
        super.onStop();
    }

    /**
     * A user who has not seen the tutorial goes to TutorialActivity. Otherwise a user with no city
     * set goes to ChooseCityActivity with "type" false, and everyone else goes to MainActivity.
     * Each branch finishes the splash.
     */
    public void navigateNext() {
        if (!backPressed) {
            if (!this.seenTutorial) {
                Intent tutorialIntent = new Intent(SplashActivity.this, TutorialActivity.class);
                startActivity(tutorialIntent);
                finish();
            } else {
                //Start the main activity normally
                Intent explainerIntent = new Intent(SplashActivity.this, MainActivity.class);
                if (!isCitySet) {
                    explainerIntent = new Intent(SplashActivity.this, ChooseCityActivity.class);
                    explainerIntent.putExtra("type", false);
                }
                startActivity(explainerIntent);
                finish();
            }
        }
    }

}
