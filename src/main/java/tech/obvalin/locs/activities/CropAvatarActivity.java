/*
 * Lets the user crop a picture into an avatar: the crop window keeps a fixed aspect ratio, and
 * maxSize is 512. onCreate reads the "uri" extra and the optional "fileName" extra, then runs an
 * AvatarDownsampleTask on a new thread with this activity and the parsed Uri. The done button
 * starts an asynchronous crop whose result goes to cropListener, a CropAvatarResultListener given
 * this activity, while callback holds a CropAvatarHolder. Static getters and setBitmap expose the
 * public fields to those helpers, and leaving by back or finish sets RESULT_CANCELED.
 */
package tech.obvalin.locs.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.theartofdev.edmodo.cropper.CropImageView;

import app.ui.listeners.AvatarDownsampleTask;
import app.ui.listeners.CropAvatarHolder;
import app.ui.listeners.CropAvatarResultListener;
import app.ui.listeners.FarsiBaseActivity;
import app.util.AppUtils;

import tech.obvalin.locs.R;

/**
 * Crop activity contains a crop image view for crop actions
 */
public class CropAvatarActivity extends FarsiBaseActivity implements View.OnClickListener {
    /**
     * Interface for crop callbacks
     */
    public static interface CropCallback {
    }

    public Toolbar toolbar;
    public CropImageView cropView;
    public ImageView rotateLeftButton, rotateRightButton, doneButton, backButton;

    /**
     * Default output name, replaced by the "fileName" extra when that extra is present.
     */
    public String fileName = "cropped";

    /**
     * the original picture
     */
    public Bitmap bitmap;
    /**
     * the uri pointed to the picture
     */
    public Uri imageUri;
    /**
     * All three limits are zero until onCreate sets them to 512, 1000 and 1000.
     */
    public int maxSize;
    public int maxWidth;
    public int maxHeight;
    /**
     * crop actions callback, see {@link CropCallback}
     */
    public CropCallback callback;
    /**
     * listens for crop actions completions
     */
    public CropImageView.OnCropImageCompleteListener cropListener = new CropAvatarResultListener(this);

    /**
     * listens for buttons clicks
     */
    @Override
    public void onClick(View v) {
        // Button ids map to back, confirm and the two quarter-turn rotations; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.done:
                // The crop runs asynchronously, and its result reaches cropListener, which is
                // registered at the end of onCreate.
                cropView.getCroppedImageAsync();
                break;
            case R.id.rotate_left:
                cropView.rotateImage(-90);
                break;
            case R.id.rotate_right:
                cropView.rotateImage(90);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        rotateLeftButton = (ImageView) findViewById(R.id.rotate_left);
        rotateRightButton = (ImageView) findViewById(R.id.rotate_right);
        cropView = (CropImageView) findViewById(R.id.crop_view);
        backButton = (ImageView) findViewById(R.id.back);
        doneButton = (ImageView) findViewById(R.id.done);

        // One listener serves all four buttons, and onClick picks the action by view id.
        doneButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        rotateLeftButton.setOnClickListener(this);
        rotateRightButton.setOnClickListener(this);

        if (getIntent().hasExtra("uri"))
            ;
        else
            finish();

        String uri = getIntent().getStringExtra("uri");

        if (getIntent().hasExtra("fileName")) {
            fileName = getIntent().getStringExtra("fileName");
        }

        maxSize = 512;
        maxWidth = 1000;
        maxHeight = 1000;

        imageUri = Uri.parse(uri);

        cropView.setGuidelines(CropImageView.Guidelines.ON);
        // Locks the crop window to a fixed aspect ratio, so the user cannot drag it into another
        // shape.
        cropView.setFixedAspectRatio(true);

        callback = new CropAvatarHolder(this);

        try {
            // Only construction and thread start are inside the try; failures inside run on the
            // new thread do not reach this catch.
            Runnable runnable = new AvatarDownsampleTask(this, imageUri);
            new Thread(runnable).start();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showLongToast(this, "memory issues");
        }

        // set image view crop listener
        cropView.setOnCropImageCompleteListener(cropListener);
    }

    /**
     * called for exit from activity using back button or finish()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // return RESULT_CANCELED in any case
        setResult(RESULT_CANCELED);
    }

    /**
     * finishes crop with back button pressing
     */
    @Override
    public void onBackPressed() {
        // The cancel result is set before the parent handler closes the activity, so the caller
        // receives RESULT_CANCELED.
        setResult(RESULT_CANCELED, new Intent());
        super.onBackPressed();
    }

    /**
     * Saves the bitmap on the activity and hands back the same object, so the call can be used
     * inline.
     */
    public static Bitmap setBitmap(CropAvatarActivity cropActivity, Bitmap bitmap) {
        cropActivity.bitmap = bitmap;
        return bitmap;
    }

    /**
     * Scales to exactly 512x512 whatever the input shape, so a non-square input is stretched; for
     * example, 1000x800 is scaled by 0.512 horizontally and 0.64 vertically. The 512 here is
     * written in the call and is not read from maxSize.
     */
    public static Bitmap scaleToAvatarSize(Bitmap original) {
        return Bitmap.createScaledBitmap(original, 512, 512, true);
    }

    /**
     * @return the name of the output file
     */
    public static String getFileName(CropAvatarActivity cropActivity) {
        return cropActivity.fileName;
    }

    public static int getMaxWidth(CropAvatarActivity cropActivity) {
        return cropActivity.maxWidth;
    }

    public static int getMaxHeight(CropAvatarActivity cropActivity) {
        return cropActivity.maxHeight;
    }

    /**
     * @return original bitmap
     */
    public static Bitmap getBitmap(CropAvatarActivity cropActivity) {
        return cropActivity.bitmap;
    }

    /**
     * @return crop view that is implemented in this activity
     */
    public static CropImageView getCropView(CropAvatarActivity cropActivity) {
        return cropActivity.cropView;
    }

    public static int getMaxSize(CropAvatarActivity cropActivity) {
        return cropActivity.maxSize;
    }

    /**
     * @return crop actions callback for notifying
     */
    public static CropCallback getCallback(CropAvatarActivity cropActivity) {
        return cropActivity.callback;
    }
}
