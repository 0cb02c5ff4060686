/*
 * Shows one place loaded from the server and lets the user act on it: check in, rate, bookmark,
 * report, suggest a photo, call, navigate, share and open partner links. onCreate reads the place
 * id from the intent, wires the views and calls fetchPlace; the JSON reply reaches bindPlace,
 * which parses it into the place field, fills every section and then enables check-in. The map
 * callback, the location loader callbacks and the network callbacks run independently and meet
 * only through shared fields such as place, googleMap and currentLatLng, so each path checks the
 * others' fields before using them. Most requests carry requestTag, which onStop passes to
 * cancelAll. The static wrappers near the end take the activity as an argument to reach its
 * fields and methods.
 */
package tech.obvalin.locs.activities;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.t.Q;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.PlaceDetailTwitterClickListener;
import app.ui.listeners.PlaceDetailInstagramClickListener;
import app.ui.listeners.PlaceDetailTelegramClickListener;
import app.ui.listeners.PlaceDetailClickListener;
import app.ui.listeners.PlaceDetailTextLayoutListener;
import app.ui.listeners.PlaceDetailMarkerClickListener;
import app.ui.listeners.PlaceDetailCameraRunnable;
import app.ui.listeners.PlaceDetailLinkDialogListener;
import app.ui.listeners.PlaceDetailCategoryClickListener;
import app.ui.listeners.PlaceSuggestionNoOpListener;
import app.ui.listeners.WorkingHoursClickListener;
import app.ui.listeners.PlaceDetailSuggestionCallback;
import app.ui.listeners.PlaceTagClickListener;
import app.ui.listeners.PlaceDetailRateClickListener;
import app.ui.listeners.PlaceDetailNavListener;
import app.ui.listeners.PlaceDetailCancelListener;
import app.ui.listeners.PlaceDetailDialogListener;
import app.ui.listeners.PlaceDetailNoOpListener;
import app.ui.listeners.RatingSubmitListener;
import app.ui.listeners.PlaceRatingCallback;
import app.ui.listeners.PlaceDetailCallback;
import app.ui.listeners.PlaceDetailTagClickListener;
import app.ui.listeners.PlaceDetailAnimationListener;
import app.ui.listeners.ReportDialogClickListener;
import app.ui.listeners.PlaceDetailReportCallback;
import app.ui.listeners.PlaceDetailApiCallback;
import app.ui.listeners.PlaceOnMapOpenListener;
import app.ui.listeners.PlaceDetailDownloadClickListener;
import app.ui.listeners.PlaceDetailDialogClickListener;
import app.ui.listeners.PlaceDetailFileApiCallback;
import app.ui.listeners.PlaceDetailGalleryClickListener;
import app.ui.listeners.PlaceDetailEditClickListener;
import app.ui.listeners.AppBarOffsetListener;
import app.ui.listeners.PlaceDetailResponseListener;
import app.ui.listeners.PlaceDetailDialogListener2;
import app.ui.listeners.PlaceDetailDialogClickListener2;
import app.ui.listeners.PlaceDetailOpenUrlListener;

import app.ui.adapters.PhoneNumberAdapter;
import app.ui.adapters.SimilarPlacesAdapter;
import app.ui.adapters.TextArrayAdapter;
import app.ui.adapters.CommentAdapter;

import app.network.ApiClient;
import app.network.LocationLoader;
import app.network.RequestManager;

import app.data.Attachment;
import app.data.Delivery;
import app.data.Itinerary;
import app.data.Job;
import app.data.LocationFeature;
import app.data.Note;
import app.data.Tag;
import app.data.Vehicle;
import app.data.Waypoint;

import app.util.ApiEndpoints;
import app.util.AppUtils;
import app.util.DrawableBuilder;
import app.util.DurationFormatter;
import app.util.FontCache;
import app.util.ImageCache;
import app.util.JsonParser;

import app.ui.FontDialogBuilder;
import app.ui.FontEditText;
import app.ui.FontTextView;

import tech.obvalin.locs.R;
import tech.obvalin.locs.widget.Tiles;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for most of its views, with onClick switching on view id. It is
 * also the OnMapReadyCallback handed to mapFragment.getMapAsync in onCreate, and the Location loader callbacks whose loader
 * onCreateLoader supplies. Listener objects built with this activity handle the remaining clicks
 * and the network replies.
 */
public class PlaceDetailActivity extends FarsiBaseActivity implements View.OnClickListener, OnMapReadyCallback, LoaderManager.LoaderCallbacks<Location> {

    static {
        // Set in a static initializer so it already holds before any instance inflates its layout;
        // AppCompat reads this flag when it loads vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Keeps the camera output target from launchCamera until onActivityResult with code 1001,
     * which passes it to startCrop. It has to outlive the launch, so it is a field and not a
     * local.
     */
    public Uri photoUri;
    /**
     * Built in onCreate as the class name followed by placeId. Requests added with this tag are
     * passed together to cancelAll in onStop.
     */
    public String requestTag;
    public Uri shareUri;
    public MenuItem favoriteMenuItem;
    public AppBarLayout appBar;
    public CollapsingToolbarLayout collapsingToolbar;
    public ImageView rateIcon, bookmarkIcon, addPhotoIcon, addCommentIcon;
    public JsonParser placeParser;
    /**
     * Null until bindPlace parses the server reply. The branches in onClick and
     * onOptionsItemSelected read it without a null check, so they expect bindPlace to have run
     * first.
     */
    public Delivery place;
    /**
     * Shared with the CommentAdapter that bindPlace creates; parsed comments are appended to this
     * same list after the adapter is attached.
     */
    public ArrayList<Note> comments = new ArrayList<>();
    public TextView placeName, placeNameEn, placeSlogan, descriptionView, addressView, stateView, commentsNotFound, distanceView, verifiedView, checkinCountText;
    public TextView deletePlaceButton, claimButton, changeInfoButton, addCommentButton, allCommentsButton, rateText, onMapButton, navigateButton, checkinButton;
    /**
     * rateDialogShowing stops showRatingDialog from opening a second dialog and is cleared only
     * through setRateDialogShowing. loggedIn is read in onCreate and again in onResume, so a login
     * finished in another activity is seen on return.
     */
    public boolean rateDialogShowing, loggedIn = false;
    public FlexboxLayout tagsLayout, featuresLayout, categoryLayout;
    public String placeId;
    /**
     * Full height the description expands to. It is written through setDescriptionHeight, while
     * the collapsed height is the fixed 4 used in onClick.
     */
    public int descriptionHeight;
    public FloatingActionButton callButton;
    public AppCompatRatingBar ratingBar;
    /**
     * Latest device position from the loader callback. It stays null until the first non-null
     * Location, and check-in, distance and token replacement all treat null as unknown.
     */
    public LatLng currentLatLng;
    public Tiles imageTiles;
    public SupportMapFragment mapFragment;
    /**
     * Assigned only in the map callback onMapReady. bindPlace adds the marker only when this
     * is already set, and otherwise hides the map view until onMapReady adds the marker.
     */
    public GoogleMap googleMap;
    public LinearLayout progressLayout, claimButtonHolder, headerAddPhotoHolder, cameraOption, galleryOption;
    public RecyclerView commentsRecycler, relatedRecycler, subPlacesRecycler;
    public List<Vehicle> relatedPlaces, subPlaces;
    public CommentAdapter commentsAdapter;
    public SimilarPlacesAdapter relatedAdapter, subPlacesAdapter;
    public BottomNavigationView bottomNavigation;
    /**
     * Filled from remoteConfig in bindPlace. It decides whether the claim holder shows for places
     * whose priority is not 2.
     */
    public Boolean paymentEnabled;
    public GoogleApiClient apiClient;

    public com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;
    public LocationLoader placeLoader;

    /**
     * One listener shared by every working-hours button. bindPlace sets each button's id to its
     * index in itinerary.routes, so the clicked view carries that index.
     */
    public View.OnClickListener workingHoursClickListener = new WorkingHoursClickListener(this);
    /**
     * Holds whichever dialog was built last (delete reason, phone chooser, rating or error) so
     * that onDestroy can dismiss it. Each new dialog overwrites the reference.
     */
    public androidx.appcompat.app.AlertDialog dialog;

    /**
     * False means collapsed to height 4 and true means expanded to descriptionHeight. onClick
     * flips it when it starts each animation.
     */
    public boolean descriptionExpanded = false;


    /**
     * Shared by every partner chip. Each chip's tag holds its index in place.routes, the same
     * value onPartnerClicked takes as positionTag.
     */
    public View.OnClickListener partnerClickListener = new PlaceDetailTagClickListener(this);

    /**
     * Dispatches on view id. Claim, edit, delete and rate check the loggedIn field, which onResume
     * refreshes. Check-in, bookmark and add photo read "isLogin" from the "settings" preferences
     * again. Some branches also open LoginActivity, while check-in and bookmark only show a toast.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_navigate:
                Q.navigateWith(this, place.origin, place.title);
                break;
            case R.id.checkin_button:
                // Login is read fresh from the settings preferences here, not from loggedIn.
                // Without it only the login_required toast appears, and LoginActivity is not
                // opened.
                if (getSharedPreferences("settings", MODE_PRIVATE).getBoolean("isLogin", false)) {
                    // isNearby uses a 50.0 limit on the distance, much tighter than the outer test below.
                    // When isNearby is true the event label is "isThere", otherwise "wasThere".
                    // For example, a distance of 120 passes the outer test but not isNearby, so
                    // "wasThere" is logged.
                    boolean wasThere = isNearby(currentLatLng, place.origin);
                    LatLng origin = place.origin;
                    // check-in is allowed within 3 km of the place
                    if (origin != null && currentLatLng != null && SphericalUtil.computeDistanceBetween(currentLatLng, origin) < 3000.0) {
                        String label = wasThere ? "isThere" : "wasThere";
                        trackEvent("button", "checkin", label);

                        // Removing the listener first means repeated taps cannot start more
                        // check-ins while this one is pending. The checkin_waiting text stays
                        // until a later call changes it.
                        disableCheckin();
                        checkinButton.setText(R.string.checkin_waiting);
                        // The body carries the a and b_4 fields of currentLatLng under "lat" and
                        // "lng". A JSONException only leaves the body incomplete; it is printed
                        // and not rethrown.
                        JSONObject jsonObject = new JSONObject();
                        if (this.currentLatLng != null) {
                            String lat = "" + currentLatLng.latitude;
                            String lng = "" + currentLatLng.longitude;
                            try {
                                jsonObject.put("lat", currentLatLng.latitude);
                                jsonObject.put("lng", currentLatLng.longitude);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }

                        // Built from baseUrl plus the path segments locations, place.customer and
                        // checkin, so here the place is identified by place.customer and not by
                        // placeId. appendPath encodes each segment.
                        String url = Uri.parse(ApiEndpoints.baseUrl)
                                .buildUpon()
                                .appendPath("locations")
                                .appendPath(place.customer)
                                .appendPath("checkin").build().toString();
                        RequestManager requestManager = RequestManager.getInstance(this);
                        ApiClient apiRequest = new ApiClient(ApiClient.HttpMethod.JSON_POST);
                        apiRequest.callback = new PlaceDetailCallback(this);
                        apiRequest.withAuth(this);
                        apiRequest.body = jsonObject;
                        apiRequest.send(url);
                        // Added with addShortRequest and no tag, unlike the other requests in this
                        // class, which use requestTag.
                        requestManager.addShortRequest(apiRequest.request);
                    } else {
                        AppUtils.showShortDoneToast(this, "شما در محدوده این مکان قرار ندارید");
                    }
                } else {
                    AppUtils.showLongToast(this, R.string.login_required);
                }
                break;
            // Claim needs a loaded place, because it passes place.customer, the title, owner as
            // "address" and both origin fields to ClaimActivity.
            case R.id.claim_button:
                if (!loggedIn) {
                    AppUtils.showLongToast(this, R.string.login_required);
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(this, ClaimActivity.class);
                    intent.putExtra("id", place.customer);
                    intent.putExtra("title", place.title);
                    intent.putExtra("address", place.owner);
                    intent.putExtra("lat", place.origin.latitude);
                    intent.putExtra("lng", place.origin.longitude);
                    startActivity(intent);
                }
                break;
            // Both the all-comments link and the add-comment text open CommentActivity with
            // placeId and the title, and neither checks login here.
            case R.id.comments_all_comment:
            case R.id.place_detail_add_comment:
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("id", placeId);
                intent.putExtra("title", place.title);
                startActivity(intent);
                break;
            // Editing sends placeId rather than place.customer, along with the title and the
            // origin fields, to AddEditPlaceActivity.
            case R.id.place_detail_change_place_info:
                if (loggedIn) {
                    trackEventSimple("button", "editPlace");
                    Intent addEditPlace = new Intent(this, AddEditPlaceActivity.class);
                    addEditPlace.putExtra("title", place.title);
                    addEditPlace.putExtra("id", placeId);
                    addEditPlace.putExtra("lat", place.origin.latitude);
                    addEditPlace.putExtra("lng", place.origin.longitude);
                    startActivity(addEditPlace);
                } else {
                    Intent login = new Intent(this, LoginActivity.class);
                    AppUtils.showLongToast(this, R.string.login_required);
                    startActivity(login);
                }
                break;
            // Builds the report dialog by hand: a spinner of delete_location_reasons sits above a
            // free-text field. Both views go to ReportDialogClickListener, which is attached to
            // the send button.
            case R.id.place_detail_delete_place:
                if (loggedIn) {
                    FontEditText reasonEditText = new FontEditText(this);
                    TextInputLayout inputLayout = new TextInputLayout(this);
                    inputLayout.addView(reasonEditText);
                    reasonEditText.setHint(R.string.delete_reason_hint);
                    LinearLayout linearLayout = new LinearLayout(this);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    Spinner spinner = new Spinner(this);
                    ArrayList<String> reasons = new ArrayList<>();
                    Collections.addAll(reasons, getResources().getStringArray(R.array.delete_location_reasons));
                    ArrayAdapter<String> adapter = new TextArrayAdapter(this,
                            android.R.layout.simple_spinner_dropdown_item, reasons);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(adapter);
                    linearLayout.addView(spinner);
                    linearLayout.addView(inputLayout);
                    // These padding values are raw pixels, not dp.
                    linearLayout.setPadding(15, 30, 15, 15);
                    FontDialogBuilder builder = new FontDialogBuilder(this);
                    builder.setPositiveButton(R.string.send, new ReportDialogClickListener(this, spinner, reasonEditText));
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.setView(linearLayout);
                    // Kept in the dialog field so onDestroy can dismiss it if it is still showing.
                    dialog = builder.create();
                    dialog.show();
                } else {
                    Intent login = new Intent(this, LoginActivity.class);
                    AppUtils.showLongToast(this, R.string.login_required);
                    startActivity(login);
                }
                break;
            case R.id.icon_rate:
                if (!loggedIn) {
                    AppUtils.showLongToast(this, R.string.login_required);
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    showRatingDialog();
                }
                break;
            case R.id.icon_bookmark:
                if (!getSharedPreferences("settings", MODE_PRIVATE).getBoolean("isLogin", false)) {
                    AppUtils.showLongToast(this, R.string.login_required);
                } else {
                    toggleBookmark();
                }
                break;
            case R.id.icon_add_photo:
                if (getSharedPreferences("settings", MODE_PRIVATE).getBoolean("isLogin", false)) {
                    showPhotoSourceDialog();
                } else {
                    AppUtils.showLongToast(this, R.string.login_required);
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            // The add-comment icon calls Q.showCommentDialog with place.customer and place.title, while the
            // add-comment text opens CommentActivity with placeId.
            case R.id.icon_add_comment:
                Q.showCommentDialog(this, place.customer, place.title);
                break;

            // The branch is gated on currentLatLng, but the intent carries only place data: both
            // origin fields, the title and owner as "address".
            case R.id.place_detail_on_map:
                if (currentLatLng == null)
                    break;
                Intent intentOnMap = new Intent(this, PlaceOnMapActivity.class);
                intentOnMap.putExtra("lat", place.origin.latitude);
                intentOnMap.putExtra("lng", place.origin.longitude);
                intentOnMap.putExtra("title", place.title);
                intentOnMap.putExtra("address", place.owner);
                startActivity(intentOnMap);
                break;
            // place.tags holds the phone numbers. One number dials at once, several open a chooser
            // through PhoneNumberAdapter, and none shows callError. bindPlace also calls
            // callButton.hide() when this list is empty.
            case R.id.place_detail_call:
                if (place.tags.size() == 1) {
                    dialNumber(place.tags.get(0));
                } else if (place.tags.size() > 1) {
                    RecyclerView recyclerView = new RecyclerView(this, null, 0);
                    RecyclerView.Adapter adapter = new PhoneNumberAdapter(this, place.tags);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    FontDialogBuilder builder = new FontDialogBuilder(this);
                    builder.setTitle(R.string.select_one_number);
                    builder.setView(recyclerView);
                    dialog = builder.create();
                    dialog.show();
                } else {
                    AppUtils.showLongToast(this, R.string.callError);
                }

                break;
            // Animates between the collapsed height 4 and descriptionHeight over 250 ms, and
            // PlaceDetailAnimationListener receives each animated value. The bottom drawable
            // switches between the expand and collapse arrows to match the new state.
            case R.id.place_detail_description_view:
                ValueAnimator valueAnimator;
                if (descriptionExpanded) {
                    valueAnimator = ValueAnimator.ofInt(descriptionHeight, 4);
                    descriptionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_expand_more);
                } else {
                    valueAnimator = ValueAnimator.ofInt(4, descriptionHeight);
                    descriptionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_expand_less);
                }
                valueAnimator.addUpdateListener(new PlaceDetailAnimationListener(this));
                descriptionExpanded = !descriptionExpanded;
                valueAnimator.setDuration(250);
                valueAnimator.start();
                break;
            default:
                break;
        }
    }

    /**
     * Order matters here. requestTag gets placeId appended only after resolvePlaceId. The views
     * are found before fetchPlace, so bindPlace has targets to fill. The location loader and the
     * map are registered before the request, so their results and the reply can arrive in any
     * order.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestTag = getClass().getName();
        // When Q.isConnected(this) is false, a connection_error toast is shown, finish() is called and
        // onCreate returns.
        if (!Q.isConnected(this)) {
            AppUtils.showLongToast(this, R.string.connection_error);
            finish();
            return;
        }

        setContentView(R.layout.activity_place_detail);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // resolvePlaceId fills placeId from the intent and may itself call finish.
        resolvePlaceId();
        requestTag += placeId;
        androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary);
        androidx.core.content.ContextCompat.getColor(this, R.color.gray_light);

        placeParser = new JsonParser();
        relatedPlaces = new ArrayList<>();
        subPlaces = new ArrayList<>();
        imageTiles = (Tiles) findViewById(R.id.images_header);
        headerAddPhotoHolder = (LinearLayout) findViewById(R.id.header_add_photo_holder);

        imageTiles.setClickListener(new PlaceDetailGalleryClickListener(this), new PlaceDetailEditClickListener(this));


        // The screen name is the place string and the intent's "title" joined by " - ", with an
        // empty title when the extra is absent.
        String placeTitleIntent = getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : "";
        trackScreen(String.format("%s - %s",
                getString(R.string.place),
                placeTitleIntent));

        // The client built here is connected in onStart. In onStop the view action is ended
        // with buildAction() before it is disconnected.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(AppIndex.API);
        this.apiClient = builder.build();

        // Uses loader id 0 with no arguments. onCreateLoader supplies a LocationLoader, and the
        // returned object is kept so that onActivityResult code 1 can call requestLocationUpdates
        // on it.
        placeLoader = (LocationLoader) getSupportLoaderManager().initLoader(0, null, this);
        loggedIn = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("isLogin", false);

        // Only when neither fine nor coarse location is granted are both names passed with code 10
        // to b.g.a.b_2.a. onRequestPermissionsResult has no branch for 10.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat
                .checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager
                .PERMISSION_GRANTED) {
            String[] permissions = {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
            if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                androidx.core.app.ActivityCompat.requestPermissions(this, permissions, 10);
            }

        }
        // The activity registers itself as the map callback, so the map arrives later in onMapReady.
        // Without Play services the fragment's view is made invisible, but the registration has
        // already been made.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        mapFragment.getMapAsync(this);

        if (!AppUtils.isPlayServicesAvailable(PlaceDetailActivity.this)) {
            if (mapFragment.getView() != null) {
                mapFragment.getView().setVisibility(View.INVISIBLE);
            }
        }

        appBar = (AppBarLayout) findViewById(R.id.appbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);

        // All four header icons are routed through onClick by view id.
        rateIcon = (ImageView) findViewById(R.id.icon_rate);
        bookmarkIcon = (ImageView) findViewById(R.id.icon_bookmark);
        addPhotoIcon = (ImageView) findViewById(R.id.icon_add_photo);
        addCommentIcon = (ImageView) findViewById(R.id.icon_add_comment);

        rateIcon.setOnClickListener(this);
        bookmarkIcon.setOnClickListener(this);
        addPhotoIcon.setOnClickListener(this);
        addCommentIcon.setOnClickListener(this);

        commentsRecycler = (RecyclerView) findViewById(R.id.comments_recycler);
        commentsNotFound = (TextView) findViewById(R.id.comments_not_found);
        addressView = (TextView) findViewById(R.id.place_detail_address_view);
        addressView.setOnClickListener(this);

        // DrawableBuilder with position 2 places the red location icon on addressView. The same
        // builder pattern is used for the working-hours buttons and the verified badge.
        DrawableBuilder drawableBuilder = DrawableBuilder.create(this);
        drawableBuilder.setDrawableRes(R.drawable.ic_location_red);
        drawableBuilder.setPosition(2);
        drawableBuilder.applyTo(addressView);

        descriptionView = (TextView) findViewById(R.id.place_detail_description_view);
        placeName = (TextView) findViewById(R.id.place_name);
        placeNameEn = (TextView) findViewById(R.id.place_name_en);
        placeSlogan = (TextView) findViewById(R.id.place_slogan);
        stateView = (TextView) findViewById(R.id.place_detail_state_view);
        verifiedView = (TextView) findViewById(R.id.verified);

        addCommentButton = (TextView) findViewById(R.id.place_detail_add_comment);
        allCommentsButton = (TextView) findViewById(R.id.comments_all_comment);
        addCommentButton.setOnClickListener(this);
        allCommentsButton.setOnClickListener(this);

        deletePlaceButton = (TextView) findViewById(R.id.place_detail_delete_place);
        deletePlaceButton.setOnClickListener(this);
        changeInfoButton = (TextView) findViewById(R.id.place_detail_change_place_info);
        changeInfoButton.setOnClickListener(this);
        callButton = (FloatingActionButton) findViewById(R.id.place_detail_call);
        callButton.setOnClickListener(this);
        tagsLayout = (FlexboxLayout) findViewById(R.id.item_tag_place_detail);
        relatedRecycler = (RecyclerView) findViewById(R.id.place_detail_related_places_recycler);
        subPlacesRecycler = (RecyclerView) findViewById(R.id.place_detail_sub_places_recycler);
        categoryLayout = (FlexboxLayout) findViewById(R.id.place_detail_category);
        categoryLayout.setOnClickListener(this);
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        // The progress layout is visible from creation until bindPlace hides it as its first step.
        progressLayout.setVisibility(View.VISIBLE);

        distanceView = (TextView) findViewById(R.id.place_detail_distance_view);

        onMapButton = (TextView) findViewById(R.id.place_detail_on_map);
        navigateButton = (TextView) findViewById(R.id.button_navigate);
        claimButton = (TextView) findViewById(R.id.claim_button);
        claimButtonHolder = (LinearLayout) findViewById(R.id.claim_button_holder);
        checkinButton = (TextView) findViewById(R.id.checkin_button);
        checkinCountText = (TextView) findViewById(R.id.checkin_count_text);
        claimButton.setOnClickListener(this);
        // Check-in starts disabled and is enabled only at the end of bindPlace, so it cannot be
        // tapped before place exists.
        disableCheckin();
        onMapButton.setOnClickListener(this);
        navigateButton.setOnClickListener(this);
        // Distance stays hidden until updateDistance has both the place origin and a device
        // position.
        distanceView.setVisibility(View.GONE);
        ratingBar = (AppCompatRatingBar) findViewById(R.id.rating_bar);
        featuresLayout = (FlexboxLayout) findViewById(R.id.place_detail_feature_layout);
        rateText = (TextView) findViewById(R.id.place_detail_rate_text);
        rateText.setOnClickListener(new PlaceDetailRateClickListener(this));

        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new PlaceDetailNavListener(this));

        remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();

        fetchPlace();

        // Loaded from the app's assets and applied to both the collapsed and the expanded toolbar
        // title. Typeface.createFromAsset throws if the font file is missing.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANSans.ttf");
        collapsingToolbar.setCollapsedTitleTypeface(typeface);
        collapsingToolbar.setExpandedTitleTypeface(typeface);

        appBar.addOnOffsetChangedListener(new AppBarOffsetListener(this));
    }

    /**
     * Always returns a new LocationLoader whatever the id or args. onCreate depends on this when
     * it casts the loader to LocationLoader.
     */
    @Override
    public Loader<Location> onCreateLoader(int id, Bundle args) {
        return new LocationLoader(this);
    }

    /**
     * favoriteMenuItem is set only here, so it can still be null when bindPlace runs before the
     * menu exists; bindPlace checks for that.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.place_detail_menu, menu);
        menu.findItem(R.id.detail_share);
        favoriteMenuItem = menu.findItem(R.id.detail_favorite);
        return true;
    }

    /**
     * The last dialog is dismissed before super.onDestroy so its window does not outlive the
     * activity, which Android reports as a leaked window.
     */
    @Override
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Favorite and add photo repeat the bookmark and add-photo icons from onClick. Every branch,
     * including unknown ids, reports the item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.detail_favorite:
                if (!getSharedPreferences("settings", MODE_PRIVATE).getBoolean("isLogin", false)) {
                    AppUtils.showLongToast(this, R.string.login_required);
                } else {
                    toggleBookmark();
                }
                return true;
            case R.id.detail_share:
                // The shared text is three lines: the title, the address view's text as shown,
                // which already carries the prefix set in bindPlace, and place.label.
                String text = place.title + "\n" + addressView.getText() + "\n" + place.label;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.setType("text/plain");
                startActivity(intent);
                return true;
            case R.id.add_photo:
                if (getSharedPreferences("settings", MODE_PRIVATE).getBoolean("isLogin", false)) {
                    showPhotoSourceDialog();
                } else {
                    AppUtils.showLongToast(this, R.string.login_required);
                    startActivity(new Intent(this, LoginActivity.class));
                }

                return true;
            case android.R.id.home:
                finish();
                break;
        }

        return true;
    }

    /**
     * Codes 1001 and 1002 are the same numbers the camera and gallery results use. A grant in the
     * first entry goes straight on to launchCamera or launchGallery, and a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 1001:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                }
                break;
            case 1002:
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    launchGallery();
                }
        }
    }

    /**
     * A result code of 0 (RESULT_CANCELED) from any request only shows a non-empty "message" extra
     * and stops. Otherwise, code 1 restarts location updates, 1001 crops the camera file at
     * photoUri, 1002 crops the picked content Uri, and 1003 uploads the cropped image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 0) {
            String message;
            if (data != null && data.hasExtra("message")) {
                message = data.getStringExtra("message");
            } else {
                message = "";
            }
            if (!message.equals("")) {
                AppUtils.showShortDoneToast(this, message);
            }
            return;
        }
        // Code 1 is handled before the switch and returns, so the switch never sees it.
        if (requestCode == 1) {
            placeLoader.requestLocationUpdates();
            return;
        }
        switch (requestCode) {
            case 1001:
                startCrop(photoUri.toString());
                break;
            case 1002:
                // data.getData() is used directly, so a successful gallery result is expected to
                // carry a Uri.
                startCrop(data.getData().toString());
                break;
            case 1003:
                // CropActivity's result names the fileName under which the cropped bitmap sits in
                // ImageCache. The bitmap is compressed with quality 100 and sent as fileName plus
                // ".jpg" under the multipart field "photo".
                String fileName = data.getStringExtra("fileName");
                Bitmap bitmap = ImageCache.getInstance().getBitmap(fileName);
                Attachment attachment = new Attachment(fileName + ".jpg", ImageCache.compressBitmap(bitmap, 100));

                Map<String, Attachment> attachmentMap = new HashMap<>();
                attachmentMap.put("photo", attachment);
                AppUtils.showLongToast(this, R.string.please_wait_photo_uploading);
                // The <id> placeholder in suggestPhotoUrl is replaced with placeId. The upload is
                // tagged with requestTag like the other tagged requests.
                String url = ApiEndpoints.suggestPhotoUrl.replace("<id>", placeId + "");
                RequestManager requestManager = RequestManager.getInstance(this);
                ApiClient apiRequest = new ApiClient(ApiClient.HttpMethod.MULTI_PART);
                apiRequest.withAuth(this);

                apiRequest.callback = new PlaceDetailFileApiCallback(this);
                apiRequest.params = attachmentMap;
                apiRequest.send(url);

                requestManager.addRequestWithTag(apiRequest.request, requestTag);
                break;
            default:
                break;
        }
    }

    /**
     * Refreshing here lets a return from LoginActivity unlock the login-gated branches of onClick
     * without recreating the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        loggedIn = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("isLogin", false);
    }

    @Override
    public void onStart() {
        super.onStart();
        apiClient.connect();
    }

    /**
     * onStop cancels the place request, so a screen left before the reply arrived fetches the
     * place again when it comes back.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (progressLayout.getVisibility() == View.VISIBLE && (dialog == null || !dialog.isShowing())) {
            fetchPlace();
        }
    }

    /**
     * Ending the view action built by buildAction runs only when place and its title exist, because
     * buildAction reads place.title and place.address. Tagged requests are then passed to
     * cancelAll before super.onStop.
     */
    @Override
    public void onStop() {
        if (apiClient != null && place != null && place.title != null) {
            AppIndex.AppIndexApi.end(this.apiClient, buildAction());
        }
        if (apiClient != null) {
            apiClient.disconnect();
        }
        RequestManager.getInstance(this).cancelAll(requestTag);
        super.onStop();
    }

    /**
     * Takes the id from one of three sources, in this order: the data Uri of an ACTION_VIEW
     * intent, the "value" extra of a banner launch, or the "id" extra. When none is present, or
     * the id is "-1", the activity finishes.
     */
    public void resolvePlaceId() {
        String action = getIntent().getAction();
        boolean fromBanner = getIntent().getBooleanExtra("from_banner", false);
        if ((action != null && action.equals(Intent.ACTION_VIEW))) {
            String sharedUrl = getIntent().getData().toString();
            String[] tokens = sharedUrl.split("/");
            placeId = tokens[5];
            String fileName = tokens[5] + " " + placeId;

        } else if (fromBanner) {
            placeId = getIntent().getStringExtra("value");
        } else if (getIntent().hasExtra("id")) {
            placeId = getIntent().getStringExtra("id");
            if (placeId.equals("-1")) {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Sends an authenticated GET for placeId to the detail endpoint, and
     * PlaceDetailResponseListener receives the reply. loadPlace wraps this method so it can be
     * called again from outside the class.
     */
    public final void fetchPlace() {
        String url = ApiEndpoints.locationDetailUrl.replace("<id>", placeId + "");
        String logUrl = "" + url;
        RequestManager requestManager = RequestManager.getInstance(this);
        ApiClient apiRequest = new ApiClient(ApiClient.HttpMethod.GET);
        apiRequest.withAuth(this);
        apiRequest.callback = new PlaceDetailResponseListener(this);
        apiRequest.send(url);

        requestManager.addShortRequestWithTag(apiRequest.request, requestTag);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed. If no dialer exists, the ActivityNotFoundException is printed and nothing else
     * happens.
     */
    public void dialNumber(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * For apps targeting Android N and later, handing another app a file Uri throws
     * FileUriExposedException, so from N on the file is shared through FileProvider under the
     * package name plus ".provider". If the file cannot be created, the camera is not launched.
     */
    public final void launchCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", createImageFile(1));
            } else {
                photoUri = Uri.fromFile(createImageFile(1));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            return;
        }

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // The Uri is also added as the string extra "uri". The result handler does not read the
        // returned intent for code 1001 and uses photoUri instead.
        cameraIntent.putExtra("uri", photoUri.toString());
        startActivityForResult(cameraIntent, 1001);
    }

    public final void launchGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.chose_image)), 1002);
    }

    /**
     * Opens a bottom sheet with camera and gallery rows. Each row's listener also receives the
     * sheet, and both rows are stored in fields.
     */
    public final void showPhotoSourceDialog() {
        BottomSheetDialog builder = new BottomSheetDialog(this);
        builder.setContentView(R.layout.bottom_sheet_layout);
        builder.setCancelable(true);

        cameraOption = (LinearLayout) builder.findViewById(R.id.camera);
        galleryOption = (LinearLayout) builder.findViewById(R.id.gallery);

        cameraOption.setOnClickListener(new PlaceDetailDownloadClickListener(this, builder));
        galleryOption.setOnClickListener(new PlaceDetailDialogClickListener(this, builder));

        builder.show();
    }

    /**
     * Divides the distance between the device and place positions by 1000 before formatting with
     * place_location_distance, so 2500.0 becomes 2.5. It is called from bindPlace and on every new
     * location, so whichever arrives second fills the view.
     */
    public final void updateDistance() {
        if (place != null && place.origin != null && currentLatLng != null) {
            double distance = SphericalUtil.computeDistanceBetween(currentLatLng, place.origin) / 1000.0;
            distanceView.setText(String.format("فاصله حدودی %s", String.format(getString(R.string.place_location_distance),
                    distance)));
            distanceView.setVisibility(View.VISIBLE);
        } else {
            distanceView.setVisibility(View.GONE);
        }
    }

    /**
     * Pre-fills the bar with place.score when it is positive and allows whole stars from 1 to 5.
     * The title is rate_title followed by the place title. rateDialogShowing, which only
     * setRateDialogShowing clears, prevents a second copy.
     */
    public final void showRatingDialog() {
        if (rateDialogShowing) {
            return;
        }
        rateDialogShowing = true;
        final FontDialogBuilder builder = new FontDialogBuilder(this);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.rating_bar, null, false);
        AppCompatRatingBar ratingBar = (AppCompatRatingBar) linearLayout.findViewById(R.id.rating_bar);
        if (place.score > 0) {
            ratingBar.setRating(place.score);
        } else {
            ratingBar.setRating(0);
        }
        ratingBar.setIsIndicator(false);
        ratingBar.setMax(5);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);

        builder.setTitle(getString(R.string.rate_title) + " " + place.title);

        builder.setPositiveButton(R.string.submit_rate, new PlaceDetailNoOpListener(this));
        builder.setNegativeButton(R.string.error_dialog_negative_button, new PlaceDetailDialogListener(this));
        PlaceDetailCancelListener cancelListener = new PlaceDetailCancelListener(this);
        builder.setOnCancelListener(cancelListener);
        builder.setView(linearLayout);
        builder.setCancelable(true);
        dialog = builder.create();
        // show() must come before the positive button, DialogInterface.BUTTON_POSITIVE (-1), gets
        // its RatingSubmitListener, because the dialog creates its buttons only when shown. The
        // listener holds the dialog's own rating bar, not the activity's ratingBar field.
        dialog.show();
        // the positive button validates the rating itself instead of closing the dialog
        dialog.getButton(-1).setOnClickListener(new RatingSubmitListener(this, ratingBar));

    }

    /**
     * Returns true when PackageManager knows the package, and false on NameNotFoundException.
     */
    public boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e1) {
            return false;
        }
        return true;
    }

    /**
     * A value of 0 keeps the dialog open and shows minimum_one_star. Otherwise the dialog is
     * dismissed first and the value is posted as form field rate_value in float text, so 4 stars
     * becomes "4.0". PlaceRatingCallback also receives the value.
     */
    public final void submitRating(float ratingValue, androidx.appcompat.app.AlertDialog dialog) {
        if (ratingValue == 0) {
            AppUtils.showShortToast(PlaceDetailActivity.this, R.string.minimum_one_star);
            return;
        }
        dialog.dismiss();
        HashMap<String, String> params = new HashMap<>();
        params.put("rate_value", "" + ratingValue);
        String url = ApiEndpoints.rateLocationUrl.replace("<id>", placeId + "");
        RequestManager requestManager = RequestManager.getInstance(this);
        ApiClient apiRequest = new ApiClient(ApiClient.HttpMethod.POST);
        apiRequest.formParams = params;
        apiRequest.withAuth(this);
        apiRequest.callback = new PlaceRatingCallback(this, ratingValue);
        apiRequest.send(url);
        requestManager.addShortRequestWithTag(apiRequest.request, requestTag);

    }

    /**
     * Visibility depends on place.rank, not on the argument: a rank of 0 hides the text. Otherwise
     * the argument, with its digits localized by DurationFormatter, is placed inside a fixed
     * Persian phrase.
     */
    public final void bindRateText(String rate) {
        if (place.rank == 0) {
            rateText.setVisibility(View.GONE);
        } else {
            String markerLabel = "بر اساس " + new DurationFormatter(this).localizeDigits(rate) + " رای";
            rateText.setVisibility(View.VISIBLE);
            rateText.setText(markerLabel);
        }
    }

    /**
     * Zero hides the count. Any other value is formatted into checkin_count_text_with_format, so 3
     * shows that text with 3.
     */
    public void updateCheckinCount(int level) {
        if (level == 0) {
            checkinCountText.setVisibility(View.GONE);
        } else {
            checkinCountText.setText(String.format(getString(R.string.checkin_count_text_with_format), level));
            checkinCountText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The same request is sent whether the place is bookmarked or not, and PlaceDetailApiCallback
     * receives the reply. Nothing here changes the heart or the bookmark icon.
     */
    public final void toggleBookmark() {
        String url = ApiEndpoints.bookmarkLocationUrl.replace("<id>", placeId + "");
        RequestManager requestManager = RequestManager.getInstance(this);
        ApiClient apiRequest = new ApiClient(ApiClient.HttpMethod.POST);
        apiRequest.callback = new PlaceDetailApiCallback(this);
        apiRequest.withAuth(this);
        apiRequest.send(url);
        requestManager.addShortRequestWithTag(apiRequest.request, requestTag);
    }

    /**
     * disableCheckin and enableCheckin form a pair. The disabled state has no listener, white text
     * and the dark red background. Enabling restores this activity as listener, with accent text
     * and the light red background.
     */
    public final void disableCheckin() {
        this.checkinButton.setOnClickListener(null);
        this.checkinButton.setTextColor(getResources().getColor(R.color.white));
        ViewCompat.setBackground(this.checkinButton, androidx.core.content.ContextCompat.getDrawable(this, R.drawable.round_background_red_dark));
    }

    public final void enableCheckin() {
        this.checkinButton.setOnClickListener(this);
        this.checkinButton.setTextColor(getResources().getColor(R.color.colorAccent));
        ViewCompat.setBackground(this.checkinButton, androidx.core.content.ContextCompat.getDrawable(this, R.drawable.round_background_red_light));
    }

    /**
     * Combines place.title prefixed with "zzz", place.address as the description and shareUri into
     * a ViewAction with a completed status. place and shareUri must already be set, which is why
     * onStop checks place first and bindPlace calls this only after setting shareUri.
     */
    public final Action buildAction() {
        Thing.Builder aB = new Thing.Builder().setName("zzz" + place.title);
        aB.put("description", place.address);
        Thing aS = aB.setUrl(this.shareUri).build();
        Action.Builder aBldr = new Action.Builder("http://schema.org/ViewAction");
        aBldr.setObject(aS);
        return aBldr.setActionStatus("http://schema.org/CompletedActionStatus").build();
    }


    /**
     * Despite its name this sends a report: the title and description go as form parameters to
     * reportLocationUrl for placeId, and PlaceDetailReportCallback receives the reply.
     */
    public final void postComment(String title, String description) {
        String url = ApiEndpoints.reportLocationUrl.replace("<id>", placeId + "");
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("description", description);
        RequestManager requestManager = RequestManager.getInstance(this);
        ApiClient apiRequest = new ApiClient(ApiClient.HttpMethod.JSON_POST);
        apiRequest.formParams = params;
        apiRequest.withAuth(this);
        apiRequest.callback = new PlaceDetailReportCallback(this);
        apiRequest.send(url);
        requestManager.addShortRequestWithTag(apiRequest.request, requestTag);

    }



    /**
     * Scales by the system display density and truncates. At density 1.5, 10 dp gives 15 px and 5
     * dp gives 7 px (7.5 truncated).
     */
    public final int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }



    /**
     * Asks CropActivity for a square crop at least 600 wide and at most 600 by 600, naming the
     * output "placebook_" plus the current milliseconds. The result returns under code 1003. A
     * null path returns without launching anything.
     */
    public final void startCrop(String path) {
        if (path == null) {
            return;
        }
        String fileName = "placebook_" + System.currentTimeMillis();
        Intent intent = new Intent(PlaceDetailActivity.this, CropActivity.class);
        intent.putExtra("uri", path);
        intent.putExtra("fileName", fileName);
        intent.putExtra("minWidth", 600);
        intent.putExtra("horizontalRatio", 1);
        intent.putExtra("verticalRatio", 1);
        intent.putExtra("maxOutputWidth", 600);
        intent.putExtra("maxOutputHeight", 600);
        startActivityForResult(intent, 1003);
    }

    /**
     * False when either position is unknown; otherwise true when the distance between the two positions is
     * below 50.0.
     */
    public final boolean isNearby(LatLng current, LatLng destination) {
        if (destination == null || current == null) {
            return false;
        }
        return SphericalUtil.computeDistanceBetween(current, destination) < 50.0;
    }

    /**
     * Each map key is literal text to replace, and its value names a source. For example, key
     * "{lat}" with value "device.position.lat" and a currentLatLng whose a field is 35.7 turns
     * "q={lat}" into "q=35.7". A missing device position replaces the key with an empty string,
     * and an empty map returns data unchanged.
     */
    public final String replaceTokens(String data, Map<String, String> tokens) {
        if (tokens.isEmpty()) {
            return data;
        }

        // The user and city values are read once, before the loop. A missing city id becomes "-1".
        SharedPreferences prefs = getSharedPreferences("user", MODE_PRIVATE);
        String userId = prefs.getString("id", "");
        String userEmail = prefs.getString("email", "");
        int cityId = getSharedPreferences("settings", MODE_PRIVATE).getInt("city_id", -1);

        for (Map.Entry<String, String> kv : tokens.entrySet()) {
            String regex = kv.getKey();
            String value = "";

            switch (kv.getValue()) {
                case "device.position.lat":
                    if (currentLatLng != null) {
                        value = "" + currentLatLng.latitude;
                    }
                    break;
                case "device.position.lng":
                    if (currentLatLng != null) {
                        value = "" + currentLatLng.longitude;
                    }
                    break;
                case "location.id":
                    value = place.customer;
                    break;
                case "location.title":
                    value = place.title;
                    break;
                case "location.position.lat":
                    value = "" + place.origin.latitude;
                    break;
                case "location.position.lng":
                    value = "" + place.origin.longitude;
                    break;
                case "user.id":
                    value = userId;
                    break;
                case "user.email":
                    value = userEmail;
                    break;
                case "user.city":
                    value = "" + cityId;
                    break;
                default:
                    // continue skips the replace, so keys with an unknown source stay in the text
                    // instead of being blanked.
                    continue;
            }
            // String.replace swaps every literal occurrence, so the key is not treated as a
            // regular expression despite the variable name.
            data = data.replace(regex, value);
        }
        return data;
    }

    /**
     * The static wrappers from here on take the activity explicitly and read or call its members,
     * giving other classes one entry point per operation.
     */
    public static Delivery getPlace(PlaceDetailActivity activity) {
        return activity.place;
    }

    public static LatLng getCurrentLatLng(PlaceDetailActivity activity) {
        return activity.currentLatLng;
    }

    public static void openRatingDialog(PlaceDetailActivity activity) {
        activity.showRatingDialog();
    }

    /**
     * Applies a successful check-in locally. The count goes up by one, and the button shows
     * you_checked_in in white with its listener removed, so it stays inert. When place.score is 0
     * the rating dialog opens.
     */
    public static void checkIn(PlaceDetailActivity activity) {
        activity.place.level++;
        activity.updateCheckinCount(activity.place.level);
        activity.checkinButton.setText(R.string.you_checked_in);
        activity.checkinButton.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.white));
        activity.checkinButton.setOnClickListener(null);
        if (activity.place.score == 0) {
            activity.showRatingDialog();
        }
    }

    public static TextView getCheckinButton(PlaceDetailActivity activity) {
        return activity.checkinButton;
    }

    public static void enableCheckinButton(PlaceDetailActivity activity) {
        activity.enableCheckin();
    }

    /**
     * Throws when external storage is not mounted writable, or when the Placebook
     * folder under the public Pictures directory cannot be made. The name is "IMG_" plus a
     * yyyyMMdd_HHmmss timestamp plus ".jpg". Only mediaType 1 is handled and any other value
     * returns null; the file itself is not created here.
     */
    public static File createImageFile(int mediaType) throws Exception {
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            throw new Exception("storage");
        }
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Placebook");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                throw new Exception("storage");
            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        if (mediaType == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }
        return mediaFile;
    }

    public static void resetCheckinText(PlaceDetailActivity activity) {
        activity.checkinButton.setText(R.string.checkin);
    }

    /**
     * Chooses by mode. Mode 0 opens the web URL. With the partner's app installed, any other mode
     * opens the app URL and falls back to the web URL on ActivityNotFoundException. Without the
     * app, mode 2 shows a dialog and mode 1 opens the web URL, and any other mode does nothing.
     * Both URLs first pass through replaceTokens with the partner's params.
     */
    public static void onPartnerClicked(PlaceDetailActivity activity, int positionTag) {
        Waypoint partner = activity.place.routes.get(positionTag);
        Waypoint.WaypointSettings waypointWebSettings = partner.settings;

        String replacedWeb = activity.replaceTokens(waypointWebSettings.template, waypointWebSettings.params);
        boolean installed = activity.isPackageInstalled(partner.name);

        Waypoint.WaypointSettings waypointSettings = partner.settings;
        int mode = waypointSettings.version;
        if (mode != 0) {
            if (installed) {
                String replaced = activity.replaceTokens(waypointSettings.kind, waypointSettings.params);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(replaced));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e2) {
                    // Like every web branch here, this fallback runs only when the replaced web
                    // URL is non-null and non-empty.
                    if (replacedWeb != null && !replacedWeb.equals("")) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(replacedWeb)));
                    }
                }
            } else if (mode == 2) {
                // app missing: offer the partner's link in a dialog
                Waypoint.WaypointContact contact = partner.contact;
                String title = partner.reference;
                String message = partner.type;

                FontDialogBuilder builder = new FontDialogBuilder(activity);
                builder.setTitle(title);
                builder.setMessage(message);
                // contact.buttonText labels the dialog's button, and PlaceDetailLinkDialogListener
                // receives the contact. This dialog is not stored in the dialog field.
                builder.setNegativeButton(contact.key, new PlaceDetailLinkDialogListener(activity, contact));
                builder.show();
            } else if (mode == 1 && replacedWeb != null && !replacedWeb.equals("")) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(replacedWeb)));
            }
        } else if (replacedWeb != null && !replacedWeb.equals("")) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(replacedWeb)));
        }

        // The action is "partner" plus the place title, and the label joins the partner title and
        // the installed flag. A partner titled "Cafe" whose app is missing logs "Cafe false".
        activity.trackEvent("button", String.format("%s %s", "partner", activity.place.title),
                String.format("%s %b",
                        partner.reference, installed));
    }

    /**
     * Nothing is shown while the activity is finishing. Otherwise the error dialog replaces the
     * dialog field, so onDestroy can dismiss it.
     */
    public static void showErrorDialog(PlaceDetailActivity activity) {
        if (activity.isFinishing()) {
            return;
        }
        androidx.appcompat.app.AlertDialog.Builder builder = app.common.ActivityLauncher.a(activity, R.string.error_dialog_title,
                R.string.error_dialog_text);
        builder.setPositiveButton(R.string.error_dialog_positive_button, new PlaceDetailDialogClickListener2(activity));
        builder.setNegativeButton(R.string.error_dialog_negative_button, new PlaceDetailDialogListener2(activity));
        activity.dialog = builder.create();
        activity.dialog.show();
    }

    public static void rateFromDialog(PlaceDetailActivity activity, float value, androidx.appcompat.app.AlertDialog dialog2) {
        activity.submitRating(value, dialog2);
    }

    public static void loadPlace(PlaceDetailActivity activity) {
        activity.fetchPlace();
    }

    /**
     * Runs for each detail reply and fills every section from it. categoryLayout, tagsLayout,
     * featuresLayout, the comments list and the related and sub-place lists are only appended to,
     * so each call adds to what earlier calls left. It reads data, data.comments.data,
     * data.sublocations.data and similar.data, and a missing key throws JSONException to the
     * caller.
     */
    public static void bindPlace(PlaceDetailActivity activity, JSONObject placeJson) throws JSONException {
        activity.progressLayout.setVisibility(View.GONE);

        // The menu may not exist yet when the reply arrives, so favoriteMenuItem is checked for
        // null here and again in the bookmark state below.
        if (activity.favoriteMenuItem != null) {
            try {
                activity.favoriteMenuItem.setVisible(true);
            } catch (Resources.NotFoundException e1) {
                e1.printStackTrace();
            }

        }

        JSONObject properties = placeJson.getJSONObject("data");
        // place is replaced before any view reads it, so everything below uses this newly parsed
        // object.
        activity.place = activity.placeParser.parseLocation(properties);
        activity.setTitle("");
        String newfo = "" + activity.language;
        activity.placeName.setText(activity.place.title);

        // Priority 2 gates the slogan, website, social links and the verified badge. A code that
        // is null, empty or the text "null" hides the slogan.
        if (activity.place.code != null && !activity.place.code.equals("") && !activity.place.code.equals("null")
                && activity.place.priority == 2) {
            activity.placeSlogan.setText("" + activity.place.code);
            activity.placeSlogan.setVisibility(View.VISIBLE);
        } else {
            activity.placeSlogan.setVisibility(View.GONE);
        }
        // placeNameEn keeps its layout text when getDescription() is empty.
        if (activity.place.getDescription().length() > 0) {
            activity.placeNameEn.setText(activity.place.getDescription());
        }

        activity.descriptionView.setVisibility(View.VISIBLE);
        activity.descriptionView.setText(activity.place.address);


        activity.ratingBar.setRating(activity.place.weight);
        activity.bindRateText(String.valueOf(activity.place.rank));

        // An empty phone list hides callButton and sets the bottom navigation's margins to
        // zero; otherwise callButton is shown.
        if (activity.place.tags.size() == 0) {
            activity.callButton.hide();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) activity.bottomNavigation.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            activity.bottomNavigation.setLayoutParams(layoutParams);
        } else {
            activity.callButton.show();
        }

        TextView website = (TextView) activity.findViewById(R.id.website);
        if (activity.place.comment != null && !activity.place.comment.equals("") && !activity.place.comment.equals("null") && activity.place.priority == 2) {
            website.setVisibility(View.VISIBLE);
            website.setText(activity.place.comment);
            website.setOnClickListener(new PlaceDetailOpenUrlListener(activity));
        } else {
            website.setVisibility(View.GONE);
        }
        LinearLayout SocialHolder = (LinearLayout) activity.findViewById(R.id.social_holder);
        TextView Twitter = (TextView) activity.findViewById(R.id.social_twitter);
        TextView Telegram = (TextView) activity.findViewById(R.id.social_telegram);
        TextView Instagram = (TextView) activity.findViewById(R.id.social_instagram);

        // Each social link is decided on its own: zone drives Twitter, email drives Instagram and
        // phone drives Telegram, and each also needs priority 2. The holder becomes visible with
        // the first link shown and is never hidden here.
        if (activity.place.zone != null && !activity.place.zone.equals("") && activity.place.priority == 2) {
            SocialHolder.setVisibility(View.VISIBLE);
            Twitter.setVisibility(View.VISIBLE);
            Twitter.setOnClickListener(new PlaceDetailTwitterClickListener(activity));
        } else {
            Twitter.setVisibility(View.GONE);
        }
        if (activity.place.email != null && !activity.place.email.equals("") && activity.place.priority == 2) {
            SocialHolder.setVisibility(View.VISIBLE);
            Instagram.setVisibility(View.VISIBLE);
            Instagram.setOnClickListener(new PlaceDetailInstagramClickListener(activity));
        } else {
            Instagram.setVisibility(View.GONE);
        }
        if (activity.place.phone != null && !activity.place.phone.equals("") && activity.place.priority == 2) {
            SocialHolder.setVisibility(View.VISIBLE);
            Telegram.setVisibility(View.VISIBLE);
            Telegram.setOnClickListener(new PlaceDetailTelegramClickListener(activity));
        } else {
            Telegram.setVisibility(View.GONE);
        }

        // urgent drives the bookmark state: a filled heart and a red small bookmark when true, an
        // empty heart and a gray outline when false.
        if (activity.place.urgent) {
            if (activity.favoriteMenuItem != null) {
                activity.favoriteMenuItem.setIcon(androidx.core.content.ContextCompat.getDrawable(activity,
                        R.drawable.ic_heart_white));
                activity.favoriteMenuItem.setChecked(true);
            }

            activity.bookmarkIcon.setImageResource(R.drawable.ic_small_bookmark);
            DrawableCompat.setTint(activity.bookmarkIcon.getDrawable(), androidx.core.content.ContextCompat.getColor(activity, R.color.red));
        } else {
            if (activity.favoriteMenuItem != null) {
                activity.favoriteMenuItem.setChecked(false);
                activity.favoriteMenuItem.setIcon(androidx.core.content.ContextCompat.getDrawable(activity,
                        R.drawable.ic_heart_empty));
            }
            activity.bookmarkIcon.setImageResource(R.drawable.ic_small_bookmark_line);
            DrawableCompat.setTint(activity.bookmarkIcon.getDrawable(), androidx.core.content.ContextCompat.getColor(activity, R.color.icon_tint_gray));
        }
        // An empty or "null" owner is appended with no separator, while any other owner follows
        // the name after a comma.
        if (activity.place.owner.equals("") || activity.place.owner.equals("null")) {
            activity.addressView.setText("آدرس: " + activity.place.settings.label + activity.place.owner);
        } else {
            activity.addressView.setText("آدرس: " + activity.place.settings.label + "، " + activity.place.owner);
        }

        // With no flags the header's add-photo holder is shown and gets its own click listener.
        activity.imageTiles.setTiles(activity.place.flags);

        //    Gallery
        if (activity.place.flags.size() > 0) {
            activity.headerAddPhotoHolder.setVisibility(View.GONE);
        } else {
            activity.headerAddPhotoHolder.setVisibility(View.VISIBLE);
            activity.headerAddPhotoHolder.setOnClickListener(new PlaceDetailClickListener(activity));
        }

        activity.updateDistance();
        // Posted to descriptionView's queue, so it runs after this method returns and after the
        // description text just set.
        activity.descriptionView.post(new PlaceDetailTextLayoutListener(activity));

        //    Categories
        List<Job> categories = activity.place.jobs;
        // Adds one small category chip per job, each with its own
        // PlaceDetailCategoryClickListener. Each chip is wrapped in a LinearLayout with 5 dp start
        // and 4 dp bottom padding.
        for (int i = 0; i < categories.size(); i++) {
            Job category = categories.get(i);
            TextView categoryButton = (TextView) LayoutInflater.from(activity)
                    .inflate(R.layout.item_category_small, null, false);
            categoryButton.setText(category.title);
            categoryButton.setOnClickListener(new PlaceDetailCategoryClickListener(activity, category));

            LinearLayout holder = new LinearLayout(activity);
            holder.setPadding(FontCache.dpToPx(5), 0, 0, FontCache.dpToPx(4));
            holder.addView(categoryButton);
            activity.categoryLayout.addView(holder);

        }
        for (Job category : categories) {
            if (!category.description.equals("") && !category.description.equals("null") && category.description != null) {
                break;
            }
        }


        // shareUri must be set before buildAction is called near the end of this method.
        activity.shareUri = Uri.parse(activity.place.label);

        // tags
        List<Tag> tagslist = activity.place.tagItems;
        // No tags hides the tag area and its separator. Otherwise each tag is trimmed and prefixed
        // with "#", so " pizza " becomes "#pizza".
        if (tagslist.size() == 0) {
            activity.tagsLayout.setVisibility(View.GONE);
            activity.findViewById(R.id.tags_button_seperator).setVisibility(View.GONE);
        } else {
            for (int j = 0; j < tagslist.size(); j++) {
                Tag tag = tagslist.get(j);
                TextView tagLabel = (TextView) LayoutInflater.from(activity)
                        .inflate(R.layout.item_tag_detail, activity.tagsLayout, false);
                tagLabel.setText("#" + tag.label.trim());
                tagLabel.setOnClickListener(new PlaceTagClickListener(activity, tag));
                activity.tagsLayout.addView(tagLabel);
            }
        }

        // feature
        List<LocationFeature> featureslist = activity.place.items;
        if (featureslist.size() == 0) {
            activity.featuresLayout.setVisibility(View.GONE);
            activity.findViewById(R.id.faetures_button_seperator).setVisibility(View.GONE);
        } else {
            for (int k = 0; k < featureslist.size(); k++) {
                String label = featureslist.get(k).name;
                String value = featureslist.get(k).value;
                // The text "null" means no value, so a feature "Parking" with "null" shows only
                // Parking, while with "Yes" it shows "Parking: Yes".
                if (!value.equals("null")) {
                    label = label + ": " + value;
                }
                TextView featureText = (TextView) LayoutInflater.from(activity)
                        .inflate(R.layout.item_feature, activity.featuresLayout, false);
                featureText.setText(label);
                activity.featuresLayout.addView(featureText);
            }
        }

        // working hours
        LinearLayout workingHoursButtonHolder = (LinearLayout) activity.findViewById(R.id.working_hours_button_holder);
        Itinerary itinerary = activity.place.itinerary;
        // Adds one button per itinerary route, labelled working_hours plus the day. setId(i) gives
        // each button its route index, which the shared listener can read from the clicked view.
        if (itinerary != null && itinerary.routes.size() > 0) {
            workingHoursButtonHolder.setVisibility(View.VISIBLE);
            for (int i = 0; i < activity.place.itinerary.routes.size(); i++) {
                Button workingHoursButton = new Button(activity);
                workingHoursButton.setText(activity.getString(R.string.working_hours) + " " + activity.place.itinerary.routes.get(i).name);
                workingHoursButton.setTextSize(10);
                DrawableBuilder builder = DrawableBuilder.create(activity);
                builder.setDrawableRes(R.drawable.ic_small_time);
                builder.setPosition(2);
                builder.applyTo(workingHoursButton);

                LinearLayout.LayoutParams workingHoursButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        (int) activity.getResources().getDimension(R.dimen.default_button_height));
                workingHoursButtonParams.setMargins(10, 4, 4, 4);
                workingHoursButton.setLayoutParams(workingHoursButtonParams);
                workingHoursButton.setPadding(30, 2, 30, 2);
                workingHoursButton.setCompoundDrawablePadding(10);

                workingHoursButton.setId(i);
                workingHoursButton.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.gray));
                workingHoursButton.setBackgroundResource(R.drawable.working_hour_button);
                workingHoursButton.setOnClickListener(activity.workingHoursClickListener);
                workingHoursButtonHolder.addView(workingHoursButton);
            }
        } else {
            workingHoursButtonHolder.setVisibility(View.GONE);
        }
        // partners
        List<Waypoint> partners = activity.place.routes;
        // Chips show job.label. A textColor of "null" falls back to white, but backgroundColor is
        // always parsed, so it must be a string Color.parseColor accepts or
        // IllegalArgumentException is thrown.
        if (partners != null && partners.size() > 0) {
            LinearLayout activityPartnersHolder = (LinearLayout) activity.findViewById(R.id.partners_button_holder);
            activityPartnersHolder.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.partners_button_seperator_1).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.partners_button_seperator_2).setVisibility(View.VISIBLE);
            for (int i = 0; i < activity.place.routes.size(); i++) {
                Waypoint partner = activity.place.routes.get(i);
                TextView partnerChip = new FontTextView(activity);
                partnerChip.setText(partner.details.title);
                if (!partner.details.footer.equals("null")) {
                    partnerChip.setTextColor(Color.parseColor(partner.details.footer));
                } else {
                    partnerChip.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.white));
                }
                partnerChip.setTextSize(14);
                LinearLayout.LayoutParams workingHoursButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                workingHoursButtonParams.setMargins(15, 4, 15, 8);
                partnerChip.setLayoutParams(workingHoursButtonParams);
                partnerChip.setPadding(100, 20, 100, 20);
                // The tag holds the chip's index in place.routes, matching the positionTag
                // argument of onPartnerClicked.
                partnerChip.setTag(i);
                // The working_hour_button drawable is tinted with the partner's background color
                // using SRC_ATOP before it is set as the chip background.
                final Drawable upArrow = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.working_hour_button);
                upArrow.setColorFilter(Color.parseColor(partner.details.subtitle), PorterDuff.Mode.SRC_ATOP);
                ViewCompat.setBackground(partnerChip, upArrow);
                partnerChip.setOnClickListener(activity.partnerClickListener);
                activityPartnersHolder.addView(partnerChip);
             }
        }

        AppIndex.AppIndexApi.start(activity.apiClient, activity.buildAction());

        // The marker needs both the map and the origin. If the map callback has not run yet, the
        // whole map view is hidden until onMapReady adds the marker and shows it again.
        if (activity.googleMap != null && activity.place.origin != null) {
            addPlaceMarker(activity);
        } else {
            activity.mapFragment.getView().setVisibility(View.GONE);
        }

        // Check-in is enabled only now that place exists. The label is near_place_checkin when
        // isNearby holds for the current position, and checkin otherwise.
        activity.enableCheckin();
        activity.updateCheckinCount(activity.place.level);
        boolean wasThere = activity.isNearby(activity.currentLatLng, activity.place.origin);
        boolean isThere = wasThere;
        if (isThere) {
            activity.checkinButton.setText(R.string.near_place_checkin);
        } else {
            activity.checkinButton.setText(R.string.checkin);
        }

        String score = "" + activity.place.priority;
        String priority = "" + activity.place.retries;
        String online = activity.place.code + "";

        String first = activity.place.email + "";
        String second = activity.place.zone + "";
        String third = activity.place.phone + "";

        String fourth = "" + activity.place.score;

        JSONObject commentsObject = properties.getJSONObject("comments");

        String msdg = "" + commentsObject;
        JSONArray commentData = commentsObject.getJSONArray("data");
        // With no comments, the list and the all-comments link are hidden and a message naming the
        // place is shown. Otherwise the adapter is attached to the shared comments list, the
        // parsed comments are appended, and the adapter is notified.
        if (commentData.length() == 0) {
            activity.commentsRecycler.setVisibility(View.GONE);
            activity.allCommentsButton.setVisibility(View.GONE);
            activity.commentsNotFound.setText("هنوز هیچ نظری برای " + activity.place.title + " نوشته نشده است.\nاولین نفری باشید که در باره این مکان نظر می\u200cنویسید");
            activity.commentsNotFound.setVisibility(View.VISIBLE);
        } else {
            activity.commentsRecycler.setVisibility(View.VISIBLE);
            activity.commentsNotFound.setVisibility(View.GONE);

            activity.commentsAdapter = new CommentAdapter(activity.comments);
            activity.commentsRecycler.setLayoutManager((new LinearLayoutManager(activity, RecyclerView.VERTICAL, false)));
            activity.commentsRecycler.setAdapter(activity.commentsAdapter);
            activity.comments.addAll(activity.placeParser.parseComments(commentData));
            activity.commentsAdapter.notifyDataSetChanged();
        }
        // stateView is shown only when retries equals 1.
        if (activity.place.retries == 1) {
            activity.stateView.setVisibility(View.VISIBLE);
        } else {
            activity.stateView.setVisibility(View.GONE);
        }
        activity.paymentEnabled = activity.remoteConfig.getBoolean("iranapps_payment_enabled");

        String paymentValue = "" + activity.paymentEnabled;

        // Priority 2 hides the claim holder and shows a verified badge with a check icon. Priority
        // 1 shows a smaller badge in a second style and shows the claim holder only when
        // paymentEnabled is true. Any other priority hides the badge and follows the same
        // paymentEnabled rule for the claim holder.
        if (activity.place.priority == 2) {
            activity.claimButtonHolder.setVisibility(View.GONE);
            activity.verifiedView.setText("صفحه رسمی");
            activity.verifiedView.setVisibility(View.VISIBLE);
            activity.verifiedView.setPadding(activity.dpToPx(10), activity.dpToPx(2), activity.dpToPx(2), activity.dpToPx(2));
            activity.verifiedView.setBackgroundResource(R.drawable.verify2_round_background);

            DrawableBuilder builder = DrawableBuilder.create(activity);
            builder.setDrawableRes(R.drawable.ic_check_circle_light);
            builder.setPosition(2);
            builder.applyTo(activity.verifiedView);

        } else if (activity.place.priority == 1) {
            if (activity.paymentEnabled) {
                activity.claimButtonHolder.setVisibility(View.VISIBLE);
            } else {
                activity.claimButtonHolder.setVisibility(View.GONE);
            }
            activity.verifiedView.setTextSize(9);
            activity.verifiedView.setText("اطلاعات مورد تائید");
            activity.verifiedView.setVisibility(View.VISIBLE);
            activity.verifiedView.setPadding(activity.dpToPx(10), activity.dpToPx(2), activity.dpToPx(10), activity.dpToPx(2));
            activity.verifiedView.setBackgroundResource(R.drawable.verify1_round_background);
        } else {
            if (activity.paymentEnabled) {
                activity.claimButtonHolder.setVisibility(View.VISIBLE);
            } else {
                activity.claimButtonHolder.setVisibility(View.GONE);
            }
            activity.verifiedView.setVisibility(View.GONE);
        }

        //related places and sub locations
        JSONObject secondObject = placeJson.getJSONObject("similar");
        JSONArray relatedArray = secondObject.getJSONArray("data");
        // Each similar place becomes a Vehicle of title, thumb_url and id. A rate_avg of "null"
        // text gives weight 0; otherwise the number is cast to float.
        for (int i = 0; i < relatedArray.length(); i++) {
            JSONObject place = relatedArray.getJSONObject(i);
            String placeTitle = place.getString("title");
            String placeUrl = place.getString("thumb_url");
            String placeId = place.getString("id");
            Vehicle placeItem = new Vehicle(placeTitle, placeUrl, placeId);
            if (!place.getString("rate_avg").equals("null")) {
                placeItem.weight = (float) place.getDouble("rate_avg");
            } else {
                placeItem.weight = 0;
            }
            activity.relatedPlaces.add(placeItem);
        }

        // With no related places only the text_related heading is hidden, and the recycler is left
        // as laid out.
        if (activity.relatedPlaces.size() == 0) {
            activity.findViewById(R.id.text_related).setVisibility(View.GONE);
        } else {
            activity.relatedAdapter = new SimilarPlacesAdapter(activity, activity.relatedPlaces, new PlaceDetailSuggestionCallback(activity));
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
            layoutManager.setOrientation(LinearLayout.HORIZONTAL);
            activity.relatedRecycler.setLayoutManager(layoutManager);
            app.common.ActivityLauncher.a(activity.relatedRecycler);
            activity.relatedRecycler.setAdapter(activity.relatedAdapter);
            activity.relatedAdapter.notifyDataSetChanged();
        }
        //Sub locations
        JSONArray subArray = placeJson.getJSONObject("data").getJSONObject("sublocations").getJSONArray("data");
        // Sub-locations come from data.sublocations.data and are parsed the same way as similar
        // places, but their adapter gets PlaceSuggestionNoOpListener.
        for (int i = 0; i < subArray.length(); i++) {
            JSONObject place = subArray.getJSONObject(i);
            String placeTitle = place.getString("title");
            String placeUrl = place.getString("thumb_url");
            String placeId = place.getString("id");
            Vehicle placeItem = new Vehicle(placeTitle, placeUrl, placeId);
            if (!place.getString("rate_avg").equals("null")) {
                placeItem.weight = (float) place.getDouble("rate_avg");
            } else {
                placeItem.weight = 0;
            }
            activity.subPlaces.add(placeItem);
        }

        TextView sub = (TextView) activity.findViewById(R.id.text_sub);
        if (activity.subPlaces.size() == 0) {
            sub.setVisibility(View.GONE);
        } else {
            sub.setText("مکان\u200cهای زیرمجموعه " + activity.place.title);
            activity.subPlacesAdapter = new SimilarPlacesAdapter(activity, activity.subPlaces, new PlaceSuggestionNoOpListener(activity));
            LinearLayoutManager subLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
            subLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
            activity.subPlacesRecycler.setLayoutManager(subLayoutManager);
            app.common.ActivityLauncher.a(activity.subPlacesRecycler);
            activity.subPlacesRecycler.setAdapter(activity.subPlacesAdapter);
            activity.subPlacesAdapter.notifyDataSetChanged();
        }

    }

    public static void updateRateText(PlaceDetailActivity activity, String s) {
        activity.bindRateText(s);
    }

    public static MenuItem getFavoriteMenuItem(PlaceDetailActivity activity) {
        return activity.favoriteMenuItem;
    }

    public static ImageView getBookmarkIcon(PlaceDetailActivity activity) {
        return activity.bookmarkIcon;
    }

    public static void capturePhoto(PlaceDetailActivity activity) {
        activity.launchCamera();
    }

    public static void pickImage(PlaceDetailActivity activity) {
        activity.launchGallery();
    }

    public static void showPhotoOptions(PlaceDetailActivity activity) {
        activity.showPhotoSourceDialog();
    }

    public static int getDescriptionHeight(PlaceDetailActivity activity) {
        return activity.descriptionHeight;
    }

    /**
     * Returns the value it stores, so a caller can use the assignment as an expression;
     * setDescriptionHeight below does the same.
     */
    public static boolean setRateDialogShowing(PlaceDetailActivity activity, boolean rateDialogShowing2) {
        activity.rateDialogShowing = rateDialogShowing2;
        return rateDialogShowing2;
    }

    public static TextView getDescriptionView(PlaceDetailActivity activity) {
        return activity.descriptionView;
    }

    public static int setDescriptionHeight(PlaceDetailActivity activity, int i) {
        activity.descriptionHeight = i;
        return i;
    }


    public static void addComment(PlaceDetailActivity activity, String title, String description) {
        activity.postComment(title, description);
    }

    public static SupportMapFragment getMapFragment(PlaceDetailActivity activity) {
        return activity.mapFragment;
    }

    public static GoogleMap getGoogleMap(PlaceDetailActivity activity) {
        return activity.googleMap;
    }

    /**
     * Stores the map, turns off the map toolbar, zoom controls and scrolling, fixes the zoom at 16.0,
     * then attaches PlaceOnMapOpenListener and the raw map_style resource. When bindPlace has
     * run before it, the marker is placed here and the map view shown again.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setScrollGesturesEnabled(false);
        googleMap.setMinZoomPreference(16.0F);
        googleMap.setMaxZoomPreference(16.0F);

        googleMap.setOnMapClickListener(new PlaceOnMapOpenListener(this));
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style));

        if (place != null && place.origin != null) {
            addPlaceMarker(this);
            if (mapFragment.getView() != null) {
                mapFragment.getView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Puts the place's marker on the map and centres the camera on it; the map and the place's
     * origin must both be set. bindPlace and onMapReady call it, whichever of the two runs last.
     */
    private static void addPlaceMarker(PlaceDetailActivity activity) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(activity.place.origin);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_default_normal));
        activity.googleMap.addMarker(markerOptions);
        activity.googleMap.setOnMarkerClickListener(new PlaceDetailMarkerClickListener(activity));
        activity.googleMap.moveCamera(CameraUpdateFactory.newLatLng(activity.place.origin));

        // Posting defers PlaceDetailCameraRunnable until the current work on this thread has
        // finished.
        new Handler().post(new PlaceDetailCameraRunnable(activity));
    }

    /**
     * Null locations are ignored. Each real one replaces currentLatLng and refreshes the distance
     * text, so the distance appears once both this and the place are available.
     */
    @Override
    public void onLoadFinished(Loader<Location> loader, Location location) {
        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            currentLatLng = latLng;
            updateDistance();
        }
    }

    /**
     * Nothing from the loader is held, so a reset needs no cleanup.
     */
    @Override
    public void onLoaderReset(Loader<Location> loader) {

    }
}
