/*
 * Lets the user pick a city from a two-level list of parent entries and their children, fetched
 * from the provinces endpoint and cached in the "cities" preferences as raw JSON with a timestamp.
 * onCreate chooses between that cache and loadCities, and onCitiesLoaded stores a fresh response
 * and passes its "data" array to showCities. showCities refills the one list the adapter displays.
 * onCitySelected either steps down into an entry's nested items or, for a leaf, saves and returns
 * the choice and closes. onBackPressed rebuilds the top level from the cache, not from a kept
 * copy.
 */
package tech.obvalin.locs.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import app.network.ApiClient;
import app.network.RequestManager;
import app.util.ApiEndpoints;
import app.data.Preferences;
import app.ui.adapters.CityAdapter;
import app.ui.listeners.ChooseCityCallback;
import app.ui.listeners.ChooseCityCancelListener;
import app.ui.listeners.ChooseCityDialogListener;
import app.ui.listeners.FarsiBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;

public class ChooseCityActivity extends FarsiBaseActivity {
    /**
     * The adapter is built over this same list instance, so showCities clears and refills it in
     * place rather than assigning a new list.
     */
    public List<Preferences> cities = new ArrayList();
    public String parentEnTitle;
    public RecyclerView cityRecycler;
    /**
     * True while the top-level list is shown; onBackPressed uses it to choose between leaving the
     * activity and going back up one level.
     */
    public boolean atTopLevel = true;
    public CityAdapter cityAdapter;
    public String currentParentName;
    public AlertDialog errorDialog;
    public String parentCityName;
    public int parentCityId;
    public boolean changeCity;
    public String selectedCityName;
    /**
     * Captured once at creation and used twice: as "now" for the cache-age check, and as the time
     * saved with a fresh response, so a stored time is when the activity opened, not when the
     * response arrived.
     */
    public Long activityStartTime = Long.valueOf(System.currentTimeMillis());
    public SharedPreferences cityPrefs;
    public com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;
    public String requestTag;
    public boolean closeOnSelect;
    public ProgressBar progressBar;
    public TextView toolbarTitle;

    /**
     * Static pass-throughs that take the activity as an argument, for code outside the class.
     */
    public static SharedPreferences getCityPrefs(ChooseCityActivity activity) {
        return activity.cityPrefs;
    }

    public static void loadCities(ChooseCityActivity activity) {
        activity.loadCities();
    }

    public static void showErrorDialog(ChooseCityActivity activity, boolean serverError) {
        activity.showErrorDialog(serverError);
    }

    /**
     * Authenticated GET of the provinces endpoint, answered by a ChooseCityCallback bound to this
     * activity; the tag lets onStop cancel it.
     */
    public final void loadCities() {
        RequestManager instance = RequestManager.getInstance(this);
        ApiClient client = new ApiClient(ApiClient.HttpMethod.GET);
        client.callback = new ChooseCityCallback(this);
        client.withAuth(this);
        client.send(ApiEndpoints.provincesUrl);
        instance.addShortRequestWithTag(client.request, this.requestTag);
    }

    @Override
    public void onBackPressed() {
        if (this.atTopLevel) {
            super.onBackPressed();
            return;
        }
        // If the cached JSON is empty or fails to parse, the list keeps showing the child level
        // while atTopLevel is already true, so the next back press leaves the activity.
        this.toolbarTitle.setText(getString(R.string.choose_city_parent_title));
        this.atTopLevel = true;
        try {
            String string = this.cityPrefs.getString("cityJson", "");
            if (!string.isEmpty()) {
                showCities(new JSONObject(string).getJSONArray("data"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_choose_city);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        this.requestTag = ChooseCityActivity.class.getName();
        // When "type" is true, a leaf selection only finishes back to the caller. "changeCity"
        // defaults to true, which makes a selection persist to settings and subscribe to topics.
        this.closeOnSelect = getIntent().getBooleanExtra("type", false);
        this.changeCity = getIntent().getBooleanExtra("changeCity", true);
        this.remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
        this.cityRecycler = (RecyclerView) findViewById(R.id.choose_city_recycler);
        this.progressBar = (ProgressBar) findViewById(R.id.city_progress);
        this.progressBar.setVisibility(View.VISIBLE);
        this.cityRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.cityAdapter = new CityAdapter(this, this.cities);
        this.cityRecycler.setAdapter(this.cityAdapter);
        // Opened before the version check, which reads cityDbVersion from it.
        this.cityPrefs = getSharedPreferences("cities", MODE_PRIVATE);
        // The cache path is taken when either version is 0 or the remote one is not newer.
        // Example: remote 5, local 3 skips the cache and loads; remote 5, local 5 or remote 0 goes
        // on to the age check.
        long remoteVersion = this.remoteConfig.getLong("city_database_version");
        int localVersion = this.cityPrefs.getInt("cityDbVersion", 0);
        // reload when the remote city database is newer than the saved one
        if (remoteVersion == 0 || localVersion == 0 || remoteVersion <= ((long) localVersion)) {
            // A saved time of 0 means nothing was cached and forces a load. The 30L keeps the
            // arithmetic in long: 30 days is 2,592,000,000 ms, which is larger than the int
            // maximum.
            long savedTime = this.cityPrefs.getLong("time", 0);
            // the saved city list is reused while it is younger than thirty days
            if (savedTime != 0 && this.activityStartTime.longValue() - savedTime < 30L * 24 * 60 * 60 * 1000) {
                String string = this.cityPrefs.getString("cityJson", "");
                if (!string.isEmpty()) {
                    try {
                        // Cache hit: render straight away and return, so no request is sent.
                        // Unparseable JSON falls back to the network.
                        showCities(new JSONObject(string).getJSONArray("data"));
                        this.progressBar.setVisibility(View.GONE);
                        this.cityRecycler.setVisibility(View.VISIBLE);
                        this.cityAdapter.notifyDataSetChanged();
                        return;
                    } catch (JSONException e) {
                        loadCities();
                        return;
                    }
                }
                // Time stamp present but cached JSON empty.
                loadCities();
                return;
            }
            // Cache is thirty days old or more, or was never saved.
            loadCities();
            return;
        }
        loadCities();
    }

    @Override
    public void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed first.
        Dialog dialog = this.errorDialog;
        if (dialog != null && dialog.isShowing()) {
            this.errorDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops any pending request tagged for this activity once it is no longer visible.
        RequestManager.getInstance(this).cancelAll(this.requestTag);
    }

    /**
     * Stores the chosen leaf in the "settings" preferences: id from level, name from label, the
     * parent remembered in onCitySelected, and is_city_set so other screens can tell a city was
     * chosen.
     */
    public void saveCity(Preferences preferences) {
        SharedPreferences.Editor edit = getSharedPreferences("settings", MODE_PRIVATE).edit();
        edit.putInt("city_id", preferences.level);
        edit.putString("city_name", preferences.label);
        edit.putInt("city_parent_name", this.parentCityId);
        edit.putString("city_parent_name", this.parentCityName);
        edit.putBoolean("is_city_set", true);
        edit.apply();
        edit.clear();
    }

    /**
     * enabled holds "has_children" from showCities. True means descend into the entry's nested
     * list; false means this entry is the final choice.
     */
    public void onCitySelected(Preferences preferences) throws JSONException {
        if (preferences.enabled) {
            this.toolbarTitle.setText(getString(R.string.choose_city_title));
            if (this.changeCity) {
                this.parentCityId = preferences.level;
                this.parentCityName = preferences.label;
            }
            this.currentParentName = preferences.label;
            this.parentEnTitle = preferences.summary;
            // If the entry had no "cities" key, items is null and showCities returns early, so the
            // old list stays on screen while atTopLevel still becomes false.
            showCities(preferences.items);
            this.atTopLevel = false;
            this.cityAdapter.notifyDataSetChanged();
        } else {
            if (this.changeCity) {
                saveCity(preferences);
            }
            this.selectedCityName = preferences.label;
            Intent intent = new Intent();
            intent.putExtra("city_parent_name", this.currentParentName);
            intent.putExtra("city_name", this.selectedCityName);
            intent.putExtra("city_id", preferences.level);
            // -1 is Activity.RESULT_OK; the result goes to the parent activity when this one is
            // embedded.
            if (getParent() == null) {
                setResult(-1, intent);
            } else {
                getParent().setResult(-1, intent);
            }
            MainActivity.reloadOnResume = true;
            if (this.changeCity) {
                // org.json returns the text "null" for a JSON null, so that text is treated as a
                // missing English title. Topics are subscribed only when both the parent's and the
                // city's titles are present.
                if (this.parentEnTitle != null && !this.parentEnTitle.equals("null")) {
                    if (!preferences.summary.equals("null")) {
                        com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic(app.common.ActivityLauncher.a("State-").append(this.parentEnTitle).toString());
                        com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic(app.common.ActivityLauncher.a("City-").append(this.parentEnTitle).append("-").append(preferences.summary).toString());
                    }
                }
                openMainOrFinish();
                return;
            }
            finish();
        }
    }

    /**
     * Saves the whole response with activityStartTime before rendering, so the next launch within
     * thirty days can skip the network.
     */
    public static void onCitiesLoaded(ChooseCityActivity chooseCityActivity, JSONObject response) throws JSONException {
        SharedPreferences.Editor edit = chooseCityActivity.cityPrefs.edit();
        edit.putString("cityJson", response.toString());
        edit.putLong("time", chooseCityActivity.activityStartTime.longValue());
        edit.apply();
        chooseCityActivity.showCities(response.getJSONArray("data"));
        chooseCityActivity.progressBar.setVisibility(View.GONE);
        chooseCityActivity.cityRecycler.setVisibility(View.VISIBLE);
        chooseCityActivity.cityAdapter.notifyDataSetChanged();
    }

    /**
     * A null or empty array leaves the current list and screen unchanged. title, id, has_children
     * and en_title are required: a missing one throws JSONException after the list was cleared,
     * leaving it only partly filled.
     */
    public final void showCities(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return;
        }
        if (jsonArray.length() == 0) {
            return;
        }
        this.cities.clear();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Preferences preferences = new Preferences();
            preferences.label = jsonObject.getString("title");
            preferences.level = jsonObject.getInt("id");
            preferences.enabled = jsonObject.getBoolean("has_children");
            // "cities" is optional; entries without it keep items at its default.
            if (jsonObject.has("cities")) {
                preferences.items = jsonObject.getJSONObject("cities").getJSONArray("data");
            }
            preferences.summary = jsonObject.getString("en_title");
            this.cities.add(preferences);
        }
        this.cityAdapter.notifyDataSetChanged();
        // Each new level starts scrolled to its first entry.
        this.cityRecycler.scrollToPosition(0);
    }

    /**
     * serverError picks the message and positive button text. It also makes the dialog
     * non-cancelable, so only a button can close it.
     */
    public final void showErrorDialog(boolean serverError) {
        int i;
        if (serverError) {
            i = R.string.error_dialog_server_positive_button;
        } else {
            i = R.string.error_dialog_positive_button;
        }
        AlertDialog.Builder builder = app.common.ActivityLauncher.a(this, R.string.error_dialog_title, serverError ? R.string.error_dialog_server_text : R.string.error_dialog_text);
        builder.setPositiveButton(i, new ChooseCityDialogListener(this, serverError));
        builder.setNegativeButton(R.string.error_dialog_negative_button, new ChooseCityCancelListener(this));
        if (serverError) {
            builder.setCancelable(false);
        }
        this.errorDialog = builder.create();
        this.errorDialog.show();
    }

    /**
     * 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. Unless closeOnSelect is set, MainActivity is
     * started before this activity finishes.
     */
    public void openMainOrFinish() {
        if (this.closeOnSelect) {
            finish();
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(268435456);
        startActivity(intent);
        finish();
    }


}
