/*
 * Lists the places carrying one tag in one of three orders: nearest by coordinates, nearest to an
 * area picked on SelectLocationActivity, or popular in the saved city. Each order change cancels
 * pending requests under requestTag, updates the info bar text, tinted icon and menu check states,
 * rebuilds url through buildUrl and sends it with loadTags, whose TagLoadCallback gets the reply.
 * The first load starts from onCreateOptionsMenu. Device location comes from a LocationLoader
 * created only when fine-location permission is granted; onLoadFinished keeps the latest fix in
 * lastLocation, which seeds the area picker, and reloads by nearest when mapSelected is set.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.PlaceListAdapter2;
import app.data.Delivery;
import app.network.ApiClient;
import app.network.LocationLoader;
import app.network.RequestManager;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.TagActivityClickListener;
import app.ui.listeners.TagActivityMapCallback;
import app.ui.listeners.TagListScrollListener;
import app.ui.listeners.TagLoadCallback;
import app.ui.listeners.TagLoaderCallbacks;
import app.ui.listeners.TagLocationClickListener;
import app.util.ApiEndpoints;
import app.util.AppUtils;
import app.util.FontCache;
import app.util.FontSpan;
import app.util.JsonParser;

import c.b.a.d_2;
import c.b.a.r;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import tech.obvalin.locs.R;

public class TagActivity extends FarsiBaseActivity implements LoaderManager.LoaderCallbacks<Location> {

    /**
     * -1 means the intent carried no tag id; onCreate then shows an error and finishes, and
     * onCreateOptionsMenu skips the first load.
     */
    public int tagId = -1;
    public boolean shouldReload = true;

    public RecyclerView tagsRecycler;

    public LinearLayout progressLayout;

    public PlaceListAdapter2 tagAdapter;

    /**
     * The same list object is handed to the adapter at construction and, as a Parcelable list, to
     * PlaceListOnMapActivity in openMap.
     */
    public ArrayList<Delivery> places = new ArrayList<>();

    public LinearLayoutManager layoutManager;

    /**
     * Holds the URL last built by buildUrl; callers read it right after building it to pass it to
     * loadTags.
     */
    public String url;

    /**
     * -1 marks "no coordinates"; buildUrl adds lat and lng only when both are above zero, so -1
     * and 0 both drop them.
     */
    public double lat = -1;
    public double lng = -1;

    public Location lastLocation;

    public String cityName;

    public JsonParser jsonParser = new JsonParser();

    public SharedPreferences settings;

    public FloatingActionButton mapFab;

    /**
     * Refreshed on every onResume; while false the nearest menu option does nothing.
     */
    public boolean gpsEnabled = false;

    public Menu menu;

    public LinearLayout infoHolder;

    public TextView infoTitle;
    public TextView changeAreaText;
    public ImageView infoIcon;

    public LinearLayout miniProgress;

    /**
     * Set after a request code 1 result with RESULT_OK so that the next non-null location reloads
     * by nearest; cleared by that fix, or when the user picks popular or an area.
     */
    public boolean mapSelected = false;

    public MenuItem sortItem;
    public MenuItem nearestItem;
    public MenuItem popularItem;
    public MenuItem nearestAreaItem;

    /**
     * The class name is used as tag so cancelAll drops only this screen's requests.
     */
    public String requestTag;

    public LocationLoader placesLoader;

    public int pageIndex;
    public int pageCount;
    public int pageSizeUnused;
    public String lastQuery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag);

        requestTag = TagActivity.class.getName();

        Intent intent = getIntent();

        // The loader is only created with fine-location permission; otherwise permission is
        // requested with TagLoaderCallbacks and placesLoader stays null here.
        if (hasLocationPermission()) {
            placesLoader = (LocationLoader) getSupportLoaderManager().initLoader(0, null, this);
        } else {
            requestLocationPermission(new TagLoaderCallbacks(this));
        }


        settings = getSharedPreferences("settings", MODE_PRIVATE);
        // An empty city name when none is saved; it is appended to the popular-order title.
        cityName = settings.getString("city_name", "");

        String tagTitle = intent.getStringExtra("title");

        setTitle("برچسب #" + tagTitle);
        trackScreen(String.format("%s - %s", getString(R.string.tag), tagTitle));

        tagId = intent.getIntExtra("id", -1);
        lat = getIntent().getDoubleExtra("lat", -1);
        lng = getIntent().getDoubleExtra("lng", -1);

        // finish does not end onCreate, so the views below are still set up; the load is skipped
        // later by the tagId check in onCreateOptionsMenu.
        if (tagId == -1) {
            AppUtils.showShortToast(this, R.string.internal_error);
            finish();
        }

        //Initialize Views
        tagsRecycler = (RecyclerView) findViewById(R.id.tags_recycler);
        infoHolder = (LinearLayout) findViewById(R.id.info_holder);
        infoTitle = (TextView) findViewById(R.id.info_title);
        infoIcon = (ImageView) findViewById(R.id.info_icon);
        changeAreaText = (TextView) findViewById(R.id.change_area);
        miniProgress = (LinearLayout) findViewById(R.id.mini_progress);


        // The adapter is built over the shared places list.
        tagAdapter = new PlaceListAdapter2(places, "null");

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        tagsRecycler.setLayoutManager(layoutManager);
        app.common.ActivityLauncher.a(tagsRecycler);
        tagsRecycler.setAdapter(tagAdapter);

        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        // The progress view stays visible until a response arrives.
        progressLayout.setVisibility(View.VISIBLE);

        TextView noTagsFound = (TextView) findViewById(R.id.tags_not_found_view);

        tagsRecycler.addOnScrollListener(new TagListScrollListener(this));

        mapFab = (FloatingActionButton) findViewById(R.id.location_tag_map_fab);

        mapFab.setOnClickListener(new TagActivityClickListener(this));


        mapFab.hide();


        infoHolder.setOnClickListener(new TagLocationClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // Read on each resume because the provider can be switched between visits; if the call
            // throws, the previous value is kept.
            gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // On RESULT_OK location updates are requested and mapSelected is set, so
            // onLoadFinished will switch to nearest once a fix arrives.
            case 1:
                if (resultCode == RESULT_OK) {
                    placesLoader.requestLocationUpdates();
                    mapSelected = true;
                    progressLayout.setVisibility(View.VISIBLE);
                    mapFab.hide();
                }
                break;
            // The picked area comes back as lat and lng extras; the call is opened from the area
            // menu option.
            case 1004:
                // Area picked on SelectLocationActivity
                if (data != null) {
                    nearestAreaItem.setChecked(true);
                    nearestItem.setChecked(false);
                    popularItem.setChecked(false);
                    mapFab.hide();


                    String lat = data.getDoubleExtra("lat", 0) + "m";
                    String lng = data.getDoubleExtra("lng", 0) + "m";


                    // Missing extras default to 0, which buildUrl treats as no coordinates.
                    Double dLat = data.getDoubleExtra("lat", 0);
                    Double dLng = data.getDoubleExtra("lng", 0);

                    // The previous order's pending request is dropped before the new one is sent.
                    RequestManager.getInstance(TagActivity.this).cancelAll(requestTag);
                    // Cleared so a later location fix does not switch the list back to nearest.
                    mapSelected = false;


                    String title = getString(R.string.order_nearest_area);
                    infoTitle.setText(title);
                    changeAreaText.setText("تغییر محدوده");
                    androidx.vectordrawable.graphics.drawable.VectorDrawableCompat icon = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(getResources(), R.drawable.ic_sort_map, null);
                    DrawableCompat.setTint(icon, getResources().getColor(R.color.colorPrimaryDark));
                    infoIcon.setImageDrawable(icon);

                    trackEvent("placeList", "nears", title);


                    progressLayout.setVisibility(View.VISIBLE);
                    String url = TagActivity.this.url;
                    // A sort of -1 leaves out the sort parameter, so only city, lat and lng are
                    // sent.
                    buildUrl(dLat, dLng, -1);
                    loadTags(TagActivity.this.url);
                }

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.list_menu, menu);

        this.menu = menu;

        sortItem = this.menu.findItem(R.id.list_sort);
        nearestItem = this.menu.findItem(R.id.list_order_nearest);
        popularItem = this.menu.findItem(R.id.list_order_popular);
        // The popular title gets the saved city name appended, matching the info bar text used
        // when that order is chosen.
        popularItem.setTitle(getResources().getString(R.string.order_popular) + " " + cityName);
        nearestAreaItem = this.menu.findItem(R.id.list_order_nearest_area);
        styleMenuItem(sortItem);
        styleMenuItem(nearestAreaItem);
        styleMenuItem(nearestItem);
        styleMenuItem(popularItem);

        // The initial load happens here, by nearest, and only for a valid tag id.
        if (tagId != -1) {
            loadNearest();
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows the map-button tip at most once: the preference flag blocks repeats and the button
     * must be visible. The flag is written only after the tip call returns, so a thrown exception
     * leaves it unset and the tip can be tried again.
     */
    public void showFabTip() {
        if (!settings.getBoolean("placeListFabTip", false) && mapFab.isShown()) {
            try {
                d_2 tipTarget = d_2
                        .a(mapFab
                                , getString(R.string.tip_place_list_fab_title)
                                , getString(R.string.tip_place_list_fab_description));

                tipTarget.i = R.color.colorPrimary;
                tipTarget.j = R.color.white;
                tipTarget.a(false);
                tipTarget.b(20);
                tipTarget.a(14);
                tipTarget.a(FontCache.loadTypeface(this, "IRANSans"));

                r.a(this, tipTarget, new TagActivityMapCallback(this));

                settings.edit().putBoolean("placeListFabTip", true).apply();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Resets the info bar to the nearest order and loads using the lat and lng fields, which come
     * from the intent extras or from the fix that followed turning location on, with no sort
     * parameter.
     */
    public void loadNearest() {

        // Load data
        RequestManager.getInstance(this).cancelAll(requestTag);

        String title = getString(R.string.order_nearest);
        infoTitle.setText(title);
        changeAreaText.setText("انتخاب محدوده");
        androidx.vectordrawable.graphics.drawable.VectorDrawableCompat icon = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(getResources(), R.drawable.ic_sort_my_location, null);
        DrawableCompat.setTint(icon, getResources().getColor(R.color.colorPrimaryDark));
        infoIcon.setImageDrawable(icon);

        progressLayout.setVisibility(View.VISIBLE);

        buildUrl(lat, lng, -1);
        loadTags(url);
    }

    /**
     * Sends an authenticated GET for the given URL, with TagLoadCallback handling the reply; the
     * request tag lets order changes and onStop cancel it.
     */
    public void loadTags(String url) {
        RequestManager requestManager = RequestManager.getInstance(this);
        ApiClient apiClient = new ApiClient(ApiClient.HttpMethod.GET);
        apiClient.callback = new TagLoadCallback(this);
        apiClient.withAuth(this);
        apiClient.send(url);
        requestManager.addShortRequestWithTag(apiClient.request, requestTag);
    }


    @Override
    public void onRestart() {
        super.onRestart();
        // A list or page that onStop cancelled before its reply is sent again.
        if (progressLayout.getVisibility() == View.VISIBLE && url != null) {
            loadTags(url);
        } else if (miniProgress.getVisibility() == View.VISIBLE) {
            loadTags(lastQuery);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending list requests are cancelled when the screen stops; onRestart sends them again.
        RequestManager.getInstance(this).cancelAll(requestTag);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
            case R.id.list_order_popular:
                // Tapping the order already checked does nothing.
                if (popularItem.isChecked()) {
                    return true;
                }

                mapFab.hide();

                popularItem.setChecked(true);
                nearestItem.setChecked(false);
                nearestAreaItem.setChecked(false);

                RequestManager.getInstance(TagActivity.this).cancelAll(requestTag);
                mapSelected = false;

                String localTitle = getResources().getString(R.string.order_popular) + " " + cityName;
                infoTitle.setText(localTitle);
                changeAreaText.setText("نمایش نزدیک\u200cترین\u200cها");
                androidx.vectordrawable.graphics.drawable.VectorDrawableCompat localIcon = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(getResources(), R.drawable.ic_sort_hot, null);
                DrawableCompat.setTint(localIcon, getResources().getColor(R.color.red));
                infoIcon.setImageDrawable(localIcon);

                progressLayout.setVisibility(View.VISIBLE);

                // -1 coordinates make buildUrl leave out lat and lng; sort 1 is added. Example:
                // tag 7 and city 3 give the endpoint with <id> replaced by 7, plus
                // "?city_id=3&sort=1".
                Double noLocation = -1.0;
                buildUrl(noLocation, noLocation, 1);

                loadTags(url);
                break;
            case R.id.list_order_nearest:
                // Ignored when the GPS provider was off at the last resume or when nearest is
                // already selected.
                if (!gpsEnabled || nearestItem.isChecked()) {
                    break;
                }
                mapFab.hide();

                nearestItem.setChecked(true);
                nearestAreaItem.setChecked(false);
                popularItem.setChecked(false);

                loadNearest();

                break;
            case R.id.list_order_nearest_area:


                // Re-selecting the checked area order does nothing.
                if (nearestAreaItem.isChecked()) {
                    return true;
                }

                Intent intent2;

                if (hasLocationPermission()) {


                    // The picker opens at the last known fix, so it needs both permission and a
                    // received location; otherwise only a toast is shown and the order is
                    // unchanged.
                    if (lastLocation != null) {
                        intent2 = new Intent(this, SelectLocationActivity.class);
                        intent2.putExtra("lat", lastLocation.getLatitude());
                        intent2.putExtra("lng", lastLocation.getLongitude());
                        intent2.putExtra("title", "ffff");
                        // The result comes back to onActivityResult under request code 1004.
                        startActivityForResult(intent2, 1004);
                    } else {
                        AppUtils.showLongToast(this, "لطفا موقعیت یاب دستگاه خود را روشن کنید");
                    }
                } else {
                    AppUtils.showLongToast(this, "لطفا موقعیت یاب دستگاه خود را روشن کنید");
                }


                mapFab.hide();


                break;

        }

        // Returns true for every item, so all selections, including unmatched ids, count as
        // handled.
        return true;
    }


    public boolean hasLocationPermission() {
        // True only when ACCESS_FINE_LOCATION is granted.
        return androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens the map screen with the currently loaded places and this screen's title.
     */
    public void openMap() {
        Intent intent = new Intent(this, PlaceListOnMapActivity.class);
        intent.putParcelableArrayListExtra("places", places);
        intent.putExtra("title", getTitle());
        intent.putExtra("sub_title", getSupportActionBar().getSubtitle());
        startActivity(intent);
    }

    public void styleMenuItem(MenuItem item) {

        SpannableString s = new SpannableString(item.getTitle());
        // The span covers the whole title at size 13, replacing the plain title with the styled
        // one.
        s.setSpan(new FontSpan(this, "IRANSans", 13.0F), 0, item.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        item.setTitle(s);
    }

    /**
     * Builds the tag-locations URL into the url field. city_id always comes first after '?', so
     * the later parameters begin with '&'. Example: tag 12, city 5, lat 35.7, lng 51.4, sort -1
     * give the endpoint with <id> replaced by 12, plus "?city_id=5&lat=35.7&lng=51.4".
     */
    public void buildUrl(Double lat, Double lng, int sort) {
        url = ApiEndpoints.tagLocationsUrl;

        // The endpoint template holds a literal "<id>" placeholder for the tag id.
        url = url.replace("<id>", tagId + "");

        int cityId = settings.getInt("city_id", -1);

        if (cityId != -1) {
            url += "?city_id=" + cityId;
        } else {
            // Without a saved city id an error toast is shown and the activity is finished.
            AppUtils.showLongToast(this, R.string.internal_error);
            finish();
        }

        // Both coordinates must be strictly positive; a zero or negative value in either drops the
        // pair.
        if (lat > 0 && lng > 0) {
            url += "&lat=" + lat + "&lng=" + lng;
        }

        if (sort != -1) {
            url += "&sort=" + sort;
        }
    }

    @Override
    public Loader<Location> onCreateLoader(int i, Bundle bundle) {

        // Every loader id gets a new LocationLoader bound to this activity.
        return new LocationLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<Location> loader, Location location) {

        // A null location changes nothing; the resolving value read here is not used.
        if (location == null) {
            boolean resolving = placesLoader.resolving;
        } else {
            // The latest fix is kept for the area picker.
            lastLocation = location;
            // The first fix after the settings were turned on reloads by nearest around it, once.
            if (mapSelected) {
                mapSelected = false;
                lat = location.getLatitude();
                lng = location.getLongitude();
                nearestItem.setChecked(true);
                popularItem.setChecked(false);
                nearestAreaItem.setChecked(false);

                loadNearest();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Location> loader) {

    }
}
