/*
 * Lets the user pick a point on a Google map and returns it to the caller as "lat" and "lng"
 * extras with RESULT_OK. onCreate reads an optional starting position and zoom from the launching
 * intent, starts a loader for the device location, wires the select button and a permission
 * snackbar, and asks for the map asynchronously. When the map arrives, onMapReady configures it,
 * turns on the my-location layer or requests permission, installs the click listeners and, if a
 * starting position was passed, places a marker there. The loaded device location only moves the
 * camera once, and only when no starting position was given. The public fields are shared state
 * that the listener objects built with this activity can reach.
 */
package tech.obvalin.locs.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;


import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;

import app.ui.adapters.PlaceInfoWindowAdapter;
import app.network.LocationLoader;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.SelectLocationButtonListener;
import app.ui.listeners.SelectLocationClickListener;
import app.ui.listeners.SelectLocationCompleteListener;
import app.ui.listeners.SelectLocationLongClickListener;
import app.ui.listeners.SelectLocationMapClickListener;
import app.util.AppUtils;

import java.util.ArrayList;

import tech.obvalin.locs.R;

public class SelectLocationActivity extends FarsiBaseActivity implements
        OnMapReadyCallback, ActivityCompat.OnRequestPermissionsResultCallback,
        LoaderManager.LoaderCallbacks<Location> {

    /**
     * The chosen point; returnSelectedLocation reads its position, and a null value means nothing
     * has been chosen yet, so the activity stays open.
     */
    public Marker marker;
    /**
     * Null until onMapReady runs, which is why onLoadFinished checks it before moving the camera.
     */
    public GoogleMap map;

    /**
     * Built in onCreate; shown when the location permission is refused and dismissed once it is
     * granted.
     */
    public Snackbar permissionSnackbar;

    /**
     * Set only when both "lat" and "lng" extras differ from -1; when present it wins over the
     * device location for the first camera position.
     */
    public LatLng initialLocation;
    /**
     * Defaults to 17 and is replaced by the "zoom" extra when the caller sends one.
     */
    public float zoom = 17;

    /**
     * Becomes true after the first non-null location arrives with the map ready, so later updates
     * never move the camera again.
     */
    public boolean locationReceived;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);

        // Loader id 0 is built by onCreateLoader, and its results arrive in onLoadFinished.
        getSupportLoaderManager().initLoader(0, null, this);

        SupportMapFragment selectLocationMapFragment = (SupportMapFragment) getSupportFragmentManager().
                findFragmentById(R.id.select_location_map_fragment);

        Intent incomingIntent = getIntent();
        // -1 marks a missing coordinate, so a real value of exactly -1 counts as absent: lat 35.7
        // with lng -1 leaves initialLocation null.
        double lat = incomingIntent.getDoubleExtra("lat", -1);
        double lng = incomingIntent.getDoubleExtra("lng", -1);
        String title = incomingIntent.getStringExtra("title");
        zoom = incomingIntent.getFloatExtra("zoom", zoom);
        String log = zoom + "";

        if (lat != -1 && lng != -1) {
            initialLocation = new LatLng(lat, lng);
        }

        Button selectLocationButton = (Button) findViewById(R.id.select_location_button);
        selectLocationButton.setOnClickListener(new SelectLocationClickListener(this));

        // Anchored to the button and LENGTH_INDEFINITE, so once shown it stays up until dismissed
        // in onRequestPermissionsResult.
        permissionSnackbar = Snackbar.make(selectLocationButton,
                getString(R.string.give_map_access),
                Snackbar.LENGTH_INDEFINITE);

        permissionSnackbar.setAction("قبول",
                new SelectLocationButtonListener(this));

        // onMapReady is called later, so map stays null for the rest of onCreate.
        selectLocationMapFragment.getMapAsync(this);
    }

    @Override
    public Loader<Location> onCreateLoader(int id, Bundle args) {
        return new LocationLoader(this);
    }

    /**
     * Request code 0 is the code onRequestPermissionsResult matches; all other codes go to the
     * superclass.
     */
    public final void requestLocationPermission() {
        ActivityCompat.requestPermissions(this, LocationLoader.PERMISSIONS,
                0);
    }

    @Override
    public void
    onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, and an empty array, as with an interrupted request,
        // counts as a refusal.
        if (requestCode == 0) {
            if (grantResults.length == 0 ||
                    grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                permissionSnackbar.show();
            } else {
                permissionSnackbar.dismiss();
                map.setMyLocationEnabled(true);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onLoadFinished(Loader<Location> loader, Location data) {
        // A null location or a map that is not ready yet is ignored without setting the flag, so a
        // later delivery can still position the camera.
        if (data != null && map != null) {
            // Example: with no extras, the first fix moves the camera to that point at zoom 17,
            // and later fixes only keep the flag set.
            if (!locationReceived && initialLocation == null) {
                LatLng currentLatLng = new LatLng(data.getLatitude(), data.getLongitude());
                map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(currentLatLng, zoom));
            }
            locationReceived = true;
        }
    }

    @Override
    public void onLoaderReset(Loader<Location> loader) {
    }

    /**
     * Returns the marker's coordinates and finishes; with no marker, it shows a hint toast and the
     * user stays on the map.
     */
    public void returnSelectedLocation() {
        if (marker != null) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("lat", marker.getPosition().latitude);
            returnIntent.putExtra("lng", marker.getPosition().longitude);

            setResult(RESULT_OK, returnIntent);
            finish();
        } else {
            AppUtils.showShortToast(this, R.string.hold_to_select_location);
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;

        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(true);

        // Only ACCESS_FINE_LOCATION is checked; if it is missing, the request path ends in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        } else {
            requestLocationPermission();
        }

        // Tap and long press each get a listener built with this activity and the map, and these
        // listeners handle selection.
        map.setOnMapLongClickListener(new SelectLocationMapClickListener(this, map));
        map.setOnMapClickListener(new SelectLocationLongClickListener(this, map));

        map.setInfoWindowAdapter(new PlaceInfoWindowAdapter(new ArrayList<>(), this, marker));
        // A tap on the marker's info window goes to SelectLocationCompleteListener with this
        // activity.
        map.setOnInfoWindowClickListener(new SelectLocationCompleteListener(this));
        // Customise the styling of the base map using a JSON object defined
        // in a raw resource file.
        this.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(
                this, R.raw.map_style));

        // When a starting position was passed, the camera animates to it at the current zoom, and
        // a marker with the selected-location title and icon stands for the current choice.
        if (initialLocation != null) {
            map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(initialLocation, zoom));
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(initialLocation);
            markerOptions.title(getString(R.string.selected_location));
            markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.map_marker_add));
            marker = map.addMarker(markerOptions);
            marker.setTag(-1);
        }
    }
}
