/*
 * Exercises CropActivity on generated pictures in three cases: a rotate-and-crop whose result
 * comes back through ImageCache, a picture below the minimum size, and a crop that fails. The crop
 * helper writes a PNG of the given size and passes its uri and a cache name. It then polls until
 * the activity has decoded the bitmap before returning the activity.
 */
package tech.obvalin.locs.activities;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import com.theartofdev.edmodo.cropper.CropImageView;
import app.ui.listeners.CropCompleteListener;
import app.util.ImageCache;
import standin.Host;
import tech.obvalin.locs.R;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    @BeforeClass
    public static void servers() {
        Host.start();
    }

    static CropActivity crop(int width, int height, String fileName) throws Exception {
        Intent intent = new Intent().putExtra("uri", CropAvatarActivityTest.picture(width, height).toString())
                .putExtra("fileName", fileName);
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // Polls at most 100 times at 20 ms, about two seconds. It returns even if the bitmap never
        // appears, leaving the assertions to fail.
        for (int i = 0; i < 100 && CropActivity.getBitmap(activity) == null; i++) {
            Thread.sleep(20);
        }
        Host.settle(100);
        return activity;
    }

    @Test
    public void rotatesCropsAndReturnsTheImageThroughTheCache() throws Exception {
        CropActivity activity = crop(900, 700, "place_crop_test");
        // A 900 by 700 picture rotated a quarter turn left comes back 700 wide and 900 high, so
        // the whole rotated frame is kept.
        activity.findViewById(R.id.rotate_left).performClick();
        activity.findViewById(R.id.done).performClick();
        Host.settle(100);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("place_crop_test", shadowOf(activity).getResultIntent().getStringExtra("fileName"));
        // The result intent carries only the cache name; the bitmap itself is fetched from
        // ImageCache under that name.
        Bitmap cropped = ImageCache.getInstance().getBitmap("place_crop_test");
        assertEquals(700, cropped.getWidth());
        assertEquals(900, cropped.getHeight());
    }

    @Test
    public void aPictureSmallerThan600PixelsIsRefused() throws Exception {
        // A 400 by 300 picture falls below the 600 pixel minimum in the test's name, so the screen
        // shows pic_size_below_minimum and finishes without any button press.
        CropActivity activity = crop(400, 300, "small_crop_test");
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.pic_size_below_minimum), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedCropReturnsCancelled() throws Exception {
        CropActivity activity = crop(900, 700, "failed_crop_test");
        // Hands the listener a result built from null and an exception, and expects the activity
        // to finish with RESULT_CANCELED.
        new CropCompleteListener(activity).a(null, new CropImageView.a_2(null, new Exception("crop failed")));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
