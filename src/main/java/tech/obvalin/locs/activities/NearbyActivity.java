/*
 * Shows a map of places near the user's position, lists them in a bottom sheet, and draws a route
 * to a chosen place. A location loader delivers fixes to the loader callback, which stores
 * currentLocation and calls requestNearbyPlaces. The HTTP reply reaches parsePlaces through
 * onPlacesLoaded, and parsePlaces fills places, the list and the map markers. The driving and
 * walking menu items call requestDirections, and DirectionsTask turns the directions JSON into a
 * polyline. Listener classes share the map, markers, route and location fields through the static
 * accessors, and marker drawing waits until the map callback has stored map.
 */
package tech.obvalin.locs.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.DefaultItemAnimator;

import b.t.Q;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.ui.IconGenerator;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.NearbyCancelListener;
import app.ui.listeners.NearbyCheckedListener;
import app.ui.listeners.NearbyDirectionsCallback;
import app.ui.listeners.NearbyDismissListener;
import app.ui.listeners.NearbyLocationCallback;
import app.ui.listeners.NearbyMapClickListener;
import app.ui.listeners.NearbyMapTypeListener;
import app.ui.listeners.NearbyMarkerAddListener;
import app.ui.listeners.NearbyMarkerClickListener;
import app.ui.listeners.NearbyMarkerSelectListener;
import app.ui.listeners.NearbyRefreshClickListener;
import app.ui.listeners.NearbyRequestHolder;
import app.ui.listeners.NearbyToggleClickListener;
import app.ui.listeners.InstallGmsDialogListener;
import app.ui.adapters.PlaceInfoWindowAdapter;
import app.ui.adapters.PlaceListAdapter2;
import app.ui.ProgressDialog;
import app.network.ApiClient;
import app.network.LocationLoader;
import app.network.RequestManager;
import app.data.Delivery;
import app.util.ApiEndpoints;
import app.util.FontCache;
import app.util.FontSpan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;

/**
 * Acts as both the map-ready callback and the callbacks for the Location loader.
 */
public class NearbyActivity extends FarsiBaseActivity implements
        OnMapReadyCallback,
        LoaderManager.LoaderCallbacks<Location> {

    /**
     * Text for the current-location bubble; showCurrentLocationMarker puts in a default string
     * while it is still null.
     */
    public String currentLocationTitle;
    /**
     * Places from the last parse. It stays empty until a reply with a non-empty data array arrives,
     * and the list adapter, the info window adapter and getPlaces all read it.
     */
    public List<Delivery> places = new ArrayList<>();

    /**
     * Null until the map callback runs; parsePlaces skips all marker drawing while it is null.
     */
    public GoogleMap map;
    /**
     * destinationMarker is the target for requestDirections and openNavigationApp. locationMarker
     * is the bubble from showCurrentLocationMarker. selectedMarker is handed to the info window
     * adapter.
     */
    public Marker destinationMarker, locationMarker, selectedMarker;
    /**
     * The marker a long-press put down to add a place there (tagged -1).
     */
    public Marker addMarker;
    /**
     * The route DirectionsTask drew. The old one is removed before a new one is added, so at most
     * one route shows.
     */
    public Polyline routePolyline;

    public LinearLayout progressLayout;

    public CheckBox trafficCheckBox;

    public RadioGroup mapTypeGroup;

    public LinearLayout bottomSheetLayout;

    public RecyclerView recyclerView;

    public MaterialButton navigationButton;

    public FloatingActionButton listFab;

    public BottomSheetBehavior bottomSheetBehavior;

    public LocationLoader locationLoader;

    /**
     * currentLocation is the fix that last triggered a place request and is the origin for
     * directions. lastLocation is the latest non-null fix; while it is null the next fix is the first.
     */
    public Location currentLocation, lastLocation;

    public ProgressDialog progressDialog;

    /**
     * One tag for every request this screen queues, so onStop can cancel them together.
     */
    public String requestTag;
    /**
     * Null until onCreateOptionsMenu runs.
     */
    public MenuItem walkingItem, drivingItem;

    /**
     * Gate for hideProgress: the progress layout stays visible until a location outcome is
     * recorded here.
     */
    public boolean locationReceived = false;

    /**
     * Only a zero result from the check counts as available; any other value makes onCreate show
     * the update dialog.
     */
    public boolean isPlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby);

        // When the check fails, a dialog is built with a message view and a footer view. Its
        // cancel action goes to NearbyDismissListener and its positive action to
        // InstallGmsDialogListener. Setup below still runs, so the screen is built behind the
        // dialog.
        if (!isPlayServicesAvailable(this)) {
            final TextView messageTextView = new TextView(this);
            messageTextView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            messageTextView.setGravity(Gravity.RIGHT);
            messageTextView.setPadding(16, 16, 16, 16);
            messageTextView.setText(getString(R.string.update_playservice_error));

            final TextView footerMessageTextView = new TextView(this);
            footerMessageTextView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            footerMessageTextView.setGravity(Gravity.RIGHT);
            footerMessageTextView.setPadding(16, 16, 16, 16);
            footerMessageTextView.setText(getString(R.string.update_playservice));
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setCustomTitle(messageTextView);
            builder.setView(footerMessageTextView);
            String cancelText = getString(R.string.cancel);
            NearbyDismissListener dismissListener = new NearbyDismissListener(this);
            builder.setNegativeButton(cancelText, dismissListener);
            builder.setPositiveButton(getString(R.string.update_dialog_positive_button),
                    new InstallGmsDialogListener(this));
            builder.show();
        }

        // The class name serves as the request tag, which matches the cancel in onStop.
        requestTag = NearbyActivity.class.getName();
        setSnackbarParent((CoordinatorLayout) findViewById(R.id.coordinator));

        androidx.appcompat.app.ActionBar toolbar = getSupportActionBar();
        if (toolbar != null) {
            toolbar.setDisplayHomeAsUpEnabled(true);
            toolbar.setDisplayShowHomeEnabled(true);
        }

        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        trafficCheckBox = (CheckBox) findViewById(R.id.traffic);
        mapTypeGroup = (RadioGroup) findViewById(R.id.radio_holder);
        bottomSheetLayout = (LinearLayout) findViewById(R.id.sheet);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        listFab = (FloatingActionButton) findViewById(R.id.list);
        navigationButton = (MaterialButton) findViewById(R.id.navigation_fab);

        // Request code 0 here is the code onRequestPermissionsResult checks; a denial there closes
        // the screen.
        boolean canGetLocation = androidx.core.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        if (!canGetLocation) {
            androidx.core.app.ActivityCompat.requestPermissions(this, LocationLoader.PERMISSIONS, 0);
        }

        // An optional "title" extra replaces the default near_by string; "sub_title" is applied
        // only when present.
        if (getIntent().hasExtra("title")) {
            setTitle(getIntent().getStringExtra("title"));
        } else {
            setTitle(getString(R.string.near_by));
        }

        if (getIntent().hasExtra("sub_title")) {
            getSupportActionBar().setSubtitle(getIntent().getStringExtra("sub_title"));
        }

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
        // Both button listeners receive this activity so they can act on its state.
        listFab.setOnClickListener(new NearbyToggleClickListener(this));
        navigationButton.setOnClickListener(new NearbyRefreshClickListener(this));

        // The loader with id 0 is created through onCreateLoader and reports to this activity. The
        // map fragment is also given this activity and later delivers the map to the map callback.
        locationLoader = (LocationLoader) getSupportLoaderManager().initLoader(0, null, this);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment))
                .getMapAsync(this);

        // requestDirections shows this dialog and DirectionsTask dismisses it; cancelling it goes
        // to NearbyCancelListener.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setOnCancelListener(new NearbyCancelListener(this));
        // Progress shows from the start; hideProgress removes it once locationReceived is set.
        if (progressLayout != null && progressLayout.getVisibility() == View.GONE) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        // Cancels every request tagged with requestTag, the tag used by both requestNearbyPlaces
        // and requestDirections.
        RequestManager.getInstance(this).cancelAll(requestTag);
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_locations_map, menu);
        drivingItem = menu.findItem(R.id.action_driving_directions);
        walkingItem = menu.findItem(R.id.action_walking_directions);
        // Both direction items start hidden and are reached through getDrivingItem and
        // getWalkingItem. They are null before this method runs.
        drivingItem.setVisible(false);
        walkingItem.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // hideProgress hides the layout only when locationReceived is set, so this does nothing if
        // no location outcome was ever recorded.
        hideProgress();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The mode strings go straight into the mode query parameter of the directions
            // request; home closes the screen.
            case R.id.action_driving_directions:
                requestDirections("driving");
                break;
            case R.id.action_walking_directions:
                requestDirections("walking");
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 0 is the permission request from onCreate and onActivityResult. An empty result
        // array, from an interrupted request, counts as a denial and closes the screen.
        if (requestCode == 0
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            finish();
            return;
        }
        // The map may not be ready yet. The map callback also calls enableMyLocation, so whichever
        // of the two runs last makes the call with the permission granted.
        if (map != null) {
            enableMyLocation(map);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 1 is the code the loader callback uses when it starts the location
            // settings resolution.
            case 1:
                switch (resultCode) {
                    // On success the permissions are requested again and updates restart.
                    // locationReceived is set so hideProgress can remove the layout. Cancelling
                    // the resolution closes the screen.
                    case Activity.RESULT_OK:
                        androidx.core.app.ActivityCompat.requestPermissions(this, LocationLoader.PERMISSIONS, 0);
                        locationLoader.requestLocationUpdates();
                        locationReceived = true;
                        hideProgress();
                        break;
                    case Activity.RESULT_CANCELED:
                        finish();
                        break;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded sheet and resets the list button rotation to 0,
        // matching collapseBottomSheet; only a second back leaves the screen.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            listFab.setRotation(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        this.map.setPadding(0, 0, 0, 80);
        enableMyLocation(map);

        trafficCheckBox.setOnCheckedChangeListener(new NearbyCheckedListener(this));
        mapTypeGroup.setOnCheckedChangeListener(new NearbyMapTypeListener(this));
        this.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style));
        map.setOnMarkerClickListener(new NearbyMarkerClickListener(this));
        map.setOnInfoWindowClickListener(new NearbyMarkerSelectListener(this));
        map.setOnMapClickListener(new NearbyMapClickListener(this));
        map.setOnMapLongClickListener(new NearbyMarkerAddListener(this, map));

        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(true);
    }

    /**
     * Does nothing without fine location permission; onRequestPermissionsResult calls it again
     * once the permission is granted.
     */
    public final void enableMyLocation(GoogleMap map) {
        boolean canGetLocation = androidx.core.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        if (canGetLocation) {
            map.setMyLocationEnabled(true);
        }
    }

    /**
     * Every id gets a new LocationLoader; onCreate only starts id 0.
     */
    @Override
    public Loader<Location> onCreateLoader(int id, Bundle args) {
        return new LocationLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<Location> loader, Location data) {
        LocationLoader locationLoader = (LocationLoader) loader;
        // A null fix either means the loader needs the user to change location settings, or simply
        // that no fix is available. In the second case locationReceived is still set so progress
        // can hide, but no places are requested.
        if (data == null) {
            if (locationLoader.resolving) {
                locationReceived = false;
                // Starts the settings resolution with request code 1, which onActivityResult
                // answers. It reads the locationLoader field, not the loader argument, and a
                // failure to send the intent closes the screen.
                try {
                    this.locationLoader.getSettingsResult().getStatus().startResolutionForResult(this, 1);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                    finish();
                }
            } else {
                locationReceived = true;
            }
        } else {
            locationReceived = true;

            // The first fix always loads places. Later fixes load only when the new fix lies more
            // than 500 m from currentLocation, the fix that last loaded places.
            if (lastLocation == null) {
                currentLocation = data;
                requestNearbyPlaces();
            } else {
                double distanceChange = SphericalUtil.computeDistanceBetween(
                        new LatLng(data.getLatitude(), data.getLongitude()),
                        new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
                if (distanceChange > 500) {
                    currentLocation = data;
                    if (locationReceived) {
                        //now that we have the location, we can request nearby places!
                        requestNearbyPlaces();
                    }
                }
            }
            lastLocation = data;
        }
    }

    /**
     * A loader reset needs no cleanup here.
     */
    @Override
    public void onLoaderReset(Loader<Location> loader) {
    }

    /**
     * Does nothing without currentLocation.
     */
    public final void requestNearbyPlaces() {
        if (currentLocation != null) {
            if (progressLayout != null && progressLayout.getVisibility() == View.GONE) {
                progressLayout.setVisibility(View.VISIBLE);
            }
            // replace swaps every "v1" in the base URL, so a base ending in /api/v1 becomes
            // /api/v1.1. With lat 35.7 and lng 51.4 the result ends in
            // /api/v1.1/locations/nearest?lat=35.7&lng=51.4.
            String url = Uri.parse(ApiEndpoints.baseUrl.replace("v1", "v1.1"))
                    .buildUpon()
                    .appendPath("locations")
                    .appendPath("nearest")
                    .appendQueryParameter("lat", String.valueOf(currentLocation.getLatitude()))
                    .appendQueryParameter("lng", String.valueOf(currentLocation.getLongitude()))
                    .build()
                    .toString();

            url = "" + url;

            // The reply goes to NearbyLocationCallback, and the request is tagged so onStop can
            // cancel it.
            RequestManager req = RequestManager.getInstance(this);
            ApiClient jsObjRequest = new ApiClient(ApiClient.HttpMethod.GET);
            jsObjRequest.callback = new NearbyLocationCallback(this);
            jsObjRequest.withAuth(this);
            jsObjRequest.send(url);
            req.addRequestWithTag(jsObjRequest.request, requestTag);
        }
    }

    /**
     * Returns without a word when no destination marker is set or no location has loaded. The
     * progress dialog shows only after both checks pass, so it is never left open by an early
     * return.
     */
    public final void requestDirections(String mode) {
        if (destinationMarker == null) {
            return;
        }
        LatLng destination = destinationMarker.getPosition();

        if (currentLocation == null) {
            return;
        }

        progressDialog.show();

        // The origin is currentLocation, the fix that last loaded places, which is not always the
        // latest fix.
        LatLng origin = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        // appendQueryParameter encodes the comma between the coordinates as %2C, so origin
        // 35.7,51.4 is sent as origin=35.7%2C51.4. The language is fixed to fa.
        Uri.Builder uri = Uri.parse(ApiEndpoints.directionsUrl)
                .buildUpon()
                .appendQueryParameter("origin", origin.latitude + "," + origin.longitude)
                .appendQueryParameter("destination", destination.latitude + "," + destination.longitude)
                .appendQueryParameter("mode", mode)
                .appendQueryParameter("language", "fa");

        String url = uri.build().toString();

        RequestManager req = RequestManager.getInstance(this);
        ApiClient jsObjRequest = new ApiClient(ApiClient.HttpMethod.GET);
        // The reply goes to NearbyDirectionsCallback and is tagged like the place request.
        jsObjRequest.callback = new NearbyDirectionsCallback(this);
        jsObjRequest.withAuth(this);
        jsObjRequest.send(url);
        req.addRequestWithTag(jsObjRequest.request, requestTag);
    }

    /**
     * Each place marker carries one of these with its index in places. Place markers can then be
     * told apart from the current-location marker, which is tagged -2.
     */
    public class MarkerClickListener {
        public int index;

        public MarkerClickListener(Target markerTarget, int index) {
            this.index = index;
        }
    }

    /**
     * Turns a directions JSON reply into a route on the map. doInBackground parses off the UI
     * thread; onPostExecute draws on it.
     */
    public class DirectionsTask extends AsyncTask<String, Void, List<LatLng>> {

        /**
         * Returns null unless status is "OK". Only the first route's overview_polyline points are
         * passed to PolyUtil.decode. An empty routes array makes getJSONObject(0) throw, which is caught and
         * also gives null.
         */
        @Override
        public List<LatLng> doInBackground(String... params) {
            JSONObject jObject;
            List<LatLng> routes = null;

            try {
                jObject = new JSONObject(params[0]);
                String status = jObject.getString("status");
                if (status.equals("OK")) {
                    JSONArray jRoutes = jObject.getJSONArray("routes");

                    JSONObject route = jRoutes.getJSONObject(0);

                    JSONObject poly = route.getJSONObject("overview_polyline");
                    String polyline = poly.getString("points");
                    routes = PolyUtil.decode(polyline);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return routes;
        }


        @Override
        public void onPostExecute(List<LatLng> result) {
            // The dialog is dismissed whether or not a route came back; a null result changes
            // nothing else.
            dismissProgressDialog(NearbyActivity.this);

            if (result != null) {
                // Replace any previously drawn route
                if (getRoutePolyline(NearbyActivity.this) != null) {
                    getRoutePolyline(NearbyActivity.this).remove();
                    setRoutePolyline(NearbyActivity.this, null);
                }
                // Adds the new route, redraws the current-location bubble, then fits the camera to
                // every route point with 50 dp padding.
                setRoutePolyline(NearbyActivity.this,
                        getMap(NearbyActivity.this).addPolyline(buildRoutePolyline(NearbyActivity.this, result)));
                showCurrentLocationMarker(NearbyActivity.this);
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < result.size(); i++) {
                    builder.include(result.get(i));
                }
                getMap(NearbyActivity.this).moveCamera(CameraUpdateFactory.newLatLngBounds(
                        builder.build(), FontCache.dpToPx(50)));
            }
        }
    }

    /**
     * Fills places from the nearest-locations reply, builds the list, then draws one marker per
     * place and fits the camera.
     */
    public final void parsePlaces(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            int statusCode = jObject.getJSONObject("meta")
                    .getJSONObject("status")
                    .getInt("status_code");

            // Only status_code 200 is processed; on any other code places keeps its previous
            // value.
            if (statusCode == 200) {
                JSONArray data = jObject.getJSONArray("data");
                int dataLength = data.length();

                // An empty array empties places, so no old marker is drawn again, and hides the
                // list button and the sheet.
                if (dataLength > 0) {
                    // places is assigned before the loop. A missing required key (id, title,
                    // position, category_title or verified) throws out of the loop and leaves only
                    // the entries read so far, and the drawing code below still runs on them.
                    places = new ArrayList<>(dataLength);
                    for (int i = 0; i < dataLength; i++) {
                        JSONObject location = data.getJSONObject(i);
                        Delivery place = new Delivery(
                                location.getString("id"),
                                location.getString("title"),
                                new LatLng(location.getJSONObject("position").getDouble("lat"), location.getJSONObject("position").getDouble("lng")),
                                location.getString("category_title"),
                                location.getInt("verified")
                        );

                        // isNull is true both for absent keys and for JSON null. address goes to
                        // owner, thumb_url to reference and category_icon_url to signature.
                        if (!location.isNull("address")) {
                            place.owner = location.getString("address");
                        }
                        if (!location.isNull("thumb_url")) {
                            place.reference = location.getString("thumb_url");
                        }
                        if (!location.isNull("badge")) {
                            location.getString("badge");
                        }
                        if (!location.isNull("category_icon_url")) {
                            place.signature = location.getString("category_icon_url");
                        }

                        places.add(place);
                    }
                    // The adapter, layout manager and item animator are replaced on every filled
                    // parse; the sheet and the list button appear only at this point.
                    PlaceListAdapter2 adapter = new PlaceListAdapter2(places);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                            LinearLayoutManager.VERTICAL, false);

                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(adapter);
                    bottomSheetLayout.setVisibility(View.VISIBLE);
                    listFab.show();
                } else {
                    places = new ArrayList<>();
                    listFab.hide();
                    bottomSheetLayout.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs on every path, a failed parse included.
        hideProgress();

        // With no parsed places there is nothing to draw.
        if (places == null) {
            return;
        }
        GoogleMap map = this.map;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        // With no map yet, no markers are drawn, though the list above still shows.
        if (map != null) {
            map.clear();

            if (places.size() != 0) {
                for (int i = 0; i < places.size(); i++) {
                    Delivery place = places.get(i);
                    // A place with no origin gets no marker and is left out of the camera bounds.
                    if (place.origin == null) {
                        continue;
                    }
                    String distance = place.priority + "";
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(place.origin);
                    markerOptions.title(place.title);
                    markerOptions.snippet(place.owner);

                    // Each marker is tagged with a MarkerClickListener holding its index. A
                    // NearbyRequestHolder ties the marker to its place and receives the icon
                    // requested from signature.
                    final Marker marker = map.addMarker(markerOptions);
                    NearbyRequestHolder target = new NearbyRequestHolder(this, marker, place);
                    marker.setTag(new MarkerClickListener(target, i));
                    RequestCreator request = Picasso.get().load(place.signature);
                    // The icon request is sized 21 dp square.
                    request.resize(dpToPx(21), dpToPx(21));
                    // Scale the icon to fit inside the requested size
                    request.centerInside();
                    request.into(target);
                    builder.include(place.origin);
                }
                // The user's position joins the bounds, so the camera shows it and every place,
                // with 50 dp padding.
                Location currentLocation = getCurrentLocation(this);
                if (currentLocation != null) {
                    builder.include(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
                }
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), FontCache.dpToPx(50)));
            }

            // The adapter gets the value selectedMarker holds now; assigning the field later does
            // not change the reference the adapter was given.
            map.setInfoWindowAdapter(new PlaceInfoWindowAdapter(places, this, selectedMarker));
        }
    }

    /**
     * Draws a round badge: a colored ring, a white disc and the source bitmap centered on top.
     * size 2 gives the larger 32 dp variant with a 3 dp ring in the first color; any other value
     * gives 28 dp with a 2 dp ring in the second color.
     */
    public Bitmap createMarkerIcon(Bitmap source, int size) {
        int strokeWidth = dpToPx(2);
        int iconSize;
        String color;
        if (size == 2) {
            iconSize = 32;
            strokeWidth = dpToPx(3);
            color = "#00838F";
        } else {
            iconSize = 28;
            color = "#f95428";
        }

        // At density 2 with size 2: iconSize 32 becomes 64 px, the stroke is 6, totalWidth 70,
        // radius 32, center 35, innerRadius 32. The ring is stroked centered on radius 32 and
        // spans 29 to 35. The white disc of radius 32 covers its inner half, so the visible ring
        // runs from 32 to the bitmap edge at 35.
        int totalWidth = dpToPx(iconSize) + strokeWidth;

        int radius = (totalWidth - strokeWidth) / 2;
        int center = totalWidth / 2;
        int innerRadius = center - strokeWidth / 2;

        Bitmap output = Bitmap.createBitmap(totalWidth, totalWidth, Bitmap.Config.ARGB_8888);
        Bitmap mutableBitmap = output.copy(output.getConfig(), true);

        Canvas canvas = new Canvas(mutableBitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor(color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        float centerPosition = center;
        canvas.drawCircle(centerPosition, centerPosition, radius, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(centerPosition, centerPosition, innerRadius, paint);

        // Integer offsets center the source. A source wider than totalWidth gets a negative offset
        // and is clipped at the edges.
        canvas.drawBitmap(source, (totalWidth - source.getWidth()) / 2, (totalWidth - source.getHeight()) / 2, null);
        return mutableBitmap;
    }

    /**
     * Uses the system display density and truncates: 21 dp at density 1.5 is 31.5, which gives 31
     * px.
     */
    public final int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Hides the layout only after locationReceived is set, so calls made before any location
     * outcome leave it visible.
     */
    public final void hideProgress() {
        if (progressLayout != null && locationReceived && progressLayout.getVisibility() == View.VISIBLE) {
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point into parsePlaces for code that holds the activity.
     */
    public static void onPlacesLoaded(NearbyActivity nearbyActivity, String response) {
        nearbyActivity.parsePlaces(response);
    }

    /**
     * These static accessors let listener and callback classes read and replace this activity's
     * state; each setter returns the value it stored.
     */
    public static BottomSheetBehavior getBottomSheet(NearbyActivity nearbyActivity) {
        return nearbyActivity.bottomSheetBehavior;
    }

    public static List getPlaces(NearbyActivity nearbyActivity) {
        return nearbyActivity.places;
    }

    public static String setCurrentLocationTitle(NearbyActivity nearbyActivity, String str) {
        nearbyActivity.currentLocationTitle = str;
        return str;
    }

    public static MenuItem getDrivingItem(NearbyActivity nearbyActivity) {
        return nearbyActivity.drivingItem;
    }

    public static MenuItem getWalkingItem(NearbyActivity nearbyActivity) {
        return nearbyActivity.walkingItem;
    }

    public static Marker setDestinationMarker(NearbyActivity nearbyActivity, Marker marker) {
        nearbyActivity.destinationMarker = marker;
        return marker;
    }

    public static Marker getDestinationMarker(NearbyActivity nearbyActivity) {
        return nearbyActivity.destinationMarker;
    }

    public static GoogleMap getMap(NearbyActivity nearbyActivity) {
        return nearbyActivity.map;
    }

    public static Polyline setRoutePolyline(NearbyActivity nearbyActivity, Polyline polyline) {
        nearbyActivity.routePolyline = polyline;
        return polyline;
    }

    public static Polyline getRoutePolyline(NearbyActivity nearbyActivity) {
        return nearbyActivity.routePolyline;
    }

    public static Marker getLocationMarker(NearbyActivity nearbyActivity) {
        return nearbyActivity.locationMarker;
    }

    public static Location getCurrentLocation(NearbyActivity nearbyActivity) {
        return nearbyActivity.currentLocation;
    }

    public static Marker setSelectedMarker(NearbyActivity nearbyActivity, Marker marker) {
        nearbyActivity.selectedMarker = marker;
        return marker;
    }

    /**
     * Route options carry every point and the colorPrimary color; buildRoutePolyline is the static
     * entry DirectionsTask uses.
     */
    public final PolylineOptions createPolylineOptions(List<LatLng> result) {
        PolylineOptions options = new PolylineOptions();
        options.addAll(result);
        options.color(androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary));
        return options;
    }

    public static PolylineOptions buildRoutePolyline(NearbyActivity nearbyActivity, List result) {
        return nearbyActivity.createPolylineOptions(result);
    }

    public static Marker getSelectedMarker(NearbyActivity nearbyActivity) {
        return nearbyActivity.selectedMarker;
    }

    public static Marker getAddMarker(NearbyActivity nearbyActivity) {
        return nearbyActivity.addMarker;
    }

    public static Marker setAddMarker(NearbyActivity nearbyActivity, Marker marker) {
        nearbyActivity.addMarker = marker;
        return marker;
    }

    /**
     * Does nothing without a destination marker. Otherwise it passes the activity, the marker's
     * position and its title to Q.navigateWith.
     */
    public static void openNavigationApp(NearbyActivity nearbyActivity) {
        Marker marker = nearbyActivity.destinationMarker;
        if (marker != null) {
            Q.navigateWith(nearbyActivity,
                    marker.getPosition(),
                    nearbyActivity.destinationMarker.getTitle());
        }
    }

    /**
     * The list button rotation tracks the sheet: 90 when expanded and 0 when collapsed, the value
     * onBackPressed also sets.
     */
    public static void expandBottomSheet(NearbyActivity nearbyActivity) {
        nearbyActivity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        nearbyActivity.listFab.setRotation(90);
    }

    public static void collapseBottomSheet(NearbyActivity nearbyActivity) {
        nearbyActivity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        nearbyActivity.listFab.setRotation(0);
    }

    /**
     * DirectionsTask calls this on every result, null included.
     */
    public static void dismissProgressDialog(NearbyActivity nearbyActivity) {
        nearbyActivity.progressDialog.dismiss();
    }

    /**
     * Redraws the current-location bubble. It sets a default title when none exists, removes any
     * previous bubble and adds a new marker at currentLocation. Without currentLocation only the
     * title step runs, and map must already be set.
     */
    public static void showCurrentLocationMarker(NearbyActivity nearbyActivity) {
        if (nearbyActivity.currentLocationTitle == null) {
            setCurrentLocationTitle(nearbyActivity, nearbyActivity.getString(R.string.current_location_title));
        }
        if (nearbyActivity.currentLocation != null) {
            if (nearbyActivity.locationMarker != null) {
                nearbyActivity.locationMarker.remove();
            }
            // FontSpan applies IRANSans at size 11 across the whole title before the title is
            // drawn into the marker icon.
            FontSpan span = new FontSpan(nearbyActivity, "IRANSans", 11f);
            SpannableString title = new SpannableString(nearbyActivity.currentLocationTitle);
            title.setSpan(span, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            IconGenerator bubbleIconFactory = new IconGenerator(nearbyActivity);
            bubbleIconFactory.setStyle(3);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bubbleIconFactory.makeIcon(title)));
            markerOptions.position(new LatLng(nearbyActivity.currentLocation.getLatitude(), nearbyActivity.currentLocation.getLongitude()));
            // The anchor values are read from the same factory after it drew the icon.
            float anchorX = bubbleIconFactory.getAnchorU();
            float anchorY = bubbleIconFactory.getAnchorV();
            markerOptions.anchor(anchorX, anchorY);
            nearbyActivity.locationMarker = nearbyActivity.map.addMarker(markerOptions);
            // Tag that marks the current-location marker
            nearbyActivity.locationMarker.setTag(Integer.valueOf(-2));
        }
    }
}
