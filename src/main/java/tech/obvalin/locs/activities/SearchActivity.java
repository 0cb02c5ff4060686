/*
 * Searches places by text and shows the results in a list, filtering by device location when it
 * has one and by the stored city otherwise. The query comes from an ACTION_SEARCH intent or from
 * the search view listener. searchPlaces builds the URL, resets the list and calls fetchPlaces,
 * which sends a tagged GET whose listener fills places. With location permission, a loader keeps
 * location updated, and two snackbars offer to turn location on or to grant the permission. The
 * static helpers expose fields and actions to the listener classes, and onStop cancels the tagged
 * requests.
 */
package tech.obvalin.locs.activities;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import b.t.Q;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.data.Delivery;
import app.network.ApiClient;
import app.network.LocationLoader;
import app.network.RequestManager;
import app.ui.SnackbarHelper;
import app.ui.adapters.PlaceListAdapter2;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.SearchAddPlaceClickListener;
import app.ui.listeners.SearchButtonClickListener;
import app.ui.listeners.SearchLocationDialogListener;
import app.ui.listeners.SearchLocationResolver;
import app.ui.listeners.SearchQueryListener;
import app.ui.listeners.SearchResponseListener;
import app.ui.listeners.SearchRunnable;
import app.ui.listeners.SearchScrollListener;
import app.util.ApiEndpoints;
import app.util.AppUtils;
import app.util.FontCache;
import app.util.JsonParser;

import java.util.ArrayList;

import tech.obvalin.locs.R;

/**
 * Receives Location loader callbacks through onCreateLoader and the two a overloads below.
 */
public class SearchActivity extends FarsiBaseActivity implements androidx.loader.app.LoaderManager.LoaderCallbacks<Location>, androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback {

    public String requestTag;

    public LinearLayoutManager layoutManager;
    /**
     * The adapter shares this list; searchPlaces clears it before each search, and launchMapView
     * passes it on to the map.
     */
    public ArrayList<Delivery> places = new ArrayList<>();
    public JsonParser placeCollector = new JsonParser();
    public RecyclerView resultsRecycler;
    public PlaceListAdapter2 placesAdapter;
    public String query;
    /**
     * Recorded by searchPlaces for the last search: true when lat and lng were sent instead of
     * city_id.
     */
    public boolean hasLocation = false;
    public Location location;
    public Button addLocationButton;
    public TextView notFoundText;
    public String requestUrl;
    public LinearLayout progressLayout;
    public LinearLayout miniProgress, notFoundLayout;
    public FloatingActionButton searchFab;
    public MenuItem searchMenuItem;
    public CoordinatorLayout coordinatorLayout;
    public SearchView searchView;
    public InputMethodManager inputMethodManager;
    public boolean gpsEnabled = false;
    public LocationLoader locationLoader;
    public boolean autoLocate = true;
    public int retryCount, lastStatusCode, pendingRequestCode;
    public String pendingTitle;
    /**
     * Indefinite snackbars built in onCreate: one offers to turn location on, the other asks for
     * the location permission.
     */
    public SnackbarHelper locationOffSnackbar, permissionSnackbar;

    public static void openMap(SearchActivity activity) {
        activity.launchMapView();
    }

    public static LinearLayout getMiniProgress(SearchActivity activity) {
        return activity.miniProgress;
    }

    public static SearchView getSearchView(SearchActivity activity) {
        return activity.searchView;
    }

    public static InputMethodManager getInputMethodManager(SearchActivity activity) {
        return activity.inputMethodManager;
    }

    public static void askLocationPermission(SearchActivity activity) {
        activity.requestLocationPermission();
    }

    public static String getQuery(SearchActivity activity) {
        return activity.query;
    }

    public static PlaceListAdapter2 getPlacesAdapter(SearchActivity activity) {
        return activity.placesAdapter;
    }

    public static Location getLocation(SearchActivity activity) {
        return activity.location;
    }

    public static RecyclerView getResultsRecycler(SearchActivity activity) {
        return activity.resultsRecycler;
    }

    /**
     * Wraps the query in fixed text for the not-found label and sets SearchAddPlaceClickListener
     * on the add-location button.
     */
    public static void showNotFound(SearchActivity activity) {
        activity.notFoundText.setText("\u062c\u0633\u062a\u062c\u0648\u06cc " + activity.query
                + " \u0646\u062a\u06cc\u062c\u0647 \u0627\u06cc \u0646\u062f\u0627\u0634\u062a.");
        activity.addLocationButton.setOnClickListener(new SearchAddPlaceClickListener(activity));
    }

    public static FloatingActionButton getSearchFab(SearchActivity activity) {
        return activity.searchFab;
    }

    /**
     * Static wrappers that let listener classes trigger fetches, searches, the map and the
     * permission request.
     */
    public static void loadPlaces(SearchActivity activity, String url) {
        activity.fetchPlaces(url);
    }

    public static String setQuery(SearchActivity activity, String query) {
        activity.query = query;
        return query;
    }

    public static void runSearch(SearchActivity activity, String query) {
        activity.searchPlaces(query);
    }

    /**
     * Uses request code 0, which onRequestPermissionsResult matches.
     */
    public final void requestLocationPermission() {
        androidx.core.app.ActivityCompat.requestPermissions(
                this,
                LocationLoader.PERMISSIONS,
                0
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 1, a cancel shows the location-off snackbar, while OK starts location
        // updates, hides the snackbar, shows progress and reruns the current query; other codes
        // and results go straight to super.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_CANCELED:
                        locationOffSnackbar.show();
                        break;
                    case Activity.RESULT_OK:
                        locationLoader.requestLocationUpdates();
                        locationOffSnackbar.dismiss();
                        progressLayout.setVisibility(View.VISIBLE);
                        searchPlaces(query);
                        break;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The map activity receives the current results as "places" and the query as "title".
     */
    public final void launchMapView() {
        Intent intent = new Intent(this, PlaceListOnMapActivity.class);
        intent.putParcelableArrayListExtra("places", places);
        intent.putExtra("title", query);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When Q.isConnected(this) is false the activity finishes with a toast and onCreate returns.
        if (!Q.isConnected(this)) {
            finish();

            AppUtils.showShortToast(this, R.string.connection_error);
            return;
        }
        setContentView(R.layout.activity_search);
        searchFab = (FloatingActionButton) findViewById(R.id.fab);
        searchFab.hide();
        searchFab.setOnClickListener(new SearchButtonClickListener(this));
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

        setSnackbarParent(coordinatorLayout);

        requestTag = SearchActivity.class.getName();


        // With the permission granted, loader id 0 is started through g().a with this as its
        // callbacks; otherwise the permission is requested. The loader check runs again at the
        // end of onCreate.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationLoader = (LocationLoader) getSupportLoaderManager().initLoader(0, null, this);
        } else {
            /* Permission is not granted */
            requestLocationPermission();
        }

        Intent intent = getIntent();
        // query is set only for ACTION_SEARCH intents; otherwise it stays null until the search
        // view sets it.
        if (intent != null)
            if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
                query = intent.getStringExtra(SearchManager.QUERY);
            }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        progressLayout = findViewById(R.id.progress_layout);
        progressLayout.setVisibility(View.VISIBLE);
        TextView cityText = findViewById(R.id.search_city);

        notFoundText = findViewById(R.id.not_found);

        addLocationButton = findViewById(R.id.add_location);
        notFoundLayout = findViewById(R.id.search_notfount_layout);
        resultsRecycler = findViewById(R.id.search_recycler);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        resultsRecycler.setLayoutManager(layoutManager);
        resultsRecycler.setItemAnimator(new DefaultItemAnimator());
        // The adapter holds the same places list, so clearing or filling places changes what it
        // shows.
        placesAdapter = new PlaceListAdapter2(places, "don't show");
        resultsRecycler.setAdapter(placesAdapter);

        miniProgress = findViewById(R.id.mini_progress);


        // Scroll events go to SearchScrollListener, which receives this activity.
        resultsRecycler.addOnScrollListener(new SearchScrollListener(this));

        // location
        SnackbarHelper locationSnackbar = new SnackbarHelper(this, coordinatorLayout);

        TextView snackTextView = locationSnackbar.titleView;
        snackTextView.setText(getString(R.string.alert_location_is_off));
        locationSnackbar.setButton(getString(R.string.alert_location_activate));

        locationSnackbar.setIndefinite();
        locationSnackbar.listener = new SearchLocationDialogListener(this);
        locationOffSnackbar = locationSnackbar;

        // The permission snackbar is built the same way, but its button goes to
        // SearchLocationResolver.
        permissionSnackbar = new SnackbarHelper(this, coordinatorLayout);
        permissionSnackbar.titleView.setText(
                getString(R.string.alert_location_permission_needed));
        permissionSnackbar.setButton(getString(R.string.alert_location_activate));
        permissionSnackbar.setIndefinite();
        permissionSnackbar.listener = new SearchLocationResolver(this);

        // The permission was already asked for above; a second request while the first is
        // pending would only come back empty.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationLoader = (LocationLoader) getSupportLoaderManager().initLoader(0, null, this);
        }
    }

    @Override
    public androidx.loader.content.Loader<Location> onCreateLoader(int i, Bundle bundle) {
        return new LocationLoader(this);
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Location> locationLoader, Location location) {
        // A non-null fix replaces location. With no fix, the location-off snackbar appears only if
        // the stored loader's resolving flag is set.
        if (location != null) {
            this.location = location;
        } else {
            if (this.locationLoader.resolving) {
                locationOffSnackbar.show();
            }
        }
    }


    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Location> loader) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu searchMenu) {
        getMenuInflater().inflate(R.menu.menu_search, searchMenu);

        searchMenuItem = searchMenu.findItem(R.id.action_search);
        searchMenuItem.expandActionView();
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        Typeface type = FontCache.loadTypeface(this, "IRANSans");
        searchEditText.setTypeface(type);
        searchEditText.setTextSize(14);
        searchEditText.setText("");
        searchEditText.append(query == null ? "" : query);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchView.clearFocus();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_main_search) {
            return true;
        }
        return false;
    }

    @Override
    public void onStop() {
        // Tagged requests are cancelled before super.onStop.
        RequestManager manager = RequestManager.getInstance(this);
        manager.cancelAll(requestTag);
        super.onStop();
    }

    public final void fetchPlaces(String url) {
        // A null URL is ignored, so callers can pass a value that may be unset.
        if (url == null) return;
        RequestManager manager = RequestManager.getInstance(this);
        ApiClient getRequest = new ApiClient(ApiClient.HttpMethod.GET);
        getRequest.callback = new SearchResponseListener(this);
        getRequest.withAuth(this);
        getRequest.send(url);
        manager.addRequestWithTag(getRequest.request, requestTag);
    }

    public final void searchPlaces(String query) {
        // For example, a query of cafe at 35.7, 51.4 gives ...?q=cafe&lat=35.7&lng=51.4; with no
        // usable location and a stored city of 3 it gives ...?q=cafe&city_id=3, or city_id=-1 when
        // no city is stored.
        String urlStr = ApiEndpoints.searchLocationsUrl;
        Uri.Builder builder = Uri.parse(urlStr).buildUpon();
        builder.appendQueryParameter("q", query);
        // The list is cleared and the adapter notified before the request, so old results
        // disappear at once.
        places.clear();
        placesAdapter.notifyDataSetChanged();
        progressLayout.setVisibility(View.VISIBLE);
        notFoundLayout.setVisibility(View.GONE);
        resultsRecycler.setVisibility(View.VISIBLE);

        // A latitude or longitude of exactly -1 counts as no location.
        boolean hasLocation = this.location != null && this.location.getLatitude() != -1 && this.location.getLongitude() != -1;

        if (hasLocation) {
            this.hasLocation = true;
            builder.appendQueryParameter("lat", String.valueOf(this.location.getLatitude()));
            builder.appendQueryParameter("lng", String.valueOf(this.location.getLongitude()));
        } else {
            this.hasLocation = false;
            SharedPreferences sharedPref = getSharedPreferences("settings", MODE_PRIVATE);
            int selectedCityId = sharedPref.getInt("city_id", -1);
            builder.appendQueryParameter("city_id", Integer.toString(selectedCityId));
        }
        // The built URL is kept in requestUrl.
        requestUrl = builder.build().toString();
        searchFab.hide();
        fetchPlaces(requestUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Non-empty results skip the search, so coming back from the map does not run it again.
        if (!places.isEmpty()) return;
        if (query == null) {
            progressLayout.setVisibility(View.GONE);
            return;
        }
        LocationManager locationManager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);
        try {
            // If the provider check throws, gpsEnabled keeps its previous value.
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }
        // With GPS on, SearchRunnable is posted after 2000 ms; otherwise the search runs at once
        // using any location already held.
        if (gpsEnabled) {
            Handler mHandler = new Handler();
            mHandler.postDelayed(new SearchRunnable(this), 2000);
        } else {
            searchPlaces(query);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // For code 0, an empty result (an interrupted request) or a denial shows the permission
        // snackbar. A grant dismisses the snackbar and starts the location loader.
        if (requestCode == 0) {
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                permissionSnackbar.show();
            else {
                permissionSnackbar.dismiss();
                locationLoader = (LocationLoader) getSupportLoaderManager().initLoader(0, null, this);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }
}
