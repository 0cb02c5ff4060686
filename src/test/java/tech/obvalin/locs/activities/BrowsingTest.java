/*
 * Robolectric tests cover the browsing screens: the category list, the place list with its
 * orderings and paging, the category filter, search, and the tag screen. They run against the
 * backend from Host.start. The category tree is fetched from the backend once and written into the
 * "settings" preference with city 11 before every test, so screens that read categories locally
 * see the same data the backend serves. Tests check which request a screen sent through lastQuery
 * and hits, and PlayLocation supplies location fixes when a test turns location on. row lays out a
 * RecyclerView so its rows exist before they are clicked or read.
 */
package tech.obvalin.locs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ui.listeners.PlaceListResponseHandler;
import app.ui.listeners.PlaceListScrollListener;
import standin.Backend;
import standin.Host;
import standin.PlayLocation;
import tech.obvalin.locs.R;

/** The browsing screens: category list, place list, category filter, search and tag. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

    private static Backend backend;
    /**
     * The JSON text of the tree's data array, reused in each test's preferences.
     */
    private static String categories;

    @BeforeClass
    public static void servers() throws Exception {
        backend = Host.start();
        // Fetched over plain HTTP from the backend's categories endpoint for city 11, before any
        // screen runs.
        try (InputStream in = new URL(backend.baseUrl() + "categories?city_id=11").openStream()) {
            categories = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data").toString();
        }
    }

    @Before
    public void settings() {
        // Registers Picasso's provider so screens that load thumbnails through Picasso have a
        // context to work with.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // Clears any fix set by an earlier test, so location only appears where a test sets it.
        PlayLocation.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("categories", categories).putInt("city_id", 11).putString("city_name", "تهران").commit();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Host.settle(600);
        return activity;
    }

    /**
     * Takes key/value pairs and picks the putExtra overload from the value's type. Any other value
     * is cast to String, so it must be a String.
     */
    private static Intent extras(Object... pairs) {
        Intent intent = new Intent();
        // An odd number of arguments runs past the end of the array when the last value is read.
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof Integer) intent.putExtra((String) pairs[i], (int) v);
            else if (v instanceof Boolean) intent.putExtra((String) pairs[i], (boolean) v);
            else if (v instanceof int[]) intent.putExtra((String) pairs[i], (int[]) v);
            else intent.putExtra((String) pairs[i], (String) v);
        }
        return intent;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        Host.visibleTexts(view, out);
        return out;
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView that has not been measured and laid out has no view holders. Laying it
        // out at 1080×1920 makes the first rows findable.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Throws if the position is outside the laid-out rows, since
        // findViewHolderForAdapterPosition then gives null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static long hits(String path) {
        // Counts requests whose path ends with the suffix, across every test run so far.
        return backend.hits().stream().filter(h -> h.path().endsWith(path)).count();
    }

    /**
     * Query string of the newest request whose path ends with the suffix, found by scanning from
     * the end; null if there is none.
     */
    private static String lastQuery(String path) {
        List<Backend.Hit> hits = backend.hits();
        for (int i = hits.size() - 1; i >= 0; i--) {
            if (hits.get(i).path().endsWith(path)) return hits.get(i).query();
        }
        return null;
    }

    @Test
    public void categoryListShowsTheSubcategoriesAndOpensOne() {
        // With sum_title the list is expected to start with an extra "all" row built from it, so 2
        // subcategories give 3 rows.
        CategoryListActivity screen = start(CategoryListActivity.class,
                extras("id", 1, "title", "رستوران و کافه", "sum_title", "خوراک", "has_children", true));
        assertEquals(3, screen.categories.size());
        assertEquals("همه خوراک", screen.categories.get(0).title);
        assertEquals("کافه", screen.categories.get(2).title);
        row(screen.recycler, 2).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlaceListActivity.class.getName(), next.getComponent().getClassName());
        // Row 2 is the second subcategory, and it opens the place list with its id, 102.
        assertEquals(102, next.getIntExtra("id", -1));
    }

    @Test
    public void categoryListFromABannerLoadsTheTree() {
        CategoryListActivity screen = start(CategoryListActivity.class,
                extras("id", 2, "title", "گردشگری", "from_banner", true, "has_children", true));
        assertEquals(3, screen.categories.size());
        assertEquals("موزه", screen.categories.get(1).title);
        assertEquals(View.GONE, screen.progressLayout.getVisibility());
    }

    @Test
    public void allCategoriesAreSearched() {
        CategoryListActivity screen = start(CategoryListActivity.class,
                extras("status", true, "search_mode", true, "title", "دسته‌ها"));
        assertEquals(3, screen.categories.size());
        screen.searchField.setText("موزه");
        // "موزه" matches a single category.
        assertEquals(1, screen.categories.size());
        assertEquals("موزه", screen.categories.get(0).title);
        screen.searchField.setText("قهوه");
        // Expected to bring up the top category as the first result.
        assertEquals("رستوران و کافه", screen.categories.get(0).title);
        screen.searchField.setText("هیچ");
        // A text matching no category shows the empty view.
        assertEquals(View.VISIBLE, screen.emptyView.getVisibility());
    }

    @Test
    public void placeListShowsPopularPlacesOfTheCityAndOpensOne() throws Exception {
        PlaceListActivity screen = start(PlaceListActivity.class, extras("id", 101, "title", "رستوران"));
        // Advances the clock 3 s to let the delayed list request go out and be answered.
        Host.advance(Duration.ofSeconds(3));
        // Without a location fix the list asks for popular places (sort=1) of city 11.
        assertTrue(lastQuery("/locations").contains("category_id=101&sort=1&city_id=11"));
        assertEquals(1, screen.places.size());
        assertTrue(texts(row(screen.recyclerView, 0)).contains("رستوران سرو"));
        // The info title joins the popular-order label and the city name.
        assertEquals(screen.getString(R.string.order_popular) + " تهران", screen.infoTitle.getText().toString());
        row(screen.recyclerView, 0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("id"));
        screen.mapFab.performClick();
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlaceListOnMapActivity.class.getName(), next.getComponent().getClassName());
        // The map button passes the places already loaded, as a parcelable list.
        assertEquals(1, next.getParcelableArrayListExtra("places").size());
    }

    @Test
    public void placeListOrdersByTheNearestWithAFix() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A fix is set before start, so the first request already carries lat/lng instead of
        // sort=1.
        PlayLocation.set(35.70, 51.40);
        PlaceListActivity screen = start(PlaceListActivity.class, extras("id", 101, "title", "رستوران"));
        Host.settle(800);
        assertTrue(lastQuery("/locations").contains("category_id=101&lat=35.7&lng=51.4"));
        // The nearby query returns 2 places, and a distance is filled in for them.
        assertEquals(2, screen.places.size());
        assertEquals("505", screen.places.get(1).customer);
        assertTrue(screen.places.get(0).distance > 0);
        // The nearest-area menu opens a picker, and the returned point replaces the device fix in
        // the query.
        shadowOf(screen).clickMenuItem(R.id.list_order_nearest_area);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectLocationActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("lat", 32.65).putExtra("lng", 51.67));
        Host.settle(600);
        assertTrue(lastQuery("/locations").endsWith("category_id=101&lat=32.65&lng=51.67"));
        // The place from the other city now comes first.
        assertEquals("505", screen.places.get(0).customer);
        // Switching back to popular order sends sort=1 again.
        shadowOf(screen).clickMenuItem(R.id.list_order_popular);
        Host.settle(600);
        assertTrue(lastQuery("/locations").contains("category_id=101&sort=1"));
    }

    @Test
    public void placeListLeftWhileLoadingLoadsOnReturn() {
        // With GPS off the list loads by popularity without waiting for a fix.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityController<PlaceListActivity> list = Robolectric.buildActivity(PlaceListActivity.class, extras("id", 101, "title", "رستوران")).setup();
        // The screen is stopped while its first request is still out. The test expects the load to
        // finish after it resumes.
        list.pause().stop();
        Host.settle(600);
        list.restart().resume();
        Host.settle(600);
        assertEquals(View.GONE, list.get().progressLayout.getVisibility());
        assertEquals(1, list.get().places.size());
    }

    @Test
    public void placeListOffersToAddAPlaceWhenNoneIsFound() {
        // Category 301 has no places, so the not-found layout offers to add one.
        PlaceListActivity screen = start(PlaceListActivity.class, extras("id", 301, "title", "بازار"));
        Host.advance(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, screen.notFoundLayout.getVisibility());
        assertTrue(((TextView) screen.findViewById(R.id.list_notfound_text)).getText().toString().endsWith("تهران - بازار"));
        screen.findViewById(R.id.list_add_location).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddEditPlaceActivity.class.getName(), next.getComponent().getClassName());
        // The add button passes the category id along to the form.
        assertEquals(301, next.getIntExtra("categoryId", -1));
    }

    @Test
    public void placeListLoadsTheNextPageAndRetriesAfterAnError() throws Exception {
        PlaceListActivity screen = start(PlaceListActivity.class, extras("id", 101, "title", "رستوران"));
        Host.advance(Duration.ofSeconds(3));
        // A page built by hand that claims 2 pages in all, so parsing it sets hasMorePages.
        JSONObject place = new JSONObject().put("id", "501").put("title", "رستوران سرو").put("address", "تهران").put("thumb_url", JSONObject.NULL)
                .put("position", new JSONObject().put("lat", 35.72).put("lng", 51.41));
        JSONObject page = new JSONObject().put("data", new JSONArray().put(place)).put("meta", new JSONObject().put("pagination",
                new JSONObject().put("total", 11).put("current_page", 1).put("total_pages", 2)));
        // requestUrl is passed so the next page is built from the current request.
        screen.parsePlaces(page, screen.requestUrl);
        assertTrue(screen.hasMorePages);
        // Lays the list out so the layout manager can report which row is last visible.
        row(screen.recyclerView, 0);
        new PlaceListScrollListener(screen, (LinearLayoutManager) screen.recyclerView.getLayoutManager())
                .onScrolled(screen.recyclerView, 0, 10);
        Host.settle(600);
        assertTrue(lastQuery("/locations").endsWith("&page=2"));
        // Calling the handler's onError directly shows the retry dialog without needing a failing
        // backend.
        new PlaceListResponseHandler(screen, true).onError(500, "down");
        assertTrue(screen.errorDialog.isShowing());
        int before = backend.hits().size();
        // The positive button retries, and the hit count shows a new request was sent.
        screen.errorDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(600);
        assertTrue(backend.hits().size() > before);
    }

    @Test
    public void filterPicksCategoriesUpToTheLimitAndReturnsTheirIds() {
        // At most 2 categories, with 101 already chosen, so one chip shows at start.
        FilterSelectCategoriesActivity screen = start(FilterSelectCategoriesActivity.class,
                extras("maximum_categories_number", 2, "categories", new int[]{101}));
        assertEquals(1, screen.filters.getChildCount());
        RecyclerView grid = screen.findViewById(R.id.categories);
        // Clicking this row the first time shows the category's children in place of the top list.
        row(grid, 1).performClick();
        assertEquals("موزه", screen.visibleCategories.get(0).title);
        // Clicking the row again picks a category, so there are two chips.
        row(grid, 1).performClick();
        assertEquals(2, screen.filters.getChildCount());
        row(grid, 0).performClick();
        // The test expects a third pick to be refused with the limit toast, leaving two chips.
        row(grid, 1).performClick();
        assertEquals(String.format(screen.getString(R.string.category_limit), 2), ShadowToast.getTextOfLatestToast());
        assertEquals(2, screen.filters.getChildCount());
        // Clicking a chip removes that category.
        screen.filters.getChildAt(0).performClick();
        assertEquals(1, screen.filters.getChildCount());
        screen.searchInput.setText("کافه");
        assertEquals(2, screen.visibleCategories.size());
        screen.done.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Done returns RESULT_OK with the remaining ids, here 202 first.
        assertEquals(202, shadowOf(screen).getResultIntent().getIntArrayExtra("ids")[0]);
    }

    @Test
    public void searchShowsTheResultsAndANewSearch() {
        // Overrides the city, so the search request is expected to end with city_id=21.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("city_id", 21).commit();
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "رستوران");
        SearchActivity screen = start(SearchActivity.class, intent);
        Host.advance(Duration.ofSeconds(3));
        assertTrue(lastQuery("/locations/search").endsWith("city_id=21"));
        assertEquals(1, screen.places.size());
        assertTrue(texts(row(screen.resultsRecycler, 0)).contains("رستوران شهرزاد"));
        screen.searchFab.performClick();
        assertEquals(PlaceListOnMapActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Submitting a new query from the search view runs a fresh search and replaces the
        // results.
        screen.searchView.setQuery("تاریخی", true);
        Host.settle(600);
        assertEquals(1, screen.places.size());
        assertEquals("موزه چهلستون", screen.places.get(0).title);
    }

    @Test
    public void searchOpenedWithoutAQueryWaitsForOne() {
        // Count taken before start, to show the screen sent no search of its own.
        long searches = hits("/locations/search");
        SearchActivity screen = start(SearchActivity.class, new Intent());
        Host.advance(Duration.ofSeconds(3));
        // With no query in the intent the search view stays empty and no progress is shown.
        assertEquals("", screen.searchView.getQuery().toString());
        assertEquals(View.GONE, screen.progressLayout.getVisibility());
        assertEquals(searches, hits("/locations/search"));
    }

    @Test
    public void searchAsksForTheLocationPermissionOnce() {
        // A one-element array, so the anonymous delegate can update the counter.
        int[] asked = {0};
        ActivityCompat.setPermissionCompatDelegate(new ActivityCompat.PermissionCompatDelegate() {
            @Override
            public boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
                asked[0]++;
                // Returning true means the delegate handled the request, so no real permission
                // dialog is shown.
                return true;
            }

            @Override
            public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                return false;
            }
        });
        try {
            start(SearchActivity.class, new Intent());
        } finally {
            // Cleared in finally, because the delegate is static and would affect later tests.
            ActivityCompat.setPermissionCompatDelegate(null);
        }
        // Starting the screen asks for location permission exactly once.
        assertEquals(1, asked[0]);
    }

    @Test
    public void searchWithoutResultsOffersToAddThePlace() {
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "نانوایی");
        SearchActivity screen = start(SearchActivity.class, intent);
        Host.advance(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, screen.notFoundLayout.getVisibility());
        // The not-found text repeats the query.
        assertTrue(screen.notFoundText.getText().toString().contains("نانوایی"));
        screen.addLocationButton.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddEditPlaceActivity.class.getName(), next.getComponent().getClassName());
        // The add button passes the query as the new place's title.
        assertEquals("نانوایی", next.getStringExtra("title"));
    }

    @Test
    public void tagListsItsPlacesAndOrdersThemByPopularity() {
        TagActivity screen = start(TagActivity.class, extras("id", 1, "title", "غذای ایرانی"));
        // With no fix the tag's places are asked for city 11 only.
        assertEquals("city_id=11", lastQuery("/tags/1/locations"));
        assertEquals(1, screen.places.size());
        assertTrue(texts(row(screen.tagsRecycler, 0)).contains("رستوران سرو"));
        shadowOf(screen).clickMenuItem(R.id.list_order_popular);
        Host.settle(600);
        assertEquals("city_id=11&sort=1", lastQuery("/tags/1/locations"));
        // Popular order gives the same info title as the place list.
        assertEquals(screen.getString(R.string.order_popular) + " تهران", screen.infoTitle.getText().toString());
        screen.mapFab.performClick();
        assertEquals(1, shadowOf(screen).getNextStartedActivity().getParcelableArrayListExtra("places").size());
        shadowOf(screen).clickMenuItem(R.id.list_order_nearest_area);
        // With GPS off, the nearest order shows a toast instead of a picker.
        assertEquals("لطفا موقعیت یاب دستگاه خود را روشن کنید", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tagLeftWhileLoadingLoadsOnReturn() {
        ActivityController<TagActivity> tag = Robolectric.buildActivity(TagActivity.class, extras("id", 1, "title", "غذای ایرانی")).setup();
        tag.pause().stop();
        Host.settle(600);
        tag.restart().resume();
        Host.settle(600);
        assertEquals(View.GONE, tag.get().progressLayout.getVisibility());
        assertEquals(1, tag.get().places.size());
    }

    @Test
    public void tagTurnsToTheFirstFixOnceLocationIsSwitchedOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TagActivity screen = start(TagActivity.class, extras("id", 1, "title", "غذای ایرانی"));
        // Passes request code 1 with RESULT_OK directly, as if location had just been switched on.
        screen.onActivityResult(1, Activity.RESULT_OK, null);
        Host.settle(600);
        // The first fix reported gives lat=35.7&lng=51.4 in the request.
        assertEquals("city_id=11&lat=35.7&lng=51.4", lastQuery("/tags/1/locations"));
        long sent = hits("/tags/1/locations");
        // A later fix is expected to send no new request.
        PlayLocation.set(35.71, 51.41);
        Host.settle(600);
        assertEquals(sent, hits("/tags/1/locations"));
    }

    @Test
    public void tagStartsLocationOnceThePermissionIsGranted() {
        TagActivity screen = start(TagActivity.class, extras("id", 1, "title", "غذای ایرانی"));
        // No loader exists before permission is granted.
        assertEquals(null, screen.placesLoader);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Delivers the grant for request code 104 directly, which is expected to start location
        // and create placesLoader.
        screen.onRequestPermissionsResult(104, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(screen.placesLoader);
    }
}
