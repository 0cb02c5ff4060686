/*
 * Shows the signed-in user's own profile: a three-column menu grid, the profile fields loaded from
 * the server, and an avatar you can replace. onResume fetches the profile on every resume, and
 * applyProfileData fills the views and fields from the reply, which the edit-profile menu item
 * later forwards. Avatar changes run as a chain of activity results: camera (1001) or gallery
 * (1002) hands a URI to startCrop, the crop screen returns under 1003, and that result triggers a
 * multipart upload. Bio edits and email verification go out as authenticated form requests.
 * Requests queued under this activity's tag are cancelled in onStop.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.data.Attachment;
import app.data.Result;
import app.network.ApiClient;
import app.network.RequestManager;
import app.ui.FontDialogBuilder;
import app.ui.ProgressDialog;
import app.ui.SnackbarHelper;
import app.ui.adapters.ProfileAdapter;
import app.ui.listeners.AvatarUploadCallback;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.ProfileActionClickListener;
import app.ui.listeners.ProfileAvatarClickListener;
import app.ui.listeners.ProfileBioCallback;
import app.ui.listeners.ProfileBioEditClickListener;
import app.ui.listeners.ProfileBusinessClickListener;
import app.ui.listeners.ProfileCallback;
import app.ui.listeners.ProfileDismissCallback;
import app.ui.listeners.ProfileEmailClickListener;
import app.ui.listeners.ProfileEventListener;
import app.ui.listeners.ProfileNoOpListener;
import app.ui.listeners.ProfilePrivacyClickListener;
import app.ui.listeners.ProfileSaveCallback;
import app.ui.listeners.ProfileStoragePermissionListener;
import app.util.ApiEndpoints;
import app.util.AppUtils;
import app.util.DurationFormatter;
import app.util.FontSpan;
import app.util.ImageCache;

import b.t.Q;
import app.common.ActivityLauncher;
import tech.obvalin.locs.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends FarsiBaseActivity implements View.OnClickListener {

    /**
     * Menu entries for the grid, in display order, each carrying the Intent its tile opens.
     */
    public ArrayList<Result> menuItems = new ArrayList<>();
    /**
     * Profile values copied from the server reply by applyProfileData; they stay null until the
     * first reply arrives.
     */
    public String email, cityName, cellPhone, birthDate, username, bio, avatarUrl, savedAvatarUrl;
    /**
     * Stays -1 until a reply contains a readable integer "gender" key.
     */
    public int gender = -1;
    public TextView usernameView, privateView, bioView, scoreView, userLevelView;
    public ImageView profilePicture, avatarView;
    public RecyclerView activitiesRecycler;
    /**
     * Set to the class name in onCreate; every tagged request uses it so onStop can cancel them
     * together.
     */
    public String tag;
    public SnackbarHelper emailDialog;
    public String emailAddress;
    public CoordinatorLayout coordinator;
    public Button claimButton;
    public AlertDialog dialog;
    public ProgressDialog uploadDialog;
    public ProgressDialog progressDialog;
    public EditText editText;
    public LinearLayout progressLayout;

    public ActionListener listener = new ProfileEventListener(this);
    /**
     * Output target of the camera capture, kept in a field so the 1001 result can pass it to
     * startCrop.
     */
    public Uri photoUri;
    public LinearLayout cameraOption;
    public LinearLayout galleryOption;

    /**
     * Static forwarding helpers that take the activity as a parameter; each one reads, writes or
     * calls the matching member of that instance.
     */
    public static void callApplyProfileData(ProfileActivity activity, JSONObject response) throws JSONException {
        activity.applyProfileData(response);
    }

    public static SnackbarHelper getEmailDialog(ProfileActivity activity) {
        return activity.emailDialog;
    }

    public static void callShowEmailVerificationDialog(ProfileActivity activity) {
        activity.showEmailVerificationDialog();
    }

    public static String getBio(ProfileActivity activity) {
        return activity.bio;
    }

    public static AlertDialog getDialog(ProfileActivity activity) {
        return activity.dialog;
    }

    public static void callShowImageSourceSheet(ProfileActivity activity) {
        activity.showImageSourceSheet();
    }

    public static ImageView getAvatarView(ProfileActivity activity) {
        return activity.avatarView;
    }

    public static void callOpenCamera(ProfileActivity activity) {
        activity.openCamera();
    }

    public static void callOpenGallery(ProfileActivity activity) {
        activity.openGallery();
    }

    public static void callSetupAvatarAndClicks(ProfileActivity activity) {
        activity.setupAvatarAndClicks();
    }

    /**
     * Assigns the bio and returns the same value, so a caller can use the assignment inline.
     */
    public static String setBio(ProfileActivity activity, String bio) {
        activity.bio = bio;
        return bio;
    }

    public static void callPatchBio(ProfileActivity activity, String bio) {
        activity.patchBio(bio);
    }

    public static void callSubmitEmail(ProfileActivity activity, String email) {
        activity.submitEmail(email);
    }

    public static AlertDialog setDialog(ProfileActivity activity, AlertDialog dialog) {
        activity.dialog = dialog;
        return dialog;
    }

    public static ImageView setAvatarView(ProfileActivity activity, ImageView view) {
        activity.avatarView = view;
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this check fails, the activity finishes and returns before any layout is inflated,
        // so none of the view fields are ever set.
        if (!Q.isConnected(this)) {
            finish();
            AppUtils.showShortToast(this, R.string.connection_error);
            return;
        }

        // Must be set before onResume, which queues the profile request under this tag.
        tag = ProfileActivity.class.getName();
        setContentView(R.layout.activity_profile);
        profilePicture = findViewById(R.id.profile_picture);
        claimButton = findViewById(R.id.claim_button);
        progressDialog = new ProgressDialog(this);

        coordinator = findViewById(R.id.coordinator);

        userLevelView = findViewById(R.id.user_level);

        progressLayout = findViewById(R.id.progress_layout);
        // The loading layout stays visible until applyProfileData hides it as its last step.
        progressLayout.setVisibility(View.VISIBLE);

        usernameView = findViewById(R.id.profile_username_view);
        privateView = findViewById(R.id.is_private);
        bioView = findViewById(R.id.profile_bio);
        // Must follow the findViewById calls for profilePicture, claimButton and bioView, because
        // this method attaches listeners to all three.
        setupAvatarAndClicks();
        activitiesRecycler = findViewById(R.id.profile_activity_recycler);
        // With three columns, the six entries added below fill two rows.
        activitiesRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        activitiesRecycler.setItemAnimator(new DefaultItemAnimator());

        Result bookMarkResult = new Result(R.drawable.ic_profile_bookmark,
                getString(R.string.favorite_places));
        Intent bookMarkIntent = new Intent(this, BookmarkActivity.class);
        bookMarkResult.intent = bookMarkIntent;
        menuItems.add(bookMarkResult);

        Result myActivitiesResult = new Result(R.drawable.ic_profile_activity,
                getString(R.string.my_activities));
        Intent activitiesIntent = new Intent(this, UserActivitiesActivity.class);
        myActivitiesResult.intent = activitiesIntent;
        menuItems.add(myActivitiesResult);

        Result checkInsResult = new Result(R.drawable.ic_profile_checkin,
                getString(R.string.my_checkins));
        Intent checkInsIntent = new Intent(this, CheckinsActivity.class);
        checkInsResult.intent = checkInsIntent;
        menuItems.add(checkInsResult);

        Result shopResult = new Result(R.drawable.coin,
                getString(R.string.title_activity_shop));
        Intent shopIntent = new Intent(this, ShopActivity.class);
        shopResult.intent = shopIntent;
        menuItems.add(shopResult);

        Result placesResult = new Result(R.drawable.ic_profile_location,
                getString(R.string.wait_for_confirm_places));
        Intent placesIntent = new Intent(this, UserSuggestActivity.class);
        placesResult.intent = placesIntent;
        menuItems.add(placesResult);

        Result settingsResult = new Result(R.drawable.ic_profile_setting,
                getString(R.string.account_setting));
        Intent settingsIntent = new Intent(this, SettingActivity.class);
        settingsResult.intent = settingsIntent;
        menuItems.add(settingsResult);

        // The adapter gets the same list instance, so the order of the add calls above decides the
        // order of the tiles.
        ProfileAdapter profileAdapter = new ProfileAdapter(this, menuItems);
        profileAdapter.listener = listener;
        activitiesRecycler.setAdapter(profileAdapter);
        profileAdapter.notifyDataSetChanged();
        scoreView = findViewById(R.id.profile_score_view);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.profile_menu, menu);
        // Re-applies the title as a SpannableString with a custom font span over its full length,
        // from 0 to titleText.length(), at size 14.
        String titleText = menu.findItem(R.id.edit_profile).getTitle().toString();
        SpannableString s = new SpannableString(titleText);
        int pxSize = 14;
        s.setSpan(new FontSpan(this, "IRANSans", pxSize), 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        menu.findItem(R.id.edit_profile).setTitle(s);
        return true;
    }

    @Override
    public void onDestroy() {
        // Dismissing a dialog that is still showing keeps its window from outliving the activity.
        if (dialog != null &&
                dialog.isShowing())
            dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Forwards the fields last filled by applyProfileData; before the first reply they are
        // null and gender is -1.
        if (id == R.id.edit_profile) {

            Intent intent = new Intent(this, EditProfileActivity.class);
            intent.putExtra("username", username);
            intent.putExtra("email", email);
            intent.putExtra("gender", gender);
            intent.putExtra("city_name", cityName);
            intent.putExtra("userProfileCellPhone", cellPhone);
            intent.putExtra("userProfileBirthDate", birthDate);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // The fetch sits in onResume rather than onCreate, so the profile reloads after returning
        // from the edit screen or any other activity.
        String url = ApiEndpoints.myProfileUrl;
        RequestManager requestManager = RequestManager.getInstance(this);
        ApiClient client = new ApiClient(ApiClient.HttpMethod.GET);
        client.withAuth(this);
        client.callback = new ProfileSaveCallback(this);
        client.send(url);
        // Tagged, so the cancelAll in onStop drops it if the activity stops before the reply
        // arrives.
        requestManager.addWithTag(client.request, tag);
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        RequestManager.getInstance(this).cancelAll(tag);
    }

    public final void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoUri = FileProvider.getUriForFile(this,
                        getApplicationContext().getPackageName()
                                + ".provider", createImageFile(1));
            } else {
                photoUri = Uri.fromFile(createImageFile(1));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.putExtra("uri", photoUri.toString());
        startActivityForResult(intent, 1001);
    }

    /**
     * Builds the path for a new camera photo without creating the file itself. It throws when
     * external storage is not mounted or the folder cannot be made. State 1 yields IMG_ plus a
     * yyyyMMdd_HHmmss timestamp plus .jpg inside a subfolder of the public Pictures directory; any
     * other state returns null.
     */
    public static File createImageFile(int state) throws Exception {
        String dirPath, fileName = "";
        File storageDir;
        String storageState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(storageState))
            throw new Exception("storage");

        storageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Poonez");

        // mkdirs runs only when the folder is missing, and a failed creation is reported with the
        // same "storage" exception as an unmounted volume.
        if (!storageDir.exists()) {
            boolean isCreated = storageDir.mkdirs();
            if (!isCreated)
                throw new Exception("storage");
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        if (state == 1) {
            dirPath = storageDir.getPath();
            String imageName = "IMG_" + timeStamp + ".jpg";
            fileName = dirPath + File.separator + imageName;
            File image = new File(fileName);
            return image;
        }
        return null;
    }

    public final void openGallery() {
        Intent intent = new Intent();
        // The chooser reply arrives in onActivityResult under 1002, with the picked image in
        // data.getData().
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.chose_image)),
                1002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result may come with no Intent at all; the NullPointerException from a null
        // data is caught and ignored, so only a returned "message" extra is shown.
        if (resultCode == RESULT_CANCELED) {
            try {
                String msg = data.getStringExtra("message");
                AppUtils.showLongToast(this, msg);
            } catch (NullPointerException ex) {
            }
            return;
        }

        // Each request code is one step of the avatar flow: 1001 camera, 1002 gallery, 1003
        // cropped image ready to upload.
        if (requestCode == 1001) {
            startCrop(photoUri.toString());
        } else if (requestCode == 1003) {
            // The upload dialog is a separate field from progressDialog, so a bio save and an
            // upload each keep their own dialog.
            uploadDialog = new ProgressDialog(this);
            uploadDialog.setMessage("در حال ارسال تصویر ...");
            uploadDialog.show();
            String fileName = data.getStringExtra("fileName");
            // The crop screen returns only a file name; the bitmap is read back from ImageCache
            // under that name and compressed at quality 100.
            Bitmap image = ImageCache.getInstance().getBitmap(fileName);
            Attachment attachment = new Attachment(ActivityLauncher.concat(fileName,
                    ".jpg"),
                    ImageCache.compressBitmap(image, 100));
            // The image is sent in the multipart field "photo", with the returned file name plus
            // ".jpg" as its attachment name.
            Map<String, Attachment> fileParams = new HashMap<>();
            fileParams.put("photo", attachment);

            String url = ApiEndpoints.avatarUrl;
            RequestManager requestManager = RequestManager.getInstance(this);
            ApiClient client = new ApiClient(ApiClient.HttpMethod.MULTI_PART);
            client.callback = new AvatarUploadCallback(this);
            client.withAuth(this);
            client.params = fileParams;
            client.send(url);
            // Unlike the other requests here, this one is queued with add instead of addWithTag.
            requestManager.add(client.request);
        } else if (requestCode == 1002) {
            Uri imageUri = data.getData();
            startCrop(imageUri.toString());
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int activityCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only permission request code 1001 is handled, and the camera opens only when the first
        // result is a grant.
        if (activityCode == 1001 &&
                grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    public final void showImageSourceSheet() {
        final BottomSheetDialog bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(R.layout.bottom_sheet_layout);
        bottomSheet.setCancelable(true);

        cameraOption = bottomSheet.findViewById(R.id.camera);
        galleryOption = bottomSheet.findViewById(R.id.gallery);

        // Camera and gallery rows each receive the sheet itself, so their listeners can close it.
        cameraOption.setOnClickListener(new ProfileStoragePermissionListener(this, bottomSheet));
        galleryOption.setOnClickListener(new ProfileActionClickListener(this, bottomSheet));
        bottomSheet.show();
    }

    public final void showEmailVerificationDialog() {
        LayoutInflater inflater = LayoutInflater.from(ProfileActivity.this);
        View dialogLayout = inflater.inflate(R.layout.dialog_email_verification, null, false);
        final EditText emailField = dialogLayout.findViewById(R.id.user_profile_dialog_email);
        emailField.requestFocus();
        emailField.setText(emailAddress);

        FontDialogBuilder builder = new FontDialogBuilder(ProfileActivity.this);
        builder.setView(dialogLayout);
        builder.setTitle(R.string.user_profile_email_dialog_title);
        // The click listener passed here is replaced after show() below.
        builder.setPositiveButton(R.string.user_profile_email_dialog_submit_button,
                new ProfileNoOpListener(this));

        dialog = builder.create();
        dialog.show();

        // getButton returns the button only after show(). Setting the listener directly on the
        // button skips the dialog's default click handling, so the dialog does not close on its
        // own when the button is pressed.
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new ProfileEmailClickListener(this, emailField, dialog)
        );
    }

    public final void setupAvatarAndClicks() {
        SharedPreferences preferences = getSharedPreferences("user",
                Context.MODE_PRIVATE);
        // A URL cached in the "user" preferences shows an avatar before the server reply arrives;
        // with no stored URL the image view is left as it is.
        savedAvatarUrl = preferences.getString("userAvatarUrl", null);
        if (savedAvatarUrl != null) {
            RequestCreator request = Picasso.get().load(savedAvatarUrl);
            request.placeholder(R.drawable.placeholder_userprofile);
            request.error(R.drawable.placeholder_userprofile);
            request.into(profilePicture, null);
        }

        // Listeners are attached here, once, from onCreate; the avatar listener also covers taps
        // when no stored avatar was loaded.
        bioView.setOnClickListener(new ProfileBioEditClickListener(this));
        claimButton.setOnClickListener(new ProfileBusinessClickListener(this));
        profilePicture.setOnClickListener(new ProfileAvatarClickListener(this));
    }

    public final void patchBio(final String res_bio) {
        String url = ApiEndpoints.myProfileUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("bio", res_bio);

        // Shown before the request is queued; the bio callback receives the new text along with
        // the activity.
        progressDialog.show();
        RequestManager requestManager = RequestManager.getInstance(this);
        ApiClient client = new ApiClient(ApiClient.HttpMethod.PATCH);
        client.withAuth(this);
        client.formParams = params;
        client.callback = new ProfileBioCallback(this, res_bio);
        client.send(url);
        requestManager.addWithTag(client.request, tag);
    }

    public final void submitEmail(String email) {
        HashMap<String, String> params = new HashMap<>();
        // The address goes in the form field "email_address" to the activation endpoint, under
        // this activity's tag.
        params.put("email_address", email);
        RequestManager requestManager = RequestManager.getInstance(this);
        ApiClient client = new ApiClient(ApiClient.HttpMethod.POST);
        client.withAuth(this);
        client.formParams = params;
        client.callback = new ProfileCallback(this);
        client.send(ApiEndpoints.activateEmailUrl);
        requestManager.addWithTag(client.request, tag);
    }

    public final void applyProfileData(JSONObject response) throws JSONException {
        // Required keys use get* calls, which throw a JSONException the caller must handle. Keys
        // that may be missing, gender and city, are read inside their own try blocks below.
        JSONObject data = response.getJSONObject("data");
        username = data.getString("username");
        email = data.getString("email");
        usernameView.setText(username);
        boolean isPrivate = data.getBoolean("is_private");

        // A private account shows its marker with a click listener; otherwise the marker is
        // removed from layout with GONE.
        if (isPrivate) {
            privateView.setVisibility(View.VISIBLE);
            privateView.setOnClickListener(new ProfilePrivacyClickListener(this));
        } else
            privateView.setVisibility(View.GONE);

        avatarUrl = data.getString("avatar_url");

        // org.json turns a JSON null into the string "null" for getString, so this compare tells a
        // missing level apart from a level object carrying a "title".
        if (!data.getString("user_level").equals(String.valueOf("null"))) {
            JSONObject userLevel = data.getJSONObject("user_level");
            String level = userLevel.getString("title");
            userLevelView.setText(level);
        } else
            userLevelView.setVisibility(View.GONE);
        // A missing or non-integer gender leaves the previous value in place, which is -1 on the
        // first load.
        try {
            gender = data.getInt("gender");
        } catch (JSONException ex) {
        }

        try {
            cityName = data.getString("city");
        } catch (JSONException ex) {
        }

        cellPhone = data.getString("cellphone");
        birthDate = data.getString("birth_date");
        // The bio is trimmed before the checks below, so a bio of only spaces becomes empty and
        // shows the placeholder.
        bio = data.getString("bio").trim();
        DurationFormatter pointsFormatter = new DurationFormatter(this);
        // The points value has its digits localized and a fixed currency word appended.
        String pointsString = pointsFormatter.localizeDigits(data.getString("point")) + " سکه";
        scoreView.setText(pointsString);

        // Both the string "null" and the empty string count as no bio; the placeholder text is
        // then shown in the lighter gray.
        if (!bio.equals("null") && !bio.equals("")) {
            bioView.setText(bio);
            bioView.setTextColor(getResources().getColor(R.color.gray_dark));
        } else {
            bioView.setText("درباره من ...");
            bioView.setTextColor(getResources().getColor(R.color.gray));
        }
        emailAddress = data.getString("email_address");
        // An unverified address (status 0) gets an indefinite snackbar, so it stays on screen
        // until the user acts on it.
        if (data.getInt("email_status") == 0) {
            emailDialog = new SnackbarHelper(this, coordinator);
            String title = getString(R.string.user_profile_email_not_verified);
            emailDialog.titleView.setText(title);
            emailDialog.setButton(getString(R.string.user_profile_email_verify));
            emailDialog.setIndefinite();
            emailDialog.listener = new ProfileDismissCallback(this);
            emailDialog.show();
        }

        // The username is saved to the same "user" preferences file that setupAvatarAndClicks
        // reads the avatar URL from.
        SharedPreferences preferences = getSharedPreferences("user",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("username", username);
        editor.apply();
        // Because this is the last step, a JSONException from any required key above leaves the
        // loading layout visible.
        progressLayout.setVisibility(View.GONE);
    }

    public final void startCrop(String uri) {
        // A null URI starts nothing. Otherwise the crop screen gets the source URI and a file name
        // built from a fixed prefix and the current time in milliseconds, and returns under
        // request code 1003.
        if (uri != null) {
            Intent cropIntent = new Intent(this, CropAvatarActivity.class);
            String mImageCaptureName = ActivityLauncher.builderOf("Poonez_Profile_")
                    .append(System.currentTimeMillis()).toString();
            cropIntent.putExtra("uri", uri);
            cropIntent.putExtra("fileName", mImageCaptureName);
            startActivityForResult(cropIntent, 1003);
        }
    }

    /**
     * Type of the listener field; it declares no methods.
     */
    public interface ActionListener {
    }
}
