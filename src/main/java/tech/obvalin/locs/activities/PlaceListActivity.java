/*
 * Shows a paged list of places for one category and lets the user order them by popularity in the
 * saved city, by distance from the device, or by distance from a point picked on a map. onCreate
 * reads the category and optional map-overlay bounds from the launching intent, builds the list
 * and the alerts, and starts a location loader when fine-location permission is held. It then
 * either waits two seconds for a location fix or loads the popular order at once. Each ordering
 * method updates the info header, cancels requests under this activity's tag, builds a locations
 * URL and hands it to loadUrl, whose response handler ends in parsePlaces. parsePlaces refills or
 * extends the places and overlayPlaces lists that the adapter shares, and records the next page
 * URL; the static methods at the end give the separate listener and handler classes access to
 * these fields and steps.
 */
package tech.obvalin.locs.activities;

import androidx.core.graphics.drawable.DrawableCompat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.Delivery;
import app.common.ActivityLauncher;
import app.network.ApiClient;
import app.network.LocationLoader;
import app.network.RequestManager;
import app.ui.SnackbarHelper;
import app.ui.adapters.PlaceListAdapter2;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.PlaceListClickListener;
import app.ui.listeners.PlaceListDialogClickListener;
import app.ui.listeners.PlaceListDialogListener;
import app.ui.listeners.PlaceListDismissListener;
import app.ui.listeners.PlaceListInitRunnable;
import app.ui.listeners.PlaceListMapCallback;
import app.ui.listeners.PlaceListResolutionListener;
import app.ui.listeners.PlaceListResponseHandler;
import app.ui.listeners.PlaceListScrollListener;
import app.ui.listeners.SelectLocationClickListener2;
import app.util.ApiEndpoints;
import app.util.AppUtils;
import app.util.FontCache;
import app.util.FontSpan;
import app.util.JsonParser;

import androidx.appcompat.app.AlertDialog;
import b.t.Q;

import c.b.a.d_2;
import c.b.a.r;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;

/**
 * Serves as its own click listener for the not-found add button and as the result target for the
 * loader created with id 0, so location fixes arrive in the a(loader, data) method below.
 */
public class PlaceListActivity extends FarsiBaseActivity implements View.OnClickListener,
        androidx.loader.app.LoaderManager.LoaderCallbacks<Location>, androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback {

    public MenuItem nearestAreaItem;
    public Double overlaySwLat;
    public Double overlaySwLng;
    public String tag;
    public String requestUrl;
    private boolean reloadOnResume;
    private boolean lastSorted;
    public PlaceListAdapter2 adapter;
    public LinearLayout progressLayout;
    public int categoryId;
    /**
     * The adapter holds this same list object, so clearing or adding here changes what is drawn
     * after notifyDataSetChanged. On page 1, parsePlaces may add one empty Delivery ahead of the
     * page data when verified results exist.
     */
    public List<Delivery> places = new ArrayList<>();
    /**
     * Filled from the first page's verified_data array and handed to the adapter next to places;
     * it is emptied whenever a first page is parsed.
     */
    public List<Delivery> overlayPlaces = new ArrayList<>();
    public int visibleItemCount;
    public String mapOverlayUrl;
    public String title;
    public MenuItem nearestItem;
    public MenuItem sortItem;
    /**
     * While true, the next location fix delivered to a(loader, data) switches the list to the
     * nearest order. Applying any order clears it, so later fixes do not reload the list.
     */
    public boolean shouldSortNearest = true;
    public Intent intent;
    public int itemCount;
    public RecyclerView recyclerView;
    public Location lastLocation;
    public JsonParser parser = new JsonParser();
    public LinearLayout infoHolder;
    public boolean gpsEnabled = false;
    public LocationLoader loader;
    public FloatingActionButton mapFab;
    /**
     * Kept in step with nextPageUrl by parsePlaces: false exactly when nextPageUrl is null after
     * the last page.
     */
    public boolean hasMorePages = true;
    public String nextPageUrl;
    public SharedPreferences prefs;
    public String cityName;
    public Double overlayNeLat;
    public Double overlayNeLng;
    public MenuItem popularItem;
    public TextView changeAreaText;
    public TextView infoTitle;
    public ImageView infoIcon;
    public String iconUrl;
    public int firstVisibleItem;
    public LinearLayout miniProgress;
    public Menu menu;
    /**
     * Starts at 1 and is overwritten from total_pages on every parsed response.
     */
    public int totalPages = 1;
    public boolean hasChildren = false;
    public LinearLayout notFoundLayout;
    public SnackbarHelper locationOffAlert;
    public SnackbarHelper permissionAlert;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Built once by showErrorDialog, reused on later errors, and dismissed in onDestroy.
     */
    public AlertDialog errorDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 1 turns location updates back on when its result is RESULT_OK. Code 1004
        // carries the point chosen in SelectLocationActivity, which the nearest-area menu item
        // starts.
        switch (requestCode)
        {
            case 1:
                if (resultCode == RESULT_OK)
                {

                    // Prepare for a new attempt
                    shouldSortNearest = true;
                    // shouldSortNearest is set again first, so the next fix delivered to a(loader,
                    // data) calls orderNearest.
                    loader.requestLocationUpdates();
                    gpsEnabled = true;
                    locationOffAlert.dismiss();

                    progressLayout.setVisibility(View.VISIBLE);
                    mapFab.hide();

                }
                else if (resultCode == RESULT_CANCELED)
                {
                    // Show location alert again
                    locationOffAlert.show();
                }
                break;
            // The three order items are ticked and unticked one by one here. Missing lat or lng
            // extras fall back to 0.0.
            case 1004:
                if (data != null) {
                    nearestAreaItem.setChecked(true);
                    nearestItem.setChecked(false);
                    popularItem.setChecked(false);
                    mapFab.hide();
                    String s = data.getDoubleExtra("lat", 0.0) + "m";
                    String n = data.getDoubleExtra("lng", 0.0) + "m";
                    Double lat = data.getDoubleExtra("lat", 0.0);
                    Double lng = data.getDoubleExtra("lng", 0.0);
                    // Pending requests under this tag are dropped so that a late response from the
                    // previous order cannot overwrite the area results.
                    RequestManager.getInstance(this).cancelAll(tag);
                    if (hasLocationPermission()) {
                        // The picked point drives the query, yet this branch still requires a
                        // device fix; without one it falls back to the same alert-or-wait handling
                        // as orderNearest.
                        if (lastLocation != null) {
                            shouldSortNearest = false;

                            String text = getString(R.string.order_nearest_area);
                            infoTitle.setText(text);
                            changeAreaText.setText("تغییر محدوده");
                            androidx.vectordrawable.graphics.drawable.VectorDrawableCompat drawable = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(getResources(), R.drawable.ic_sort_map, null);
                            DrawableCompat.setTint(drawable, getResources().getColor(R.color.colorPrimaryDark));
                            infoIcon.setImageDrawable(drawable);
                            trackEvent("placeList", "nears", text);
                            progressLayout.setVisibility(View.VISIBLE);

                            // Unlike buildSortedUrl, this URL has no sort or city_id parameter.
                            // For example, lat 35.7 and lng 51.4 append &lat=35.7&lng=51.4 after
                            // the category. The sorted flag is false, as in orderNearest.
                            requestUrl = ApiEndpoints.locationsUrl;
                            requestUrl = requestUrl + "&category_id=" + categoryId;
                            requestUrl = requestUrl + "&lat=" + lat + "&lng=" + lng;
                            loadUrl(requestUrl, false);

                        } else {
                            // User location is null
                            if (! shouldSortNearest) {
                                createLocationOffAlert().show();
                                mapFab.show();
                            } else {
                                // Just started gps
                                mapFab.hide();
                                progressLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        createPermissionAlert().show();
                        mapFab.show();
                    }
                }
                break;

        }
        // Reached for every request code, including ones not handled above.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Each call creates a separate indefinite snackbar whose button goes to
     * PlaceListDialogListener. Only the instance stored in permissionAlert is the one
     * onRequestPermissionsResult dismisses.
     */
    public final SnackbarHelper createPermissionAlert() {
        SnackbarHelper helper = new SnackbarHelper(this, coordinatorLayout);
        String title = getString(R.string.alert_location_permission_needed);
        helper.titleView.setText(title);
        helper.setButton(getString(R.string.alert_location_activate));
        helper.setIndefinite();
        helper.listener = new PlaceListDialogListener(this);
        return helper;
    }

    /**
     * Same shape as createPermissionAlert, but the button goes to PlaceListResolutionListener.
     * Only the instance stored in locationOffAlert is dismissed in onActivityResult.
     */
    public final SnackbarHelper createLocationOffAlert() {
        SnackbarHelper helper = new SnackbarHelper(this, coordinatorLayout);
        String title = getString(R.string.alert_location_is_off);
        helper.titleView.setText(title);
        helper.setButton(getString(R.string.alert_location_activate));
        helper.setIndefinite();
        helper.listener = new PlaceListResolutionListener(this);
        return helper;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Only the not-found layout's add button is handled. Category id and title are passed only
        // for leaf categories (hasChildren false), and this list is finished, so back from the add
        // screen skips it.
        if (v.getId() == R.id.list_add_location) {
            Intent intent = new Intent(this, AddEditPlaceActivity.class);
            if (!hasChildren) {
                intent.putExtra("categoryId", categoryId);
                intent.putExtra("categoryTitle", title);
            }
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only schedules teardown, so onCreate returns right after it.
        if (!Q.isConnected(this)) {
            // No connection
            finish();
            AppUtils.showLongToast(this, R.string.connection_error);
            return;
        }

        // city_name labels the popular order and the not-found text, and is an empty string when
        // it was never saved.
        prefs = getSharedPreferences("settings", MODE_PRIVATE);
        cityName = prefs.getString("city_name", "");
        setContentView(R.layout.activity_place_list);
        // Every request this screen sends is queued under this tag, so onStop and each order
        // change can cancel them together.
        tag = PlaceListActivity.class.getName();

        miniProgress = findViewById(R.id.mini_progress);


        title = "";
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.list_coordinator);

        // Getting details from intent
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
        setTitle(title);

        intent = getIntent();
        // -1 marks a missing id: an internal-error toast is shown and the activity is finished.
        categoryId = intent.getIntExtra("id", -1);
        hasChildren = intent.getBooleanExtra("has_children", false);
        String m = "" + categoryId;
        if (categoryId == -1) {
            // No category id
            AppUtils.showLongToast(this, R.string.internal_error);
            finish();
        }
        setTitle(intent.getStringExtra("title"));
        iconUrl = intent.getStringExtra("icon_url");

        // Map overlay details
        if (intent.getStringExtra("map_overlay_url") != null) {
            mapOverlayUrl = intent.getStringExtra("map_overlay_url");
            overlaySwLat = intent.getDoubleExtra("map_overlay_sw_lat", 0.0);
            overlaySwLng = intent.getDoubleExtra("map_overlay_sw_lng", 0.0);
            overlayNeLat = intent.getDoubleExtra("map_overlay_ne_lat", 0.0);
            overlayNeLng = intent.getDoubleExtra("map_overlay_ne_lng", 0.0);
        }

        // Setting up recycler
        recyclerView = (RecyclerView) findViewById(R.id.list_recycler);
        infoHolder = (LinearLayout) findViewById(R.id.info_holder);
        infoTitle = (TextView) findViewById(R.id.info_title);
        infoIcon = (ImageView) findViewById(R.id.info_icon);

        changeAreaText = (TextView) findViewById(R.id.change_area);

        // The adapter gets the live lists, so later edits to places and overlayPlaces only need a
        // notify call.
        adapter = new PlaceListAdapter2(places, overlayPlaces, iconUrl);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        ActivityLauncher.a(recyclerView);
        recyclerView.setAdapter(adapter);

        // Not found layout
        notFoundLayout = (LinearLayout) findViewById(R.id.list_not_found);
        Button addButton = (Button) findViewById(R.id.list_add_location);
        addButton.setOnClickListener(this);

        // Setting on scroll listener
        recyclerView.addOnScrollListener(new PlaceListScrollListener(this, linearLayoutManager));

        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        // Visible from the start; parsePlaces and showNotFound hide it once a response is handled.
        progressLayout.setVisibility(View.VISIBLE);
        infoHolder.setOnClickListener(new SelectLocationClickListener2(this));

        // Track screen
        title = getIntent().getStringExtra("title");
        String screenName = String.format("%s - %s", getString(R.string.list), title);
        trackScreen(screenName);

        // location Alert
        locationOffAlert = createLocationOffAlert();

        // Permission alert
        permissionAlert = createPermissionAlert();

        // Getting location
        if (hasLocationPermission()) {
            String middle = "" + System.currentTimeMillis();

            loader = (LocationLoader) getSupportLoaderManager().initLoader(0, null, this);
        } else {
            requestLocationAccess();
        }
        mapFab = (FloatingActionButton) findViewById(R.id.location_list_map_fab);
        mapFab.setOnClickListener(new PlaceListClickListener(this));
        mapFab.hide();

        // Check if GPS has already enabled
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Any exception from isProviderEnabled leaves gpsEnabled false, which leads to the popular
        // order below.
        try {
            gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {}

        // While the delayed runnable is pending, a fix arriving in a(loader, data) can already
        // trigger orderNearest, because shouldSortNearest is still true.
        if (gpsEnabled) {

            // Wait for 2 sec until getting location
            new Handler().postDelayed(new PlaceListInitRunnable(this), 2000);

        } else {

            orderPopular();

        }

    }

    @Override
    public androidx.loader.content.Loader<Location> onCreateLoader(int id, Bundle args) {
        // Every id gets a new LocationLoader; this class only ever asks for id 0.
        return new LocationLoader(this);
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Location> loader, Location data) {
        if (data == null) {
            if (this.loader.resolving) {
                locationOffAlert.show();
            }
        } else {
            lastLocation = data;
            if (shouldSortNearest) {
                orderNearest();
            }
        }

    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Location> loader) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.list_menu, menu);
        this.menu = menu;

        // Menu items
        sortItem = menu.findItem(R.id.list_sort);
        nearestItem = menu.findItem(R.id.list_order_nearest);
        popularItem = menu.findItem(R.id.list_order_popular);
        // For example, the order_popular string followed by a space and the saved city name. It is
        // set before the fonts below so that the span covers the whole title.
        popularItem.setTitle(getResources().getString(R.string.order_popular) + " " + cityName);
        nearestAreaItem = menu.findItem(R.id.list_order_nearest_area);



        // Change menu item fonts
        applyMenuTitleFont(sortItem);
        applyMenuTitleFont(nearestAreaItem);
        applyMenuTitleFont(nearestItem);
        applyMenuTitleFont(popularItem);

        // Fonts are applied after each title is final, because applyMenuTitleFont spans the
        // current title's full length.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadOnResume) {
            reloadOnResume = false;
            if (progressLayout.getVisibility() == View.VISIBLE) {
                loadUrl(requestUrl, lastSorted);
            } else {
                loadUrl(nextPageUrl, true);
            }
        }
    }

    @Override
    public void onDestroy() {

        // Close dialog
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Responses cancelled here never reach the handler, so no views are updated after the
        // screen stops; a load still showing its progress is sent again in onResume.
        reloadOnResume = progressLayout.getVisibility() == View.VISIBLE
                || miniProgress.getVisibility() == View.VISIBLE;
        RequestManager.getInstance(this).cancelAll(tag);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String m = "" + item.getItemId();
        switch (item.getItemId()) {
            // Nearest depends on the gpsEnabled flag; when it is off, a fresh location-off alert
            // is shown and nothing reloads. Picking an order that is already checked does nothing.
            case R.id.list_order_nearest:
                if (! gpsEnabled) {
                    // GPS is off
                    createLocationOffAlert().show();
                    break;
                }
                if (! nearestItem.isChecked()) {
                    orderNearest();
                    nearestAreaItem.setChecked(false);
                    mapFab.hide();
                }
                break;
            case R.id.list_order_popular:
                if (! popularItem.isChecked()) {
                    orderPopular();
                    nearestAreaItem.setChecked(false);
                    mapFab.hide();
                }
                break;
            // Opens SelectLocationActivity at the last fix with request code 1004, whose result
            // onActivityResult handles. Without permission or a fix, only a toast is shown.
            case R.id.list_order_nearest_area:
                if (! nearestAreaItem.isChecked()) {
                    if (hasLocationPermission()) {
                        if(lastLocation != null){
                            Intent intent = new Intent(this, SelectLocationActivity.class);
                            intent.putExtra("lat", lastLocation.getLatitude());
                            intent.putExtra("lng", lastLocation.getLongitude());
                            intent.putExtra("title", "ffff");
                            startActivityForResult(intent, 1004);
                        }
                        else {
                            AppUtils.showLongToast(this, "لطفا موقعیت یاب دستگاه خود را روشن کنید");
                        }
                    } else {
                        // No permission
                        AppUtils.showLongToast(this, "لطفا موقعیت یاب دستگاه خود را روشن کنید");
                    }
                    mapFab.hide();
                }
                break;
            // CLEAR_TOP brings back an existing MainActivity and clears the activities above it.
            case android.R.id.home:
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }

        // Returns true for every id, unknown ones included, so no item reaches the base class.
        return true;
    }

    /**
     * Spans the whole current title, from 0 to its length, with the IRANSans face at size 13. A
     * later title change replaces the span.
     */
    public final void applyMenuTitleFont(MenuItem item) {
        float textSize = 13;
        SpannableString mNewTitle = new SpannableString(item.getTitle());
        mNewTitle.setSpan(new FontSpan(this, "IRANSans", textSize), 0, item.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        item.setTitle(mNewTitle);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode)
        {
            // Code 0 matches requestLocationAccess. An empty grantResults array, from an
            // interrupted request, shows the permission alert as a denial does.
            case 0:
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                {
                    permissionAlert.show();
                } else {

                    // Location permission granted
                    permissionAlert.dismiss();

                    //  Location loader
                    loader = (LocationLoader) getSupportLoaderManager().initLoader(0, null, this);
                }

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Passes LocationLoader.PERMISSIONS with code 0; the answer is handled under case 0 in
     * onRequestPermissionsResult.
     */
    public final void requestLocationAccess() {
        androidx.core.app.ActivityCompat.requestPermissions(this, LocationLoader.PERMISSIONS, 0);
    }

    /*
    Start map place activity
     */
    public final void openMapActivity() {
        Intent i = new Intent(PlaceListActivity.this, PlaceListOnMapActivity.class);
        // The cast depends on places being the ArrayList created at field setup. The list passed
        // on includes any empty Delivery that parsePlaces added.
        i.putParcelableArrayListExtra("places", (ArrayList) places);
        i.putExtra("title", title);
        // sub_title carries the info header text, which is the label of the active order.
        i.putExtra("sub_title", infoTitle.getText());
        i.putExtra("categoryId", categoryId);
        i.putExtra("categoryTitle", title);

        // Overlay extras are sent only when onCreate found an overlay URL, matching the way they
        // were read.
        if (mapOverlayUrl != null) {
            i.putExtra("map_overlay_url", mapOverlayUrl);
            i.putExtra("map_overlay_sw_lat", overlaySwLat);
            i.putExtra("map_overlay_sw_lng", overlaySwLng);
            i.putExtra("map_overlay_ne_lat", overlayNeLat);
            i.putExtra("map_overlay_ne_lng", overlayNeLng);
        }
        i.putExtra("has_children", hasChildren);
        trackEventSimple("button", "placeOnMap");
        startActivity(i);
    }

    /**
     * With a fix, category 7 at 35.7,51.4 gives locationsUrl&category_id=7&lat=35.7&lng=51.4.
     * Without a fix it falls back to the sort-1 city query. Either way requestUrl is overwritten.
     */
    public String buildNearestUrl() {
        if (lastLocation != null) {
            requestUrl = ApiEndpoints.locationsUrl;
            requestUrl = requestUrl + "&category_id=" + categoryId;
            requestUrl = requestUrl + "&lat=" + lastLocation.getLatitude() + "&lng=" + lastLocation.getLongitude();
            return requestUrl;
        } else {
            return buildSortedUrl(1);
        }
    }

    /**
     * For example, sortType 1, category 7 and saved city 3 give
     * locationsUrl&category_id=7&sort=1&city_id=3; an unsaved city gives city_id=-1. Every
     * parameter starts with &, so locationsUrl must already carry a query part.
     */
    public final String buildSortedUrl(int sortType) {
        requestUrl = ApiEndpoints.locationsUrl;
        requestUrl = requestUrl + "&category_id=" + categoryId;
        int cityId = prefs.getInt("city_id", -1);
        requestUrl = requestUrl + "&sort=" + sortType;
        requestUrl = requestUrl + "&city_id=" + cityId;
        return requestUrl;
    }

    public final void orderNearest() {
        // Cancelling first means a slower earlier order cannot land after this one.
        RequestManager.getInstance(this).cancelAll(tag);
        if (hasLocationPermission()) {
            // With a fix, the header switches to the my-location icon and label, and the distance
            // query is sent with sorted false.
            if(lastLocation != null){
                shouldSortNearest = false;

                String text = getString(R.string.order_nearest);
                infoTitle.setText(text);
                changeAreaText.setText("انتخاب محدوده");
                androidx.vectordrawable.graphics.drawable.VectorDrawableCompat drawable = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(getResources(), R.drawable.ic_sort_my_location, null);
                DrawableCompat.setTint(drawable, getResources().getColor(R.color.colorPrimaryDark));
                infoIcon.setImageDrawable(drawable);
                trackEvent("placeList", "nears", text);
                progressLayout.setVisibility(View.VISIBLE);

                requestUrl = buildNearestUrl();
                loadUrl(requestUrl, false);

            } else {
                // User location is null
                if (! shouldSortNearest) {
                    createLocationOffAlert().show();
                    mapFab.show();
                } else {
                    // Just started gps
                    mapFab.hide();
                    progressLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
        } else {
            createPermissionAlert().show();
            mapFab.show();
            return;
        }
    }

    public final void orderPopular() {
        // The flag is cleared before anything else, so a location fix arriving later cannot
        // replace the popular list.
        shouldSortNearest = false;
        RequestManager.getInstance(this).cancelAll(tag);
        String text = getResources().getString(R.string.order_popular) + " " + cityName;
        infoTitle.setText(text);
        changeAreaText.setText("نمایش نزدیک\u200cترین\u200cها");
        androidx.vectordrawable.graphics.drawable.VectorDrawableCompat drawable = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(getResources(), R.drawable.ic_sort_hot, null);
        DrawableCompat.setTint(drawable, getResources().getColor(R.color.red));
        infoIcon.setImageDrawable(drawable);
        trackEvent("placeList", "populars", text);
        progressLayout.setVisibility(View.VISIBLE);

        // Sort type 1 with the saved city, sent with sorted true; the icon is tinted red, unlike
        // the two distance orders.
        requestUrl = buildSortedUrl(1);
        loadUrl(requestUrl, true);
    }

    public final boolean hasLocationPermission() {
        // Only ACCESS_FINE_LOCATION is checked, and the result counts as held only when the code
        // equals PERMISSION_GRANTED.
        final int permissionCheck = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;
    }

    public final void loadUrl(String url, boolean sorted) {

        // nextPageUrl becomes null after the last page, so passing it here past the end is a
        // no-op.
        if (url == null) {
            // No next page
            return;
        }

        // Each call hides the not-found layout, builds a GET with withAuth, attaches
        // PlaceListResponseHandler with the sorted flag, and queues the request under tag so
        // cancelAll(tag) can drop it.
        notFoundLayout.setVisibility(View.GONE);
        lastSorted = sorted;
        RequestManager rm =  RequestManager.getInstance(this);
        ApiClient apiClient = new ApiClient(ApiClient.HttpMethod.GET);
        apiClient.callback = new PlaceListResponseHandler(this, sorted);
        apiClient.withAuth(this);
        apiClient.send(url);
        rm.addShortRequestWithTag(apiClient.request, tag);
    }

    public final void parsePlaces(JSONObject response, String url) {
        try {

            // Retrieve pagination
            int total = response.getJSONObject("meta").getJSONObject("pagination").getInt("total");
            adapter.loadMoreIndex = total;
            JSONObject meta = response.getJSONObject("meta");
            JSONObject pagination = meta.getJSONObject("pagination");
            int currentPage = pagination.getInt("current_page");
            totalPages = pagination.getInt("total_pages");
            // Clear list on first page
            if (currentPage == 1) {
                places.clear();
                overlayPlaces.clear();
                adapter.notifyDataSetChanged();

                // Append verified results
                if (response.has("verified_data")) {
                    JSONArray overlayList = response.getJSONArray("verified_data");
                    String s = "" + overlayList;
                    appendOverlayPlaces(overlayList);
                    String a = "" + overlayPlaces.size();
                    if (overlayPlaces.size() > 0) {
                        places.add(new Delivery());
                    }
                }
            }

            // Append retrieved results to places
            String trp = "" + pagination.getInt("total_pages");
            String crp = "" + pagination.getInt("current_page");
            String tp = "" + pagination.getInt("total");
            // Has more pages?
            if (currentPage < totalPages) {
                nextPageUrl = url + "&page=" + (currentPage + 1);
                hasMorePages = true;
            } else {
                nextPageUrl = null;
                hasMorePages = false;
            }
            String np = "" + nextPageUrl;

            // data is required; a missing array also lands in the catch, after the pagination
            // state above has already changed.
            JSONArray placeList = response.getJSONArray("data");
            appendPlaces(placeList);

            // End
            progressLayout.setVisibility(View.GONE);
            if (! mapFab.isShown()) {
                mapFab.show();
            }

            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showLongToast(this, R.string.error_loading_activity);
            if (places.size() == 0) {
                // Finish activity
                finish();
            }
            String a = "" + places.size();
        }
    }

    /*
    Append places to the list
     */
    public final void appendPlaces(JSONArray placeList) throws JSONException {
        // When a fix exists, every entry in places, not only the new ones, gets the fix as
        // destination, and its distance is recomputed only if it has an origin.
        places.addAll(parser.parseLocations(placeList));
        // Calculate distances
        if (lastLocation != null) {
            LatLng myLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            for (Delivery delivery: places) {
                delivery.destination = myLatLng;
                if (delivery.origin != null) {
                    delivery.updateDistance();
                }
            }
        }
    }

    /*
    Append verified places
     */
    public final void appendOverlayPlaces(JSONArray placeList) throws JSONException {
        // Mirrors appendPlaces for the verified list, reusing the same parser and distance update.
        overlayPlaces.addAll(parser.parseLocations(placeList));
        // Calculate distances
        if (lastLocation != null) {
            LatLng myLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            for (Delivery delivery: overlayPlaces) {
                delivery.destination = myLatLng;
                if (delivery.origin != null) {
                    delivery.updateDistance();
                }
            }
        }
    }

    /**
     * The static methods below let the separate listener, runnable and handler classes reach this
     * activity's fields and methods.
     */
    public static void showOnMap(PlaceListActivity activity) {
        activity.openMapActivity();
    }

    public static Location getLastLocation(PlaceListActivity activity) {
        return activity.lastLocation;
    }

    public static String getNextPageUrl(PlaceListActivity activity) {
        return activity.nextPageUrl;
    }

    public static boolean isLocationGranted(PlaceListActivity activity) {
        return activity.hasLocationPermission();
    }

    public static String getRequestUrl(PlaceListActivity activity) {
        return activity.requestUrl;
    }

    public static FloatingActionButton getMapFab(PlaceListActivity activity) {
        return activity.mapFab;
    }

    /**
     * The tip shows at most once per install: placeListFabTip is saved only after the tip call
     * returns. An exception leaves the flag unset, so a later call can try again.
     */
    public static void showFabTip(PlaceListActivity activity) {

        // Check if already shown
        if (! activity.prefs.getBoolean("placeListFabTip", false)) {

            // FAB tip
            if (activity.mapFab.isShown() && activity.mapFab.getVisibility() == View.VISIBLE) {
                // Showing tip
                try {
                    d_2 target = d_2.a(activity.mapFab,
                            activity.getString(R.string.tip_place_list_fab_title), // Title
                            activity.getString(R.string.tip_place_list_fab_description)
                    );

                    target.i = R.color.colorPrimary;
                    target.j = R.color.white;
                    target.a(false);
                    target.b(20);
                    target.a(14);
                    target.a(FontCache.loadTypeface(activity, "IRANSans"));
                    // PlaceListMapCallback gets the activity so that the tip's callback can act on
                    // this screen.
                    r.a(activity, target, new PlaceListMapCallback(activity));

                    // Update pref
                    activity.prefs.edit().putBoolean("placeListFabTip", true).apply();
                } catch (Exception e) {}

            }

        }
    }

    public static LinearLayout getProgressLayout(PlaceListActivity activity) {
        return activity.progressLayout;
    }

    public static LinearLayout getNotFoundLayout(PlaceListActivity activity) {
        return activity.notFoundLayout;
    }

    public static void loadPopularPlaces(PlaceListActivity activity) {
        activity.orderPopular();
    }

    public static void showErrorDialog(PlaceListActivity activity) {
        // Nothing happens once the activity is finishing. Otherwise the dialog is built on first
        // use and the same instance is shown again on later errors.
        if (! activity.isFinishing()) {
            if (activity.errorDialog == null) {
                AlertDialog.Builder builder = ActivityLauncher.a(activity, R.string.error_dialog_title, R.string.error_dialog_text);
                builder.setPositiveButton(R.string.error_dialog_positive_button, new PlaceListDialogClickListener(activity));
                builder.setNegativeButton(R.string.error_dialog_negative_button, new PlaceListDismissListener(activity));
                activity.errorDialog = builder.create();
            }
            activity.errorDialog.show();
        }
    }

    public static void requestLocationAccess(PlaceListActivity activity) {
        activity.requestLocationAccess();
    }

    public static LocationLoader getLoader(PlaceListActivity activity) {
        return activity.loader;
    }



    public static int getFirstVisibleItem(PlaceListActivity activity) {
        return activity.firstVisibleItem;
    }

    public static int getVisibleItemCount(PlaceListActivity activity) {
        return activity.visibleItemCount;
    }
    public static int getItemCount(PlaceListActivity activity) {
        return activity.itemCount;
    }

    public static boolean hasMorePages(PlaceListActivity activity) {
        return activity.hasMorePages;
    }

    public static void loadUrl(PlaceListActivity activity, String url, boolean pr) {
        activity.loadUrl(url, pr);
    }

    public static LinearLayout getMiniProgress(PlaceListActivity activity) {
        return activity.miniProgress;
    }

    /**
     * Empties places, hides the progress view and shows the not-found layout. With cityWide the
     * message reads the not-found string, two line breaks, then "City - Title"; otherwise only the
     * category title follows.
     */
    public static void showNotFound(PlaceListActivity activity, boolean cityWide) {
        // Show not found layout
        // Clear places and notify
        activity.places.clear();
        activity.adapter.notifyDataSetChanged();

        activity.progressLayout.setVisibility(View.GONE);
        activity.notFoundLayout.setVisibility(View.VISIBLE);
        TextView nfText = (TextView) activity.findViewById(R.id.list_notfound_text);
        String text = activity.getString(R.string.location_not_found) + "\n\n";
        if (cityWide) {
            text += activity.prefs.getString("city_name", "") + " - " + activity.title;
        } else {
            text = ActivityLauncher.a(text).append(activity.title).toString();
        }
        nfText.setText(text);
    }

    public static void handleResponse(PlaceListActivity activity, JSONObject response, String url) {
        // Called from outside the class with the response and the url it was loaded from, which
        // becomes the base of nextPageUrl.
        activity.parsePlaces(response, url);
    }

    public static int setVisibleItemCount(PlaceListActivity activity, int count) {
        // Passes the argument back so it can be used as an expression.
        activity.visibleItemCount = count;
        return count;
    }

    public static int setItemCount(PlaceListActivity activity, int count) {
        // Passes the argument back.
        activity.itemCount = count;
        return count;
    }

    public static boolean setHasMorePages(PlaceListActivity activity, boolean v) {
        // Returns its argument so that callers can assign and test in one expression.
        activity.hasMorePages = v;
        return v;
    }

    public static int setFirstVisibleItem(PlaceListActivity activity, int v) {
        // Returns the value unchanged.
        activity.firstVisibleItem = v;
        return v;
    }
}
