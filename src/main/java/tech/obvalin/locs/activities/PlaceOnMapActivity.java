/*
 * Shows one destination on a map, optionally draws a route to it, and hands the destination to
 * external navigation apps. onCreate reads the destination, an optional origin, the title and the
 * address from the launching intent, starts a location loader and registers for the map-ready
 * callback. When the map is ready, a(googleMap) places the destination marker and, if an origin
 * was supplied, calls requestDirections, which queues a Volley GET to the Directions web service
 * handled by DirectionsListener and PlaceMapErrorListener. DirectionsTask turns a JSON response
 * into points, draws them, re-adds the current-location marker and fits the camera to the route.
 * The loader callback keeps the latest device location, which the directions menu items and the
 * current-location marker depend on.
 */
package tech.obvalin.locs.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.network.LocationLoader;

import app.ui.ProgressDialog;

import app.ui.listeners.DirectionsListener;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.MapBoundsReadyCallback;
import app.ui.listeners.MapTypeCheckedListener;
import app.ui.listeners.PlaceMapCancelListener;
import app.ui.listeners.PlaceMapErrorListener;
import app.ui.listeners.PlaceOnMapCheckedListener;
import app.ui.listeners.PlaceOnMapClickListener;
import app.ui.listeners.PlaceOnMapResolveClickListener;

import app.util.AppUtils;
import app.util.ApiEndpoints;
import app.util.FontCache;
import app.util.FontSpan;

import b.t.Q;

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
import com.google.maps.android.ui.IconGenerator;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;

/**
 * onMapReady is the callback registered through mapFragment.getMapAsync(this) in onCreate.
 * onLoadFinished and onLoaderReset receive results from the loader built in onCreateLoader.
 */
public class PlaceOnMapActivity extends FarsiBaseActivity
        implements OnMapReadyCallback, LoaderManager.LoaderCallbacks<Location> {

    static {
        PlaceOnMapActivity.class.getSimpleName();
    }

    public RequestQueue requestQueue;
    public Snackbar snackbar;
    /**
     * Stays null until the loader delivers a non-null Location. While it is null, the directions
     * menu items and addCurrentLocationMarker do nothing.
     */
    public Location currentLocation;
    public LocationLoader loader;
    /**
     * Raw intent extras, -1 when absent. The share and navigation menu items build their URIs from
     * these fields, not from destination.
     */
    public double lat, lng;
    /**
     * Each is set only when both of its coordinate extras differ from -1; otherwise it stays null.
     */
    public LatLng destination, origin;
    public CheckBox trafficCheckBox;
    public MaterialButton navigationButton;
    public RadioGroup radioGroup;
    public String locationTitle, placeTitle, placeAddress;
    public ProgressDialog progressDialog;
    /**
     * The current-location marker. addCurrentLocationMarker calls d() on the previous one before
     * storing its replacement.
     */
    public Marker marker;
    /**
     * Holds what googleMap.a returned for the drawn route. DirectionsTask calls b() on the old
     * value before storing a new one.
     */
    public Polyline route;
    /**
     * Null until the map-ready callback runs. addCurrentLocationMarker and DirectionsTask use it
     * without checking.
     */
    public GoogleMap googleMap;
    public MenuItem googleMapsItem, wazeItem, daalItem;

    public static LocationLoader getLoader(PlaceOnMapActivity activity) {
        return activity.loader;
    }

    /**
     * Does nothing when no destination was passed in the intent.
     */
    public static void openExternalMaps(PlaceOnMapActivity activity) {
        if (activity.destination != null) {
            Q.navigateWith(activity, activity.destination, activity.placeTitle);
        }
    }

    public static void addCurrentLocationMarker(PlaceOnMapActivity activity) {
        // Falls back to the string resource only when setLocationTitle has not supplied a title.
        if (activity.locationTitle == null) {
            activity.locationTitle = activity.getString(R.string.current_location_title);
        }
        // Without a location fix no marker is built, and any existing marker is left as it is.
        if (activity.currentLocation != null) {
            if(activity.marker != null) {
                activity.marker.remove();
            }
            // One span covers the whole title, so the font applies to every character.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either
            // edge.
            FontSpan fontSpan = new FontSpan(activity, "IRANSans", 11F);
            SpannableString title = new SpannableString(activity.locationTitle);
            title.setSpan(fontSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            IconGenerator iconGen = new IconGenerator(activity);
            iconGen.setStyle(3);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGen.makeIcon(title)));
            markerOptions.position(new LatLng(activity.currentLocation.getLatitude(), activity.currentLocation.getLongitude()));
            markerOptions.anchor(iconGen.getAnchorU(), iconGen.getAnchorV());
            activity.marker = activity.googleMap.addMarker(markerOptions);
            // tag 1 marks the current-location marker, which shows no info window
            activity.marker.setTag(Integer.valueOf(1));
        }
    }

    public static GoogleMap getGoogleMap(PlaceOnMapActivity activity) {
        return activity.googleMap;
    }

    /**
     * Checks for null and for isShowing, so it is harmless before the dialog exists or after it
     * has closed.
     */
    public static void dismissProgressDialog(PlaceOnMapActivity activity) {
        if ((activity.progressDialog != null) && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    public static String getPlaceTitle(PlaceOnMapActivity activity) {
        return activity.placeTitle;
    }

    public static String getPlaceAddress(PlaceOnMapActivity activity) {
        return activity.placeAddress;
    }

    public static Polyline getRoute(PlaceOnMapActivity activity) {
        return activity.route;
    }

    /**
     * Returns the stored value, like an assignment expression, so a caller can assign and use the
     * result in one step.
     */
    public static Polyline setRoute(PlaceOnMapActivity activity, Polyline route) {
        activity.route = route;
        return activity.route;
    }

    /**
     * The raw list is cast without checking its elements; it must hold LatLng points.
     */
    public static PolylineOptions createPolyline(PlaceOnMapActivity activity, List points) {
        return activity.createPolyline((List<LatLng>) points);
    }

    public static String setLocationTitle(PlaceOnMapActivity activity, String title) {
        activity.locationTitle = title;
        return activity.locationTitle;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one passed when the loader callback starts the settings
        // resolution, so only that result is handled here. Every result still goes on to super.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The user accepted the settings change, so the loader is asked for
                        // updates again.
                        loader.requestLocationUpdates();
                        snackbar.dismiss();
                        break;
                    case Activity.RESULT_CANCELED:
                        snackbar.show();
                        break;
                }
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        trafficCheckBox = findViewById(R.id.traffic);
        radioGroup = findViewById(R.id.radio_holder);
        SupportMapFragment mapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        // Loader id 0 with this activity as callbacks. The cast to LocationLoader matches what
        // onCreateLoader returns.
        loader = (LocationLoader) getSupportLoaderManager().initLoader(0, null, this);
        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);
        // Built here but not shown here. Because it is indefinite, it stays up until dismissed;
        // its action goes to PlaceOnMapResolveClickListener.
        snackbar = Snackbar
                .make(mapFragment.getView(),
                        "\u0645\u0648\u0642\u0639\u06cc\u062a\u200c\u06cc\u0627\u0628 \u0631\u0627 \u0641\u0639\u0627\u0644 \u06a9\u0646\u06cc\u062f",
                        Snackbar.LENGTH_INDEFINITE)
                .setAction("\u0642\u0628\u0648\u0644", new PlaceOnMapResolveClickListener(this));
        // -1 means absent, and both values must be present. Example: only "lat" is passed, so lng
        // is -1 and destination stays null, and the map shows no marker and requests no
        // directions.
        lat = getIntent().getDoubleExtra("lat", -1);
        lng = getIntent().getDoubleExtra("lng", -1);
        if (lat != -1 && lng != -1) {
            destination = new LatLng(lat, lng);
        }
        double lat2, lng2;
        lat2 = getIntent().getDoubleExtra("currentLat", -1);
        lng2 = getIntent().getDoubleExtra("currentLng", -1);
        if (lat2 != -1 && lng2 != -1) {
            origin = new LatLng(lat2, lng2);
        }
        // An empty default keeps null out of setTitle and the button label.
        if (!getIntent().hasExtra("title")) {
            placeTitle = "";
        } else {
            placeTitle = getIntent().getStringExtra("title");
        }
        // Null when the "address" extra is missing.
        placeAddress = getIntent().getStringExtra("address");
        setTitle(placeTitle);
        navigationButton = findViewById(R.id.navigation_fab);
        navigationButton.setVisibility(View.VISIBLE);
        // The label is a fixed prefix, a line break, and then the place title.
        navigationButton.setText(
                new StringBuilder("\u0645\u0633\u06cc\u0631\u06cc\u0627\u0628\u06cc \u0628\u0647\n")
                        .append(placeTitle)
                        .toString()
        );
        navigationButton.setOnClickListener(new PlaceOnMapClickListener(this));
        // Map setup continues in a(googleMap) once the fragment reports the map is ready.
        mapFragment.getMapAsync(this);
    }

    @Override
    public Loader<Location> onCreateLoader(int id, Bundle args) {
        // Returns a fresh LocationLoader whatever the id.
        return new LocationLoader(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_map, menu);
        googleMapsItem = menu.findItem(R.id.action_navigate_googlemap);
        wazeItem = menu.findItem(R.id.action_navigate_waze);
        daalItem = menu.findItem(R.id.action_navigate_daal);
        // Each external-navigation item stays visible only if its app's package is installed. The
        // matching cases in onOptionsItemSelected start activities with setPackage and catch
        // nothing.
        if(!AppUtils.isPackageInstalled(this, "com.google.android.apps.maps")) {
            googleMapsItem.setVisible(false);
        }
        if(!AppUtils.isPackageInstalled(this, "com.waze")) {
            wazeItem.setVisible(false);
        }
        if(!AppUtils.isPackageInstalled(this, "ir.daal.app")) {
            daalItem.setVisible(false);
        }
        return (super.onCreateOptionsMenu(menu));
    }

    @Override
    public void onDestroy() {
        // Dismissing first keeps an open dialog from outliving its activity's window.
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_share:
                // Both the map centre and the query are the raw lat and lng. Example: lat 35.7 and
                // lng 51.4 give "geo:35.7,51.4?q=35.7,51.4".
                String geoUri = new StringBuilder("geo:")
                        .append(lat)
                        .append(",")
                        .append(lng)
                        .append("?q=")
                        .append(lat)
                        .append(",")
                        .append(lng)
                        .toString()
                ;
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri)));
                } catch (ActivityNotFoundException e) {
                    // No installed app handles geo: URIs, so a toast is shown instead of crashing.
                    AppUtils.showShortToast(this, R.string.toast_maps_not_found);
                }
                break;
            case R.id.action_driving_directions:
                // Directions from the device need a fix; without currentLocation the item silently
                // does nothing.
                if (currentLocation != null) {
                    requestDirections(
                            new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()),
                            "driving");
                }
                break;
            case R.id.action_walking_directions:
                if (currentLocation != null) {
                    requestDirections(
                            new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()),
                            "walking");
                }
                break;
            case R.id.action_navigate_googlemap:
                // Example: lat 35.7 and lng 51.4 give "google.navigation:q=35.7,51.4".
                Uri googleMapsIntentUri = Uri.parse(
                        new StringBuilder("google.navigation:q=")
                                .append(lat)
                                .append(",")
                                .append(lng)
                                .toString()
                );
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, googleMapsIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
                break;
            case R.id.action_navigate_waze:
                // A plain geo: URI with no query, limited by setPackage to one app. The daal case
                // below builds the same URI.
                String wazeGeoUri = new StringBuilder("geo:")
                        .append(lat)
                        .append(",")
                        .append(lng)
                        .toString()
                ;
                Uri wazeUri = Uri.parse(wazeGeoUri);
                Intent wazeIntent = new Intent(Intent.ACTION_VIEW, wazeUri);
                wazeIntent.setPackage("com.waze");
                startActivity(wazeIntent);
                break;
            case R.id.action_navigate_daal:
                String daalGeoUri = new StringBuilder("geo:")
                        .append(lat)
                        .append(",")
                        .append(lng)
                        .toString()
                ;
                Uri daalUri = Uri.parse(daalGeoUri);
                Intent daalIntent = new Intent(Intent.ACTION_VIEW, daalUri);
                daalIntent.setPackage("ir.daal.app");
                startActivity(daalIntent);
                break;
        }
        return (true);
    }

    /**
     * Creates a new k, adds the points to it, and sets its field c to colorPrimary resolved
     * through this context.
     */
    public final PolylineOptions createPolyline(List<LatLng> directionPoints) {
        PolylineOptions rectLine =
                new PolylineOptions();
        rectLine.addAll(directionPoints);
        rectLine.color(androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary));
        rectLine.clickable(true);
        return (rectLine);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored first because the listeners attached below and DirectionsTask read it through
        // this field.
        this.googleMap = googleMap;
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        // Traffic and map-type listeners are attached only now, so they never act before a map
        // exists.
        trafficCheckBox.setOnCheckedChangeListener(new PlaceOnMapCheckedListener(this));
        radioGroup.setOnCheckedChangeListener(new MapTypeCheckedListener(this));
        // With no destination, nothing beyond the listeners is set up.
        if (destination != null) {
            if(origin != null) {
                // The mode comes straight from the "routing_mode" extra, and the request is made
                // whether or not location permission is granted.
                requestDirections(origin, getIntent().getStringExtra("routing_mode"));
            }
            // Fine location is requested, with code 230, only when both fine and coarse are
            // denied. The destination marker, camera, style and bounds callback are set up only in
            // the else branch, when at least one is granted.
            if (androidx.core.content.ContextCompat.checkSelfPermission
                    (this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED &&
                    androidx.core.content.ContextCompat.checkSelfPermission
                            (this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                androidx.core.app.ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        230);
            } else {
                this.googleMap.setMyLocationEnabled(true);
                this.googleMap.setInfoWindowAdapter(new PlaceInfoWindowAdapter());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(destination);
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_default_normal));
                Marker marker = googleMap.addMarker(markerOptions);
                // tag 2 marks the destination marker, which shows the place info window
                marker.setTag(Integer.valueOf(2));
                marker.showInfoWindow();
                this.googleMap.moveCamera(
                        CameraUpdateFactory
                                .newLatLngZoom
                                        (destination, 15F));
                this.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style));
                // Registered last, after the destination marker has been added.
                this.googleMap.setOnPolylineClickListener(new MapBoundsReadyCallback(this));
            }
        }
    }

    public final void requestDirections(LatLng location, String routingMode) {
        // Silently skipped when either endpoint is missing.
        if ((location) != null && (destination != null)) {
            // The dialog is created once and reused by later requests. Cancelling it goes to
            // PlaceMapCancelListener.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getText(R.string.dialog_waiting_text));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(true);
                progressDialog.setOnCancelListener(new PlaceMapCancelListener(this));
            }
            progressDialog.show();
            // Uri.Builder encodes the commas. Example: origin (35.7, 51.4), destination (35.8,
            // 51.5) and mode driving give
            // "...json?origin=35.7%2C51.4&destination=35.8%2C51.5&mode=driving&language=fa". The
            // language parameter asks for Persian text in the response.
            String url =
                    Uri.parse(ApiEndpoints.directionsUrl)
                            .buildUpon()
                            .appendQueryParameter("origin",
                                    location.latitude + "," + location.longitude)
                            .appendQueryParameter("destination",
                                    destination.latitude + "," + destination.longitude)
                            .appendQueryParameter("mode", routingMode)
                            .appendQueryParameter("language", "fa")
                            .build()
                            .toString();
            StringRequest stringRequest = new StringRequest(
                    Request.Method.GET,
                    url,
                    new DirectionsListener(this),
                    new PlaceMapErrorListener(this));
            // The request runs asynchronously. The dialog shown above is dismissed in
            // DirectionsTask.onPostExecute.
            requestQueue.add(stringRequest);
        }
    }

    @Override
    public void onLoadFinished(Loader<Location> loader, Location data) {
        // A null result while the loader is resolving means location settings need user action.
        // The settings result is started with request code 1, which onActivityResult checks.
        if (data == null) {
            LocationLoader l = ((LocationLoader) loader);
            if (l.resolving) {
                try {
                    l.getSettingsResult().getStatus().startResolutionForResult(this, 1);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Only stored. Nothing is redrawn until the next route or marker update reads it.
            currentLocation = data;
        }
    }

    @Override
    public void onLoaderReset(Loader<Location> loader) {

    }

    public class DirectionsTask extends AsyncTask<String, Void, List<LatLng>> {

        /**
         * jsonData[0] must be the raw Directions JSON text. This runs off the UI thread, and
         * onPostExecute does the drawing.
         */
        @Override
        public List<LatLng> doInBackground(String... jsonData) {
            try {
                JSONObject jObject = new JSONObject(jsonData[0]);
                String status = jObject.getString("status");
                // Only the first route's overview_polyline string is used, and PolyUtil.decode turns it into
                // the returned list. Any other status returns null.
                if (status.equals("OK")) {
                    return (PolyUtil.
                            decode(
                                    jObject
                                            .getJSONArray("routes")
                                            .getJSONObject(0)
                                            .getJSONObject("overview_polyline")
                                            .getString("points")));
                } else {
                    return (null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (null);
        }

        @Override
        public void onPostExecute(List<LatLng> result) {
            // Runs first, so the dialog closes even when parsing failed and result is null.
            dismissProgressDialog(PlaceOnMapActivity.this);
            if (result != null) {
                // The old route handle gets b() and is cleared before the new one is stored.
                if (getRoute(PlaceOnMapActivity.this) != null) {
                    getRoute(PlaceOnMapActivity.this).remove();
                    route = null;
                }
                route =
                        getGoogleMap(PlaceOnMapActivity.this)
                                .addPolyline(
                                        createPolyline(PlaceOnMapActivity.this, result)
                                );
                // Re-added after the route so the device position is marked, but only if a
                // location fix exists.
                addCurrentLocationMarker(PlaceOnMapActivity.this);
                // The bounds include every route point, and the 50dp padding is converted to
                // pixels before the camera call.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < result.size(); i++) {
                    builder.include(result.get(i));
                }
                getGoogleMap(PlaceOnMapActivity.this)
                        .moveCamera(
                                CameraUpdateFactory.newLatLngBounds(
                                        builder.build(), FontCache.dpToPx(50)));
            }
        }
    }

    /**
     * One inflated view is reused for every marker; each call overwrites its texts.
     */
    private class PlaceInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private final View infoView;

        private PlaceInfoWindowAdapter() {
            infoView = getLayoutInflater().inflate(R.layout.item_map_info_content, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // The marker tag is cast to Integer, so every marker passed in must carry an Integer
            // tag.
            if (((Integer) marker.getTag()).intValue() == 1) {
                return (null);
            }
            TextView title = infoView.findViewById(R.id.info_content_title);
            TextView address = infoView.findViewById(R.id.info_content_address);
            title.setText(getPlaceTitle(PlaceOnMapActivity.this));
            // A missing address or the literal text "null" counts as no address and hides that
            // line. Example: an address extra of "null" gives a window with only the title.
            if (getPlaceAddress(PlaceOnMapActivity.this) != null
                    && !getPlaceAddress(PlaceOnMapActivity.this).equals("null")) {
                address.setText(getPlaceAddress(PlaceOnMapActivity.this));
                address.setVisibility(View.VISIBLE);
            } else {
                address.setVisibility(View.GONE);
            }
            return (infoView);
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Always null for every marker.
            return (null);
        }
    }
}
