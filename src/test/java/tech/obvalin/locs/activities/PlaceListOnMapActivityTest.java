/*
 * Tests for the category map screen. It receives its places and an image overlay through the
 * intent, draws both on the map, filters markers by score and by feature, and routes to and opens
 * a selected place. open() hands it two places by hand. The last test instead reaches the screen
 * through the category list and place list, so that those screens build the intent.
 */
package tech.obvalin.locs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.data.Delivery;
import app.data.LocationFeature;
import standin.Host;
import standin.Maps;
import tech.obvalin.locs.R;

@RunWith(RobolectricTestRunner.class)
public class PlaceListOnMapActivityTest extends MapScreens {

    /**
     * Sarv has weight 4 and the parking feature, and Narenj has weight 2 and no features. These
     * values are what the score and feature filters below act on.
     */
    private static PlaceListOnMapActivity open() {
        Delivery sarv = new Delivery("501", "Sarv", new LatLng(35.7219, 51.4097), "Restaurant", 1);
        sarv.weight = 4;
        sarv.items = new ArrayList<>();
        sarv.items.add(new LocationFeature(1, "parking", ""));
        Delivery narenj = new Delivery("502", "Narenj", new LatLng(35.804, 51.433), "Cafe", 1);
        narenj.weight = 2;
        narenj.items = new ArrayList<>();
        ArrayList<Delivery> places = new ArrayList<>();
        places.add(narenj);
        places.add(sarv);
        // The overlay URL is made from the backend base URL by replacing "api/v1/" with
        // "files/cat-101.png". The south-west and north-east extras become the overlay's bounds.
        Intent intent = new Intent().putExtra("title", "Restaurants").putExtra("categoryId", 101)
                .putParcelableArrayListExtra("places", places)
                .putExtra("map_overlay_url", backend.baseUrl().replace("api/v1/", "files/cat-101.png"))
                .putExtra("map_overlay_sw_lat", 35.70).putExtra("map_overlay_sw_lng", 51.38)
                .putExtra("map_overlay_ne_lat", 35.82).putExtra("map_overlay_ne_lng", 51.45);
        PlaceListOnMapActivity activity = Robolectric.buildActivity(PlaceListOnMapActivity.class, intent).setup().get();
        Host.settle(2000);
        return activity;
    }

    @Test
    public void placesAreFilteredPickedAndRouted() {
        PlaceListOnMapActivity activity = open();
        Maps.MapState map = Maps.map();
        assertEquals(2, map.markers.size());
        assertEquals("the category's image lies over its area", 1, map.overlays.size());
        assertEquals(new LatLng(35.82, 51.45), map.overlays.get(0).bounds.northeast);

        activity.filtersButton.performClick();
        ViewGroup scores = activity.filterDialog.findViewById(R.id.groups);
        // Score tag 3 keeps only places scoring 3 or more, so Sarv at 4 stays and Narenj at 2
        // drops out. Tag 0 then brings both back.
        scores.findViewWithTag(3).performClick();
        assertEquals("score 3 and up", 1, map.markers.size());
        scores.findViewWithTag(0).performClick();
        assertEquals(2, map.markers.size());
        map.tap(map.marker("Narenj"));
        assertEquals("Narenj", ((TextView) activity.findViewById(R.id.info_content_title)).getText().toString());
        ViewGroup features = activity.filterDialog.findViewById(R.id.feautures);
        // The first feature chip is parking, which only Sarv has.
        features.getChildAt(0).performClick();
        assertEquals("with parking", 1, map.markers.size());

        Maps.MarkerState sarv = map.marker("Sarv");
        map.tap(sarv);
        assertEquals(View.VISIBLE, activity.navigationButton.getVisibility());
        assertTrue(activity.drivingItem.isVisible());
        shadowOf(activity).clickMenuItem(R.id.action_driving_directions);
        Host.settle(1500);
        assertEquals(1, map.polylines.size());
        // Routing to a selected place sets currentMarker and draws one polyline.
        assertNotNull(activity.currentMarker);

        map.tapInfoWindow();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("501", detail.getStringExtra("id"));

        // This point is away from both markers, so the tap clears the selection and hides the
        // navigation button.
        map.tap(new LatLng(35.75, 51.30));
        assertEquals(View.GONE, activity.navigationButton.getVisibility());
    }

    @Test
    public void aLongPressAddsAPlaceOfThisCategory() {
        PlaceListOnMapActivity activity = open();
        Maps.MapState map = Maps.map();
        map.longPress(new LatLng(35.75, 51.41));
        map.tapInfoWindow();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddEditPlaceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(35.75, intent.getDoubleExtra("lat", 0), 1e-9);
        // The categoryId in the add-place intent comes from the 101 this screen was started with.
        assertEquals(101, intent.getIntExtra("categoryId", -1));
    }

    /**
     * The category tree for city 12 is fetched and written to the "settings" preferences before
     * the list screens start. commit() writes synchronously, so the list already finds it. The row
     * at position 2 of category 1 opens its place list, popular order puts 506 first, and the map
     * button passes the category's overlay and places on. The second feature chip, "open air",
     * then leaves one of the two markers.
     */
    @Test
    public void aCategorysOverlayAndItsPlacesFeaturesComeFromTheCategoryTile() throws Exception {
        String tree = new String(new URL(backend.baseUrl() + "categories?city_id=12").openStream().readAllBytes(), StandardCharsets.UTF_8);
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putInt("city_id", 12)
                .putString("categories", new JSONObject(tree).getJSONArray("data").toString()).commit();
        CategoryListActivity food = Robolectric.buildActivity(CategoryListActivity.class, new Intent().putExtra("id", 1)
                .putExtra("title", "رستوران و کافه").putExtra("has_children", true)).setup().get();
        Run.layout(food.recycler).findViewHolderForAdapterPosition(2).itemView.performClick();
        PlaceListActivity cafes = Robolectric.buildActivity(PlaceListActivity.class, shadowOf(food).getNextStartedActivity()).setup().get();
        Host.settle(800);
        shadowOf(cafes).clickMenuItem(R.id.list_order_popular);
        Host.settle(800);
        assertEquals("popular: the most rated first", "506", cafes.places.get(0).customer);
        cafes.mapFab.performClick();
        PlaceListOnMapActivity activity = Robolectric.buildActivity(PlaceListOnMapActivity.class,
                shadowOf(cafes).getNextStartedActivity()).setup().get();
        Host.settle(2000);
        Maps.MapState map = Maps.map();
        assertEquals(new LatLng(35.84, 51.66), map.overlays.get(0).bounds.northeast);
        assertEquals(2, map.markers.size());
        TextView openAir = (TextView) activity.featuresLayout.getChildAt(1);
        assertEquals("فضای باز", openAir.getText().toString());
        openAir.performClick();
        assertEquals(1, map.markers.size());
    }
}
