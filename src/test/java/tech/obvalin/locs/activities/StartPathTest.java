/*
 * Covers the screens between the splash and home: the tutorial pager with its skip button, and the
 * city chooser. The chooser lists provinces from the backend, opens a province's cities, and saves
 * the chosen city. It then either opens home or, when opened with type true, returns the city as a
 * result. Tests read the "settings" prefs these screens write, the activity each screen started,
 * and the backend's hit log of provinces requests. clickRow lays out a RecyclerView by hand so its
 * view holders exist before a row is clicked.
 */
package tech.obvalin.locs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui.listeners.ChooseCityCallback;
import standin.Backend;
import standin.Host;
import tech.obvalin.locs.R;

/** Tutorial and city choice: the screens between the splash and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    /**
     * Started once for the class. Its hit log and provinces list are shared by the tests, so
     * request counts are compared as differences.
     */
    private static Backend backend;

    @BeforeClass
    public static void servers() {
        backend = Host.start();
    }

    private static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    private static long hits(String path) {
        // Counts recorded requests whose path ends with the suffix; callers compare before and
        // after counts, never absolute numbers.
        return backend.hits().stream().filter(h -> h.path().endsWith(path)).count();
    }

    @Test
    public void tutorialPagesAndSkipToCityChoiceOrHome() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        Host.settle(300);
        Host.advance(Duration.ofMillis(300)); // Picasso's 200 ms batch of decoded images
        assertNotNull(((ImageView) tutorial.findViewById(R.id.tutorial_item_image)).getDrawable());
        assertEquals(View.INVISIBLE, tutorial.previousButton.getVisibility());
        // Three next clicks move from page 0 to page 3, where next is hidden and previous is
        // shown; one previous click then goes back to page 2.
        for (int i = 0; i < 3; i++) tutorial.nextButton.performClick();
        assertEquals(3, tutorial.pager.getCurrentItem());
        assertEquals(View.INVISIBLE, tutorial.nextButton.getVisibility());
        assertEquals(View.VISIBLE, tutorial.previousButton.getVisibility());
        tutorial.previousButton.performClick();
        assertEquals(2, tutorial.pager.getCurrentItem());

        // With no city set, skip marks the tutorial seen, opens the chooser with type false, and
        // finishes.
        tutorial.findViewById(R.id.tutorial_skip_button).performClick();
        assertTrue(settings().getBoolean("seenTuts", false));
        Intent next = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(ChooseCityActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("type", true));
        assertTrue(tutorial.isFinishing());

        // Once is_city_set is true, the same skip goes straight to home.
        settings().edit().putBoolean("is_city_set", true).apply();
        tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        tutorial.findViewById(R.id.tutorial_skip_button).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
    }

    private ChooseCityActivity chooseCity(boolean type) {
        Intent intent = new Intent().putExtra("type", type);
        ChooseCityActivity activity = Robolectric.buildActivity(ChooseCityActivity.class, intent).setup().get();
        // The wait lets the provinces list load before the test reads it.
        Host.settle(600);
        return activity;
    }

    private static void clickRow(RecyclerView list, int position) {
        // The list is not laid out on its own here. Measuring and laying it out in a 1080 by 1920
        // box makes it bind view holders, so findViewHolderForAdapterPosition has a row to click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void chooseProvinceThenCityOpensHome() {
        // The first level lists provinces, with تهران in row 0.
        ChooseCityActivity activity = chooseCity(false);
        assertEquals("تهران", activity.cities.get(0).label);
        assertEquals(View.VISIBLE, activity.cityRecycler.getVisibility());

        // Clicking province row 1 swaps the list to that province's cities, so row 1 becomes کاشان
        // and the toolbar shows the city title. Back then restores the provinces without finishing
        // the screen.
        clickRow(activity.cityRecycler, 1);
        assertEquals("کاشان", activity.cities.get(1).label);
        assertEquals(activity.getString(R.string.choose_city_title), activity.toolbarTitle.getText().toString());
        activity.onBackPressed();
        assertEquals("اصفهان", activity.cities.get(1).label);
        assertFalse(activity.isFinishing());

        // Province row 1, then city row 1, saves city id 22 and its name, sets is_city_set, opens
        // home and finishes.
        clickRow(activity.cityRecycler, 1);
        clickRow(activity.cityRecycler, 1);
        assertEquals(22, settings().getInt("city_id", -1));
        assertEquals("کاشان", settings().getString("city_name", ""));
        assertTrue(settings().getBoolean("is_city_set", false));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aProvinceWithoutCitiesIsChosenItself() throws Exception {
        // Appends a province with an empty cities array, which lands in row 3. Clicking it saves
        // the province's own id, 4, as the city.
        backend.store().getJSONArray("provinces").put(new JSONObject().put("id", 4).put("title", "قم")
                .put("en_title", "Qom").put("cities", new JSONArray()));
        ChooseCityActivity activity = chooseCity(false);
        clickRow(activity.cityRecycler, 3);
        assertEquals(4, settings().getInt("city_id", -1));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changeCityFromHomeAnswersWithTheCityAndCachesTheList() {
        // The first open fills the cache, and the second open makes no new provinces request, as
        // the unchanged count shows.
        chooseCity(true);
        long before = hits("provinces");
        ChooseCityActivity activity = chooseCity(true);
        assertEquals(before, hits("provinces"));
        // Row 0, then row 1, picks شمیرانات. With type true the chooser sets RESULT_OK with
        // city_name, starts no activity, and finishes.
        clickRow(activity.cityRecycler, 0);
        clickRow(activity.cityRecycler, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("شمیرانات", shadowOf(activity).getResultIntent().getStringExtra("city_name"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadErrorOffersRetryOrClose() {
        ChooseCityActivity activity = chooseCity(false);
        long before = hits("provinces");
        // The error callback is called directly. The dialog's positive button retries, which the
        // count shows as exactly one more provinces request.
        new ChooseCityCallback(activity).onError(500, "down");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(400);
        assertEquals(before + 1, hits("provinces"));

        // For the 503 the dialog shows the server-error text, and its positive button finishes the
        // activity instead of retrying.
        new ChooseCityCallback(activity).onError(503, "outage");
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.error_dialog_server_text),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(50);
        assertTrue(activity.isFinishing());
    }
}
