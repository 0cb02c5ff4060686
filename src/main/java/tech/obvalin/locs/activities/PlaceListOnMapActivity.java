/*
 * Shows a list of places, passed in the launching intent, as markers on a map, and lets the user
 * narrow them by minimum score and by feature tags chosen in a filter dialog. onCreate builds the
 * views, the filter dialog and the location loader. Once the map is ready, onMapReady reads the
 * places, derives up to ten feature tags, applies the filters and draws the markers. Location
 * results update currentLocation, which requestDirections uses to ask the Directions web service
 * for a route; DirectionsTask then parses the response and draws it. The static methods at the end
 * read and write the activity's fields from outside, and all listener objects are built with the
 * activity itself.
 */
package tech.obvalin.locs.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;


import app.network.LocationLoader;
import app.network.MapLayoutListener;
import app.data.Delivery;
import app.data.LocationFeature;
import app.ui.ProgressDialog;
import app.ui.SnackbarHelper;
import app.ui.adapters.PlaceInfoWindowAdapter;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.PlaceListCancelListener;
import app.ui.listeners.PlaceListMarkerClickListener;
import app.ui.listeners.PlaceListRefreshClickListener;
import app.ui.listeners.PlaceListFilterClickListener;
import app.ui.listeners.PlaceListLocationResolver;
import app.ui.listeners.PlaceListCheckClickListener;
import app.ui.listeners.PlaceListItemComparator;
import app.ui.listeners.PlaceListMapCheckListener;
import app.ui.listeners.PlaceListMapTypeListener;
import app.ui.listeners.PlaceListMarkerClickListener2;
import app.ui.listeners.PlaceMarkerClickListener;
import app.ui.listeners.MapClickListener;
import app.ui.listeners.MapLongClickListener;
import app.ui.listeners.DirectionsResponseListener;
import app.ui.listeners.PlaceListErrorListener;
import app.util.ApiEndpoints;
import app.util.FontCache;
import app.util.FontSpan;

import androidx.core.view.ViewCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.ui.IconGenerator;
import com.squareup.picasso.Picasso;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;

/**
 * Serves as the map-ready callback and as the loader callback for Location results: onCreateLoader
 * creates the LocationLoader, and the two a(...) methods receive its results.
 */
public class PlaceListOnMapActivity extends FarsiBaseActivity
    implements MapLayoutListener.MapReadyCallback, LoaderManager.LoaderCallbacks<Location> {
  /**
   * Base endpoint; requestDirections appends the origin, destination, mode and language query
   * parameters to it.
   */
  private static final String URL_DIRECTIONS = ApiEndpoints.directionsUrl;
  /**
   * Intent extra keys for an optional image overlay: its URL and the south-west and north-east
   * corners of the area it covers.
   */
  private static final String OVERLAY_URL = "map_overlay_url";
  private static final String OVERLAY_SWLAT = "map_overlay_sw_lat";
  private static final String OVERLAY_SWLNG = "map_overlay_sw_lng";
  private static final String OVERLAY_NELAT = "map_overlay_ne_lat";
  private static final String OVERLAY_NELNG = "map_overlay_ne_lng";
  public String overlayUrl;
  /**
   * These stay null when the intent has no overlay URL; otherwise they hold the corner
   * coordinates, with 0 for any missing extra.
   */
  public Double overlaySwLat, overlaySwLng, overlayNeLat, overlayNeLng;
  public GoogleMap googleMap;
  /**
   * Set once the first non-null location arrives and never cleared.
   */
  public boolean hasLocation;
  public Location currentLocation;
  public LocationLoader locationLoader;
  public Polyline routePolyline;
  public SnackbarHelper locationAlert;
  public Marker destinationMarker;
  public MenuItem drivingItem, walkingItem;
  public ProgressDialog progressDialog;
  public CheckBox trafficCheck;
  public MaterialButton navigationButton;
  public RadioGroup ratingGroup;
  /**
   * Full list from the intent; filteredPlaces is the subset that passes the score and tag filters
   * and is what gets drawn.
   */
  public List<Delivery> places;
  public List<Delivery> filteredPlaces;
  /**
   * Lowest score a place must have to stay visible; 0 keeps everything.
   */
  public int minScore;
  public BottomSheetDialog filterDialog;
  public FlexboxLayout featuresLayout;
  public LinearLayout featureFilterLayout;
  public FloatingActionButton filtersButton;
  /**
   * Up to ten feature names shown as toggleable chips; built in onMapReady.
   */
  public List<MapPlaceItem> featureTags;
  public Marker hoverMarker;
  public RequestQueue requestQueue;
  public String currentLocationTitle;
  public Marker currentMarker;
  /**
   * Shared by all six rating radio buttons in the filter dialog; each button carries its score, 0
   * to 5, as its tag.
   */
  public View.OnClickListener filterClickListener = new PlaceListMarkerClickListener(this);

  /**
   * Only request code 1 is handled: OK restarts location updates and hides the location alert, and
   * cancel shows the alert again. Other codes go straight to super.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 1) {
      switch (resultCode) {
        case RESULT_OK:
          locationLoader.requestLocationUpdates();
          locationAlert.dismiss();
          break;
        case RESULT_CANCELED:
          locationAlert.show();
          break;
        default:
          break;
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_place_on_map);
    androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);
    }
    trafficCheck = (CheckBox) findViewById(R.id.traffic);
    ratingGroup = (RadioGroup) findViewById(R.id.radio_holder);
    navigationButton = (MaterialButton) findViewById(R.id.navigation_fab);
    navigationButton.setOnClickListener(new PlaceListRefreshClickListener(this));
    // Lists start empty; the real places are only read in onMapReady, so any filtering before the
    // map is ready works on nothing.
    places = new ArrayList<>();
    featureTags = new ArrayList<>();
    minScore = 0;
    filteredPlaces = new ArrayList<>(places);
    hasLocation = false;
    filtersButton = (FloatingActionButton) findViewById(R.id.filters);
    filtersButton.show();
    filtersButton.setOnClickListener(new PlaceListFilterClickListener(this));
    Intent intent = getIntent();
    String title = "";
    if (intent.hasExtra("title")) {
      title = getIntent().getStringExtra("title");
    }
    // Overlay extras are read only when a URL is present, so the corner fields stay null
    // otherwise.
    if (intent.getStringExtra(OVERLAY_URL) != null) {
      this.overlayUrl = intent.getStringExtra(OVERLAY_URL);
      this.overlaySwLat = intent.getDoubleExtra(OVERLAY_SWLAT, 0);
      this.overlaySwLng = intent.getDoubleExtra(OVERLAY_SWLNG, 0);
      this.overlayNeLat = intent.getDoubleExtra(OVERLAY_NELAT, 0);
      this.overlayNeLng = intent.getDoubleExtra(OVERLAY_NELNG, 0);
    }
    // The screen name joins the class name and the title, e.g. "PlaceListOnMapActivity - Cafes"
    // for the title "Cafes"; an absent title leaves "PlaceListOnMapActivity - ".
    trackScreen(String.format("%s - %s", PlaceListOnMapActivity.class.getSimpleName(), title));
    setTitle(title);
    if (getIntent().hasExtra("sub_title")) {
      getSupportActionBar().setSubtitle(getIntent().getStringExtra("sub_title"));
    }
    requestQueue = Volley.newRequestQueue(this);
    // Uses loader id 0; onCreateLoader below supplies the LocationLoader instance.
    locationLoader = (LocationLoader) getSupportLoaderManager().initLoader(0, null, this);
    SupportMapFragment mapFragment =
        (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment);
    // The MapLayoutListener gets the fragment and this activity as its callback, so setup
    // continues in onMapReady once the map exists.
    new MapLayoutListener(mapFragment, this);
    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
    locationAlert = new SnackbarHelper(this, coordinatorLayout);
    filterDialog = new BottomSheetDialog(this);
    View v = LayoutInflater.from(this).inflate(R.layout.filter_layout, null);
    RadioGroup radioGroup = (RadioGroup) v.findViewById(R.id.groups);
    featuresLayout = v.findViewById(R.id.feautures);
    featureFilterLayout = v.findViewById(R.id.features_filter_layout);
    // The first radio button stands for all scores: tag 0, no number text, and its own background.
    RadioButton rateButton =
        (RadioButton) LayoutInflater.from(this).inflate(R.layout.filter_radio, radioGroup, false);
    rateButton.setBackgroundResource(R.drawable.all_rates);
    rateButton.setTag(0);
    rateButton.setGravity(Gravity.CENTER);
    rateButton.setOnClickListener(filterClickListener);
    radioGroup.addView(rateButton);
    // Buttons for scores 1 to 5. Each tint colour is looked up by name, e.g. i = 3 resolves the
    // colour resource named score_3.
    for (int i = 1; i < 6; i++) {
      String colorName = String.format("score_%s", String.valueOf(i));
      int colorId = getResources().getIdentifier(colorName, "color", getPackageName());
      int ratingColor = androidx.core.content.ContextCompat.getColor(this, colorId);
      RadioButton radioButton =
          (RadioButton) LayoutInflater.from(this).inflate(R.layout.filter_radio, radioGroup, false);
      Drawable bg = getResources().getDrawable(R.drawable.zero_rate);
      // MULTIPLY tints the shared zero_rate drawable with the score colour.
      bg.setColorFilter(new PorterDuffColorFilter(ratingColor, PorterDuff.Mode.MULTIPLY));
      ViewCompat.setBackground(radioButton, bg);
      // The tag holds the score the click listener reads; the text shows the same number.
      radioButton.setTag(i);
      radioButton.setText(String.valueOf(i));
      radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
      radioButton.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));
      radioButton.setGravity(Gravity.CENTER);
      radioButton.setOnClickListener(filterClickListener);
      radioGroup.addView(radioButton);
    }
    ((RadioButton) radioGroup.getChildAt(minScore)).setChecked(true);
    filterDialog.setContentView(v);
    // The location alert stays up until dismissed and offers an action handled by
    // PlaceListLocationResolver.
    locationAlert.setButton(getString(R.string.alert_location_activate));
    locationAlert.listener = new PlaceListLocationResolver(this);
    locationAlert.setIndefinite();
    String text = getString(R.string.alert_direction_location_is_off);
    locationAlert.titleView.setText(text);
  }

  /**
   * Called for loader id 0; always returns a new LocationLoader, whatever the id or args.
   */
  @Override public Loader<Location> onCreateLoader(int id, Bundle args) {
    return new LocationLoader(this);
  }

  /**
   * The two directions items start hidden; other code reaches them through getDrivingItem and
   * getWalkingItem.
   */
  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_locations_map, menu);
    drivingItem = menu.findItem(R.id.action_driving_directions);
    walkingItem = menu.findItem(R.id.action_walking_directions);
    drivingItem.setVisible(false);
    walkingItem.setVisible(false);
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Dismissing a progress dialog that is still showing before destruction avoids a leaked window.
   */
  @Override public void onDestroy() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    if (requestQueue != null) {
      requestQueue.stop();
    }
    super.onDestroy();
  }

  /**
   * The directions items request a route in the matching travel mode, navigation goes through
   * startNavigation, and home closes the screen. Every case still reaches super.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_driving_directions:
        requestDirections("driving");
        break;
      case R.id.action_walking_directions:
        requestDirections("walking");
        break;
      case R.id.action_navigation:
        startNavigation();
        break;
      case android.R.id.home:
        finish();
        break;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Creates fresh options holding the route points and stores the value resolved for
   * R.color.colorPrimary in their field c.
   */
  public final PolylineOptions buildPolyline(List<LatLng> points) {
    PolylineOptions rectOptions = new PolylineOptions();
    rectOptions.addAll(points);
    rectOptions.color(androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary));
    return rectOptions;
  }

  /**
   * Needs both a destination marker and a known current location; without either it returns before
   * showing any dialog or sending a request.
   */
  public final void requestDirections(String mode) {
    if (destinationMarker == null) return;
    LatLng destination = destinationMarker.getPosition();
    if (currentLocation == null) return;
    LatLng origin = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
    // The progress dialog is created once and then reused; cancelling it is handled by
    // PlaceListCancelListener.
    if (progressDialog == null) {
      ProgressDialog progressDialog = new ProgressDialog(this);
      progressDialog.setMessage(getText(R.string.dialog_waiting_text));
      progressDialog.setIndeterminate(true);
      progressDialog.setCancelable(true);
      progressDialog.setOnCancelListener(new PlaceListCancelListener(this));
      this.progressDialog = progressDialog;
    }
    progressDialog.show();

    // Coordinates are written as "lat,lng", e.g. an origin at 35.7, 51.4 becomes origin=35.7,51.4
    // before URL encoding. Language is fixed to "fa".
    String url = Uri.parse(URL_DIRECTIONS)
        .buildUpon()
        .appendQueryParameter("origin", origin.latitude + "," + origin.longitude)
        .appendQueryParameter("destination", destination.latitude + "," + destination.longitude)
        .appendQueryParameter("mode", mode)
        .appendQueryParameter("language", "fa")
        .build()
        .toString();
    // The response body goes to DirectionsResponseListener and failures go to
    // PlaceListErrorListener; the shared Volley queue runs the request off the main thread.
    StringRequest directionsRequest =
        new StringRequest(Request.Method.GET, url, new DirectionsResponseListener(this),
            new PlaceListErrorListener(this));
    requestQueue.add(directionsRequest);
  }

  /**
   * Rebuilds filteredPlaces in place from places. A place passes when its weight exceeds minScore
   * - 1: minScore 3 gives a threshold of 2, so weight 3 passes and weight 2 does not, while
   * minScore 0 gives -1.
   */
  public final void filterByScore() {
    filteredPlaces.clear();
    for (Delivery place : places) {
      if (place.weight > minScore - 1) {
        filteredPlaces.add(place);
      }
    }
  }

  /**
   * Does nothing until a destination marker exists; then hands its position and the marker's title
   * value to Q.navigateWith.
   */
  public final void startNavigation() {
    if (destinationMarker == null) return;
    LatLng destination = destinationMarker.getPosition();
    b.t.Q.navigateWith(this, destination, destinationMarker.getTitle());
    if (currentLocation == null) return;
  }

  /**
   * Hides the tag section when there are no tags, redraws the chips from featureTags, then
   * refilters, so toggling a chip changes both its look and the markers.
   */
  public final void updateFeatureTags() {
    if (featureTags.size() == 0 && featureFilterLayout != null) {
      featureFilterLayout.setVisibility(View.GONE);
    } else {
      featureFilterLayout.setVisibility(View.VISIBLE);
    }
    populateFeatureTags(featuresLayout, this, new PlaceListCheckClickListener(this));
    applyFilters();
  }

  /**
   * Score filtering runs first, then tag filtering narrows that result.
   */
  public final void applyFilters() {
    filterByScore();
    List<Delivery> filteredByTags = new ArrayList<>();
    // Only checked chips count; with none checked, every place that passes the score filter is
    // kept.
    List<String> selectedTags = new ArrayList<>();
    for (MapPlaceItem i : featureTags) {
      if (i.checked) {
        selectedTags.add(i.name);
      }
    }
    for (Delivery delivery : filteredPlaces) {
      List<String> itemNames = new ArrayList<>();
      for (LocationFeature feature : delivery.items) {
        itemNames.add(feature.name);
      }
      // A place must carry every selected tag among its feature names. Selecting "Parking" and
      // "WiFi" drops a place whose features name only "Parking".
      boolean matches = true;
      for (int j = 0; j < selectedTags.size(); j++) {
        if (!itemNames.contains(selectedTags.get(j))) {
          matches = false;
        }
      }
      if (matches) {
        filteredByTags.add(delivery);
      }
    }
    filteredPlaces.retainAll(filteredByTags);
    showPlaces(filteredPlaces);
  }

  /**
   * Returns at once if the map is not ready. Otherwise it calls googleMap.clear(), adds a marker for
   * each place that has an origin, and fits the camera to those points plus the current location.
   */
  public final void showPlaces(List<Delivery> places) {
    if (googleMap == null) return;
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    googleMap.clear();
    int count = 0;
    // An empty list returns after googleMap.clear() and before any camera move.
    if (places.size() == 0) {
      return;
    }
    for (int i = 0; i < places.size(); i++) {
      Delivery p = places.get(i);
      if (p.origin != null) {
        count += 1;
        MarkerOptions opts = new MarkerOptions();
        opts.position(p.origin);
        opts.title(p.title);
        opts.snippet(p.owner);
        opts.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_default_normal));

        // Each marker receives its index in the list passed here; the current-location marker gets
        // -2, which no list index can equal.
        Marker marker = googleMap.addMarker(opts);
        marker.setTag(Integer.valueOf(i));
        builder.include(p.origin);
      }
    }

    // Adds the user's position so the camera shows both the user and the places.
    if (currentLocation != null) {
      count += 1;
      LatLng currentPoint = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
      builder.include(currentPoint);
    }
    // count is the number of points fed to the builder. With none, e.g. no place has an origin and
    // no location is known, no camera move is made. The padding is 50dp converted to pixels.
    if (count != 0) {
      googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), FontCache.dpToPx(50)));
    }
  }

  /**
   * Rebuilds the chips from scratch, one per featureTags entry in list order. Checked entries get
   * the primary colour background and white text, and each chip carries its index in featureTags
   * as its tag.
   */
  public void populateFeatureTags(ViewGroup container, Context context, View.OnClickListener clickListener) {
    container.removeAllViews();
    for (int i = 0; i < featureTags.size(); i++) {
      MapPlaceItem contact = featureTags.get(i);
      TextView child =
          (TextView) LayoutInflater.from(context).inflate(R.layout.item_tag, container, false);
      if (contact.checked) {
        child.getBackground()
            .setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        child.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.white));
      }
      child.setText(contact.name);
      child.setTag(i);
      child.setOnClickListener(clickListener);
      container.addView(child);
    }
  }

  /**
   * Runs once the map exists and is the only place the intent's places are read, so filters and
   * markers depend on it.
   */
  @Override public void onMapReady(GoogleMap map) {
    googleMap = map;
    googleMap.getUiSettings().setZoomControlsEnabled(true);
    // Without a "places" extra the map opens with no markers or feature tags, but the listeners,
    // the overlay task and the styling below still run.
    if (getIntent().hasExtra("places")) {
      places = getIntent().getParcelableArrayListExtra("places");
      minScore = 0;
      filteredPlaces = new ArrayList<>(places);
      filterByScore();
      featureTags = new ArrayList<>();
      // Counts feature names across all places, considering only features whose value is "" or the
      // text "null"; a name seen on three places ends with count 3.
      for (Delivery place : places) {
        for (LocationFeature f : place.items) {
          if (f.value.equals("") || f.value.equals("null")) {
            boolean exists = false;
            for (MapPlaceItem contact : featureTags) {
              if (contact.name.equals(f.name)) {
                contact.count++;
                exists = true;
              }
            }
            if (!exists) {
              featureTags.add(new MapPlaceItem(f.name, 1));
            }
          }
        }
      }
      // Sorts with PlaceListItemComparator, then keeps only the first ten, e.g. 14 distinct names
      // leave 10. The same list object is kept and refilled in place.
      Collections.sort(featureTags, new PlaceListItemComparator(this));
      List<MapPlaceItem> mostUsedContacts = new ArrayList<>();
      int count = Math.min(featureTags.size(), 10);
      for (int i = 0; i < count; i++) {
        mostUsedContacts.add(featureTags.get(i));
      }
      featureTags.clear();
      featureTags.addAll(mostUsedContacts);

      // updateFeatureTags already ends in showPlaces through applyFilters, so the markers are
      // drawn once more by the next line.
      updateFeatureTags();
      showPlaces(filteredPlaces);
    }
    trafficCheck.setOnCheckedChangeListener(new PlaceListMapCheckListener(this));
    ratingGroup.setOnCheckedChangeListener(new PlaceListMapTypeListener(this));
    // Starts the overlay download with the overlayUrl onCreate read, only when the intent gave
    // one.
    if (overlayUrl != null) {
      new OverlayLoadTask().execute(overlayUrl);
    }

    // Checks fine-location permission at runtime; setMyLocationEnabled(true) is called only when it is granted.
    boolean granted = androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION")
        == PackageManager.PERMISSION_GRANTED;
    if (granted) {
      map.setMyLocationEnabled(true);
    }
    this.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style));
    // The info window adapter receives the list and hover marker referenced at this moment.
    map.setInfoWindowAdapter(new PlaceInfoWindowAdapter(filteredPlaces, this, hoverMarker));
    map.setOnInfoWindowClickListener(new PlaceListMarkerClickListener2(this));
    map.setOnMarkerClickListener(new PlaceMarkerClickListener(this));
    map.setOnMapClickListener(new MapClickListener(this));
    map.setOnMapLongClickListener(new MapLongClickListener(this, map));
    map.getUiSettings().setMapToolbarEnabled(false);
  }

  /**
   * A null location shows the alert only while the loader's resolving flag is set; a real location
   * replaces currentLocation and sets hasLocation.
   */
  @Override public void onLoadFinished(Loader<Location> loader, Location location) {
    if (location == null) {
      if (locationLoader.resolving) {
        locationAlert.show();
      }
    } else {
      currentLocation = location;
      if (!hasLocation) {
        new LatLng(location.getLatitude(), location.getLongitude());
      }
      hasLocation = true;
    }
  }

  /**
   * Nothing to release when the loader resets; currentLocation keeps its last value.
   */
  @Override public void onLoaderReset(Loader<Location> loader) {
  }

  /**
   * Static setters store the value and return it, and static getters return the field as is;
   * together they let code holding an activity reference read and change its state.
   */
  public static int setMinScore(PlaceListOnMapActivity activity, int minScore) {
    activity.minScore = minScore;
    return minScore;
  }

  public static Marker getCurrentMarker(PlaceListOnMapActivity activity) {
    return activity.currentMarker;
  }

  public static Marker getDestinationMarker(PlaceListOnMapActivity activity) {
    return activity.destinationMarker;
  }

  public static MenuItem getDrivingItem(PlaceListOnMapActivity activity) {
    return activity.drivingItem;
  }

  public static MenuItem getWalkingItem(PlaceListOnMapActivity activity) {
    return activity.walkingItem;
  }

  /**
   * Dismisses only a dialog that exists and is showing, so it can run after a request finishes or
   * fails without checks by the caller.
   */
  public static void dismissProgress(PlaceListOnMapActivity activity) {
    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
      activity.progressDialog.dismiss();
    }
  }

  public static Polyline getRoutePolyline(PlaceListOnMapActivity activity) {
    return activity.routePolyline;
  }

  /**
   * Loads the default title the first time it is needed, then replaces any previous
   * current-location marker with a new one at currentLocation; does nothing without a location.
   */
  public static void showCurrentLocationMarker(PlaceListOnMapActivity activity) {
    if (activity.currentLocationTitle == null) {
      activity.currentLocationTitle = activity.getString(R.string.current_location_title);
    }
    if (activity.currentLocation != null) {
      if (activity.currentMarker != null) {
        activity.currentMarker.remove();
      }
      // The title is drawn in IRANSans at size 11 through a span that covers the whole string.
      FontSpan overpass = new FontSpan(activity, "IRANSans", 11.0F);
      SpannableString spannable = new SpannableString(activity.currentLocationTitle);
      spannable.setSpan(overpass, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      IconGenerator iconGen = new IconGenerator(activity);
      iconGen.setStyle(3);
      MarkerOptions markerOptions = new MarkerOptions();
      markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGen.makeIcon(spannable)));
      markerOptions.position(
          new LatLng(activity.currentLocation.getLatitude(), activity.currentLocation.getLongitude()));
      // Both values are read from iconGen after the icon is built and set as the marker's anchor.
      float anchorU = iconGen.getAnchorU();
      float anchorV = iconGen.getAnchorV();
      markerOptions.anchor(anchorU, anchorV);
      activity.currentMarker = activity.googleMap.addMarker(markerOptions);
      // -2 sets this marker apart from the place markers, whose indices are 0 or more.
      activity.currentMarker.setTag(Integer.valueOf(-2));
    }
  }

  public static void navigate(PlaceListOnMapActivity activity) {
    activity.startNavigation();
  }

  public static String getOverlayUrl(PlaceListOnMapActivity activity) {
    return activity.overlayUrl;
  }

  public static Double getOverlaySwLat(PlaceListOnMapActivity activity) {
    return activity.overlaySwLat;
  }

  public static Double getOverlaySwLng(PlaceListOnMapActivity activity) {
    return activity.overlaySwLng;
  }

  public static Double getOverlayNeLat(PlaceListOnMapActivity activity) {
    return activity.overlayNeLat;
  }

  public static Double getOverlayNeLng(PlaceListOnMapActivity activity) {
    return activity.overlayNeLng;
  }

  /**
   * Records a "button"/"filters" event before showing the filter dialog built in onCreate.
   */
  public static void showFilters(PlaceListOnMapActivity activity) {
    activity.trackEventSimple("button", "filters");
    activity.filterDialog.show();
  }

  public static LocationLoader getLocationLoader(PlaceListOnMapActivity activity) {
    return activity.locationLoader;
  }

  public static List<MapPlaceItem> getFeatureTags(PlaceListOnMapActivity activity) {
    return activity.featureTags;
  }

  public static void refreshFeatureTags(PlaceListOnMapActivity activity) {
    activity.updateFeatureTags();
  }

  public static GoogleMap getMap(PlaceListOnMapActivity activity) {
    return activity.googleMap;
  }

  public static Marker getHoverMarker(PlaceListOnMapActivity activity) {
    return activity.hoverMarker;
  }

  public static List<Delivery> getFilteredPlaces(PlaceListOnMapActivity activity) {
    return activity.filteredPlaces;
  }

  public static void refreshFilters(PlaceListOnMapActivity activity) {
    activity.applyFilters();
  }

  public static String setOverlayUrl(PlaceListOnMapActivity activity, String overlayUrl) {
    activity.overlayUrl = overlayUrl;
    return overlayUrl;
  }

  public static Marker setDestinationMarker(PlaceListOnMapActivity activity, Marker marker) {
    activity.destinationMarker = marker;
    return marker;
  }

  public static Marker setHoverMarker(PlaceListOnMapActivity activity, Marker marker) {
    activity.hoverMarker = marker;
    return marker;
  }

  public static String setCurrentLocationTitle(PlaceListOnMapActivity activity, String title) {
    activity.currentLocationTitle = title;
    return title;
  }

  public static Polyline setRoutePolyline(PlaceListOnMapActivity activity, Polyline polyline) {
    activity.routePolyline = polyline;
    return polyline;
  }

  public static PolylineOptions createPolyline(PlaceListOnMapActivity activity, List<LatLng> points) {
    return activity.buildPolyline(points);
  }

  /**
   * Turns a Directions response body into route points off the main thread, then draws them on the
   * map.
   */
  public class DirectionsTask extends AsyncTask<String, Void, List<LatLng>> {

    public DirectionsTask(PlaceListMarkerClickListener listener) {
    }

    /**
     * urls[0] is the response text itself and is parsed as JSON, not fetched. Only status "OK"
     * yields points, taken from the first route's overview_polyline.points string and decoded by
     * PolyUtil.decode; any other status or a JSON error returns null.
     */
    @Override public List<LatLng> doInBackground(String... urls) {
      try {
        JSONObject response = new JSONObject(urls[0]);
        String status = response.getString("status");
        if (status.equals("OK")) {
          JSONArray routes = response.getJSONArray("routes");
          JSONObject firstRoute = routes.getJSONObject(0);
          JSONObject overview_polyline = firstRoute.getJSONObject("overview_polyline");
          String points = overview_polyline.getString("points");
          return PolyUtil.decode(points);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return null;
    }

    @Override public void onPostExecute(List<LatLng> points) {
      // The progress dialog closes first, so it also closes when no route came back.
      PlaceListOnMapActivity.dismissProgress(PlaceListOnMapActivity.this);
      if (points == null) {
        return;
      }
      // Only one route is kept: the previous polyline is removed before the new one is added.
      if (routePolyline != null) {
        routePolyline.remove();
        routePolyline = null;
      }
      routePolyline = googleMap.addPolyline(buildPolyline(points));
      // The current-location marker is redrawn together with the route.
      PlaceListOnMapActivity.showCurrentLocationMarker(PlaceListOnMapActivity.this);
      // The camera fits every route point with 50dp padding.
      LatLngBounds.Builder builder = new LatLngBounds.Builder();
      for (int i = 0; i < points.size(); i++) {
        builder.include(points.get(i));
      }
      googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), FontCache.dpToPx(50)));
    }
  }

  /**
   * Downloads the overlay image off the main thread and places it on the map between the stored
   * south-west and north-east corners.
   */
  public class OverlayLoadTask extends AsyncTask<String, Void, BitmapDescriptor> {
    public BitmapDescriptor descriptor;

    /**
     * Stores the URL back into overlayUrl; an IOException leaves descriptor null, and that null is
     * returned.
     */
    @Override public BitmapDescriptor doInBackground(String... urls) {
      overlayUrl = urls[0];
      try {
        descriptor = BitmapDescriptorFactory.fromBitmap(Picasso.get().load(overlayUrl).get());
      } catch (IOException e) {
        e.printStackTrace();
      }
      return descriptor;
    }

    /**
     * Reads the descriptor field rather than result; both hold the same value.
     */
    @Override public void onPostExecute(BitmapDescriptor result) {
      try {
        // The corner Doubles are unboxed here, so a missing overlay throws. Every exception in
        // this method is printed and the overlay is skipped.
        LatLngBounds bounds =
            new LatLngBounds(new LatLng(overlaySwLat, overlaySwLng), new LatLng(overlayNeLat, overlayNeLng));
        GroundOverlayOptions obj = new GroundOverlayOptions();
        BitmapDescriptor image = descriptor;
        obj.image(image);
        obj.positionFromBounds(bounds);
        googleMap.addGroundOverlay(obj);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * One feature tag: its name, how many matching features onMapReady counted for it, and whether
   * the user has selected it.
   */
  public class MapPlaceItem {
    public String name;
    public int count;
    public boolean checked;

    public MapPlaceItem(String name, int count) {
      this.name = name;
      this.count = count;
      // New tags start unselected, so no tag filter applies until one is checked.
      this.checked = false;
    }

    /**
     * Returns the name alone.
     */
    @Override public String toString() {
      return name;
    }
  }
}
