package tech.obvalin.locs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.Directions;
import standin.Host;
import standin.Maps;
import standin.PlayLocation;
import tech.obvalin.locs.R;

@RunWith(RobolectricTestRunner.class)
public class NearbyActivityTest extends MapScreens {

    /**
     * Starts the screen with an empty intent. setup() carries it through create, start, resume and
     * visible. The 1500 ms settle gives the places request, which the screen starts at launch,
     * time to finish before any assertion reads the list or the markers.
     */
    private static NearbyActivity open() {
        NearbyActivity activity = Robolectric.buildActivity(NearbyActivity.class, new Intent()).setup().get();
        Host.settle(1500);
        return activity;
    }

    /**
     * One screen is taken through the whole selection cycle in order. Tapping a marker selects it,
     * walking directions route to it, and the navigation button and info window act on it. A blank
     * tap then clears the selection, and the map style changes last.
     */
    @Test
    public void nearbyPlacesAreMarkedSelectedRoutedOpenedAndRestyled() {
        NearbyActivity activity = open();
        Maps.MapState map = Maps.map();
        assertEquals(View.GONE, activity.progressLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.bottomSheetLayout.getVisibility());
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        Maps.MarkerState sarv = map.marker("رستوران سرو");
        assertNotNull(sarv);

        map.tap(sarv);
        assertTrue(sarv.infoShown);
        assertTrue(activity.drivingItem.isVisible());
        assertEquals(View.VISIBLE, activity.navigationButton.getVisibility());

        shadowOf(activity).clickMenuItem(R.id.action_walking_directions);
        Host.settle(1500);
        // Directions.requests holds one map of query parameters per directions call, so the last
        // entry is the request this menu click sent.
        assertEquals("walking", Directions.requests.get(Directions.requests.size() - 1).get("mode"));
        assertEquals(1, map.polylines.size());
        assertTrue(activity.currentLocationTitle, activity.currentLocationTitle.startsWith("Distance"));
        assertEquals("the user's position is marked", 35.7, activity.locationMarker.getPosition().latitude, 1e-9);

        activity.navigationButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        map.tapInfoWindow();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("501", detail.getStringExtra("id"));

        // This point has no marker, so the tap counts as a tap on bare map and drops the selection
        // that the earlier marker tap made.
        map.tap(new LatLng(35.75, 51.35));
        assertFalse(activity.drivingItem.isVisible());
        assertEquals(View.GONE, activity.navigationButton.getVisibility());

        activity.trafficCheckBox.performClick();
        ((RadioGroup) activity.findViewById(R.id.radio_holder)).check(R.id.map_type_satelite);
        assertTrue(map.traffic);
        // Checking the satellite radio sets the map type to 2, which matches
        // GoogleMap.MAP_TYPE_SATELLITE.
        assertEquals(2, map.mapType);
    }

    /**
     * The add marker is found by its title string. After the second long press, the lookup by that
     * title returns the new position, so the first marker was replaced rather than joined. The
     * info window tap then carries that second latitude into the add-place intent.
     */
    @Test
    public void aLongPressOffersToAddAPlaceThere() {
        NearbyActivity activity = open();
        Maps.MapState map = Maps.map();
        map.longPress(new LatLng(35.69, 51.39));
        Maps.MarkerState add = map.marker(activity.getString(R.string.map_add_place_title));
        assertTrue(add.infoShown);
        map.longPress(new LatLng(35.68, 51.38));
        assertEquals("one add marker at a time", new LatLng(35.68, 51.38),
                map.marker(activity.getString(R.string.map_add_place_title)).position);
        map.tapInfoWindow();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddEditPlaceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(35.68, intent.getDoubleExtra("lat", 0), 1e-9);
    }

    /**
     * The empty result must leave the screen open rather than finish it, with no markers and the
     * bottom sheet hidden.
     */
    @Test
    public void withNoPlaceNearTheScreenStaysWithoutMarkersOrList() {
        PlayLocation.set(38.08, 46.29);  // Tabriz: no seeded place lies within the nearest list's 20 km
        NearbyActivity activity = open();
        assertFalse(activity.isFinishing());
        assertTrue(Maps.map().markers.isEmpty());
        assertEquals(View.GONE, activity.bottomSheetLayout.getVisibility());
    }

    /**
     * 0.003° of latitude is about 333 m. The first move, 330 m from the fix the places were loaded
     * at, stays under the half-kilometre reload threshold. The second move, 670 m from that fix,
     * passes it. The move to Tabriz, where no seeded place lies within range, then proves that a
     * reload finding nothing removes the old markers.
     */
    @Test
    public void aSteadyWalkReloadsPastHalfAKilometreAndAnEmptyAreaClearsTheMarkers() {
        NearbyActivity activity = open();
        PlayLocation.set(35.7030, 51.4000);  // some 330 m from the fix that loaded the places
        Host.settle(800);
        PlayLocation.set(35.7060, 51.4000);  // 330 m on, 670 m from it
        Host.settle(1500);
        assertEquals(35.7060, activity.currentLocation.getLatitude(), 1e-9);
        assertFalse(Maps.map().markers.isEmpty());
        PlayLocation.set(38.08, 46.29);
        Host.settle(1500);
        assertTrue(Maps.map().markers.isEmpty());
    }

    /**
     * With location settings off, the screen asks for them through a result request with code 1
     * and keeps its progress view up. Cancelling that request makes the screen finish.
     */
    @Test
    public void locationOffAsksForTheSettingsAndCancelCloses() {
        PlayLocation.settingsOn = false;
        NearbyActivity activity = open();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, asked.requestCode);
        assertEquals(View.VISIBLE, activity.progressLayout.getVisibility());
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    /**
     * This availability code is set before launch, so the screen meets it during setup and shows
     * the Play Services update dialog.
     */
    @Test
    public void missingPlayServicesOffersTheUpdate() {
        PlayLocation.availability = ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
        open();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
