/*
 * Shows a swipeable pager of image URLs passed in the intent and lets a logged-in user suggest a
 * new photo for the item named by the "id" extra. The add button opens a choice of camera or
 * gallery. Either image goes to CropActivity, and the cropped result is compressed and uploaded as
 * multipart to the suggest-photo endpoint. Results are routed by request code: 1001 for the
 * camera, 1002 for the gallery picker and 1003 for the cropper, with 1001 also used for the
 * permission request. imageUri carries the camera's output location from launchCamera to
 * onActivityResult.
 */
package tech.obvalin.locs.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.viewpagerindicator.CirclePageIndicator;

import app.data.Attachment;
import app.network.ApiClient;
import app.network.RequestManager;
import app.ui.ProgressDialog;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.GalleryClickListener;
import app.ui.listeners.GalleryDismissListener;
import app.ui.listeners.GalleryPermissionClickListener;
import app.ui.listeners.GalleryUploadCallback;
import app.util.ApiEndpoints;
import app.util.AppUtils;
import app.util.FontCache;
import app.util.ImageCache;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import tech.obvalin.locs.R;

public class GalleryActivity extends FarsiBaseActivity {

    public ViewPager       viewPager;
    public ImagePagerAdapter pagerAdapter;

    public ProgressDialog  uploadDialog;

    /**
     * When false, the pager and indicator are never set up and only the add button works.
     */
    public boolean         hasPic = true;
    /**
     * Read once in onCreate, so a login made later is not seen until the activity is recreated.
     */
    public boolean         loggedIn = false;

    public LinearLayout    cameraOption;
    public LinearLayout    galleryOption;

    public String          itemId;

    /**
     * Set in launchCamera, kept across recreation in the saved instance state, and read when
     * request 1001 returns, so it must hold the location the camera wrote to.
     */
    public Uri             imageUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }

        // The intent must carry extras; getExtras returns null otherwise and the next line throws.
        Bundle extras       = getIntent().getExtras();
        itemId              = extras.getString("id");
        hasPic              = getIntent().getBooleanExtra("hasPic", true);

	    setContentView(R.layout.activity_gallery);

	    String title = extras.getString("title");
	    if (title != null) {
		    setTitle(title);
	    }

        SharedPreferences settings  = getSharedPreferences("settings", Context.MODE_PRIVATE);
        loggedIn                    = settings.getBoolean("isLogin", false);

        if (hasPic) {
            // Index of the page shown first, or 0 if absent.
            int position = extras.getInt("position", 0);

            ArrayList<String> photos = extras.getStringArrayList("icon_url");

            viewPager = findViewById(R.id.gallery_pager);
            CirclePageIndicator indicator = findViewById(R.id.gallery_indicator);

            pagerAdapter = new ImagePagerAdapter(this, photos);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setPageMargin(FontCache.dpToPx(10));
            viewPager.setPageMarginDrawable(R.color.black);
            viewPager.setCurrentItem(position);
            indicator.setViewPager(viewPager);
        }

        // set listener for "add" FAB
        FloatingActionButton fab = findViewById(R.id.gallery_add_fab);
        fab.setOnClickListener(new GalleryClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return true;
    }

    /**
     * Returns a path, not a created file, in a subfolder of the public Pictures directory,
     * creating the folder if needed. Storage must be mounted writable; otherwise it throws. Only
     * type 1 gives a file, named IMG_ plus a yyyyMMdd_HHmmss timestamp plus .jpg; any other type
     * gives null.
     */
    public static File createImageFile(int type) throws Exception {

        String extStorageState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            throw new Exception("storage");
        }

        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Poonez");

        if (!storageDir.exists() && !storageDir.mkdirs()) {
            throw new Exception("storage");
        }

        File imageFile = null;

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        if (type == 1) {
            imageFile = new File(storageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        }

        return imageFile;
    }

    /**
     * A null url does nothing; otherwise the cropper gets the source uri and a fileName built from
     * the current time in milliseconds, and it replies under 1003.
     */
    public final void openCropper(String url) {
        if (url != null) {
            Intent intent   = new Intent(this, CropActivity.class);
            String fileName = "poonez_" + System.currentTimeMillis();

            intent.putExtra("uri", url);
            intent.putExtra("fileName", fileName);
            startActivityForResult(intent,1003);
        }
    }

    public final void launchCamera(){
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            imageUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", createImageFile(1))
                    : Uri.fromFile(createImageFile(1));
        } catch (Exception e) {
            e.printStackTrace();
            // If the file cannot be made, the camera is not launched and imageUri keeps any
            // earlier value.
            return;
        }
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        imageCaptureIntent.putExtra("uri", imageUri.toString());

        startActivityForResult(imageCaptureIntent, 1001);
    }
    public final void pickImageFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.chose_image)), 1002);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked, and a denial does nothing.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled result shows any "message" extra; when data is null, the
        // NullPointerException is caught and nothing is shown.
        if (resultCode == RESULT_CANCELED) {
            try {
                AppUtils.showLongToast(this, data.getStringExtra("message"));
            } catch (NullPointerException n) {
                // no result data, nothing to show
            }

        } else {
            if (requestCode == 1001) {
                // The camera wrote to imageUri, so that location is what gets cropped.
                openCropper(imageUri.toString());
            }
            else if (requestCode == 1003) {
                uploadDialog = new ProgressDialog(this);
                uploadDialog.setMessage("\u062f\u0631 \u062d\u0627\u0644 \u0627\u0631\u0633\u0627\u0644 \u062a\u0635\u0648\u06cc\u0631 ...");
                uploadDialog.show();

                // The fileName from the crop result is the key used to fetch the bitmap from
                // ImageCache, and with .jpg added it becomes the upload's file name.
                String fileName = data.getStringExtra("fileName");

                ImageCache instance = ImageCache.getInstance();
                Bitmap bitmap = instance.getBitmap(fileName);

                // compress image
                byte[] bytes = ImageCache.compressBitmap(bitmap, 100);
                Attachment photo = new Attachment(fileName + ".jpg", bytes);

                Map<String, Attachment> params = new HashMap<>();
                params.put("photo", photo);

                // new suggest photo
                String url = ApiEndpoints.suggestPhotoUrl;
                // The endpoint template holds an <id> placeholder, which is replaced by this
                // item's id.
                url = url.replace("<id>", itemId + "");

                RequestManager manager = RequestManager.getInstance(this);

                ApiClient client = new ApiClient(ApiClient.HttpMethod.MULTI_PART);
                client.callback = new GalleryUploadCallback(this);
                client.withAuth(this);
                client.params = params;
                client.send(url);

                manager.addShortRequest(client.request);
            }
            else if (requestCode == 1002) {
                // The gallery picker returns the chosen content's URI in the result's data.
                openCropper(data.getData().toString());
            }
        }
    }

    /**
     * A pager adapter for viewing each supplied image in a full size view.
     */
    private static class ImagePagerAdapter extends PagerAdapter {

        public Context             context;
        public ArrayList<String>   imageUrls;

        public ImagePagerAdapter(Context context, ArrayList<String> photos) {
            this.context    = context;
            this.imageUrls  = photos;
        }

        @Override
        public int getCount() {
            return this.imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the inflated layout itself, so identity is the match.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup collection, int position) {
            LayoutInflater inflater = LayoutInflater.from(context);

            View layout = inflater.inflate(R.layout.pager_item_gallery, collection, false);

            ImageView imageView = layout.findViewById(R.id.gallery_item_image);

            Picasso.get().load(imageUrls.get(position)).into(imageView, null);

            // The page adds its own view to the pager, as PagerAdapter requires.
            collection.addView(layout);

            return layout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The cast assumes the root of pager_item_gallery is a RelativeLayout.
            container.removeView((RelativeLayout)object);
        }

    }

    /**
     * Logged-out users get a toast and the login screen. Logged-in users get a cancelable dialog;
     * its camera and gallery rows are stored on the activity and wired to listeners that also
     * receive the dialog.
     */
    public static void showImageSourceSheet(GalleryActivity act) {

        if (act.loggedIn) {

            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(act);
            bottomSheetDialog.setContentView(R.layout.bottom_sheet_layout);
            bottomSheetDialog.setCancelable(true);

            act.cameraOption = bottomSheetDialog.findViewById(R.id.camera);
            act.galleryOption = bottomSheetDialog.findViewById(R.id.gallery);

            //set listeners for all options
            act.cameraOption.setOnClickListener(new GalleryPermissionClickListener(act,bottomSheetDialog));
            act.galleryOption.setOnClickListener(new GalleryDismissListener(act,bottomSheetDialog));

            bottomSheetDialog.show();

        } else {
            AppUtils.showLongToast(act, R.string.login_required);
            act.startActivity(new Intent(act, LoginActivity.class));
        }

    }

    /**
     * Static entry points the option listeners use to start the camera or the gallery picker.
     */
    public static void onCameraOptionClicked(GalleryActivity act) {
        act.launchCamera();
    }

    public static void onGalleryOptionClicked(GalleryActivity act) {
        act.pickImageFromGallery();
    }

}
