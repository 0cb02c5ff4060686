/*
 * Checks the signed-in user's own lists. Pending suggestions open one for editing, and an edit
 * saves to the backend. The user's places open both their detail and edit screens, and a user with
 * nothing sees the empty views. Each test first reuses AddEditPlaceTest's login, and the class
 * borrows that class's start, shows, type and click helpers. suggestion looks up a saved
 * suggestion by id in the shared backend store, so a test can check what an edit sent.
 */
package tech.obvalin.locs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tech.obvalin.locs.activities.AddEditPlaceTest.click;
import static tech.obvalin.locs.activities.AddEditPlaceTest.shows;
import static tech.obvalin.locs.activities.AddEditPlaceTest.start;
import static tech.obvalin.locs.activities.AddEditPlaceTest.type;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AccessStore;
import standin.Backend;
import standin.Host;
import tech.obvalin.locs.R;

/** My pending suggestions and editing one; my places. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {

    /**
     * Package-visible and shared by the whole class; suggestion reads its store.
     */
    static Backend backend;

    @BeforeClass
    public static void servers() {
        backend = Host.start();
    }

    @Before
    public void loggedIn() {
        // Signs in through AddEditPlaceTest's setup on a fresh instance, so these tests use its
        // user and token.
        new AddEditPlaceTest().loggedIn();
    }

    /**
     * Scans the "suggests" array linearly, comparing string ids, and returns null when no entry
     * matches.
     */
    static JSONObject suggestion(String id) throws Exception {
        for (int i = 0; i < backend.store().getJSONArray("suggests").length(); i++) {
            JSONObject s = backend.store().getJSONArray("suggests").getJSONObject(i);
            if (s.getString("id").equals(id)) return s;
        }
        return null;
    }

    @Test
    public void mySuggestionsListOpensOneForEditing() {
        UserSuggestActivity a = start(UserSuggestActivity.class, new Intent());
        // Suggestion 9000 sits in row 0; clicking it passes its id on as a string extra.
        assertTrue(shows(a, "کتاب‌فروشی نارون"));
        RecyclerView list = a.findViewById(R.id.place_list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(EditSuggestActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("9000", edit.getStringExtra("id"));
    }

    @Test
    public void noSuggestionsShowsTheEmptyText() throws Exception {
        // Adds user 190, who has no suggestions or places. Storing their token with commit, which
        // writes at once, makes both screens load as that user and show their empty views.
        backend.store().getJSONArray("users").put(new JSONObject().put("id", "190").put("email", "none@example.com")
                .put("token", "Bearer t-190"));
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("token", "Bearer t-190").commit();
        UserSuggestActivity a = start(UserSuggestActivity.class, new Intent());
        assertEquals(View.VISIBLE, a.findViewById(R.id.suggest_empty_view).getVisibility());
        UserPlacesActivity p = start(UserPlacesActivity.class, new Intent());
        assertEquals(View.VISIBLE, p.findViewById(R.id.not_found).getVisibility());
    }

    @Test
    public void editsAPendingSuggestion() throws Exception {
        EditSuggestActivity a = start(EditSuggestActivity.class, new Intent().putExtra("id", "9000")
                .putExtra("title", "Narvan").putExtra("lat", 35.701).putExtra("lng", 51.391));
        assertEquals("کتاب‌فروشی نارون", a.titleInput.getText().toString());
        assertEquals("کتاب‌های تازه و دست دوم", a.descriptionInput.getText().toString());
        FlexboxLayout phones = a.findViewById(R.id.edit_phone_layout);
        assertEquals(1, phones.getChildCount());
        phones.getChildAt(0).performClick(); // removes the phone, not a tag
        assertEquals(0, a.phones.size());
        assertEquals(1, a.tags.size());
        // The new title and phone are typed and submitted. After the wait, the stored suggestion
        // holds both, and its one tag is unchanged.
        type(a, R.id.edit_title, "Narvan Books");
        type(a, R.id.edit_add_phone_number, "02166411111");
        click(a, R.id.edit_submit);
        Host.settle(800);
        JSONObject saved = suggestion("9000");
        assertEquals("Narvan Books", saved.getString("title"));
        assertEquals("02166411111", saved.getJSONArray("phones").getString(0));
        assertEquals("کتاب", saved.getJSONArray("tags").getString(0));
        assertTrue(a.isFinishing());
        // The screen is finishing, so the test checks the success text in AccessStore's
        // pendingStrings.
        assertTrue(AccessStore.getInstance().pendingStrings.contains(a.getString(R.string.edit_ok)));
    }

    @Test
    public void myPlacesListOpensThePlaceAndItsEdit() {
        UserPlacesActivity a = start(UserPlacesActivity.class, new Intent());
        assertTrue(shows(a, "کافه نارنج"));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // The edit icon inside row 0 opens the owner edit screen with id 502, while a click on the
        // row itself opens the owner detail screen.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(EditOwnerPlaceActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("502", edit.getStringExtra("id"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(OwnerPlaceDetailActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
