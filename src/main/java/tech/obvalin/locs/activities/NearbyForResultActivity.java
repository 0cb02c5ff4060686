/*
 * Shows places near the device so the user can pick one for the action named by the "type" extra,
 * which also sets the title, hint text and icon. A LocationLoader created through onCreateLoader
 * delivers fixes to a(loader, data). The first fix, and any later fix far enough from the previous
 * one, calls requestNearbyPlaces, which queues a tagged request with NearbyPlacesResponseCallback
 * attached. Location permission is requested with code 0 and location settings resolution with
 * code 1, and denying or cancelling either closes the screen. Requests under the tag are cancelled
 * in onStop.
 */
package tech.obvalin.locs.activities;


import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import com.google.maps.android.SphericalUtil;

import com.google.android.gms.maps.model.LatLng;

import app.ui.listeners.AddPlaceClickListener3;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.NearbyPlacesResponseCallback;
import app.ui.listeners.NearbyResultCloseListener;
import app.ui.adapters.PlaceListAdapter;
import app.network.ApiClient;
import app.network.LocationLoader;
import app.network.RequestManager;
import app.data.Delivery;
import app.util.ApiEndpoints;

import java.util.ArrayList;
import java.util.List;

import tech.obvalin.locs.R;

public class NearbyForResultActivity extends FarsiBaseActivity
        implements LoaderManager.LoaderCallbacks<Location> {

    public String tag;
    public LinearLayout progressLayout;

    public RecyclerView recyclerView;
    public List<Delivery> items;
    public PlaceListAdapter adapter;

    public LocationLoader loader;
    public boolean locationAvailable = false;
    public Location lastLocation, currentLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_for_result);

        Intent intent = getIntent();
        // A missing extra falls back to 1, so the type-1 label and icon are used.
        int type = Integer.valueOf(intent.getIntExtra("type", 1));

        String buttonText;
        int iconRes = 0;

        // Any type other than 1 to 3 leaves buttonText empty and iconRes at 0.
        switch (type) {
            case 3:
                buttonText = "ثبت حاضری";
                iconRes = R.drawable.ic_place;
                break;
            case 2:
                buttonText = "نوشتن نظر جدید";
                iconRes = R.drawable.ic_small_comment;
                break;
            case 1:
                buttonText = "افزودن عکس";
                iconRes = R.drawable.ic_add_a_photo;
                break;
            default:
                buttonText = "";
        }

        // Initialize UI Components
        ImageView icon = (ImageView) findViewById(R.id.icon);
        VectorDrawableCompat icon1 = VectorDrawableCompat.create(getResources(), iconRes, null);
        DrawableCompat.setTint(icon1, getResources().getColor(R.color.gray_dark));
        icon.setImageDrawable(icon1);
        TextView titleView = (TextView) findViewById(R.id.title);
        TextView infoView = (TextView) findViewById(R.id.info);
        titleView.setText("مکان‌های نزدیک شما برای " + buttonText);
        infoView.setText("مکان مورد نظر برای " + buttonText + " را انتخاب کنید");
        TextView button = (TextView) findViewById(R.id.button_add_place);
        ImageView close = (ImageView) findViewById(R.id.close);
        button.setOnClickListener(new AddPlaceClickListener3(this));
        close.setOnClickListener(new NearbyResultCloseListener(this));
        tag = NearbyForResultActivity.class.getName();
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        recyclerView = (RecyclerView) findViewById(R.id.list_recycler);

        // Initiate RecyclerView
        items = new ArrayList<>();
        adapter = new PlaceListAdapter(items);
        LinearLayoutManager manager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        app.common.ActivityLauncher.a(recyclerView);
        recyclerView.setAdapter(adapter);

        // Check for location permissions
        boolean hasLocationPermission = (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED);

        // Request code 0 is the one onRequestPermissionsResult checks, and a denial there finishes
        // the activity.
        if (!hasLocationPermission) {
            // Request permissions
            androidx.core.app.ActivityCompat.requestPermissions(this, LocationLoader.PERMISSIONS, 0);
        }

        // Initialize loader
        loader = (LocationLoader) getSupportLoaderManager().initLoader(0, null, this);

        // Show progress layout
        if (progressLayout != null && progressLayout.getVisibility() == View.GONE) {
            // The progress stays visible until hideProgressLayout runs with locationAvailable set.
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Code 1 is the code used to start settings resolution in a(loader, data). On OK the screen
     * asks for permissions again, resumes updates on the existing loader and hides the progress.
     * On cancel it closes, and other codes only reach super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String requestCodeText = "" + requestCode;

        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Request permissions
                        androidx.core.app.ActivityCompat.requestPermissions(this, LocationLoader.PERMISSIONS, 0);
                        // Continue using the current loader
                        loader.requestLocationUpdates();
                        // Set location available
                        locationAvailable = true;
                        // Hide progress layout
                        hideProgressLayout();
                        break;
                    // If the user declined the location settings, close the screen
                    case Activity.RESULT_CANCELED:
                        finish();
                        break;
                }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 0:
                // An empty grantResults, as when the request is interrupted, counts as a denial
                // and closes the screen.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    finish();
                }
        }
    }

    @Override
    public void onStop() {
        // Cancels every request queued under this tag, including the nearby-place lookups from
        // requestNearbyPlaces.
        RequestManager.getInstance(this).cancelAll(tag);
        super.onStop();
    }

    @Override
    public Loader<Location> onCreateLoader(int id, Bundle args) {
        return new LocationLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<Location> loader, Location data) {
        // A null result with resolving set means the user must change location settings. In that
        // case the settings result is started for code 1 and the answer arrives in
        // onActivityResult. Without resolving, the location is still marked available.
        if (data == null) {
            if (((LocationLoader) loader).resolving) {
                // Set location available to false
                locationAvailable = false;
                // Start intent
                try {
                    // If the resolution cannot be sent, the screen closes rather than waiting with
                    // no location.
                    this.loader.getSettingsResult().getStatus().startResolutionForResult(this, 1);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                    finish();
                }
            } else {
                // Set location available to true
                locationAvailable = true;
            }
        } else {
            // Set location available to true
            locationAvailable = true;

            // lastLocation is replaced on every fix, so each fix is compared with the one before
            // it, not with the fix of the last request. For example, three steps that each give a
            // distance of 300 m never pass the 500.0 check and trigger no refresh.
            if (lastLocation != null) {
                // Refresh only when the location moved far enough from the last one
                double distance = SphericalUtil.computeDistanceBetween(
                        new LatLng(data.getLatitude(), data.getLongitude()),
                        new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
                if (distance > 500.0) {
                    currentLocation = data;
                    // locationAvailable was set true just above, so a far enough move always leads
                    // to a request.
                    if (locationAvailable) {
                        requestNearbyPlaces();
                    }
                }
                // Update last location
                lastLocation = data;
            } else {
                // The first fix always starts a lookup, since there is nothing to compare it with.
                currentLocation = data;
                requestNearbyPlaces();
                // Update last location
                lastLocation = data;
            }
        }
    }

    /**
     * Make api call to get nearby places
     */
    public final void requestNearbyPlaces() {
        // Without a fix the call does nothing and shows no progress.
        if (currentLocation != null) {
            // Show progress layout
            if (progressLayout != null && progressLayout.getVisibility() == View.GONE) {
                progressLayout.setVisibility(View.VISIBLE);
            }

            // Build the url
            String apiBaseV1_1 = ApiEndpoints.baseUrl.replace("v1", "v1.1");
            Uri nearestUri = Uri.parse(apiBaseV1_1).buildUpon()
                    .appendPath("locations").appendPath("nearest")
                    .appendQueryParameter("lat", String.valueOf(currentLocation.getLatitude()))
                    .appendQueryParameter("lng", String.valueOf(currentLocation.getLongitude()))
                    .appendQueryParameter("distance", "5").build();
            String url = nearestUri.toString();
            String urlText = "" + url;

            RequestManager manager = RequestManager.getInstance(this);
            ApiClient client = new ApiClient(ApiClient.HttpMethod.GET);
            client.callback = new NearbyPlacesResponseCallback(this);
            client.withAuth(this);
            client.send(url);
            // The tag lets onStop cancel this request along with any others from this screen.
            manager.addShortRequestWithTag(client.request, tag);
        }
    }

    /**
     * The loader reset callback is left empty, so the activity drops no state when its loader is
     * reset.
     */
    @Override
    public void onLoaderReset(Loader<Location> loader) {

    }

    /**
     * Static accessors let code outside the activity, such as listeners, reach the item list,
     * adapter, current location and progress hiding.
     */
    public static List getItems(NearbyForResultActivity activity) {
        return activity.items;
    }

    public static PlaceListAdapter getAdapter(NearbyForResultActivity activity) {
        return activity.adapter;
    }

    public static Location getCurrentLocation(NearbyForResultActivity activity) {
        return activity.currentLocation;
    }

    public static void hideProgressLayoutFor(NearbyForResultActivity activity) {
        activity.hideProgressLayout();
    }

    /**
     * Hiding needs locationAvailable, so the progress stays up while location settings are
     * unresolved, even if other calls ask to hide it.
     */
    public final void hideProgressLayout() {
        if (progressLayout != null && locationAvailable && progressLayout.getVisibility() == View.VISIBLE) {
            progressLayout.setVisibility(View.GONE);
        }
    }
}
