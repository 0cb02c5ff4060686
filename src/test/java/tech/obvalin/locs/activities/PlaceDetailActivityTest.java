package tech.obvalin.locs.activities;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;
import app.data.Badge;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetDialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;
import standin.Host;
import standin.Maps;
import standin.PlayLocation;
import tech.obvalin.locs.R;
import tech.obvalin.locs.widget.Tiles;

@RunWith(RobolectricTestRunner.class)
public class PlaceDetailActivityTest {

    /**
     * Set once per class in servers(), so every test in this class talks to the same backend
     * store.
     */
    private static Backend backend;

    @BeforeClass
    public static void servers() {
        backend = Host.start();
    }

    @Before
    public void device() {
        Maps.install(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // These are the coordinates that place 501 has elsewhere in the tests. The partner link
        // checked later carries this latitude, 35.7219.
        PlayLocation.set(35.7219, 51.4097);
        GalleryActivityTest.signIn(true);
    }

    static PlaceDetailActivity open(String id) {
        return open(PlaceDetailActivity.class, id);
    }

    /**
     * This is generic so that subclasses such as OwnerPlaceDetailActivity open through the same
     * path and come back typed. The "title" extra is only a placeholder for the screen's heading.
     */
    static <T extends PlaceDetailActivity> T open(Class<T> type, String id) {
        T activity = Robolectric.buildActivity(type, new Intent().putExtra("id", id).putExtra("title", "t")).setup().get();
        Host.settle(600);
        return activity;
    }

    /**
     * backend.store() is a JSON object holding one array per kind of posted record, such as
     * "checkins", "rates", "bookmarks", "reports" and "photo_suggestions".
     */
    static JSONArray stored(String key) throws Exception {
        return backend.store().getJSONArray(key);
    }

    /**
     * Returns the newest record of a kind. On an empty array the index is -1, and getJSONObject
     * throws.
     */
    static JSONObject last(String key) throws Exception {
        return stored(key).getJSONObject(stored(key).length() - 1);
    }

    /**
     * The cast holds only when the newest dialog is an appcompat AlertDialog. The 400 ms settle
     * lets the request that the OK button sends reach the backend.
     */
    static void clickOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(400);
    }

    /**
     * The texts are gathered from every visible view of the window, so each expected label must
     * actually be shown and not only be present in the data.
     */
    @Test
    public void showsThePlaceAndOpensItsTagCategoryPhotosAndPhone() {
        PlaceDetailActivity activity = open("501");
        List<String> texts = new ArrayList<>();
        Host.visibleTexts(activity.getWindow().getDecorView(), texts);
        for (String shown : new String[]{"رستوران سرو", "غذای ایرانی", "صفحه رسمی", "#خانوادگی", "پارکینگ: دارد",
                "فضای باز", "غذایش خوب بود.", "سفارش غذا", "آدرس: تهران، تهران، خیابان ولیعصر", "رستوران شهرزاد"}) {
            assertTrue(shown, texts.contains(shown));
        }
        assertEquals(1, Maps.map().markers.size());
        Maps.map().tap(Maps.map().markers.get(0));
        Maps.map().tap(new LatLng(35.7, 51.4));
        // The marker tap and the small-map tap each queue one start. getNextStartedActivity
        // removes them in the order they were made.
        for (int i = 0; i < 2; i++) { // the marker and the small map open the place on the full map
            Intent onMap = shadowOf(activity).getNextStartedActivity();
            assertEquals(PlaceOnMapActivity.class.getName(), onMap.getComponent().getClassName());
            assertEquals("تهران، خیابان ولیعصر", onMap.getStringExtra("address"));
        }
        ViewGroup tags = activity.findViewById(R.id.item_tag_place_detail);
        tags.getChildAt(0).performClick();
        assertEquals(TagActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.place_detail_category)).getChildAt(0)).getChildAt(0).performClick();
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceListActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(101, category.getIntExtra("id", 0));
        // Photo tiles are tagged 2000 plus their index. Tag 2001 is therefore the second tile, and
        // the gallery intent carries position 1 out of the two icon URLs.
        activity.imageTiles.findViewWithTag(2001).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("position", 0));
        assertEquals(2, gallery.getStringArrayListExtra("icon_url").size());
        activity.callButton.performClick();
        assertEquals("tel:02188001122", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * The tiles are given before the view is attached. Idling the main looper runs the first
     * layout pass, after which the first tile, tagged 2000, must have a positive width.
     */
    @Test
    public void photoTilesSetBeforeLayoutTakeTheirSizeOnceLaidOut() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Tiles tiles = new Tiles(screen);
        tiles.setTiles(new ArrayList<>(List.of(new Badge("", true), new Badge("", true))));
        screen.setContentView(tiles);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tiles.findViewWithTag(2000).getLayoutParams().width > 0);
    }

    /**
     * SplashActivity runs first so that the configuration it fetches, which includes the payment
     * setting, is present when place 503 is shown.
     */
    @Test
    public void theConfigServersPaymentShowsTheClaimButton() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Host.settle(300);
        PlaceDetailActivity activity = open("503");
        assertEquals(View.VISIBLE, activity.claimButtonHolder.getVisibility());
        activity.claimButton.performClick();
        Intent claim = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClaimActivity.class.getName(), claim.getComponent().getClassName());
        assertEquals("503", claim.getStringExtra("id"));
    }

    @Test
    public void opensThePartnerTheWebsiteAndShares() {
        PlaceDetailActivity activity = open("501");
        ((ViewGroup) activity.findViewById(R.id.partners_button_holder)).getChildAt(0).performClick();
        // The partner link is built from the place id and the device fix, which was set to
        // latitude 35.7219 in device().
        assertEquals("http://food.example.com/order?place=501&lat=35.7219", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.website).performClick();
        assertEquals("http://sarv.example.com", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.detail_share);
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith("رستوران سرو\n"));
    }

    /**
     * The first fix is near place 503, so the check-in is stored and is then listed on the
     * check-ins screen, where its phone field holds the place's title. Reopening 503 and checking
     * in again gives the duplicate text. The fix then moves out of range of 505, so the test
     * expects a toast and an unchanged count of stored check-ins.
     */
    @Test
    public void checksInNearThePlaceOnce() throws Exception {
        PlayLocation.set(32.6575, 51.6750);
        PlaceDetailActivity activity = open("503");
        activity.checkinButton.performClick();
        Host.settle(400);
        assertEquals(activity.getString(R.string.you_checked_in), activity.checkinButton.getText().toString());
        JSONObject checkin = last("checkins");
        assertEquals("503", checkin.getString("location_id"));
        CheckinsActivity mine = Run.start(CheckinsActivity.class);
        assertEquals("موزه چهلستون", mine.checkins.get(mine.checkins.size() - 1).phone);
        PlaceDetailActivity again = open("503");
        again.checkinButton.performClick();
        Host.settle(400);
        assertEquals(again.getString(R.string.duplicate_checkin), again.checkinButton.getText().toString());
        PlayLocation.set(32.70, 51.668);
        PlaceDetailActivity far = open("505");
        int before = stored("checkins").length();
        far.checkinButton.performClick();
        Host.settle(300);
        assertEquals("شما در محدوده این مکان قرار ندارید", ShadowToast.getTextOfLatestToast());
        assertEquals(before, stored("checkins").length());
    }

    /**
     * With no stars set, OK gives the minimum-one-star toast and leaves the same dialog usable. A
     * second OK at 2 stars posts rate_value 2 and updates the vote count.
     */
    @Test
    public void ratesThePlaceWithAtLeastOneStar() throws Exception {
        PlaceDetailActivity activity = open("504");
        activity.findViewById(R.id.icon_rate).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.minimum_one_star), ShadowToast.getTextOfLatestToast());
        ((AppCompatRatingBar) dialog.findViewById(R.id.rating_bar)).setRating(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(400);
        assertEquals("بر اساس ۲۶ رای", activity.rateText.getText().toString());
        JSONObject rate = last("rates");
        assertEquals("504", rate.getString("location_id"));
        assertEquals(2, rate.getInt("rate_value"));
    }

    @Test
    public void bookmarksThePlace() throws Exception {
        PlaceDetailActivity activity = open("502");
        activity.bookmarkIcon.performClick();
        Host.settle(400);
        // The bookmark state lives in the place's urgent field.
        assertTrue(activity.place.urgent);
        assertTrue(stored("bookmarks").toString().contains("\"location_id\":\"502\""));
    }

    /**
     * The first report goes out with the first reason of delete_location_reasons, which is chosen
     * by default. A second report of the same place gives the "reported" toast instead of
     * "submitted".
     */
    @Test
    public void reportsThePlaceOnlyOnce() throws Exception {
        PlaceDetailActivity activity = open("505");
        activity.deletePlaceButton.performClick();
        clickOk();
        assertEquals(activity.getString(R.string.submitted), ShadowToast.getTextOfLatestToast());
        JSONObject report = last("reports");
        assertEquals("505", report.getString("location_id"));
        assertEquals(activity.getResources().getStringArray(R.array.delete_location_reasons)[0], report.getString("title"));
        activity.deletePlaceButton.performClick();
        clickOk();
        assertEquals(activity.getString(R.string.reported), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The test reports 502, edits 502 through the add/edit screen, adds a photo to 501 through the
     * gallery, and comments on 501. The activities list must then show the photo, edit and report
     * rows with their points and icons, and no row for the comment.
     */
    @Test
    public void myActivitiesShowTheReportEditAndPhotoButNoComment() throws Exception {
        PlaceDetailActivity narenj = open("502");
        narenj.deletePlaceButton.performClick();
        clickOk();
        new AddEditPlaceTest().loggedIn();
        narenj.changeInfoButton.performClick();
        AddEditPlaceTest.click(AddEditPlaceTest.start(AddEditPlaceActivity.class, shadowOf(narenj).getNextStartedActivity()), R.id.edit_submit);
        PlaceDetailActivity sarv = open("501");
        sarv.imageTiles.findViewWithTag(2001).performClick();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(sarv).getNextStartedActivity()).setup().get();
        gallery.findViewById(R.id.gallery_add_fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        GalleryActivityTest.pickAndCrop(gallery);
        sarv.findViewById(R.id.icon_add_comment).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.comment_text)).setText("خوب بود");
        clickOk();
        assertEquals(sarv.getString(R.string.send_comment_succes), ShadowToast.getTextOfLatestToast());
        UserActivitiesActivity mine = Run.start(UserActivitiesActivity.class);
        RecyclerView list = Run.layout(mine.recyclerView);
        while (shadowOf(mine).getNextStartedActivity() != null) ; // the screens started so far
        String[] rows = {"عکس برای رستوران سرو", "ویرایش مکان کافه نارنج", "گزارش مکان کافه نارنج", "گزارش مکان رستوران سرو"};
        // Points are read from each item's startTime field: 15 for the photo row and 5 or 10 for
        // the others.
        int check = R.drawable.user_activity_check, points[] = {15, 10, 5, 5}, icons[] = {R.drawable.user_activity_picture, check, check, check};
        String[] opens = {"501", "502", null, null};
        for (int i = 0; i < rows.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(rows[i], ((TextView) row.findViewById(R.id.user_description)).getText().toString());
            assertEquals(points[i], mine.items.get(i).startTime);
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.user_state)).getDrawable()).getCreatedFromResId());
            row.performClick();
            Intent opened = shadowOf(mine).getNextStartedActivity();
            // Report rows start nothing, so a null intent is compared with a null id.
            assertEquals(opens[i], opened == null ? null : opened.getStringExtra("id"));
            if (opened != null) assertEquals(PlaceDetailActivity.class.getName(), opened.getComponent().getClassName());
        }
    }

    /**
     * A place with no photos shows the header suggestion. Storage permission is granted after the
     * sheet opens and before the gallery is picked. The stored suggestion's file_name is the name
     * pickAndCrop returns with ".jpg" added.
     */
    @Test
    public void theEmptyPhotoHeaderSuggestsAPhotoThatIsCroppedAndUploaded() throws Exception {
        PlaceDetailActivity activity = open("505");
        assertEquals(View.VISIBLE, activity.headerAddPhotoHolder.getVisibility());
        activity.headerAddPhotoHolder.performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        sheet.findViewById(R.id.gallery).performClick();
        String fileName = GalleryActivityTest.pickAndCrop(activity);
        JSONObject photo = last("photo_suggestions");
        assertEquals("505", photo.getString("location_id"));
        assertEquals(fileName + ".jpg", photo.getString("file_name"));
    }

    /**
     * The owner's screen is a PlaceDetailActivity subtype. It loads the same place data and opens
     * all of its comments by the place id.
     */
    @Test
    public void theOwnersViewIsTheSamePage() {
        OwnerPlaceDetailActivity activity = open(OwnerPlaceDetailActivity.class, "503");
        assertTrue(activity.descriptionView.getText().toString().startsWith("کاخ چهلستون"));
        activity.allCommentsButton.performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("503", comments.getStringExtra("id"));
    }

    /**
     * The screen is stopped before its reply lands and is then brought back. The test checks only
     * the end state: after the return, the progress view is gone and the place is loaded.
     */
    @Test
    public void aPlaceLeftBeforeItsReplyLoadsOnReturn() {
        ActivityController<PlaceDetailActivity> screen = Robolectric.buildActivity(PlaceDetailActivity.class,
                new Intent().putExtra("id", "501").putExtra("title", "t")).create().start().resume();
        screen.pause().stop();
        Host.settle(600);
        screen.restart().resume().visible();
        Host.settle(600);
        assertEquals(View.GONE, screen.get().progressLayout.getVisibility());
        assertEquals("رستوران سرو", screen.get().place.title);
    }

    /**
     * Id 999 has no place on the backend, so the screen finishes with the no-data toast.
     */
    @Test
    public void anUnknownPlaceCloses() {
        PlaceDetailActivity activity = open("999");
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.err_no_data_found), ShadowToast.getTextOfLatestToast());
    }
}
