/*
 * Drives MainActivity under Robolectric against a backend started once per class by Host.start(),
 * checking what the home screen loads and which screen each control opens. Each test builds the
 * activity through home(), which runs the full activity setup and then settles so backend replies
 * are applied before checks. setUp loads remote config defaults, resets PlayLocation, grants fine
 * location and stores city 11 as chosen, so home requests carry city_id=11. Backend requests are
 * counted through hits(), comparing counts before and after an action.
 */
package tech.obvalin.locs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.data.Delivery;
import app.ui.listeners.MainSearchListener;
import app.ui.listeners.MainStatusCallback;
import standin.Backend;
import standin.Host;
import standin.PlayLocation;
import tech.obvalin.locs.R;

/** The home screen: its content from the backend, and where its buttons lead. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Assigned once per class, so requests from earlier tests can still be in hits(); tests
     * compare before and after counts instead of absolute numbers.
     */
    private static Backend backend;

    /**
     * Runs once before any test, so every test in the class uses the same backend and store.
     */
    @BeforeClass
    public static void servers() {
        backend = Host.start();
    }

    @Before
    public void setUp() {
        // MainActivity reads its update settings from remote config, so the defaults from the
        // app's XML are loaded before each test.
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setDefaults(R.xml.remote_config_defaults);
        // One test sets PlayLocation.settingsOn to false, and PlayLocation is reset here before
        // each test.
        PlayLocation.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // City 11 is stored as already chosen, so the slides request must carry city_id=11. A
        // firstRunTime of now keeps the rate prompt away; ratePromptAfterFiveDaysOpensTheStore
        // moves it six days back.
        settings().edit().putInt("city_id", 11).putString("city_name", "تهران").putBoolean("is_city_set", true)
                .putLong("firstRunTime", System.currentTimeMillis()).apply();
    }

    /**
     * The app's settings file, where tests read and write values such as isLogin, city_name and
     * the cached categories.
     */
    private static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Writes isLogin plus a username and bearer token. It must run before home() for the activity
     * to start logged in, or else be followed by refreshLoginState().
     */
    private static void logIn() {
        settings().edit().putBoolean("isLogin", true).apply();
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("username", "sara").putString("token", "Bearer standin-token-1").apply();
    }

    /**
     * setup() takes the activity through create, start, resume and visible. Settling for 1200 ms
     * then lets the slides, categories and magazine replies reach the views.
     */
    private static MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(1200);
        return home;
    }

    /**
     * Counts recorded requests whose path ends with the suffix, for example hits("slides") or
     * hits("501/checkin").
     */
    private static long hits(String path) {
        return backend.hits().stream().filter(h -> h.path().endsWith(path)).count();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so two calls report two successive
     * starts in order.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Measures at exactly 1080 px wide and at most 1920 px high, then lays out, so a RecyclerView
     * creates child views that getChildAt and findViewHolderForAdapterPosition can return.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void homeShowsBannersCategoriesAndMagazine() {
        MainActivity home = home();
        assertTrue(backend.hits().stream().anyMatch(h -> h.path().endsWith("slides")
                && h.query().contains("app_version=106") && h.query().contains("city_id=11")));
        assertEquals("category", home.sliderItems.get(0).firstName);

        // The grid shows min(magazineLimit, categories) cells and then one 'more' cell. With 8
        // allowed and 12 categories that is 8 + 1 = 9 items, and the 'more' title sits at index 8.
        int shown = Math.min(home.magazineLimit, home.categoryList.size());
        assertEquals(shown + 1, home.mainAdapter.getItemCount());
        assertEquals("رستوران و کافه", home.mainAdapter.items.get(0).title);
        assertEquals(home.getString(R.string.more), home.mainAdapter.items.get(shown).title);
        // The categories answer is cached in settings under the key categories.
        assertTrue(home.settingsPrefs.getString("categories", "").contains("رستوران و کافه"));

        assertEquals(View.VISIBLE, home.findViewById(R.id.mag_holder).getVisibility());
        // The magazine strip has no children until it is laid out.
        layout(home.magRecycler);
        assertEquals("غذاهای محلی کاشان", ((TextView) home.magRecycler.getChildAt(0)
                .findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theMoreCellKeepsItsIcon() {
        MainActivity home = home();
        // The last adapter position is the 'more' cell, and its image must still be the
        // VectorDrawableCompat icon after another settle.
        layout(home.mainRecycler);
        Host.settle(800);
        ImageView more = home.mainRecycler.findViewHolderForAdapterPosition(home.mainAdapter.getItemCount() - 1)
                .itemView.findViewById(R.id.main_grid_item_image);
        assertTrue(more.getDrawable() instanceof VectorDrawableCompat);
    }

    @Test
    public void categoryBannerAndPostOpenTheirScreens() {
        MainActivity home = home();
        layout(home.mainRecycler);
        // Each getNextStartedActivity call consumes one intent, so the checks below follow the
        // order of the clicks.
        home.mainRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent category = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryListActivity.class.getName(), category.getComponent().getClassName());
        // The first category opens CategoryListActivity with id 1 and its sum_title.
        assertEquals(1, category.getIntExtra("id", 0));
        assertEquals("خوراک", category.getStringExtra("sum_title"));
        home.mainRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The second category's intent is actually started, to see that without a sum_title the
        // list's first row is the add_from string followed by the category name.
        CategoryListActivity noSumTitle = Robolectric.buildActivity(CategoryListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(noSumTitle.getString(R.string.add_from) + " گردشگری\u200cها", noSumTitle.categories.get(0).title);

        // The trailing 'more' cell opens a screen in search_mode.
        home.mainRecycler.findViewHolderForAdapterPosition(home.mainAdapter.getItemCount() - 1).itemView.performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getBooleanExtra("search_mode", false));

        // The first slide's image opens CategoryListActivity with from_banner set.
        home.homeSlider.getChildAt(0).findViewById(R.id.imageView).performClick();
        Intent banner = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryListActivity.class.getName(), banner.getComponent().getClassName());
        assertTrue(banner.getBooleanExtra("from_banner", false));

        layout(home.magRecycler);
        // A magazine post opens its detail screen with the post id as a string extra, here "4".
        home.magRecycler.getChildAt(0).performClick();
        Intent post = shadowOf(home).getNextStartedActivity();
        assertEquals(MagPostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("4", post.getStringExtra("id"));
    }

    @Test
    public void aQueryTypedInTheSearchBoxOpensTheResults() {
        MainActivity home = home();
        // Passing true submits the query, which starts SearchActivity with ACTION_SEARCH and the
        // query text.
        home.searchView.setQuery("کافه", true);
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals("کافه", search.getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void searchRuleLoggedOutDrawerAndBottomNav() {
        MainActivity home = home();
        // Returning true marks the submit as handled, so a one-character query shows the
        // minimum-length toast and starts no search. Returning false for a longer query lets
        // SearchView carry on with its own search.
        assertTrue(new MainSearchListener(home).onQueryTextSubmit("a"));
        assertEquals(home.getString(R.string.seach_min_characters), ShadowToast.getTextOfLatestToast());
        assertFalse(new MainSearchListener(home).onQueryTextSubmit("کافه"));

        // When logged out, the drawer header shows the login part, hides the profile part, and
        // hides the marked-places item.
        assertEquals(View.VISIBLE, home.navHeaderLogin.getVisibility());
        assertEquals(View.GONE, home.navHeaderProfile.getVisibility());
        assertFalse(home.navigationView.getMenu().findItem(R.id.nav_user_marked).isVisible());
        home.navHeaderRegister.performClick();
        assertEquals(RegisterActivity.class.getName(), started(home));

        // Bookmarks need a login, so this tab shows a toast and opens LoginActivity; the magazine
        // tab opens without a login.
        home.bottomNavigation.setSelectedItemId(R.id.action_bookmark);
        assertEquals(home.getString(R.string.login_required), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), started(home));
        home.bottomNavigation.setSelectedItemId(R.id.action_mag);
        assertEquals(MagActivity.class.getName(), started(home));

        // The location item opens the city picker with type true. The city name is changed in
        // settings before RESULT_OK is delivered, so the menu title must be read again from
        // settings.
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.nav_location));
        Intent cities = shadowOf(home).getNextStartedActivity();
        assertTrue(cities.getBooleanExtra("type", false));
        settings().edit().putString("city_name", "کاشان").apply();
        shadowOf(home).receiveResult(cities, Activity.RESULT_OK, new Intent());
        assertTrue(home.navigationView.getMenu().findItem(R.id.nav_location).getTitle().toString().contains("کاشان"));
    }

    @Test
    public void fabCheckInPostsTheVisitAtTheChosenPlace() throws Exception {
        logIn();
        MainActivity home = home();
        // The fab opens the menu. Choosing fab3 closes it and opens the place picker with type 3.
        home.fab.performClick();
        assertTrue(home.fabMenuOpen);
        home.fab3.performClick();
        assertFalse(home.fabMenuOpen);
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(NearbyForResultActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(3, pick.getIntExtra("type", 0));

        // The picked place is taken from the backend's own places, and its destination is set
        // 0.001 degrees of latitude away, roughly 110 m.
        JSONObject place = backend.store().getJSONArray("places").getJSONObject(0);
        Delivery picked = new Delivery("501", "سرو", new LatLng(place.getDouble("lat"), place.getDouble("lng")), "", 0);
        picked.setDestination(new LatLng(place.getDouble("lat") + 0.001, place.getDouble("lng")));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selectedPlace", picked));
        // The result opens a check-in dialog titled with the place name. Its button sends one
        // request to 501/checkin and closes the dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.checkin_title)).getText().toString().endsWith("سرو"));
        long before = hits("501/checkin");
        dialog.findViewById(R.id.button_checkin).performClick();
        Host.settle(800);
        assertEquals(before + 1, hits("501/checkin"));
        assertFalse(dialog.isShowing());
        // After that, the visit is the first entry in the user activities list.
        assertEquals("no activity for a check-in", "گزارش مکان رستوران سرو", Run.start(UserActivitiesActivity.class).items.get(0).address);
    }

    @Test
    public void fabCommentAndPhotoNeedAPlaceAndALogin() {
        MainActivity home = home();
        // When logged out, fab2 goes straight to LoginActivity.
        home.fab2.performClick();
        assertEquals(LoginActivity.class.getName(), started(home));
        logIn();
        // logIn only writes preferences, and the activity had already started, so
        // refreshLoginState is needed for it to see the login.
        home.refreshLoginState();
        // fab1 opens the picker with type 1. A picked place then shows a sheet titled with its
        // name, and the sheet's gallery button opens a chooser.
        home.fab1.performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(1, pick.getIntExtra("type", 0));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("selectedPlace", new Delivery("501", "کافه", new LatLng(35.7, 51.4), "", 0)));
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) sheet.findViewById(R.id.title)).getText().toString().endsWith("کافه"));
        sheet.findViewById(R.id.gallery).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void nearbyCardChecksLocationSettingsFirst() {
        MainActivity home = home();
        // With location settings on, the nearby card opens NearbyActivity once the settings check
        // completes during the 100 ms settle.
        home.nearbyCard.performClick();
        Host.settle(100);
        assertEquals(NearbyActivity.class.getName(), started(home));
        // With settingsOn false, the card shows a toast and opens the system location settings
        // instead.
        PlayLocation.settingsOn = false;
        home.nearbyCard.performClick();
        Host.settle(100);
        assertEquals(home.getString(R.string.nearby_location_access_required), ShadowToast.getTextOfLatestToast());
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(home).getNextStartedActivity().getAction());
        home.shopCard.performClick();
        assertEquals(ShopActivity.class.getName(), started(home));
    }

    @Test
    public void withoutInternetTheHomeAsksToTurnItOn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, home() must show noInternetDialog and must not request slides,
        // so the count stays the same.
        shadowOf(cm).setActiveNetworkInfo(null);
        long before = hits("slides");
        MainActivity home = home();
        assertTrue(home.noInternetDialog.isShowing());
        assertEquals(before, hits("slides"));
    }

    @Test
    public void expiredLoginLogsOutErrorOffersRetryAndCityChangeReloads() {
        logIn();
        MainActivity home = home();
        // A 401 logs the user out: isLogin becomes false, a token-expired toast appears, and the
        // drawer header switches back to login.
        new MainStatusCallback(home).onError(401, "unauthorized");
        assertFalse(settings().getBoolean("isLogin", true));
        assertEquals(home.getString(R.string.token_expired), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, home.navHeaderLogin.getVisibility());

        long before = hits("slides");
        int posts = home.magazineAdapter.getItemCount();
        // Any other code shows a dialog whose positive button reloads. That makes one more slides
        // request, and the strip holds the new answer's posts once rather than appending them.
        new MainStatusCallback(home).onError(500, "down");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(800);
        assertEquals(before + 1, hits("slides"));
        assertEquals("the strip holds the last answer's posts once", posts, home.magazineAdapter.getItemCount());

        // With reloadOnResume set, onResume reloads and makes a second extra slides request.
        MainActivity.reloadOnResume = true;  // a city was chosen meanwhile
        home.onResume();
        Host.settle(800);
        assertEquals(before + 2, hits("slides"));
    }

    @Test
    public void ratePromptAfterFiveDaysOpensTheStore() {
        // Sets firstRunTime six days back: 6 * 24 * 3600 * 1000 = 518,400,000 ms.
        settings().edit().putLong("firstRunTime", System.currentTimeMillis() - 6L * 24 * 3600 * 1000).apply();
        MainActivity home = home();
        // Showing the prompt clears shouldShowRateDialog, so it is shown only once.
        assertFalse(settings().getBoolean("shouldShowRateDialog", true));
        AlertDialog dialog = ((AlertDialog) ShadowDialog.getLatestDialog());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(50);
        assertEquals("market://details?id=tech.obvalin.locs", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void newerVersionShowsANoticeOrForcesTheUpdate() {
        // The values are put straight into the remote config defaults map through reflection, so
        // MainActivity reads them as configured values.
        java.util.Map<String, String> config = org.robolectric.util.ReflectionHelpers.getField(
                com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance(), "defaults");
        config.put("update_notice_enabled", "true");
        // 200 is above the 106 the app sends as app_version, so the notice box shows, and its
        // button opens update_url.
        config.put("latest_version_code", "200");
        MainActivity home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.update_notice_box).getVisibility());
        home.findViewById(R.id.update_notice_button).performClick();
        assertEquals(config.get("update_url"), shadowOf(home).getNextStartedActivity().getDataString());

        // With force_update_include_app_version also true, a fresh home shows updateDialog, and
        // its negative button finishes the activity.
        config.put("force_update_include_app_version", "true");
        home = home();
        assertTrue(home.updateDialog.isShowing());
        home.updateDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle(50);
        assertTrue(home.isFinishing());
        // FirebaseRemoteConfig.getInstance() is shared, so the notice flag is switched off before
        // later tests read it.
        config.put("update_notice_enabled", "false");
    }
}
