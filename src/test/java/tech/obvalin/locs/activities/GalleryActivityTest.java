/*
 * Covers GalleryActivity, which shows a place's photos in a pager and lets a signed-in user add a
 * photo by camera or gallery, crop it and send it as a suggestion. The backend is started once for
 * the class. signIn writes the login flag, token and user id to the shared preferences the app
 * reads, and CommentActivityTest reuses it. gallery opens the screen on place 501 with two image
 * addresses and the second one selected. pickAndCrop plays both the picker and the cropper: it
 * answers each result request in turn and puts the cropped bitmap into ImageCache itself, because
 * the crop screen never runs.
 */
package tech.obvalin.locs.activities;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.util.ArrayList;
import java.util.Arrays;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import app.util.ImageCache;
import standin.Backend;
import standin.Host;
import tech.obvalin.locs.R;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    private static Backend backend;

    @BeforeClass
    public static void servers() {
        backend = Host.start();
    }

    static void signIn(boolean in) {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the screen built next already sees the values; signing
        // out stores empty strings rather than removing the keys.
        app.getSharedPreferences("settings", 0).edit().putBoolean("isLogin", in).commit();
        app.getSharedPreferences("user", 0).edit().putString("token", in ? "Bearer standin-token-1" : "")
                .putString("id", in ? "1" : "").commit();
    }

    static GalleryActivity gallery() {
        // Position 1 selects the second of the two addresses, which the first test checks on the
        // pager.
        Intent intent = new Intent().putExtra("id", "501").putExtra("title", "Sarv").putExtra("position", 1)
                .putStringArrayListExtra("icon_url", new ArrayList<>(Arrays.asList(
                        backend.baseUrl() + "x.jpg", backend.baseUrl() + "y.jpg")));
        return Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
    }

    /** Answers the image picker and then the cropper, as the user would; returns the image's name. */
    static String pickAndCrop(Activity activity) throws Exception {
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picked picture is 700 by 700 and is returned as the result's data uri.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(CropAvatarActivityTest.picture(700, 700)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        // The name the gallery chose for the crop is the key under which it later reads the bitmap
        // from ImageCache.
        String fileName = crop.getStringExtra("fileName");
        // A 600 by 600 bitmap is placed under that name, where CropActivity leaves its result, so
        // the upload has an image to send.
        ImageCache.getInstance().memoryCache.put(fileName, Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("fileName", fileName));
        Host.settle(500);
        return fileName;
    }

    @Test
    public void showsThePhotosFromTheTappedOneAndSuggestingNeedsALogin() {
        signIn(false);
        GalleryActivity activity = gallery();
        ViewPager pager = activity.findViewById(R.id.gallery_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.gallery_add_fab).performClick();
        // Signed out, the add button only shows login_required and opens LoginActivity.
        assertEquals(activity.getString(R.string.login_required), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCameraGetsAFileOfTheAppsProvider() {
        signIn(true);
        // Storage permission is granted first, so the camera choice goes straight to launching the
        // camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GalleryActivity activity = gallery();
        activity.findViewById(R.id.gallery_add_fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera app writes through this uri, so it must be a content uri of the app's own
        // provider rather than a file path.
        assertEquals("content://tech.obvalin.locs.provider", output.getScheme() + "://" + output.getAuthority());
        assertTrue(output.getPath(), output.getPath().startsWith("/external/Pictures/Poonez/IMG_"));
    }

    @Test
    public void theCameraPhotoIsCroppedAfterTheScreenIsRecreated() {
        signIn(true);
        Intent intent = new Intent().putExtra("id", "501").putExtra("title", "Sarv").putExtra("position", 0)
                .putStringArrayListExtra("icon_url", new ArrayList<>(Arrays.asList(backend.baseUrl() + "x.jpg")));
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class, intent).setup();
        // the location launchCamera keeps while the camera app is open
        String output = "content://tech.obvalin.locs.provider/external/Pictures/Poonez/IMG_1.jpg";
        // imageUri is set directly, as launchCamera would leave it; recreate then destroys the
        // activity and builds a new one.
        controller.get().imageUri = Uri.parse(output);
        GalleryActivity activity = controller.recreate().get();
        // The camera result carries no data, so the crop can only get its uri from an imageUri
        // that survived the recreation; 1001 is the request code the test passes.
        activity.onActivityResult(1001, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(output, crop.getStringExtra("uri"));
    }

    @Test
    public void aPickedAndCroppedPhotoIsUploadedAsASuggestion() throws Exception {
        signIn(true);
        GalleryActivity activity = gallery();
        activity.findViewById(R.id.gallery_add_fab).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.gallery).performClick();
        String fileName = pickAndCrop(activity);
        // The last entry in the shared suggestion store is the one just sent. Its file name is the
        // cache name plus .jpg, and its place is 501 from the intent.
        JSONArray suggestions = backend.store().getJSONArray("photo_suggestions");
        JSONObject last = suggestions.getJSONObject(suggestions.length() - 1);
        assertEquals("501", last.getString("location_id"));
        assertEquals(fileName + ".jpg", last.getString("file_name"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ارسال شد"));
    }
}
