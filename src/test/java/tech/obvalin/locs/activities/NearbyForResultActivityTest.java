/*
 * Tests for the place picker. It takes a "type" extra, lists only places within 5 km of the shared
 * test fix, and hands the chosen place back to its caller as a "selectedPlace" Delivery with
 * RESULT_OK. The second test covers leaving the picker either to add a place or to close.
 */
package tech.obvalin.locs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.Delivery;
import standin.Host;
import tech.obvalin.locs.R;

@RunWith(RobolectricTestRunner.class)
public class NearbyForResultActivityTest extends MapScreens {

    /**
     * The "type" extra decides the title suffix checked below. Both tests settle for 1500 ms so
     * that the list has loaded.
     */
    private static NearbyForResultActivity open(int type) {
        NearbyForResultActivity activity = Robolectric.buildActivity(NearbyForResultActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        Host.settle(1500);
        return activity;
    }

    @Test
    public void aNearbyPlaceIsPickedForTheCheckIn() {
        NearbyForResultActivity activity = open(3);
        assertTrue(((TextView) activity.findViewById(R.id.title)).getText().toString().endsWith("ثبت حاضری"));
        RecyclerView list = activity.recyclerView;
        // Of the two places the nearby screen lists from this same fix, only one falls within this
        // screen's 5 km limit.
        assertEquals("only places within 5 km", 1, list.getAdapter().getItemCount());
        // The RecyclerView makes no child views until it is measured and laid out. Without these
        // two calls, getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView distance = list.getChildAt(0).findViewById(R.id.place_item_distance_view);
        // The distance is shown with Persian digits and the Persian decimal separator, reading
        // 2.59 km.
        assertEquals("۲٫۵۹ کیلومتر", distance.getText().toString());

        list.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Delivery picked = shadowOf(activity).getResultIntent().getParcelableExtra("selectedPlace");
        // The Delivery's customer field carries the place id, so "501" confirms that the listed
        // place was the one returned.
        assertEquals("501", picked.customer);
    }

    @Test
    public void aPlaceNotListedCanBeAddedAndCloseLeaves() {
        NearbyForResultActivity activity = open(1);
        activity.findViewById(R.id.button_add_place).performClick();
        assertEquals(AddEditPlaceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }
}
