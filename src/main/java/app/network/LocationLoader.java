/*
 * Delivers device locations to a loader consumer through Google Play services. onStartLoading
 * re-delivers any cached fix, builds a location request and a matching settings request, then
 * connects or, if already connected, re-checks the settings. Once connected, the settings result
 * is checked asynchronously, the last known fix is delivered and updates are requested. Each new
 * location is delivered as it arrives. A settings problem that needs the user, or a connection
 * failure, delivers null. Stopping lowers the priority to passive updates, and reset removes
 * updates and disconnects.
 */
package app.network;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.loader.content.Loader;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.ArrayList;

public class LocationLoader extends Loader<Location> implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        ResultCallback<LocationSettingsResult> {

    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Set to true when the settings check needs user action, and cleared when it succeeds.
     */
    public boolean resolving;
    /**
     * Applied to each new request in onStartLoading. The priority change made in onStopLoading
     * affects only the current request object.
     */
    public int priority = LocationRequest.PRIORITY_HIGH_ACCURACY;
    /**
     * Filled only by getLastLocation in onConnected. Fixes from onLocationChanged are delivered
     * but not stored here.
     */
    public Location lastLocation;
    public LocationRequest locationRequest;
    public LocationSettingsRequest settingsRequest;
    /**
     * Kept so a caller can read it through getSettingsResult, for example to start the resolution
     * the status offers.
     */
    public LocationSettingsResult settingsResult;
    public GoogleApiClient googleApiClient;

    public LocationLoader(Context context) {
        super(context);
    }

    /**
     * Only two status codes are handled. Any other status is stored but changes neither resolving
     * nor the update requests.
     */
    @Override
    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
        settingsResult = locationSettingsResult;
        Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                resolving = true;
                // Null tells the consumer there is no fix yet while the user must act on the
                // location settings.
                deliverResult(null);
                break;
            case LocationSettingsStatusCodes.SUCCESS:
                resolving = false;
                requestLocationUpdates();
                break;
        }
    }

    @Override
    public void onForceLoad() {
        if (lastLocation != null) {
            deliverResult(lastLocation);
        }
        if (!googleApiClient.isConnected()) {
            googleApiClient.connect();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The settings check runs asynchronously and ends in onResult, which may request updates
        // again.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, settingsRequest);
        result.setResultCallback(this);
        // Only the fine-location permission is checked. Without it, neither the cached fix nor
        // updates are requested.
        if (hasLocationPermission()) {
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (lastLocation != null) {
                deliverResult(lastLocation);
            }
        }
        requestLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onLocationChanged(Location location) {
        deliverResult(location);
    }

    @Override public void onStartLoading() {
        if (lastLocation != null) {
            deliverResult(lastLocation);
        }
        // A new request is built on each start, which also resets the passive priority set in
        // onStopLoading. The interval is 10000 ms, and updates arrive no faster than every 5000
        // ms.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(priority);
        ArrayList<LocationRequest> requests = new ArrayList<>();
        if (locationRequest != null) {
            requests.add(locationRequest);
        }
        settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).build();
        // The first start creates and connects the client, and onConnected does the rest. A later
        // start while connected only re-checks the settings.
        if (googleApiClient == null) {
            connect();
        } else if (googleApiClient.isConnected()) {
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, settingsRequest);
            result.setResultCallback(this);
        }
    }

    @Override public void onStopLoading() {
        // Keep receiving updates, but only passively, while the loader is stopped
        if (googleApiClient.isConnected()) {
            // Requests updates again with the same listener at no-power priority, so the consumer
            // still receives fixes other apps trigger.
            if (hasLocationPermission()) {
                locationRequest.setPriority(LocationRequest.PRIORITY_NO_POWER);
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            }
        }
    }

    /**
     * Builds a client with this loader as both connection and failure listener, then connects. It
     * runs from onStartLoading when no client exists yet.
     */
    public final synchronized void connect() {
        googleApiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();
    }

    public final boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public LocationSettingsResult getSettingsResult() {
        return settingsResult;
    }

    /**
     * Does nothing while disconnected. It is called both from onConnected and after a successful
     * settings check.
     */
    public void requestLocationUpdates() {
        if (!googleApiClient.isConnected()) {
            return;
        }
        if (hasLocationPermission()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Delivers null so the consumer is not left waiting when Play services cannot connect.
        deliverResult(null);
    }

    @Override
    public void onReset() {
        // Removes updates before disconnecting, and skips both when the client was never created
        // or is not connected.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
    }

}
