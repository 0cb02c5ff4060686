/*
 * Tests for the single-place map screen. It marks the given coordinates, centres on them and opens
 * the marker's info window. It can route from the current fix, zoom to a tapped route, and hand
 * off to an outside navigation app through a chooser. A route that fails must leave the map
 * unchanged and close the progress dialog.
 */
package tech.obvalin.locs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.Directions;
import standin.Host;
import standin.Maps;
import standin.PlayLocation;
import tech.obvalin.locs.R;

@RunWith(RobolectricTestRunner.class)
public class PlaceOnMapActivityTest extends MapScreens {

    /**
     * The "address" extra is left out in the last test, which checks that a title alone still
     * opens the info window.
     */
    private static PlaceOnMapActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceOnMapActivity.class)
                .putExtra("lat", 35.7200).putExtra("lng", 51.4200)
                .putExtra("title", "Cafe Nader").putExtra("address", "Valiasr St");
        PlaceOnMapActivity activity = Robolectric.buildActivity(PlaceOnMapActivity.class, intent).setup().get();
        Host.settle(300);
        return activity;
    }

    @Test
    public void showsThePlaceRoutesZoomsAndNavigates() {
        PlaceOnMapActivity activity = open();
        Maps.MapState map = Maps.map();
        assertEquals(1, map.markers.size());
        Maps.MarkerState place = map.markers.get(0);
        assertEquals(new LatLng(35.72, 51.42), place.position);
        assertTrue("the place's info window is open", place.infoShown);
        assertEquals(new LatLng(35.72, 51.42), map.target);

        shadowOf(activity).clickMenuItem(R.id.action_driving_directions);
        Host.settle(1500);
        Map<String, String> asked = Directions.requests.get(Directions.requests.size() - 1);
        // The origin is the shared fix 35.7,51.4 and the destination is the place, both written as
        // "lat,lng".
        assertEquals("35.7,51.4", asked.get("origin"));
        assertEquals("35.72,51.42", asked.get("destination"));
        assertEquals("driving", asked.get("mode"));
        assertEquals(1, map.polylines.size());
        Maps.PolylineState route = map.polylines.get(0);
        assertEquals(35.72, route.points.get(route.points.size() - 1).latitude, 1e-5);
        assertEquals("the current position is marked", 35.7, activity.marker.getPosition().latitude, 1e-9);
        assertTrue(activity.locationTitle, activity.locationTitle.matches("Distance .* km, time .*"));
        assertTrue(!activity.progressDialog.isShowing());

        // The zoom is set to 5 first, so a value above 10 after the tap proves that tapping the
        // route moved the camera in.
        map.zoom = 5;
        map.tap(route);
        assertEquals(Color.BLUE, route.color);
        assertTrue("the camera zoomed in to the route", map.zoom > 10);

        activity.navigationButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The geo URI puts the place title in brackets after the coordinates, with the space
        // encoded as %20.
        assertEquals("geo:0,0?q=35.72,51.42(Cafe%20Nader)", view.getData().toString());
    }

    /**
     * The fix is moved to Paris, which gives no route. The request still goes out with that
     * origin, but no polyline is drawn and the progress dialog is dismissed.
     */
    @Test
    public void noRouteFoundLeavesTheMapAsItWas() {
        PlaceOnMapActivity activity = open();
        PlayLocation.set(48.85, 2.35);
        Host.settle(300);
        shadowOf(activity).clickMenuItem(R.id.action_walking_directions);
        Host.settle(1500);
        assertEquals("48.85,2.35", Directions.requests.get(Directions.requests.size() - 1).get("origin"));
        assertEquals(0, Maps.map().polylines.size());
        assertTrue(!activity.progressDialog.isShowing());
    }

    @Test
    public void aPlaceWithoutAnAddressShowsItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceOnMapActivity.class)
                .putExtra("lat", 35.7200).putExtra("lng", 51.4200).putExtra("title", "Cafe Nader");
        Robolectric.buildActivity(PlaceOnMapActivity.class, intent).setup();
        Host.settle(300);
        assertTrue("the place's info window is open", Maps.map().markers.get(0).infoShown);
    }
}
