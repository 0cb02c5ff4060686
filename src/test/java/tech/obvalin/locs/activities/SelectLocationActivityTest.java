/*
 * Tests for the map screen that picks a spot: a tap or a long press places a single marker, and
 * the select button or the marker's info window returns that spot as lat and lng extras with
 * RESULT_OK. The map is driven through Maps.map(), whose state records the camera target and
 * markers and lets the test tap, long-press and tap the info window. With nothing picked, the
 * button shows a hint toast and the screen stays open.
 */
package tech.obvalin.locs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.Maps;
import tech.obvalin.locs.R;

@RunWith(RobolectricTestRunner.class)
public class SelectLocationActivityTest extends MapScreens {

    private static SelectLocationActivity open(Intent intent) {
        SelectLocationActivity activity = Robolectric.buildActivity(SelectLocationActivity.class, intent).setup().get();
        // A short settle lets the first location fix arrive before the map state is read.
        Host.settle(300);
        return activity;
    }

    @Test
    public void aTappedSpotIsReturned() {
        SelectLocationActivity activity = open(new Intent());
        Maps.MapState map = Maps.map();
        // Without lat and lng extras, the camera is expected at the first location fix, 35.7,
        // 51.4.
        assertEquals("the camera follows the first fix", new LatLng(35.7, 51.4), map.target);

        map.tap(new LatLng(35.71, 51.41));
        assertEquals(1, map.markers.size());
        // The tapped marker's info window is shown at once.
        assertTrue(map.markers.get(0).infoShown);
        map.tap(new LatLng(35.72, 51.43));
        // The second tap moves the single marker, so the result carries the later point, 35.72,
        // 51.43.
        assertEquals("a new tap moves the one marker", 1, map.markers.size());

        activity.findViewById(R.id.select_location_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // A 1e-9 delta compares the doubles; 0 would come back if an extra were missing and fails
        // the check.
        assertEquals(35.72, result.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(51.43, result.getDoubleExtra("lng", 0), 1e-9);
    }

    @Test
    public void aLongPressedSpotIsReturnedFromItsInfoWindow() {
        // Given lat, lng and a title, the screen marks that spot and starts the camera there.
        Intent intent = new Intent().putExtra("lat", 35.80).putExtra("lng", 51.43).putExtra("title", "Narenj");
        SelectLocationActivity activity = open(intent);
        Maps.MapState map = Maps.map();
        assertEquals("the given spot is marked", new LatLng(35.80, 51.43), map.markers.get(0).position);
        assertEquals(new LatLng(35.80, 51.43), map.target);

        // The long press replaces the given marker rather than adding one, and tapping its info
        // window returns the new point.
        map.longPress(new LatLng(35.81, 51.44));
        assertEquals(1, map.markers.size());
        map.tapInfoWindow();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(35.81, shadowOf(activity).getResultIntent().getDoubleExtra("lat", 0), 1e-9);
    }

    @Test
    public void nothingPickedShowsTheHint() {
        SelectLocationActivity activity = open(new Intent());
        activity.findViewById(R.id.select_location_button).performClick();
        // With no spot chosen, the screen does not finish and shows the hold-to-select hint.
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.hold_to_select_location), ShadowToast.getTextOfLatestToast());
    }
}
