/*
 * Robolectric tests for the profile screens: the user's own profile and its menu, the bio and
 * email dialogs, avatar picking and cropping, profile editing, public profiles with follow, paged
 * activities with retry, bookmarks and check-ins. Each test signs in by copying a seeded user's
 * fields from the backend store into the "user" preferences. It then starts a screen and calls
 * Host.settle, drives its views, dialogs and result intents, and checks both the screen and the
 * store that the screen's requests change. The helpers read the latest dialog and the next started
 * intent, so a test's steps must follow the order in which the screens produce them.
 */
package tech.obvalin.locs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Host;
import tech.obvalin.locs.R;

@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    /**
     * Set once per class. Tests read seeded users from its store and also check the store after a
     * screen saves, so the effect of each request is asserted on the data side too.
     */
    private static Backend backend;

    @BeforeClass
    public static void servers() {
        backend = Host.start();
    }

    /**
     * Scans the store's users array for a matching string id and returns null when none matches;
     * login then throws on the null, so only seeded ids can be used.
     */
    private static JSONObject user(String id) throws Exception {
        for (int i = 0; i < backend.store().getJSONArray("users").length(); i++) {
            JSONObject user = backend.store().getJSONArray("users").getJSONObject(i);
            if (user.getString("id").equals(id)) return user;
        }
        return null;
    }

    /** Logs the seeded user in as the login screen does: its "user" prefs. */
    private static void login(String id) throws Exception {
        JSONObject user = user(id);
        // The avatar path is made absolute by prefixing the backend's local port. commit writes
        // synchronously, so the screen started next already reads these values.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("username", user.getString("username")).putString("email", user.getString("email"))
                .putString("userAvatarUrl", "http://127.0.0.1:" + backend.port() + user.getString("avatar_url")).putString("id", id)
                .putString("gender", user.getString("gender")).putString("token", user.getString("token")).commit();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Host.settle(1000);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list laid out in a window of the given height. */
    private static RecyclerView list(Activity activity, int id, int height) {
        RecyclerView recycler = activity.findViewById(id);
        // EXACTLY specs fix the list at 480 wide and the given height, so only rows that fit in
        // that height are created; a short height leaves later rows unbound and lets a scroll
        // reach the end of the list.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, height);
        return recycler;
    }

    private static RecyclerView list(Activity activity, int id) {
        // 4000 pixels is tall enough that rows far down the list are laid out and can be looked up
        // by position.
        return list(activity, id, 4000);
    }

    private static void click(AlertDialog dialog, int which) {
        // which is a DialogInterface button constant such as BUTTON_POSITIVE; the settle
        // afterwards lets whatever the button opens appear before the next step.
        dialog.getButton(which).performClick();
        Host.settle(100);
    }

    private static AlertDialog dialog() {
        // The cast assumes the most recently shown dialog is an AndroidX AlertDialog; a bottom
        // sheet or a framework dialog would fail here.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static Intent next(Activity activity) {
        // Removes and returns the next queued started intent, or null when none is left, so
        // repeated calls walk through the starts in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void profileShowsTheUserAndOpensTheMenuScreens() throws Exception {
        login("1");
        ProfileActivity profile = start(ProfileActivity.class, new Intent());
        assertEquals("سارا", text(profile, R.id.profile_username_view));
        assertEquals("۱۲۰ سکه", text(profile, R.id.profile_score_view));
        assertEquals("تازه‌کار", text(profile, R.id.user_level));
        assertEquals(View.GONE, profile.findViewById(R.id.progress_layout).getVisibility());
        RecyclerView menu = list(profile, R.id.profile_activity_recycler);
        // Six menu rows; positions 2 and 3 are expected to be check-ins and shop, so reordering
        // the menu breaks these indexes.
        assertEquals(6, menu.getAdapter().getItemCount());
        menu.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(CheckinsActivity.class.getName(), next(profile).getComponent().getClassName());
        View shop = menu.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Shop", ((TextView) shop.findViewById(R.id.item_title)).getText().toString());
        shop.performClick();
        assertEquals(ShopActivity.class.getName(), next(profile).getComponent().getClassName());
        profile.findViewById(R.id.claim_button).performClick();
        assertEquals(BusinessProfileActivity.class.getName(), next(profile).getComponent().getClassName());
        shadowOf(profile).clickMenuItem(R.id.edit_profile);
        Intent edit = next(profile);
        assertEquals(user("1").getString("cellphone"), edit.getStringExtra("userProfileCellPhone"));
        // The expected city name depends on the stored city_id: 11 maps to one name and any other
        // id to the other, because the edit-profile test in this class stores city 31.
        assertEquals(user("1").getInt("city_id") == 11 ? "تهران" : "شیراز", edit.getStringExtra("city_name"));
    }

    @Test
    public void editingTheBioSendsItAndShowsIt() throws Exception {
        login("1");
        ProfileActivity profile = start(ProfileActivity.class, new Intent());
        profile.findViewById(R.id.profile_bio).performClick();
        // The bio is typed with spaces around it; both asserts expect the saved and shown bio to
        // be trimmed.
        profile.editText.setText("  کوهنورد  ");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(500);
        assertEquals("کوهنورد", user("1").getString("bio"));
        assertEquals("کوهنورد", text(profile, R.id.profile_bio));
    }

    @Test
    public void anUnverifiedEmailIsVerifiedFromTheSnackbar() throws Exception {
        login("1");
        // Marking the email unverified before the screen starts makes the screen offer the email
        // prompt whose button is pressed next.
        user("1").put("email_status", 0);
        ProfileActivity profile = start(ProfileActivity.class, new Intent());
        profile.emailDialog.buttonView.performClick();
        AlertDialog dialog = dialog();
        EditText email = dialog.findViewById(R.id.user_profile_dialog_email);
        // An invalid address must set an error on the field and send nothing; the valid address
        // set next is sent and stored as email_address.
        email.setText("not-an-email");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(email.getError());
        email.setText("sara.new@example.com");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(500);
        assertEquals("sara.new@example.com", user("1").getString("email_address"));
        assertEquals("لینک تایید به sara.new@example.com فرستاده شد", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the camera-or-gallery sheet as the avatar dialog's "change image" does. */
    private static BottomSheetDialog imageSheet(ProfileActivity profile) {
        // Taps the picture, then the avatar dialog's positive button, which opens the
        // camera-or-gallery sheet that is read as the latest dialog.
        profile.findViewById(R.id.profile_picture).performClick();
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        return (BottomSheetDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewAvatarIsPickedCroppedUploadedAndShown() throws Exception {
        login("1");
        ProfileActivity profile = start(ProfileActivity.class, new Intent());
        // The write permission, a mounted state and a storage directory are set up so the camera
        // path can create a file for its photo URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        imageSheet(profile).findViewById(R.id.camera).performClick();
        Intent camera = next(profile);
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A RESULT_OK with null data still works because the photo was written to the URI sent as
        // EXTRA_OUTPUT; that same URI must be passed on to the crop screen as its uri extra.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(photo.toString(), next(profile).getStringExtra("uri"));

        imageSheet(profile).findViewById(R.id.gallery).performClick();
        Intent chooser = next(profile);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The gallery result carries the picked image as the intent's data; the picture is 700 by
        // 700, built by the crop test's helper.
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(CropAvatarActivityTest.picture(700, 700)));
        Intent cropIntent = next(profile);
        CropAvatarActivity crop = CropAvatarActivityTest.crop(cropIntent);
        crop.findViewById(R.id.done).performClick();
        Host.settle(100);
        // optInt gives 0 when avatar_version is absent, so a first upload is expected to make it
        // 1.
        int before = user("1").optInt("avatar_version");
        // Robolectric does not pass one activity's result to another on its own, so the crop
        // screen's result code and intent are handed to the profile here, which starts the upload.
        shadowOf(profile).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Host.settle(800);
        assertEquals(before + 1, user("1").getInt("avatar_version"));
        String url = profile.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userAvatarUrl", null);
        // The new URL ends with the user id and the bumped version, and it must match both the
        // stored preference and savedAvatarUrl.
        assertTrue(url, url.endsWith("/files/avatar-1-" + (before + 1) + ".jpg"));
        assertEquals(url, profile.savedAvatarUrl);
    }

    @Test
    public void editProfileChecksThePhoneAndSavesWithTheDatePickersDate() throws Exception {
        login("1");
        Intent intent = new Intent().putExtra("username", "سارا").putExtra("gender", 1)
                .putExtra("city_name", "تهران").putExtra("userProfileCellPhone", "null").putExtra("userProfileBirthDate", "null");
        EditProfileActivity edit = start(EditProfileActivity.class, intent);
        edit.findViewById(R.id.edit_profile_change_city).performClick();
        Intent city = next(edit);
        assertEquals(ChooseCityActivity.class.getName(), city.getComponent().getClassName());
        // getBooleanExtra defaults to true here, so the check also fails if the changeCity extra
        // is missing rather than false.
        assertFalse(city.getBooleanExtra("changeCity", true));
        shadowOf(edit).receiveResult(city, Activity.RESULT_OK, new Intent().putExtra("city_name", "شیراز").putExtra("city_id", 31));
        ((EditText) edit.findViewById(R.id.edit_profile_cell_phone)).setText("0912");
        // A four-digit phone fails validation and sets the invalid-cell error; the eleven-digit
        // number set next passes.
        edit.findViewById(R.id.edit_profile_submit).performClick();
        assertEquals(edit.getString(R.string.error_invalid_cell), ((EditText) edit.findViewById(R.id.edit_profile_cell_phone)).getError());
        ((EditText) edit.findViewById(R.id.edit_profile_cell_phone)).setText("09351112233");
        edit.findViewById(R.id.edit_profile_birth_date).performClick();
        // Idling the main looper lets the date picker fragment be added before it is looked up by
        // its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) edit.getFragmentManager().findFragmentByTag("DatePickerTag");
        ((android.app.AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(100);
        // Accepting the picker's default date should give 1390 as the first slash-separated part
        // of the field's text.
        assertEquals("1390", text(edit, R.id.edit_profile_birth_date).split("/")[0]);
        edit.findViewById(R.id.edit_profile_submit).performClick();
        Host.settle(600);
        assertEquals("09351112233", user("1").getString("cellphone"));
        assertEquals(31, user("1").getInt("city_id"));
        // The stored birth date must equal the exact text the field shows, and the successful
        // submit then finishes the screen.
        assertEquals(text(edit, R.id.edit_profile_birth_date), user("1").getString("birth_date"));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void publicProfileShowsActivitiesFollowsAndOpensAPlace() throws Exception {
        login("1");
        // User "1" views user "2"'s public profile.
        PublicProfileActivity profile = start(PublicProfileActivity.class, new Intent().putExtra("id", "2"));
        assertEquals("رضا", text(profile, R.id.profile_username_view));
        assertEquals("کاشف", text(profile, R.id.user_level));
        RecyclerView activities = list(profile, R.id.public_profile_activities);
        // Two activity rows plus one extra row; position 0 must open place 504.
        assertEquals(2 + 1, activities.getAdapter().getItemCount());
        activities.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("504", next(profile).getStringExtra("id"));
        String before = text(profile, R.id.follow);
        profile.findViewById(R.id.follow).performClick();
        Host.settle(500);
        // Checks only that the label changed, not its new text, so it holds whichever follow state
        // the store starts in.
        assertFalse(before.equals(text(profile, R.id.follow)));
    }

    @Test
    public void aPrivateAccountHidesItsActivitiesAndItsFollowWaits() throws Exception {
        login("2");
        PublicProfileActivity profile = start(PublicProfileActivity.class, new Intent().putExtra("id", "3"));
        // User "3" is private to user "2": the private notice shows, the activity list is hidden,
        // and a follow leaves the pending-approval label.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.is_private).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.activity_holder).getVisibility());
        profile.findViewById(R.id.follow).performClick();
        Host.settle(500);
        assertEquals("منتظر تایید", text(profile, R.id.follow));
    }

    @Test
    public void activitiesLoadTheNextPageOnScrollAndOpenAPlace() throws Exception {
        login("1");
        UserActivitiesActivity activities = start(UserActivitiesActivity.class, new Intent());
        // A 300-pixel-high list shows few rows, so the scroll below reaches the end and loads the
        // next page: the first page has 10 items and the second adds 2, for 12.
        RecyclerView recycler = list(activities, R.id.user_recycler, 300);
        assertEquals(10, activities.items.size());
        recycler.scrollBy(0, 4000);
        Host.settle(600);
        assertEquals(12, activities.items.size());
        // The list is laid out again at full height so position 1 has a row to click; that row
        // opens place 502.
        list(activities, R.id.user_recycler).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("502", next(activities).getStringExtra("id"));
    }

    @Test
    public void activitiesOfferARetryWhenTheyFailToLoad() throws Exception {
        login("1");
        // A wrong token makes the first load fail and show the error dialog; login writes the real
        // token back before the retry, so the retry loads 10 items.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("token", "Bearer wrong").commit();
        UserActivitiesActivity activities = start(UserActivitiesActivity.class, new Intent());
        assertTrue(activities.errorDialog.isShowing());
        login("1");
        activities.errorDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(500);
        assertEquals(10, activities.items.size());
    }

    @Test
    public void aRetryReloadsThePageThatFailed() throws Exception {
        login("1");
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("token", "Bearer wrong").commit();
        UserActivitiesActivity activities = start(UserActivitiesActivity.class, new Intent());
        login("1");
        activities.errorDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(500);
        RecyclerView recycler = list(activities, R.id.user_recycler, 300);
        assertEquals(10, activities.items.size());
        // Breaking the token only after the first page makes just the second-page load fail; the
        // retry must then request that page, giving 12 items, rather than reloading the first.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("token", "Bearer wrong").commit();
        recycler.scrollBy(0, 4000);
        Host.settle(600);
        assertTrue(activities.errorDialog.isShowing());
        login("1");
        activities.errorDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(500);
        assertEquals(12, activities.items.size());
    }

    @Test
    public void bookmarksListTheUsersPlacesAndALongPressRemovesOne() throws Exception {
        login("1");
        // The bookmark for place 505 is appended so it is loaded last; a long press and a confirm
        // must remove it from the screen and from the store.
        backend.store().getJSONArray("bookmarks").put(new JSONObject().put("user_id", "1").put("location_id", "505"));
        BookmarkActivity bookmarks = start(BookmarkActivity.class, new Intent());
        int count = bookmarks.bookmarks.size();
        assertTrue(count >= 1);
        int last = count - 1;
        assertEquals("505", bookmarks.bookmarks.get(last).customer);
        RecyclerView recycler = list(bookmarks, R.id.bookmark_recycler);
        recycler.findViewHolderForAdapterPosition(last).itemView.performLongClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(500);
        assertEquals(count - 1, bookmarks.bookmarks.size());
        // Searching the store's JSON text for the quoted id checks that no bookmark row for 505
        // remains.
        assertFalse(backend.store().getJSONArray("bookmarks").toString().contains("\"505\""));
    }

    @Test
    public void aBookmarkTappedWhileTheListReloadsOpensNothing() throws Exception {
        login("1");
        // The controller is kept so the activity can be paused and resumed after its first load.
        ActivityController<BookmarkActivity> bookmarks = Robolectric.buildActivity(BookmarkActivity.class, new Intent()).setup();
        Host.settle(1000);
        // The row is taken before pause and resume; after the reload on resume, a click on this
        // old view must start nothing.
        View row = list(bookmarks.get(), R.id.bookmark_recycler).findViewHolderForAdapterPosition(0).itemView;
        bookmarks.pause().resume();
        // Clears starts queued earlier, so the null check sees only what the click does.
        shadowOf(bookmarks.get()).clearNextStartedActivities();
        row.performClick();
        assertNull(shadowOf(bookmarks.get()).getNextStartedActivity());
    }

    @Test
    public void checkinsListTheUsersCheckinsAndOpenThePlace() throws Exception {
        login("1");
        CheckinsActivity checkins = start(CheckinsActivity.class, new Intent());
        // The first check-in's text is read from its phone field.
        assertEquals("قهوه با دوستان", checkins.checkins.get(0).phone);
        list(checkins, R.id.checkin_list).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("502", next(checkins).getStringExtra("id"));
        // User "3" has no check-ins, so the empty view must be visible.
        login("3");
        CheckinsActivity none = start(CheckinsActivity.class, new Intent());
        assertEquals(View.VISIBLE, none.findViewById(R.id.checkin_empty_view).getVisibility());
    }
}
