/*
 * Tests CropAvatarActivity on pictures written to the app's cache directory. picture makes a
 * solid-colour PNG of a chosen size and returns its file uri; the other crop and gallery tests
 * reuse it. crop starts the activity from an intent and waits until it has read the bitmap. A
 * cropped avatar comes back through ImageCache under the fileName extra at 512 by 512, and a
 * picture that is too small is refused with a toast.
 */
package tech.obvalin.locs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.ImageCache;
import standin.Host;
import tech.obvalin.locs.R;

@RunWith(RobolectricTestRunner.class)
public class CropAvatarActivityTest {

    @BeforeClass
    public static void servers() {
        Host.start();
    }

    /** A picture file of the given size, as the camera or gallery would hand over. */
    static Uri picture(int width, int height) throws Exception {
        // createTempFile gives each call a distinct name, so pictures from different tests do not
        // overwrite each other.
        File file = File.createTempFile("picture", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG keeps the exact pixel dimensions, which the size checks depend on.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Starts the crop screen on a picture and waits for it to be read in. */
    static CropAvatarActivity crop(Intent intent) throws Exception {
        CropAvatarActivity activity = Robolectric.buildActivity(CropAvatarActivity.class, intent).setup().get();
        // Waits at most 100 times 20 ms, about two seconds, for the picture to be read; on timeout
        // it returns anyway.
        for (int i = 0; i < 100 && CropAvatarActivity.getBitmap(activity) == null; i++) {
            Thread.sleep(20);
        }
        Host.settle(100);
        return activity;
    }

    @Test
    public void cropsRotatesAndHandsTheAvatarBackThroughTheCache() throws Exception {
        Intent intent = new Intent().putExtra("uri", picture(600, 800).toString()).putExtra("fileName", "avatar_crop_test");
        CropAvatarActivity activity = crop(intent);
        activity.findViewById(R.id.rotate_right).performClick();
        activity.findViewById(R.id.done).performClick();
        Host.settle(100);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("avatar_crop_test", shadowOf(activity).getResultIntent().getStringExtra("fileName"));
        Bitmap avatar = ImageCache.getInstance().getBitmap("avatar_crop_test");
        // The 600 by 800 source, turned a quarter by the rotate button, still yields a 512 by 512
        // avatar.
        assertEquals(512, avatar.getWidth());
        assertEquals(512, avatar.getHeight());
    }

    @Test
    public void refusesAPictureSmallerThan512Pixels() throws Exception {
        // No fileName extra is given, since the picture is refused before any result is returned.
        CropAvatarActivity activity = crop(new Intent().putExtra("uri", picture(300, 400).toString()));
        activity.findViewById(R.id.done).performClick();
        Host.settle(100);

        // 300 by 400 is below 512, so pressing done shows image_size_width_error and leaves the
        // screen open, unlike CropActivity, which finishes on a small picture.
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.image_size_width_error), ShadowToast.getTextOfLatestToast());
    }
}
