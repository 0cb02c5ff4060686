/*
 * Runs the home screen. onCreate builds the toolbar, drawer, bottom navigation, floating action
 * menu, banner slider, magazine strip and category grid. It then requests slides, magazine posts
 * and categories through ApiClient requests tagged with logTag, so onStop can cancel them and
 * onRestart can reissue them. Answers go to callback objects built with this activity, and the
 * public static methods and fields let code outside the class reach the parsers and state that
 * fill sliderItems, magazineItems and categoryList. The "settings" and "user" SharedPreferences
 * files hold login state, city, cached categories and one-time flags, and onActivityResult
 * dispatches the city picker, check-in, comment, photo and location-settings results.
 */
package tech.obvalin.locs.activities;

import android.Manifest;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import b.t.Q;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.viewpagerindicator.LinePageIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.MainActivityAddClickListener;
import app.ui.listeners.MainNearbyClickListener;
import app.ui.listeners.MainFilterClickListener;
import app.ui.listeners.MainBottomNavListener;
import app.ui.listeners.MainMagClickListener;
import app.ui.listeners.MainLocationClickListener;
import app.ui.listeners.ShopOpenClickListener;
import app.ui.listeners.MainItemSelectListener;
import app.ui.listeners.MainLoadCallback;
import app.ui.listeners.MainStatusCallback;
import app.ui.listeners.MainScrollListener;
import app.ui.listeners.CategoriesResponseCallback;
import app.ui.listeners.MainFilterListener;
import app.ui.listeners.MainLocationCallback;
import app.ui.listeners.MainDrawerListener;
import app.ui.listeners.MainSearchListener;
import app.ui.listeners.MainDialogDismissListener;
import app.ui.listeners.MainDialogClickListener;
import app.ui.listeners.MainFinishClickListener;
import app.ui.listeners.MainOpenUrlClickListener;
import app.ui.listeners.MainRotationAnimatorListener;
import app.ui.listeners.HideViewsAnimatorListener;
import app.ui.listeners.WifiSettingsClickListener;
import app.ui.listeners.MainSadUserClickListener;
import app.ui.listeners.MainHappyUserClickListener;
import app.ui.listeners.MainToggleClickListener;
import app.ui.listeners.MainNearbyClickListener2;
import app.ui.listeners.UpdateNoticeClickListener;
import app.ui.listeners.MobileDataClickListener;
import app.ui.adapters.BannerPagerAdapter;
import app.ui.adapters.CategoryAdapter;
import app.ui.adapters.HomeMagAdapter;
import app.ui.click.CheckinClickListener;
import app.ui.click.CameraClickListener;
import app.ui.click.GalleryClickListener;
import app.ui.click.DialogDismissListener;
import app.ui.click.ImageUploadCallback;
import app.data.Attachment;
import app.data.Customer;
import app.data.Delivery;
import app.data.Job;
import app.data.Order;
import app.network.ApiClient;
import app.network.LocationLoader;
import app.network.RequestManager;
import app.ui.FontDialogBuilder;
import app.ui.ProgressDialog;
import app.ui.slider.AutoScrollPager;
import app.util.ApiEndpoints;
import app.util.AppUtils;
import app.util.FontCache;
import app.util.ImageCache;
import app.util.JsonParser;

import tech.obvalin.locs.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FarsiBaseActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener,
        NavigationView.OnNavigationItemSelectedListener, ResultCallback<LocationSettingsResult> {

    /**
     * Static flag read by onResume, which clears it and reloads the slider and categories; while
     * it is still set, onRestart skips its own slider and category reloads so the same data is not
     * requested twice.
     */
    public static boolean reloadOnResume;
    /**
     * Static, so it outlives any one instance; showCategories replaces it with each parsed list
     * and saveCategories empties it before a rebuild.
     */
    public static List<Job> categoryList = new ArrayList<>();
    /**
     * Number of category tiles shown before the trailing "more" tile; onCreate sets it to
     * row_count × column_count − 1, so together with that tile the grid fills whole rows.
     */
    public int magazineLimit;
    public int columnCount;
    public SearchView searchView;
    public MenuItem searchMenuItem;
    public SharedPreferences settingsPrefs;
    public RecyclerView mainRecycler;
    public RecyclerView magRecycler;
    public AutoScrollPager homeSlider;
    public LinePageIndicator circleIndicator;
    public AlertDialog connectionDialog;
    public AlertDialog updateDialog;
    public AlertDialog noInternetDialog;
    public JsonParser placeParser;
    /**
     * Read by onRestart, which reloads the slider only while this is false, and by showCategories
     * before hiding the progress layout.
     */
    public boolean progressShown = false;
    /**
     * Fixed when the instance is constructed; loadCategories measures the age of the category
     * cache from this moment rather than from the current time.
     */
    public long startTime = System.currentTimeMillis();
    /**
     * Set to true at the start of every loadCategoryList; onRestart reissues the category request
     * while it is still true, and setCategoriesLoading lets code outside the class change it.
     */
    public boolean categoriesLoading = false;
    public CategoryAdapter mainAdapter;
    public LinearLayout progressLayout;
    /**
     * Tag put on every load request, matched by RequestManager.cancelAll in onStop.
     */
    public String logTag;
    public DrawerLayout drawerLayout;
    public ImageView navProfileImage;
    public NavigationView navigationView;
    public boolean loggedIn;
    public ActionBarDrawerToggle drawerToggle;
    public BottomNavigationView bottomNavigation;
    public TextView socialTelegram;
    public TextView socialInstagram;
    public TextView socialTwitter;
    public TextView magLink;
    public Toolbar toolbar;
    public List<Customer> sliderItems;
    public BannerPagerAdapter sliderAdapter;
    public TextView addNewLocationText;
    public CoordinatorLayout coordinatorLayout;
    public NestedScrollView mainScrollView;
    public CardView nearbyCard;
    public CardView shopCard;
    public TextView navUsername;
    public LinearLayout navHeaderLayout;
    public TextView navHeaderProfile;
    public FloatingActionButton fab;
    public LinearLayout fabLayout1;
    public LinearLayout fabLayout2;
    public LinearLayout fabLayout3;
    public FloatingActionButton fab1;
    public FloatingActionButton fab2;
    public FloatingActionButton fab3;
    public View fabBackground;
    /**
     * Given to HomeMagAdapter in onCreate; parseMagazines clears and refills it in place and never
     * reassigns it, so the list handed to the adapter is the one that changes.
     */
    public List<Order> magazineItems = new ArrayList<>();
    public HomeMagAdapter magazineAdapter;
    public com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;
    public TextView navHeaderRegister;
    public TextView navHeaderLogin;
    public TextView changeLanguage;
    public GoogleApiClient googleApiClient;
    public LocationRequest locationRequest;
    public LocationSettingsRequest locationSettingsRequest;
    /**
     * Place chosen for the photo flow under request code 2003 and used again under 1003 to build
     * the upload URL; kept in the saved state bundle.
     */
    public Delivery selectedPlace;
    /**
     * Output Uri prepared for the camera under request code 2003 and read back under 1001; kept in
     * the saved state bundle.
     */
    public Uri photoUri;

    /**
     * This method and the static methods after it forward to instance members, each taking the
     * activity as its first argument so code outside the class can call them.
     */
    public static void onMagazinesLoaded(MainActivity mainActivity, JSONObject jsonObject) throws JSONException {
        mainActivity.parseMagazines(jsonObject);
    }

    public static void startLoadSlider(MainActivity mainActivity) {
        mainActivity.loadSlider();
    }

    public static void startLoadHomeCategories(MainActivity mainActivity) {
        mainActivity.loadMagazinePosts();
    }

    public static com.google.firebase.remoteconfig.FirebaseRemoteConfig getRemoteConfig(MainActivity mainActivity) {
        return mainActivity.remoteConfig;
    }

    public static void hideFabMenu(MainActivity mainActivity) {
        mainActivity.closeFabMenu();
    }

    public static LocationSettingsRequest getLocationSettingsRequest(MainActivity mainActivity) {
        return mainActivity.locationSettingsRequest;
    }

    public static void checkLocationSettings(MainActivity mainActivity) {
        mainActivity.requestLocationSettings();
    }

    public static boolean isCategoriesLoading(MainActivity mainActivity) {
        return mainActivity.categoriesLoading;
    }

    public static AutoScrollPager getHomeSlider(MainActivity mainActivity) {
        return mainActivity.homeSlider;
    }

    /**
     * Stores the flag and returns the same value it stored.
     */
    public static boolean setCategoriesLoading(MainActivity mainActivity, boolean loading) {
        mainActivity.categoriesLoading = loading;
        return loading;
    }

    public static void startRateApp(MainActivity mainActivity) {
        mainActivity.rateApp();
    }

    public static void onCategoriesLoaded(MainActivity mainActivity, JSONObject jsonObject) throws JSONException {
        mainActivity.saveCategories(jsonObject);
    }

    public static void displayCategories(MainActivity mainActivity, JSONArray array) throws JSONException {
        mainActivity.showCategories(array);
    }

    public static void startLogout(MainActivity mainActivity, String message) {
        mainActivity.logout(message);
    }

    /**
     * Rebuilds sliderItems from the "data" array of a slides response. Each entry's target.type
     * chooses what becomes the Customer: "page" keeps value.name, "category" keeps value.id and
     * value.has_child, "location" keeps a plain string value, "rate" drops title and target,
     * "link" keeps value.link and value.link_type, and any other type keeps only the photo. A
     * missing key throws JSONException partway through, with the list already cleared and the
     * adapter not yet notified.
     */
    public static void parseSliderItems(MainActivity mainActivity, JSONObject jsonObject) throws JSONException {
        mainActivity.sliderItems.clear();
        JSONArray array = jsonObject.getJSONArray("data");

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            String title = object.getString("title");
            String photoUrl = object.getString("photo_url");

            JSONObject target = object.getJSONObject("target");

            String targetType = target.getString("type");
            switch (targetType) {
                case "page":
                    JSONObject value = target.getJSONObject("value");
                    String targetPage = value.getString("name");
                    Customer pageCustomer = new Customer(targetType, title, photoUrl,
                            targetPage, false, "", "");
                    mainActivity.sliderItems.add(pageCustomer);
                    break;
                case "category":
                    JSONObject object2 = target.getJSONObject("value");
                    String categoryId = object2.getString("id");
                    boolean hasChild = object2.getBoolean("has_child");
                    Customer categoryCustomer = new Customer(targetType, title, photoUrl,
                            categoryId, hasChild, "", "");
                    mainActivity.sliderItems.add(categoryCustomer);
                    break;
                case "location":
                    String targetLocation = target.getString("value");
                    Customer locationCustomer = new Customer(targetType, title, photoUrl,
                            targetLocation, false, "", "");
                    mainActivity.sliderItems.add(locationCustomer);
                    break;
                case "rate":
                    Customer rateCustomer = new Customer(targetType, null, photoUrl,
                            null, false, "", "");
                    mainActivity.sliderItems.add(rateCustomer);
                    break;
                case "link":
                    JSONObject object3 = target.getJSONObject("value");
                    String targetLink = object3.getString("link");
                    String targetLinkType = object3.getString("link_type");
                    Customer customer = new Customer(targetType, title, photoUrl, "", false,
                            targetLink, targetLinkType);
                    // The link type is stored twice, once in the constructor and once as the
                    // comment.
                    customer.setComment(targetLinkType);
                    mainActivity.sliderItems.add(customer);
                    break;
                default:
                    Customer emptyCustomer = new Customer(null, null, photoUrl,
                            "", false, null, null);
                    emptyCustomer.setComment(null);
                    mainActivity.sliderItems.add(emptyCustomer);
                    break;
            }
        }
        // Notifies the adapter once, after the whole list is rebuilt, instead of once per item.
        mainActivity.sliderAdapter.notifyDataSetChanged();

        // Jumps back to the first slide only when there is one; with an empty list the call is
        // skipped.
        if (mainActivity.sliderItems.size() != 0) {
            mainActivity.homeSlider.setCurrentItem(0);
        }
        // A single slide hides the line indicator, while zero or two or more show it; for example,
        // three slides leave it visible.
        if (mainActivity.sliderItems.size() == 1) {
            mainActivity.circleIndicator.setVisibility(View.GONE);
        } else {
            mainActivity.circleIndicator.setVisibility(View.VISIBLE);
        }
        // Restarts the auto-scroll that onCreate stopped while only the placeholder slide was
        // shown.
        mainActivity.homeSlider.startAutoScroll(3000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Restores the two photo-flow values that onActivityResult reads when another activity
        // returns; the platform may have recreated this activity while the other one was in front.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
            selectedPlace = savedInstanceState.getParcelable("selectedPlace");
        }

        columnCount = getResources().getInteger(R.integer.column_count);
        // Example: row_count 3 and column_count 3 give 3 × 3 − 1 = 8, so showCategories shows
        // eight categories plus the "more" tile in a 3 × 3 grid.
        magazineLimit = getResources().getInteger(R.integer.row_count) * columnCount - 1;
        pendingScreen = MainActivity.class.getSimpleName();
        logTag = MainActivity.class.getSimpleName();
        setContentView(R.layout.activity_main);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // When Q.isConnected returns false, the slider and magazine posts are not requested;
        // instead a dialog is built once, with buttons wired to MobileDataClickListener and
        // WifiSettingsClickListener, and is reused on later calls. Categories are still handled
        // later by loadCategories.
        if (!Q.isConnected(this)) {

            if (noInternetDialog == null) {
                FontDialogBuilder builder = new FontDialogBuilder(this);
                builder.setTitle(R.string.connection_error_title);
                builder.setMessage(R.string.connection_turn_on_internet);
                builder.setPositiveButton(R.string.turn_mobile_data_on, new MobileDataClickListener(this));
                builder.setNegativeButton(R.string.turn_wifi_on, new WifiSettingsClickListener(this));
                noInternetDialog = builder.create();
            }
            noInternetDialog.show();

        } else {
            loadSlider();
            loadMagazinePosts();
        }

        // The values read from this instance decide, later in onCreate, whether the shop item is
        // visible, which category source is used and whether an update notice or forced dialog
        // appears.
        remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
        String remoteConfigText = "" + remoteConfig;
        String latestVersionText = "" + remoteConfig.getLong("latest_version_code");

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        setSnackbarParent(coordinatorLayout);

        // Fine location permission is requested at startup when it is missing, with request code
        // 0; the answer goes to the permission-result callback, not onActivityResult, so it does
        // not collide with the city picker's request code 0.
        boolean hasPermission = androidx.core.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            androidx.core.app.ActivityCompat.requestPermissions(this, LocationLoader.PERMISSIONS, 0);
        }
        // The Google API client is built only when AppUtils.isPlayServicesAvailable returns true;
        // otherwise googleApiClient, locationRequest and locationSettingsRequest stay null.
        // enableAutoManage ties the connection to this activity's lifecycle and sends failures to
        // onConnectionFailed. The client serves both sign-out in logout and the settings check in
        // requestLocationSettings.
        if (AppUtils.isPlayServicesAvailable(this)) {
            GoogleSignInOptions.Builder optionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            optionsBuilder.requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com");
            optionsBuilder.requestEmail();
            GoogleSignInOptions options = optionsBuilder.build();
            GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(this);
            clientBuilder.enableAutoManage(this, this);
            clientBuilder.addApi(Auth.GOOGLE_SIGN_IN_API, options);
            clientBuilder.addApi(LocationServices.API);
            googleApiClient = clientBuilder.build();
            locationRequest = LocationRequest.create();
            int priority = 100;
            locationRequest.setPriority(priority);
            ArrayList<LocationRequest> locationRequests = new ArrayList<>();
            if (locationRequest != null) {
                locationRequests.add(locationRequest);
            }
            // Wraps the single location request into the settings request that
            // requestLocationSettings sends.
            locationSettingsRequest = new LocationSettingsRequest.Builder()
                    .addAllLocationRequests(locationRequests).build();
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mainScrollView = (NestedScrollView) findViewById(R.id.main_tab_scrollbar);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        BottomAppBar bar = (BottomAppBar) findViewById(R.id.bottom_app_bar);
        fabLayout1 = (LinearLayout) findViewById(R.id.fabLayout1);
        fabLayout2 = (LinearLayout) findViewById(R.id.fabLayout2);
        fabLayout3 = (LinearLayout) findViewById(R.id.fabLayout3);
        fab1 = (FloatingActionButton) findViewById(R.id.fab1);
        fab2 = (FloatingActionButton) findViewById(R.id.fab2);
        fab3 = (FloatingActionButton) findViewById(R.id.fab3);
        fabBackground = findViewById(R.id.fabBGLayout);
        // The main button toggles the menu through MainToggleClickListener; the background layer,
        // visible only while the menu is open, takes taps through MainFilterClickListener.
        fab.setOnClickListener(new MainToggleClickListener(this));
        fab1.setOnClickListener(new MainNearbyClickListener2(this));
        fab2.setOnClickListener(new MainActivityAddClickListener(this));
        fab3.setOnClickListener(new MainNearbyClickListener(this));
        fabBackground.setOnClickListener(new MainFilterClickListener(this));

        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new MainBottomNavListener(this));

        socialTelegram = (TextView) findViewById(R.id.social_telegram);
        socialInstagram = (TextView) findViewById(R.id.social_instagram);
        socialTwitter = (TextView) findViewById(R.id.social_twitter);
        changeLanguage = (TextView) findViewById(R.id.change_language);

        magLink = (TextView) findViewById(R.id.mag_link);
        magLink.setOnClickListener(new MainMagClickListener(this));

        socialTelegram.setOnClickListener(this);
        socialInstagram.setOnClickListener(this);
        socialTwitter.setOnClickListener(this);
        changeLanguage.setOnClickListener(this);
        // Same "settings" file that other methods reopen by name for isLogin, city_id, city_name
        // and banUser.
        settingsPrefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Registering the toggle as a drawer listener keeps the toolbar icon in step with the
        // drawer; onOptionsItemSelected passes taps on that icon to it.
        drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);

        // sync the drawer indicator with the current drawer state
        drawerToggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        Menu menu = navigationView.getMenu();
        final int size = menu.size();
        for (int i = 0; i < size; i++) {
            MenuItem menuItem = menu.getItem(i);
            if (menuItem.hasSubMenu()) {
                int subSize = menuItem.getSubMenu().size();
                for (int subIndex = 0; subIndex < subSize; subIndex++) {
                }
            }
        }
        View headerView = navigationView.getHeaderView(0);

        // The drawer's shop item is hidden when the remote flag is false; the shop card on the
        // home screen is still wired below.
        if (!remoteConfig.getBoolean("shop_enabled")) {
            navigationView.getMenu().findItem(R.id.nav_shop).setVisible(false);
        }

        nearbyCard = (CardView) findViewById(R.id.nearby);
        shopCard = (CardView) findViewById(R.id.shop);

        nearbyCard.setOnClickListener(new MainLocationClickListener(this));
        shopCard.setOnClickListener(new ShopOpenClickListener(this));


        navUsername = (TextView) headerView.findViewById(R.id.nav_username);
        navHeaderProfile = (TextView) headerView.findViewById(R.id.nav_header_profile);
        navHeaderLogin = (TextView) headerView.findViewById(R.id.nav_header_login);
        navHeaderRegister = (TextView) headerView.findViewById(R.id.nav_header_register);
        navHeaderProfile.setOnClickListener(this);
        navHeaderLogin.setOnClickListener(this);
        navHeaderRegister.setOnClickListener(this);

        // The header views are looked up inside headerView, the drawer's first header, not in the
        // activity layout.
        navProfileImage = (CircleImageView) headerView.findViewById(R.id.nav_profile);
        navHeaderLayout = (LinearLayout) headerView.findViewById(R.id.nav_header);
        navHeaderLayout.setOnClickListener(this);

        addNewLocationText = (TextView) findViewById(R.id.add_new_location);
        addNewLocationText.setOnClickListener(this);

        magazineAdapter = new HomeMagAdapter(magazineItems);
        magRecycler = (RecyclerView) findViewById(R.id.mag_recycler);
        magRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        magRecycler.setAdapter(magazineAdapter);

        homeSlider = (AutoScrollPager) findViewById(R.id.home_slider);
        sliderItems = new ArrayList<>();
        // The adapter gets sliderItems, which parseSliderItems later clears and refills in place;
        // taps on slides go to MainItemSelectListener.
        sliderAdapter = new BannerPagerAdapter(this, sliderItems, new MainItemSelectListener(this));
        homeSlider.setAdapter(sliderAdapter);

        circleIndicator = (LinePageIndicator) findViewById(R.id.circle_indicator);
        circleIndicator.setViewPager(homeSlider);

        homeSlider.setInterval(6500L);

        placeParser = new JsonParser();

        // scrollListener is an instance field initializer, so it was already created, with this
        // activity, when the instance was constructed, before onCreate ran.
        mainScrollView.setOnScrollChangeListener(scrollListener);
        // A single placeholder slide fills the pager until the slides response arrives;
        // auto-scroll stays stopped until parseSliderItems replaces the placeholder.
        sliderItems.add(new Customer("null", "default", "test", "", false, "", ""));
        homeSlider.stopAutoScroll();
        sliderAdapter.notifyDataSetChanged();


        // The rate prompt appears once, when shouldShowRateDialog is still true and more than
        // 432,000 seconds (60 × 60 × 24 × 5, five days) have passed since firstRunTime; writing
        // the flag as false keeps it from showing again. With no stored firstRunTime the default 0
        // makes the elapsed time the whole epoch, so the prompt shows at once.
        if (settingsPrefs.getBoolean("shouldShowRateDialog", true)) {
            long firstRunTime = settingsPrefs.getLong("firstRunTime", 0);
            long durationInSeconds = (System.currentTimeMillis() - firstRunTime) / 1000;
            if (durationInSeconds > 60 * 60 * 24 * 5) {
                FontDialogBuilder dialogBuilder = new FontDialogBuilder(this);
                dialogBuilder.setMessage(R.string.dialog_rate_message);
                dialogBuilder.setPositiveButton(R.string.dialog_rate_positive_button_title, new MainHappyUserClickListener(this));
                dialogBuilder.setNegativeButton(R.string.dialog_rate_negative_button_title, new MainSadUserClickListener(this));
                dialogBuilder.create().show();
                settingsPrefs.edit().putBoolean("shouldShowRateDialog", false).apply();
            }
        }

        // Only parsing the cached category JSON can throw here; the exception is printed and the
        // grid is left as it is.
        try {
            loadCategories();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Update notice example: with latest_version_code 110 and the built-in version 106, a
        // non-empty update_url leads to one of two forms. If force_update_include_app_version is
        // false and force_update_before_version is at most 106, a dismissible banner is shown. A
        // force_update_before_version of 107, or the include flag set, instead opens a blocking
        // dialog.
        if (remoteConfig.getBoolean("update_notice_enabled")) {
            long appVersionCode = 106;
            if (remoteConfig.getLong("latest_version_code") > appVersionCode) {
                String updateUrl = remoteConfig.getString("update_url");
                if (!updateUrl.isEmpty()) {
                    if (!remoteConfig.getBoolean("force_update_include_app_version") && remoteConfig.getLong("force_update_before_version") <= appVersionCode) {
                        findViewById(R.id.update_notice_box).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.update_notice_title)).setText(remoteConfig.getString("update_message"));
                        findViewById(R.id.update_notice_button).setOnClickListener(new UpdateNoticeClickListener(this));
                    } else {
                        FontDialogBuilder dialogBuilder = new FontDialogBuilder(this);
                        dialogBuilder.setTitle(R.string.update_dialog_title);
                        dialogBuilder.setMessage(remoteConfig.getString("update_message"));
                        dialogBuilder.setPositiveButton(R.string.update_dialog_positive_button, new MainOpenUrlClickListener(this, updateUrl));
                        dialogBuilder.setNegativeButton(R.string.update_force_dialog_negative_button, new MainFinishClickListener(this));

                        // Not cancelable, so back and outside taps do nothing; only the open-URL
                        // and finish buttons close it.
                        boolean isCancelable = false;
                        dialogBuilder.setCancelable(isCancelable);
                        updateDialog = dialogBuilder.create();
                        updateDialog.show();
                    }
                }
            }
        }
    }

    /**
     * Created at construction time, before onCreate, with this activity passed in.
     */
    public NestedScrollView.OnScrollChangeListener scrollListener = new MainScrollListener(this);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        searchMenuItem = menu.findItem(R.id.action_main_search);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        // search_src_text is the AppCompat SearchView's own text field id, so this reaches the
        // field inside the library widget.
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setTypeface(FontCache.loadTypeface(this, "IRANSans"));
        searchEditText.setTextSize(14.0F);

        searchView.setOnQueryTextListener(new MainSearchListener(this));

        if (!settingsPrefs.getBoolean("mainActivityTip", false)) {
            try {
                TapTarget tapTarget = TapTarget.forToolbarNavigationIcon(toolbar,
                        getString(R.string.tip_main_navigation_menu_title),
                        getString(R.string.tip_main_navigation_menu_description));
                tapTarget.outerCircleColor(R.color.colorPrimary);
                tapTarget.targetCircleColor(R.color.white);
                tapTarget.titleTextSize(20);
                tapTarget.descriptionTextSize(14);
                tapTarget.textTypeface(FontCache.loadTypeface(this, "IRANSans"));
                TapTargetView.showFor(this, tapTarget, new MainDrawerListener(this));
                // The flag is written only after showFor returns, so an exception leaves it false
                // and the tip is tried again the next time the menu is created.
                settingsPrefs.edit().putBoolean("mainActivityTip", true).apply();
            } catch (Exception ignore) {

            }

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle consumes taps on the toolbar icon that open or close the drawer; other
        // items go to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Most branches only choose an intent, which is started once at the end; the social
        // branches start their own activities and leave the intent null, and a null intent starts
        // nothing.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.add_new_location: {
                intent = new Intent(this, AddEditPlaceActivity.class);
                trackEventSimple("button", "addPlaceHome");
                break;
            }
            case R.id.nav_header_register: {
                intent = new Intent(this, RegisterActivity.class);
                break;
            }
            case R.id.nav_header_login: {
                intent = new Intent(this, LoginActivity.class);
                break;
            }
            case R.id.nav_header_profile: {
                intent = new Intent(this, ProfileActivity.class);
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            }
            // The whole header opens the profile only when isLogin is true, but the drawer is
            // closed either way.
            case R.id.nav_header: {
                SharedPreferences preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
                boolean isLogin = preferences.getBoolean("isLogin", false);
                if (isLogin) {
                    intent = new Intent(this, ProfileActivity.class);
                }
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            }
            // Each social link first tries an app-specific URI; when no activity handles it,
            // startActivity throws and the catch opens the web address instead. An exception from
            // that fallback is not caught.
            case R.id.social_telegram: {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=exampleapp")));
                    break;
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.telegram.me/exampleapp")));
                    break;
                }
            }
            case R.id.social_instagram: {
                try {
                    Uri uri = Uri.parse("http://instagram.com/_u/exampleapp");
                    Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // Restricting the intent to one package makes startActivity throw when that
                    // package is absent, which sends control to the web fallback.
                    instagramIntent.setPackage("com.instagram.android");
                    startActivity(instagramIntent);
                    break;
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/exampleapp")));
                    break;
                }
            }
            case R.id.social_twitter: {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=exampleapp")));
                    break;
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/exampleapp")));
                    break;
                }
            }
            // Accepts the tap without starting anything.
            case R.id.change_language:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLoginState();

        // The flag is cleared before loading, so each time it is set it triggers a single reload;
        // the loads run only when Q.isConnected returns true.
        if (reloadOnResume) {
            reloadOnResume = false;
            drawerLayout.closeDrawer(GravityCompat.START);
            progressLayout.setVisibility(View.VISIBLE);
            if (Q.isConnected(this)) {
                loadSlider();
                loadCategoryList();
            }
        }

        // banUser sets this flag and brings this activity forward; here it leads to a logout, and
        // the flag is cleared so the logout happens once.
        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        boolean banUser = settings.getBoolean("banUser", false);
        if (banUser) {
            logout(getString(R.string.logout_toast));
            settings.edit().putBoolean("banUser", false).apply();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost open layer first: the drawer, then an expanded search view,
        // then the floating menu, and only then the default back behaviour.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (searchView != null && !searchView.isIconified()) {
            searchView.setIconified(true);
        } else if (fabMenuOpen) {
            closeFabMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses dialogs still showing, since a dialog left open when its activity is destroyed
        // is reported as a leaked window.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }

        if (noInternetDialog != null && noInternetDialog.isShowing()) {
            noInternetDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops auto-scroll while the screen is hidden and cancels pending requests tagged with
        // logTag; onRestart restarts both.
        homeSlider.stopAutoScroll();
        RequestManager.getInstance(this).cancelAll(logTag);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        homeSlider.startAutoScroll(3000);
        // Loads again what onStop cancelled before its answer came.
        if (Q.isConnected(this)) {
            // The slider reloads unless onResume's reload will cover it or progressShown is set,
            // categories reload only while a category load was still marked as running, and
            // magazine posts reload whenever mag_holder is not VISIBLE.
            if (!reloadOnResume && !progressShown) {
                loadSlider();
            }
            if (!reloadOnResume && categoriesLoading) {
                loadCategoryList();
            }
            if (findViewById(R.id.mag_holder).getVisibility() != View.VISIBLE) {
                loadMagazinePosts();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the two photo-flow values that onCreate restores.
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
        outState.putParcelable("selectedPlace", selectedPlace);
    }

    /**
     * Picks the category source. A network load is always started first; then either the cached
     * JSON from saveCategories is shown at once, or another load is started and the progress
     * layout is shown.
     */
    public final void loadCategories() throws JSONException {
        long latestDbVersion = remoteConfig.getLong("category_database_version");
        int currentDbVersion = settingsPrefs.getInt("categoryDbVersion", 0);
        String latestDbVersionText = "" + remoteConfig.getLong("category_database_version");
        String currentDbVersionText = "" + settingsPrefs.getInt("categoryDbVersion", 0);

        loadCategoryList();

        // Example: a remote version of 5 and a stored version of 3 skip the cache and reload. A
        // remote value of 0, a stored value of 0, or a stored version of 5 or more all take the
        // cache path.
        if (latestDbVersion == 0 || currentDbVersion == 0 || latestDbVersion <= currentDbVersion) {
            String cache = settingsPrefs.getString("categories", "");
            long cacheTime = settingsPrefs.getLong("time", 0);
            // The cache is reused only when it is non-empty and younger than 1000 × 60 × 60 × 24 ×
            // 7 = 604,800,000 ms (seven days) measured from startTime; that product still fits in
            // an int.
            if (cache.equals("") || startTime - cacheTime > 1000 * 60 * 60 * 24 * 7) {
                progressLayout.setVisibility(View.VISIBLE);

                loadCategoryList();
            } else {
                // The cached string is the "data" array that saveCategories wrote, so it parses
                // straight back into a JSONArray.
                JSONArray array = new JSONArray(cache);
                showCategories(array);
            }
        } else {
            loadCategoryList();
        }
    }

    public final void loadSlider() {
        // Example URL: slidesUrl plus "?app_version=106", with "&city_id=12" added when city_id 12
        // is stored; with no stored city (-1) the city parameter is left off.
        String url = ApiEndpoints.slidesUrl + "?app_version=" + String.valueOf(106);
        SharedPreferences sharedPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        int cityId = sharedPreferences.getInt("city_id", -1);
        if (cityId != -1) {
            url = url + "&city_id=" + cityId;
        }

        RequestManager requestManager = RequestManager.getInstance(this);
        ApiClient client = new ApiClient(ApiClient.HttpMethod.GET);
        client.callback = new MainStatusCallback(this);
        client.withAuth(this);
        client.send(url);
        // Queued with logTag so that onStop's cancelAll(logTag) can cancel it; the answer goes to
        // MainStatusCallback.
        requestManager.addShortRequestWithTag(client.request, logTag);
    }

    public final void loadCategoryList() {
        // Marked before the request is sent, so onRestart can tell that a category load has not
        // yet finished.
        categoriesLoading = true;

        String url = ApiEndpoints.categoriesUrl;
        SharedPreferences sharedPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        int cityId = sharedPreferences.getInt("city_id", -1);
        if (cityId != -1) {
            // Here city_id is the first query parameter, so it is added with "?"; for example
            // categoriesUrl plus "?city_id=12".
            url = url + "?city_id=" + cityId;
        }

        String urlText = "" + url;

        RequestManager requestManager = RequestManager.getInstance(this);
        ApiClient client = new ApiClient(ApiClient.HttpMethod.GET);
        client.callback = new CategoriesResponseCallback(this);
        client.withAuth(this);
        client.send(url);
        requestManager.addShortRequestWithTag(client.request, logTag);
    }

    public final void loadMagazinePosts() {
        // Requests the magazine post list; the answer goes to MainLoadCallback, and the request
        // carries logTag like the other loads.
        String url = ApiEndpoints.magPostListUrl + "?sort=1";

        RequestManager requestManager = RequestManager.getInstance(this);
        ApiClient client = new ApiClient(ApiClient.HttpMethod.GET);
        client.callback = new MainLoadCallback(this);
        client.withAuth(this);
        client.send(url);
        requestManager.addShortRequestWithTag(client.request, logTag);
    }

    public final void rateApp() {
        String store = "play";
        switch (store) {
            case "myket":
                try {
                    String link = "myket://comment?id=" + "tech.obvalin.locs";
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    startActivity(intent);
                    AppUtils.showLongToast(this, R.string.rate_message);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showLongToast(this, R.string.myket_rate_error_message);
                }
                break;
            case "bazaar":
                try {
                    Uri uri = Uri.parse("bazaar://details?id=" + "tech.obvalin.locs");
                    Intent goToMarket = new Intent(Intent.ACTION_EDIT, uri);

                    startActivity(goToMarket);
                    AppUtils.showLongToast(this, R.string.rate_message);

                } catch (Exception e1) {
                    e1.printStackTrace();
                    AppUtils.showLongToast(this, R.string.bazaar_rate_error_message);
                }
                break;
            case "play":
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    AppUtils.showLongToast(this, R.string.rate_message);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showLongToast(this, R.string.play_rate_error_message);
                }
                break;
            case "jhoobin":
                try {
                    String jhoobinLink = "jhoobin://comment" + "?q=" + "tech.obvalin.locs";
                    Intent jhoobinIntent = new Intent(Intent.ACTION_VIEW);
                    jhoobinIntent.setData(Uri.parse(jhoobinLink));
                    startActivity(jhoobinIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    AppUtils.showLongToast(this, R.string.jhoobin_rate_error_message);
                }
                break;
            case "iranapps":
                try {
                    String iranAppsLink = "iranapps://app" + "/" + "tech.obvalin.locs" + "?a=comment&r=5";
                    Intent iranAppIntent = new Intent();
                    iranAppIntent.setAction(Intent.ACTION_VIEW);
                    iranAppIntent.setData(Uri.parse(iranAppsLink));
                    startActivity(iranAppIntent);
                    AppUtils.showLongToast(this, R.string.rate_message);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showLongToast(this, R.string.iranapps_rate_error_message);
                }
                break;
            default:
                try {
                    Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse("bazaar://details?id=" + "tech.obvalin.locs"));
                    startActivity(intent);
                    AppUtils.showLongToast(this, R.string.rate_message);

                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showLongToast(this, R.string.bazaar_rate_error_message);
                }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        drawerLayout.closeDrawer(GravityCompat.START);

        switch (id) {
            case R.id.nav_user_marked: {
                startActivity(new Intent(this, BookmarkActivity.class));
                break;
            }

            case R.id.nav_shop: {
                startActivity(new Intent(this, ShopActivity.class));
                break;
            }
            case R.id.nav_top_users: {
                startActivity(new Intent(this, LeaderBoardActivity.class));
                break;
            }
            case R.id.nav_business: {
                startActivity(new Intent(this, BusinessProfileActivity.class));
                break;
            }
            case R.id.nav_share: {
                Intent intent = new Intent(this, AppInviteActivity.class);
                intent.putExtra("fromMain", true);
                startActivity(intent);
                break;
            }
            case R.id.nav_rate: {
                rateApp();
                break;
            }
            case R.id.nav_about: {
                startActivity(new Intent(this, AboutActivity.class));
                break;
            }
            // Same app-URI-then-web-fallback pattern as the social links in onClick.
            case R.id.nav_bot: {
                try {
                    String telegramUri = "tg://resolve?domain=ExampleBot";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(telegramUri)));
                    break;
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.telegram.me/ExampleBot")));
                    break;
                }
            }
            case R.id.nav_contact: {
                startActivity(new Intent(this, ContactActivity.class));
                break;
            }

            case R.id.nav_add_location: {
                trackEventSimple("button", "addPlaceHome");
                startActivity(new Intent(this, AddEditPlaceActivity.class));
                break;
            }

            // Opens the city picker with request code 0; a RESULT_OK answer makes onActivityResult
            // refresh the drawer's city title.
            case R.id.nav_location: {
                boolean homeNavigate = true;
                Intent citiesIntent = new Intent(this, ChooseCityActivity.class);
                citiesIntent.putExtra("type", homeNavigate);
                startActivityForResult(citiesIntent, 0);
                break;
            }
        }

        return false;
    }

    /**
     * Empties categoryList and notifies the current adapter before the rebuild. It then caches the
     * "data" array as a string, with the current time under "time", which loadCategories compares
     * against on later launches. Finally the array is shown.
     */
    public final void saveCategories(JSONObject object) throws JSONException {
        categoryList.clear();
        if (mainAdapter != null) {
            mainAdapter.notifyDataSetChanged();
        }

        JSONArray array = object.getJSONArray("data");
        String categories = array.toString();
        SharedPreferences.Editor editor = settingsPrefs.edit();
        editor.putString("categories", categories);
        editor.putLong("time", System.currentTimeMillis());
        editor.apply();

        showCategories(array);
    }

    /**
     * Parses the array into categoryList and shows at most magazineLimit of them, followed by one
     * "more" tile. Example: with 20 categories and a limit of 8 the grid holds 9 tiles; with 5
     * categories it holds 6.
     */
    public final void showCategories(JSONArray array) throws JSONException {
        categoryList = placeParser.parseCategories(array);

        List<Job> cat = categoryList;
        int limit = magazineLimit;

        List<Job> jobList = new ArrayList<>();
        for (int i = 0; i < limit && i < cat.size(); i++) {
            jobList.add(cat.get(i));
        }
        Job job = new Job(getString(R.string.more), "testUrl", -1, false, 1);
        job.count = 3;
        jobList.add(job);

        // A new adapter and grid layout manager are built on every call, so each call replaces the
        // grid rather than updating it.
        mainAdapter = new CategoryAdapter(jobList, new MainFilterListener(this), true);
        mainRecycler = (RecyclerView) findViewById(R.id.main_recycler);
        mainRecycler.setLayoutManager(new GridLayoutManager(this, columnCount));
        mainRecycler.setAdapter(mainAdapter);

        // The progress layout is hidden whether or not progressShown is set.
        if (progressShown) {
            progressLayout.setVisibility(View.GONE);
        }
        mainAdapter.notifyDataSetChanged();
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Refills magazineItems from the "data" array; each entry needs id, title and thumb_url, and a
     * missing key throws after the list was cleared and before the adapter is notified.
     */
    public final void parseMagazines(JSONObject jsonObject) throws JSONException {
        JSONArray array = jsonObject.getJSONArray("data");
        magazineItems.clear();

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            String id = object.getString("id");
            String title = object.getString("title");
            String thumb_url = object.getString("thumb_url");

            Order order = new Order(id, title, thumb_url);
            magazineItems.add(order);

        }

        magazineAdapter.notifyDataSetChanged();

    }

    /**
     * Reads isLogin from "settings" into loggedIn. When logged in, it loads the avatar and
     * username from the "user" file and shows the profile link and bookmark item while hiding
     * login and register. When logged out, the placeholder avatar comes back and the visibility is
     * swapped.
     */
    public final void refreshLoginState() {
        SharedPreferences sharedPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        loggedIn = sharedPreferences.getBoolean("isLogin", false);
        if (loggedIn) {
            SharedPreferences userPrefs = getSharedPreferences("user", Context.MODE_PRIVATE);
            String username = userPrefs.getString("username", "");
            userPrefs.getString("email", "");
            String avatar = userPrefs.getString("userAvatarUrl", null);

            // Picasso shows the placeholder until the avatar URL has loaded into navProfileImage.
            RequestCreator request = Picasso.get().load(avatar);
            request.placeholder(R.drawable.placeholder_userprofile);
            request.into(navProfileImage, null);
            navUsername.setText(username);

            navigationView.getMenu().findItem(R.id.nav_user_marked).setVisible(true);
            navHeaderProfile.setVisibility(View.VISIBLE);
            navHeaderLogin.setVisibility(View.GONE);
            navHeaderRegister.setVisibility(View.GONE);
            navUsername.setVisibility(View.VISIBLE);
        } else {
            navProfileImage.setImageResource(R.drawable.placeholder_userprofile);
            navigationView.getMenu().findItem(R.id.nav_user_marked).setVisible(false);
            navHeaderProfile.setVisibility(View.GONE);
            navHeaderLogin.setVisibility(View.VISIBLE);
            navHeaderRegister.setVisibility(View.VISIBLE);
            navUsername.setVisibility(View.GONE);

        }
        // Always refreshes the city title too, so every onResume updates it.
        updateCityTitle();
    }

    /**
     * Sets the drawer's location item title to the my_location text followed by the stored city in
     * parentheses; with no city_name stored, the unnkown string is used.
     */
    public final void updateCityTitle() {
        SharedPreferences prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
        String unknownCity = getString(R.string.unnkown);
        String city = prefs.getString("city_name", unknownCity);
        navigationView.getMenu().findItem(R.id.nav_location).setTitle(getString(R.string.my_location) + " (" + city + ")");
    }

    /**
     * Replaces any existing connection dialog, so only one is shown. serverError chooses the
     * message and positive-button text, and it also makes the dialog non-cancelable;
     * MainDialogClickListener receives the same flag.
     */
    public static void showErrorDialog(final MainActivity mainActivity, final boolean serverError) {

        if (mainActivity.connectionDialog != null) {
            mainActivity.connectionDialog.dismiss();
        }

        FontDialogBuilder builder = new FontDialogBuilder(mainActivity);
        builder.setTitle(R.string.error_dialog_title);
        builder.setMessage(serverError ? mainActivity.getString(R.string.error_dialog_server_text) : mainActivity.getString(R.string.error_dialog_text));
        String positiveText = serverError ? mainActivity.getString(R.string.error_dialog_server_positive_button) : mainActivity.getString(R.string.error_dialog_positive_button);
        builder.setPositiveButton(positiveText, new MainDialogClickListener(mainActivity, serverError));
        int negativeText = R.string.error_dialog_negative_button;
        builder.setNegativeButton(negativeText, new MainDialogDismissListener(mainActivity));
        if (serverError) {
            builder.setCancelable(false);
        }
        mainActivity.connectionDialog = builder.create();
        mainActivity.connectionDialog.show();

    }


    /**
     * Marks the user as banned in "settings", then brings MainActivity forward. The flag makes
     * onResume call logout, and the message is shown as a toast from the given context.
     */
    public static void banUser(Context context, String message) {
        Intent intent = new Intent(context, MainActivity.class);
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putBoolean("banUser", true);
        editor.apply();
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity in the
        // task, so the user lands on the home screen where onResume handles the flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        AppUtils.showLongToast(context, message);
    }

    public final void logout(String message) {
        SharedPreferences sharedPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isLogin", false);
        editor.apply();
        boolean loginGoogle = true;
        // The default of true means the Google sign-out branch also runs when the key was never
        // written; either way the flag ends up false.
        if (sharedPreferences.getBoolean("isUserLoggedInGoogle", loginGoogle)) {
            SharedPreferences.Editor editor2 = sharedPreferences.edit();
            editor2.putBoolean("isUserLoggedInGoogle", false);
            editor2.apply();
            // The Google account is signed out only when a client exists and is connected;
            // otherwise only the stored login state is cleared.
            if ((googleApiClient != null) && googleApiClient.isConnected()) {
                Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new MainLocationCallback(this));
            }
        }
        // Clears the whole "user" file, so username, avatar and every other stored user value are
        // removed before the header is refreshed.
        SharedPreferences userSettings = getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = userSettings.edit();
        editor1.clear();
        editor1.apply();
        refreshLoginState();
        navProfileImage.setImageResource(R.drawable.placeholder_userprofile);
        AppUtils.showLongToast(this, message);
    }

    /**
     * Read by onBackPressed to decide whether back closes the menu.
     */
    public boolean fabMenuOpen = false;

    /**
     * Reverses openFabMenu: the background is hidden, the main button rotates back by −90 degrees
     * and the three rows slide back to their origin, with HideViewsAnimatorListener attached to
     * the rotation.
     */
    public final void closeFabMenu() {
        fabMenuOpen = false;
        fabBackground.setVisibility(View.GONE);
        fab.animate().rotationBy(-90).setListener(new HideViewsAnimatorListener(this));
        fabLayout1.animate().translationY(0f);
        fabLayout2.animate().translationY(0f);
        fabLayout3.animate().translationY(0f);
    }

    /**
     * Shows the three rows and the background, rotates the main button by 90 degrees (undone by
     * closeFabMenu's −90), and slides the rows up by the standard_45, standard_90 and standard_135
     * dimensions so they stack above it.
     */
    public static void openFabMenu(MainActivity mainActivity) {
        mainActivity.fabMenuOpen = true;
        mainActivity.fabLayout1.setVisibility(View.VISIBLE);
        mainActivity.fabLayout2.setVisibility(View.VISIBLE);
        mainActivity.fabLayout3.setVisibility(View.VISIBLE);
        mainActivity.fabBackground.setVisibility(View.VISIBLE);
        mainActivity.fab.animate().rotationBy(90).setListener(new MainRotationAnimatorListener(mainActivity));
        mainActivity.fabLayout1.animate().translationY(-mainActivity.getResources().getDimension(R.dimen.standard_45));
        mainActivity.fabLayout2.animate().translationY(-mainActivity.getResources().getDimension(R.dimen.standard_90));
        mainActivity.fabLayout3.animate().translationY(-mainActivity.getResources().getDimension(R.dimen.standard_135));
    }

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        // Answer to requestLocationSettings. Status code 0 opens NearbyActivity directly. Code 6
        // starts the resolution with request code 9002, which onActivityResult handles, and shows
        // a toast. A failed resolution intent and any other code do nothing.
        Status status = locationSettingsResult.getStatus();
        int statusCode = status.getStatusCode();
        if (statusCode == 0) {
            startActivity(new Intent(this, NearbyActivity.class));
        } else if (statusCode == 6) {
            try {
                status.startResolutionForResult(this, 9002);
                AppUtils.showLongToast(this, R.string.nearby_location_access_required);
            } catch (IntentSender.SendIntentException e) {
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Uses the client and settings request built in onCreate; the answer comes back to onResult
     * because this activity is the callback.
     */
    public final void requestLocationSettings() {
        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, locationSettingsRequest).setResultCallback(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String requestCodeText = "" + requestCode;
        String resultCodeText = "" + resultCode;

        if (resultCode == RESULT_OK) {
            // Code 0 is the city picker, whose answer refreshes the drawer title; code 256
            // finishes this activity.
            if (requestCode == 0) {
                updateCityTitle();
            } else if (requestCode == 256) {
                finish();
            }

            String share;
            // For 2001, builds a check-in dialog for the returned place. CheckinClickListener
            // receives place.origin and place.destination together with the dialog's layout,
            // progress view and the dialog itself, and the cancel button only dismisses it.
            if (requestCode == 2001) {
                Delivery place = data.getParcelableExtra("selectedPlace");

                AlertDialog.Builder builder = new FontDialogBuilder(this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.dialog_checkin, null);

                TextView title = view.findViewById(R.id.checkin_title);
                TextView okButton = view.findViewById(R.id.button_checkin);
                TextView cancelButton = view.findViewById(R.id.button_cancel);
                LinearLayout progressLayout = view.findViewById(R.id.progress_layout);
                LinearLayout dialogLayout = view.findViewById(R.id.checkin_dialog_layout);

                title.setText("\u062b\u0628\u062a \u062d\u0627\u0636\u0631\u06cc \u062f\u0631 " + place.title);

                builder.setView(view);
                LatLng locationCoordinates = place.origin;
                LatLng deviceCoordinates = place.destination;
                AlertDialog dialog = builder.create();

                FontDialogBuilder fontDialogBuilder = new FontDialogBuilder(this);
                cancelButton.setOnClickListener(new DialogDismissListener(dialog));
                okButton.setOnClickListener(new CheckinClickListener(locationCoordinates, deviceCoordinates, dialogLayout, progressLayout, place, this, fontDialogBuilder, dialog));
                dialog.show();

            }

            // For 2002, opens the comment dialog for the returned place's customer id and title.
            if (requestCode == 2002) {
                Delivery place = data.getParcelableExtra("selectedPlace");
                Q.showCommentDialog(this, place.customer, place.title);
            }
            // For 2003, keeps the returned place and prepares a camera output Uri. It then offers
            // camera or gallery in a bottom sheet, or sends the user to login when isLogin is
            // false.
            if (requestCode == 2003) {
                selectedPlace = data.getParcelableExtra("selectedPlace");

                Uri tempPhotoUri = null;
                try {
                    // place where to store camera taken picture
                    File photoFile = Q.getOutputMediaFile(1);
                    if (Build.VERSION.SDK_INT >= 24) {
                        tempPhotoUri = FileProvider.getUriForFile(this, getApplicationContext()
                                .getPackageName() + ".provider", photoFile);
                    } else {
                        tempPhotoUri = Uri.fromFile(photoFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If creating the file fails, the exception is printed and photoUri becomes null.
                photoUri = tempPhotoUri;

                Delivery place = selectedPlace;
                Uri picUri = photoUri;

                SharedPreferences sharedPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
                boolean isLogin = sharedPreferences.getBoolean("isLogin", false);
                if (isLogin) {
                    String title = place.title;

                    BottomSheetDialog photoSheetDialog = new BottomSheetDialog(this);
                    photoSheetDialog.setContentView(R.layout.bottom_sheet_layout);
                    photoSheetDialog.setCancelable(true);

                    LinearLayout cameraLayout = photoSheetDialog.findViewById(R.id.camera);
                    LinearLayout galleryLayout = photoSheetDialog.findViewById(R.id.gallery);

                    TextView sheetTitleView = photoSheetDialog.findViewById(R.id.title);
                    if (title != null) {
                        sheetTitleView.setText("\u0627\u0641\u0632\u0648\u062f\u0646 \u0639\u06a9\u0633 \u0628\u0647 " + title);
                    }

                    LinearLayout camera = photoSheetDialog.findViewById(R.id.camera);
                    LinearLayout gallery = photoSheetDialog.findViewById(R.id.gallery);

                    // CameraClickListener gets the prepared Uri; GalleryClickListener gets only
                    // the sheet and this activity.
                    camera.setOnClickListener(new CameraClickListener(photoSheetDialog, this, picUri));
                    gallery.setOnClickListener(new GalleryClickListener(photoSheetDialog, this));
                    photoSheetDialog.show();

                } else {
                    AppUtils.showLongToast(this, R.string.login_required);
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }


            }
            // For 1001, crops the image at photoUri, the Uri prepared under 2003.
            if (requestCode == 1001) {
                share = photoUri.toString();
                Q.startCrop(this, share);
            }
            // For 1002, crops the image whose Uri comes back in the result data.
            if (requestCode == 1002) {
                share = data.getData().toString();
                Q.startCrop(this, share);
            }
            // For 1003, uploads the image stored in ImageCache under the returned fileName. It is
            // sent as a multipart "photo" part named fileName plus ".jpg", for selectedPlace,
            // while a non-cancelable progress dialog stays up; ImageUploadCallback receives that
            // dialog and the place.
            if (requestCode == 1003) {
                Delivery place = selectedPlace;
                String imageName = data.getStringExtra("fileName");
                Bitmap bitmap = ImageCache.getInstance().getBitmap(imageName);
                Attachment photo = new Attachment(imageName + ".jpg", ImageCache.compressBitmap(bitmap, 100));
                Map<String, Attachment> fileMap = new HashMap<>();
                fileMap.put("photo", photo);
                AppUtils.showLongToast(this, R.string.please_wait_photo_uploading);

                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getText(R.string.dialog_waiting_text));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();

                String url = ApiEndpoints.suggestPhotoUrl;
                // Example: if suggestPhotoUrl contains "<id>" and place.customer is 42, the
                // request goes to that URL with "42" in place of "<id>".
                final String imageUrl = url.replace("<id>", place.customer + "");

                RequestManager requestManager = RequestManager.getInstance(this);
                ApiClient apiClient = new ApiClient(ApiClient.HttpMethod.MULTI_PART);
                apiClient.withAuth(this);
                apiClient.callback = new ImageUploadCallback(this, progressDialog, place);
                apiClient.params = fileMap;
                apiClient.send(imageUrl);
                // Unlike the load requests, the upload is queued through addRequest without
                // logTag.
                requestManager.addRequest(apiClient.request);
            }
        }

        // For 9002, the answer to the location-settings resolution: RESULT_OK opens
        // NearbyActivity, and RESULT_CANCELED shows the location-required toast.
        if (requestCode == 9002) {
            if (resultCode == RESULT_OK) {
                startActivity(new Intent(this, NearbyActivity.class));
            } else if (resultCode == RESULT_CANCELED) {
                AppUtils.showLongToast(this, R.string.nearby_location_access_required);
            }
        }
    }
}
