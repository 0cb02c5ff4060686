/*
 * Robolectric tests cover the place form. They add a new place, suggest an edit of an existing
 * one, make the owner's edit with links and a slogan, run the form's local checks, and use the
 * small map that opens the location picker. A @Before step installs Maps and writes a logged-in
 * user in city 11 with a small category tree into preferences. Each test then starts a screen with
 * extras, drives its views, and reads the last record the backend stored under "suggests",
 * "edit_suggests" or "suggest_photos". Child screens (the category picker, the chooser, crop and
 * the location picker) are never run; their results are fed back with receiveResult.
 */
package tech.obvalin.locs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.AccessStore;
import app.util.ImageCache;
import standin.Backend;
import standin.Host;
import standin.Maps;
import tech.obvalin.locs.R;

/** Adding a place, suggesting an edit, the owner's edit, and the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class AddEditPlaceTest {

    /**
     * One top category, 1, with a single leaf, 101 "Restaurant". The category chip shown after
     * picking id 101 gets its title from this tree.
     */
    static final String CATEGORIES = "[{\"id\":1,\"title\":\"Food\",\"icon_url\":\"\",\"has_children\":true,"
            + "\"locations_count\":3,\"subcategories\":{\"data\":[{\"id\":101,\"title\":\"Restaurant\","
            + "\"icon_url\":\"\",\"has_children\":false,\"locations_count\":2}]}}]";

    static Backend backend;

    @BeforeClass
    public static void servers() {
        backend = Host.start();
    }

    /** A logged-in user in Tehran, who has read the form's help. */
    @Before
    public void loggedIn() {
        // Installed before any screen is built, so the form's map is the one Maps.map() later
        // exposes for taps and markers.
        Maps.install(RuntimeEnvironment.getApplication());
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("isLogin", true)
                .putInt("city_id", 11).putString("city_name", "Tehran").putString("categories", CATEGORIES)
                .putBoolean("is edit dialog shown", true).commit();
        // Token of the user with id 1 on the backend, so requests from the form are accepted.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("token", "Bearer standin-token-1").commit();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // A longer settle than in the other files, because the edit screens load the place from
        // the backend while starting.
        Host.settle(500);
        return activity;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // 800 ms lets local checks show their snackbar, or lets a request finish.
        Host.settle(800);
    }

    /** Clicks once the snackbar on screen has gone, as the next one waits for it. */
    static void afterSnackbar(Activity a, int id) {
        // Advancing the clock 3 s lets the current snackbar go away. Otherwise the next snackbar
        // would wait behind it and shows would miss its text.
        Host.advance(Duration.ofSeconds(3));
        click(a, id);
    }

    static boolean shows(Activity a, String text) {
        List<String> texts = new ArrayList<>();
        // Collects the texts of visible views under the window's decor view, which is where the
        // snackbar shows its text.
        Host.visibleTexts(a.getWindow().getDecorView(), texts);
        return texts.contains(text);
    }

    static JSONObject last(String key) throws Exception {
        JSONArray list = backend.store().getJSONArray(key);
        // Newest entry of a store array. It throws if the array is empty, which means nothing was
        // submitted.
        return list.getJSONObject(list.length() - 1);
    }

    @Test
    public void addsPlaceWithPhotoPhoneTagAndCategory() throws Exception {
        AddEditPlaceActivity a = start(AddEditPlaceActivity.class,
                new Intent().putExtra("lat", 35.70).putExtra("lng", 51.40));
        // The title has doubled and edge spaces and different letter codepoints from the expected
        // title, and the address uses ";". The checks further down expect the form to normalise
        // both before sending.
        type(a, R.id.edit_title, "  كافه  ياس ");
        type(a, R.id.edit_address, "تهران; خیابان ولیعصر");
        type(a, R.id.edit_add_phone_number, "02188776655");
        click(a, R.id.add_phone_button);
        TextView tag = a.findViewById(R.id.edit_tag_editText);
        tag.setText("قهوه");
        // Pressing the keyboard's done action is what turns the typed text into a tag.
        tag.onEditorAction(EditorInfo.IME_ACTION_DONE);
        click(a, R.id.edit_place_add_category);
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(FilterSelectCategoriesActivity.class.getName(), picker.getComponent().getClassName());
        // Answers the picker as if id 101 was chosen. The chip title then comes from the
        // CATEGORIES preference.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("ids", new int[]{101}));
        assertEquals("Restaurant", ((TextView) ((FlexboxLayout) a.findViewById(R.id.edit_place_category_layout)).getChildAt(0)).getText().toString());

        // the photo slot asks camera or gallery; the gallery row picks an image, which is then cropped
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((RecyclerView) a.findViewById(R.id.photos)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first photo slot opens a dialog offering camera or gallery, and the gallery button
        // is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        Host.settle(300);
        int hits = backend.hits().size();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(hits, backend.hits().size()); // picking a photo sends nothing
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop intent names the file it will produce, and the same name must come back in the
        // result.
        String file = crop.getStringExtra("fileName");
        // An 8×8 bitmap is put in the memory cache under that name, so the form finds an image for
        // it without a real crop.
        ImageCache.getInstance().memoryCache.put(file, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("fileName", file));

        click(a, R.id.edit_submit);
        // Submitting uploads the photo before the place, so the test settles longer to let both
        // requests finish.
        Host.settle(1500);
        JSONObject place = last("suggests");
        assertEquals("کافه یاس", place.getString("title"));
        assertEquals("تهران، خیابان ولیعصر", place.getString("address"));
        assertEquals("02188776655", place.getJSONArray("phones").getString(0));
        assertEquals("قهوه", place.getJSONArray("tags").getString(0));
        assertEquals(101, place.getJSONArray("category_id").getInt(0));
        assertEquals(11, place.getInt("city_id"));
        // The place refers to the photo by the id the backend gave the uploaded photo.
        assertEquals(last("suggest_photos").getString("id"), place.getJSONArray("photo_id").getString(0));
        assertTrue(a.isFinishing());
        // The success message waits in AccessStore's pending strings instead of being shown here,
        // because this screen finishes.
        assertTrue(AccessStore.getInstance().pendingStrings.contains(a.getString(R.string.place_added_wait_for_confirm)));
    }

    @Test
    public void suggestsAnEditOfAPlace() throws Exception {
        AddEditPlaceActivity a = start(AddEditPlaceActivity.class, new Intent().putExtra("id", "501")
                .putExtra("title", "Sarv").putExtra("lat", 35.7219).putExtra("lng", 51.4097));
        // The title is loaded from the backend's place 501, not copied from the "title" extra.
        assertEquals("رستوران سرو", a.titleInput.getText().toString());
        // The photo slots are hidden when an existing place is being edited.
        assertEquals(View.GONE, a.findViewById(R.id.photos).getVisibility());
        type(a, R.id.edit_address, "تهران، خیابان ولیعصر، پلاک ۲");
        click(a, R.id.edit_submit);
        JSONObject edit = last("edit_suggests");
        assertEquals("501", edit.getString("place_id"));
        assertEquals("تهران، خیابان ولیعصر، پلاک ۲", edit.getString("address"));
        // The English title is not on the form; it is sent as loaded from the place.
        assertEquals("Sarv Restaurant", edit.getString("title_en"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void ownerEditsTheirPlaceWithLinksAndSlogan() throws Exception {
        EditOwnerPlaceActivity a = start(EditOwnerPlaceActivity.class, new Intent().putExtra("id", "502")
                .putExtra("title", "Narenj").putExtra("lat", 35.80).putExtra("lng", 51.43));
        assertEquals(View.VISIBLE, a.findViewById(R.id.verify_section).getVisibility());
        // The message argument records that the place has no website yet, so the field starts
        // empty.
        assertEquals("no website yet", "", ((EditText) a.findViewById(R.id.social_website)).getText().toString());
        type(a, R.id.social_website, "https://narenj.example");
        type(a, R.id.social_instagram, "narenj.cafe");
        type(a, R.id.edit_slogan, "قهوه تازه");
        click(a, R.id.edit_submit);
        JSONObject edit = last("edit_suggests");
        assertEquals("502", edit.getString("place_id"));
        assertEquals("https://narenj.example", edit.getString("url"));
        assertEquals("narenj.cafe", edit.getJSONObject("social").getString("instagram"));
        assertEquals("قهوه تازه", edit.getString("slogan"));
    }

    @Test
    public void formChecksAnswerAsWritten() {
        AddEditPlaceActivity a = start(AddEditPlaceActivity.class,
                new Intent().putExtra("lat", 35.70).putExtra("lng", 51.40));
        // An empty form stops at the title check first. Each failing check shows one snackbar, so
        // the fields are fixed one at a time.
        click(a, R.id.edit_submit);
        assertTrue(shows(a, a.getString(R.string.title_error)));
        type(a, R.id.edit_title, "Yas");
        // A two-letter address is expected to fail the address check.
        type(a, R.id.edit_address, "ab");
        afterSnackbar(a, R.id.edit_submit);
        assertTrue(shows(a, a.getString(R.string.address_error)));
        type(a, R.id.edit_address, "Vali-Asr street");
        afterSnackbar(a, R.id.edit_submit);
        assertTrue(shows(a, a.getString(R.string.choose_category)));
        // "12" is too short for a phone number, so no chip is added to the phone layout.
        type(a, R.id.edit_add_phone_number, "12");
        afterSnackbar(a, R.id.add_phone_button);
        assertTrue(shows(a, a.getString(R.string.error_phone_size)));
        assertEquals(0, ((FlexboxLayout) a.findViewById(R.id.edit_phone_layout)).getChildCount());
        assertFalse(a.isFinishing());
    }

    @Test
    public void smallMapOpensTheLocationPicker() {
        AddEditPlaceActivity a = start(AddEditPlaceActivity.class,
                new Intent().putExtra("lat", 35.70).putExtra("lng", 51.40));
        // A single marker at the position from the extras.
        assertEquals(1, Maps.map().markers.size());
        // Tapping the small map opens SelectLocationActivity instead of moving the marker there.
        Maps.map().tap(new LatLng(35.70, 51.40));
        Host.settle(200);
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectLocationActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("lat", 35.75).putExtra("lng", 51.45));
        assertEquals(new LatLng(35.75, 51.45), a.location);
        // The picked point becomes the new location, and the newest marker sits on it.
        assertEquals(new LatLng(35.75, 51.45), Maps.map().markers.get(Maps.map().markers.size() - 1).position);
    }
}
