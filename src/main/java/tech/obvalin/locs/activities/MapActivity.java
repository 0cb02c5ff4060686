/*
 * Shows a destination passed in intent extras on a map, draws a route to it and hands off to
 * external navigation apps. onCreate reads the destination, an optional origin, title and address
 * from the launching intent, then registers for the map callback a. When the map arrives and
 * location permission is held, that callback places the destination marker; if an origin was
 * given, it also calls fetchDirections. fetchDirections sends a Directions web request through
 * Volley. The reply is parsed for distance text on the main thread and turned into route points by
 * DirectionsTask, whose onPostExecute draws the route and a labelled marker and fits the camera.
 * currentLocation is filled only by the loader callback, which can also start the location
 * settings resolution handled in onActivityResult.
 */
package tech.obvalin.locs.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.design.widget.Snackbar;
import android.support.v4.app.w;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.e;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.g;
import com.google.android.gms.maps.model.h;
import com.google.android.gms.maps.model.i;
import com.google.android.gms.maps.model.k;
import com.google.android.gms.maps.model.l;
import com.google.android.gms.maps.model.m;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;
import tech.obvalin.locs.helper.LocationLoader;
import tech.obvalin.locs.utils.DeviceInfo;
import tech.obvalin.locs.utils.DimensionUtils;
import tech.obvalin.locs.utils.DurationFormatter;
import tech.obvalin.locs.utils.FontSpan;
import tech.obvalin.locs.utils.ToastUtils;
import app.ui.ProgressDialog;

/**
 * The fields are shared by the menu handlers, the map callback, the Volley listeners and
 * DirectionsTask.onPostExecute, all of which run on the main thread; doInBackground touches none
 * of them.
 */
public class MapActivity extends BaseActivity implements w.a_2, e {

    private static final String TAG = MapActivity.class.getSimpleName();

    private CheckBox trafficCheckBox;
    private RadioGroup mapTypeGroup;

    private com.google.android.gms.maps.c map;
    MenuItem googleMapsMenuItem;
    MenuItem wazeMenuItem;
    MenuItem daalMenuItem;

    private RequestQueue requestQueue;

    private ProgressDialog loadingDialog;

    /**
     * These hold -1.0 when the intent lacks the extras, and the navigation menu items use them as
     * they are even when destination stayed null.
     */
    private double destLat;
    private double destLng;

    private String address;
    private String title;

    /**
     * Written only by the loader callback and never cleared here, so it keeps the last non-null
     * fix.
     */
    private Location currentLocation;
    private h currentLocationMarker;

    private LatLng origin;
    private LatLng destination;

    /**
     * Replaced on every successful route so that only one route is kept.
     */
    private k routePolyline;
    /**
     * Written by the Volley response listener and read later by DirectionsTask.onPostExecute; null
     * means no distance could be parsed.
     */
    private String distanceText;

    // Snackbar used to notify the user that Location Services are currently inactive.
    private Snackbar snackbar;
    private LocationLoader locationLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        trafficCheckBox = (CheckBox) findViewById(R.id.traffic);
        mapTypeGroup = (RadioGroup) findViewById(R.id.radio_holder);

        SupportMapFragment mapFragment = (SupportMapFragment) e_().a(R.id.map_fragment);
        requestQueue = Volley.newRequestQueue(this);
        locationLoader = (LocationLoader) e().a(this);

        // The snackbar action starts the same settings resolution as the loader callback, using
        // request code 1, so both paths end in onActivityResult.
        snackbar = Snackbar.a(mapFragment.R,
                "\u0645\u0648\u0642\u0639\u06cc\u062a\u200c\u06cc\u0627\u0628 \u0631\u0627 \u0641\u0639\u0627\u0644 \u06a9\u0646\u06cc\u062f",
                -2)
                .a("\u0642\u0628\u0648\u0644",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Ask the user to resolve the location settings.
                                try {
                                    locationLoader.getSettingsResult()
                                            .a
                                            .a(MapActivity.this, 1);
                                } catch (IntentSender.SendIntentException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

        // -1.0 acts as the "absent" marker, so if either coordinate is -1.0, destination stays
        // null and the map callback skips all marker and route work.
        destLat = getIntent().getDoubleExtra("lat", -1.0);
        destLng = getIntent().getDoubleExtra("lng", -1.0);

        if (destLat != -1.0 && destLng != -1.0) {
            destination = new LatLng(destLat, destLng);
        }

        double currentLat = getIntent().getDoubleExtra("currentLat", -1.0);
        double currentLng = getIntent().getDoubleExtra("currentLng", -1.0);

        // The origin is optional; without it, no route is requested when the map loads, and routes
        // come only from the walking and driving menu items.
        if (currentLat != -1.0 && currentLng != -1.0) {
            origin = new LatLng(currentLat, currentLng);
        }

        // The title falls back to "" when the extra is absent; address has no fallback and is read
        // as given by the info window adapter.
        title = getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : "";
        address = getIntent().getStringExtra("address");

        setTitle(title);

        // Registered last, because the callback reads destination and origin, which must already
        // be set.
        mapFragment.a(this);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog still showing from an unfinished request before the activity is torn
        // down.
        hideLoadingDialog();
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_map, menu);

        googleMapsMenuItem = menu.findItem(R.id.action_navigate_googlemap);
        wazeMenuItem = menu.findItem(R.id.action_navigate_waze);
        daalMenuItem = menu.findItem(R.id.action_navigate_daal);

        // Show navigations apps only if available
        if (!DeviceInfo.isPackageInstalled(this, "com.google.android.apps.maps")) {
            googleMapsMenuItem.setVisible(false);
        }

        if (!DeviceInfo.isPackageInstalled(this, "com.waze")) {
            wazeMenuItem.setVisible(false);
        }

        if (!DeviceInfo.isPackageInstalled(this, "ir.daal.app")) {
            daalMenuItem.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;
        String uri = null;

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
            case R.id.action_navigate_googlemap:
                // With destLat 35.7 and destLng 51.4, this builds "google.navigation:q=35.7,51.4".
                uri = "google.navigation:q=" + destLat + "," + destLng;
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
                break;
            case R.id.action_navigate_daal:
                uri = "geo:" + destLat + "," + destLng;
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setPackage("ir.daal.app");
                startActivity(intent);
                break;
            case R.id.action_navigate_waze:
                uri = "geo:" + destLat + "," + destLng;
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setPackage("com.waze");
                startActivity(intent);
                break;
            case R.id.action_share:
                // With the same values, this gives "geo:35.7,51.4?q=35.7,51.4", which carries no
                // package, so any installed map app may answer.
                uri = "geo:" + destLat + "," + destLng + "?q=" + destLat + "," + destLng;
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                // Open the location in any map application
                try {
                    // Because no package is set here, no handler may exist; the catch shows a
                    // toast in that case instead of letting the launch fail.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast(this, R.string.toast_maps_not_found);
                }
                break;
            case R.id.action_walking_directions:
                // Needs a fix from the loader; before the first location arrives, this item does
                // nothing.
                if (currentLocation != null) {
                    fetchDirections(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), "walking");
                }
                break;
            case R.id.action_driving_directions:
                if (currentLocation != null) {
                    fetchDirections(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), "driving");
                }
                break;
        }
        // Returns true for every item, including ids not listed here, so no item is passed on to
        // the superclass.
        return true;
    }

    @Override
    public void a(com.google.android.gms.maps.c googleMap) {
        map = googleMap;

        // Adjust the map's UI settings
        map.c().c();
        map.c().a();

        trafficCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    map.a(true);
                } else {
                    map.a(false);
                }
            }
        });
        // Only the two listed radio ids change the map type; any other checked id leaves it
        // unchanged.
        mapTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group.getCheckedRadioButtonId() == R.id.map_type_normal) {
                    // Normal map
                    map.a(1);
                } else if (group.getCheckedRadioButtonId() == R.id.map_type_satelite) {
                    // Satellite map
                    map.a(2);
                }
            }
        });

        // Without a destination, the map is left as it is, with only the traffic and map type
        // controls wired up.
        if (destination != null) {
            if (origin != null) {
                // The routing_mode extra is passed unchanged as the "mode" query parameter of the
                // request.
                String routingMode = getIntent().getStringExtra("routing_mode");
                fetchDirections(origin, routingMode);
            }

            // Setup continues if either fine or coarse location is granted; when both are missing,
            // only fine location is requested, with code 230, and no marker or camera setup is
            // done in this call.
            if (android.support.v4.app.a_2.a((Context) this, "android.permission.ACCESS_FINE_LOCATION")
                    != PackageManager.PERMISSION_GRANTED
                    && android.support.v4.app.a_2.a((Context) this, "android.permission.ACCESS_COARSE_LOCATION")
                    != PackageManager.PERMISSION_GRANTED) {
                android.support.v4.app.a_2.a(this,
                        new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION
                        }, 230);
            } else {
                map.b();
                googleMap.a(new MarkerInfoWindowAdapter());

                // Destination marker
                i destinationOptions = new i().a(destination);
                destinationOptions.c = com.google.android.gms.maps.model.b_2.a(R.drawable.map_marker_default_normal);
                h marker = googleMap.a(destinationOptions);

                // Tag the destination marker
                marker.a(Integer.valueOf(2));
                marker.d();

                // Starts centred on the destination at zoom 15; a later route fit replaces this
                // view.
                map.b(com.google.android.gms.maps.b_2.a(destination, 15.0F));
                googleMap.a(g.a(this));

                // Each time this listener fires, it fits the camera to the LatLng items of
                // polyline.b(), with 40 dp padding.
                com.google.android.gms.maps.c.f polylineListener = new com.google.android.gms.maps.c.f() {

                    @Override
                    public void a(k polyline) {
                        try {
                            polyline.a.c();
                        } catch (RemoteException e) {
                            throw new m(e);
                        }

                        // Fit the camera to the whole route
                        LatLngBounds.a_2 builder = new LatLngBounds.a_2();
                        for (int i = 0; i < polyline.b().size(); i++) {
                            builder.a((LatLng) polyline.b().get(i));
                        }

                        LatLngBounds bounds = builder.a();
                        map.b(com.google.android.gms.maps.b_2.a(bounds, DimensionUtils.dpToPx(40)));
                    }
                };
                try {
                    // RemoteException is rethrown wrapped in m here and in the listener above, so
                    // these failures are not swallowed.
                    map.a.a(new com.google.android.gms.maps.l(polylineListener));
                } catch (RemoteException e) {
                    throw new m(e);
                }
            }
        }
    }

    /**
     * Only builds and configures the dialog; the caller must call show(). Cancelling it by back
     * press closes the whole activity, not just the request.
     */
    private void showProgressDialog() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getText(R.string.dialog_waiting_text));
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * Does nothing when no dialog was ever built or when it is already gone, so it can be called
     * from the error path, from onPostExecute and from onDestroy.
     */
    private void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The parameter hides the currentLocation field. If it or destination is null, the call does
     * nothing and no dialog appears.
     */
    private void fetchDirections(final LatLng currentLocation, String routingMode) {

        if (currentLocation != null && destination != null) {

            // The dialog is built once and reused for later requests.
            if (loadingDialog == null) {
                showProgressDialog();
            }
            loadingDialog.show();

            final String url;
            // This local name hides the origin field; it is only the query parameter key.
            final String origin = "origin";

            // For a start of 35.7,51.4, a destination of 35.8,51.5 and the mode "walking", this
            // gives
            // ".../json?origin=35.7%2C51.4&destination=35.8%2C51.5&mode=walking&language=fa".
            url = Uri.parse("https://maps.googleapis.com/maps/api/directions/json")
                    .buildUpon()
                    .appendQueryParameter(origin, currentLocation.a + "," + currentLocation.b)
                    .appendQueryParameter("destination", destination.a + "," + destination.b)
                    .appendQueryParameter("mode", routingMode)
                    .appendQueryParameter("language", "fa")
                    .build().toString();

            StringRequest directionsRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // Reset first, so text from an earlier request cannot label this route
                            // when parsing fails or the status is not OK.
                            distanceText = null;

                            // The task is started before distanceText is parsed, but its
                            // onPostExecute is posted to the main thread and runs only after this
                            // listener returns, so it always sees the value set below.
                            DirectionsTask routeDirections = new DirectionsTask();
                            routeDirections.execute(response);

                            // Get the distance and duration
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");

                                // Any status other than "OK" leaves distanceText null, and
                                // onPostExecute then shows the current_location_title string
                                // instead.
                                if (status.equals("OK")) {

                                    JSONArray routeArray = jsonObject.getJSONArray("routes");
                                    // Only the first route and its first leg are read; a reply
                                    // with an empty routes array throws JSONException and is only
                                    // logged.
                                    JSONObject route = routeArray.getJSONObject(0);
                                    JSONArray legsArray = route.getJSONArray("legs");
                                    JSONObject leg = legsArray.getJSONObject(0);

                                    JSONObject durationObject = leg.getJSONObject("duration");
                                    String duration = durationObject.getString("text");

                                    JSONObject distanceObject = leg.getJSONObject("distance");
                                    String distance = distanceObject.getString("text");

                                    String durationString = new DurationFormatter(MapActivity.this).format(duration);
                                    // The message format receives the distance first and the
                                    // formatted duration second.
                                    distanceText = String.format(getString(R.string.directions_distance_message),
                                            distance,
                                            durationString);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network or HTTP error, only the dialog is closed; no route is
                            // drawn, and any earlier route stays.
                            hideLoadingDialog();
                        }
                    });
            requestQueue.add(directionsRequest);
        }
    }

    private final class MarkerInfoWindowAdapter implements com.google.android.gms.maps.c.a_2 {

        /**
         * Inflated once and reused for every marker, so each call to a overwrites the content from
         * the previous call.
         */
        private final View infoView = getLayoutInflater().inflate(R.layout.item_map_info_content, null);

        public MarkerInfoWindowAdapter() {
        }

        @Override
        public View a(h marker) {

            // No info window for the current location marker
            if (((Integer) marker.e()).intValue() == 1) return null;

            TextView infoTitle = ((TextView) infoView.findViewById(R.id.info_content_title));
            TextView infoAddress = ((TextView) infoView.findViewById(R.id.info_content_address));

            // Set Info Window content

            infoTitle.setText(title);

            // A missing address or a literal "null" string is treated as no address, and the
            // address line is hidden.
            if (address != null && !address.equals("null")) {
                infoAddress.setText(address);
                infoAddress.setVisibility(View.VISIBLE);
            } else {
                infoAddress.setVisibility(View.GONE);
            }

            // Return a view.
            return infoView;
        }
    }

    /**
     * Turns the raw Directions JSON into route points off the main thread, then draws them on the
     * main thread.
     */
    private final class DirectionsTask extends AsyncTask<String, Object, List<LatLng>> {
        @Override
        protected List<LatLng> doInBackground(String... jsonData) {
            JSONObject jsonObject;
            List<LatLng> routePoints = null;

            try {
                jsonObject = new JSONObject(jsonData[0]);
                String status = jsonObject.getString("status");

                // Returns null for a non-OK status or malformed JSON; onPostExecute treats null as
                // "no route".
                if (status.equals("OK")) {

                    JSONArray routeArray = jsonObject.getJSONArray("routes");
                    JSONObject route = routeArray.getJSONObject(0);
                    JSONObject overViewPolyLines = route.getJSONObject("overview_polyline");

                    // Decode the encoded route polyline
                    routePoints = com.google.maps.android.b_2.a(overViewPolyLines.getString("points"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return routePoints;
        }

        @Override
        protected void onPostExecute(List<LatLng> result) {
            // Parsing finished; result is null when no route was found
            hideLoadingDialog();

            // With no points, only the dialog is hidden, and the earlier route and marker stay on
            // the map.
            if (result != null) {

                // The previous route is handled like the previous marker below, then cleared,
                // before the new route is added.
                if (routePolyline != null) {
                    routePolyline.a();
                    routePolyline = null;
                }

                l polylineOptions = new l()
                        .a(result);
                // The route colour comes from the app's primary colour resource.
                polylineOptions.a = android.support.v4.content.b_2.c(MapActivity.this, R.color.colorPrimary);
                routePolyline = map.a(polylineOptions);

                // Falls back to a fixed label when the response listener could not build a
                // distance message.
                if (distanceText == null) {
                    distanceText = getString(R.string.current_location_title);
                }

                // Add current location marker with distance information
                if (MapActivity.this.currentLocation != null) {
                    // Remove previous marker
                    if (currentLocationMarker != null) {
                        currentLocationMarker.a();
                    }

                    // Applies the same font at size 11 to the whole label, from index 0 to its
                    // length.
                    FontSpan fontSpan = new FontSpan(MapActivity.this, "IRANSans", 11.0F);
                    SpannableString spannableText = new SpannableString(distanceText);
                    spannableText.setSpan(fontSpan, 0, spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    com.google.maps.android.ui.b_2 iconFactory = new com.google.maps.android.ui.b_2(MapActivity.this);
                    iconFactory.a(3);

                    i markerOptions = new i();

                    markerOptions.c = com.google.android.gms.maps.model.b_2.a(iconFactory.a(spannableText));

                    markerOptions = markerOptions
                            .a(new LatLng(MapActivity.this.currentLocation.getLatitude(),
                                    MapActivity.this.currentLocation.getLongitude()))
                            .a(iconFactory.a(), iconFactory.b());

                    // Add the new marker
                    currentLocationMarker = map.a(markerOptions);
                    // Tag 1 makes the info window adapter skip this marker.
                    currentLocationMarker.a(Integer.valueOf(1));
                }

                // Fit the camera to the whole route
                LatLngBounds.a_2 builder = new LatLngBounds.a_2();
                for (int i = 0; i < result.size(); i++) {
                    builder.a(result.get(i));
                }

                LatLngBounds bounds = builder.a();
                map.b(com.google.android.gms.maps.b_2.a(bounds, DimensionUtils.dpToPx(50)));
            }
        }
    }

    // Handles the result of the location settings resolution.
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent intent) {
        // Request code 1 is shared by the snackbar action and the loader callback.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    // RESULT_CANCELED (0): location stays off, and snackbar.a() is called so the
                    // user can retry through its action.
                    case 0:
                        snackbar.a();
                        super.onActivityResult(requestCode, resultCode, intent);
                        return;

                    // RESULT_OK (-1): location updates restart in locationLoader, whose next fix
                    // reaches the loader callback.
                    case -1:
                        locationLoader.startLocationUpdates();
                        snackbar.a(3);
                        super.onActivityResult(requestCode, resultCode, intent);
                        return;

                    default:
                        super.onActivityResult(requestCode, resultCode, intent);
                        return;
                }

            default:
                break;
        }
        // Other request codes, including the 230 permission request, go straight to the
        // superclass.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public android.support.v4.content.c<Location> o_() {
        // Creates the loader whose results reach the callback below.
        return new LocationLoader(this);
    }

    @Override
    public void a(android.support.v4.content.c objectLoader, Object data) {
        Location location = (Location) data;
        if (location == null) {
            LocationLoader loader = (LocationLoader) objectLoader;
            if (loader.needsResolution) {
                try {
                    loader.getSettingsResult()
                            .a
                            .a(this, 1);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        } else {
            currentLocation = location;
        }
    }
}
