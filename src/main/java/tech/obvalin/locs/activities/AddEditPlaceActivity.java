/*
 * Runs the screen where a signed-in user proposes a new place or an edit to an existing one, using
 * a form, a locked mini map, chip lists for phones, tags and categories, and a photo strip.
 * onCreate checks connectivity and login, binds views, loads cached categories from preferences
 * and reads intent extras; an "id" extra switches to edit mode and starts a details request.
 * Camera, gallery, crop, category, city and map results all come back through onActivityResult,
 * keyed by request code, and update the shared fields. Submitting validates the form; edits are
 * posted at once, while new places first upload local photos one at a time through
 * uploadPhotosAndSave and onPhotoUploaded, then post the place. Every request carries requestTag
 * and is cancelled in onStop, and the static helpers that take the activity as a parameter expose
 * its fields and actions.
 */
package tech.obvalin.locs.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.t.Q;

import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import app.ui.FontDialogBuilder;
import app.ui.adapters.PhotoAdapter;
import app.ui.adapters.TagSuggestAdapter;
import app.ui.listeners.AddEditPlaceCallback2;
import app.ui.listeners.AddEditPlaceCancelListener;
import app.ui.listeners.AddEditPlaceConfirmListener;
import app.ui.listeners.AddEditPlaceDismissListener;
import app.ui.listeners.AddEditPlaceEditorActionListener;
import app.ui.listeners.AddEditPlaceItemClickListener;
import app.ui.listeners.AddEditPlaceItemEditorListener;
import app.ui.listeners.AddEditPlacePhotoUploadCallback;
import app.ui.listeners.AddEditPlaceResponseCallback;
import app.ui.listeners.AddEditPlaceSaveCallback;
import app.ui.listeners.AddEditPlaceSearchClickListener;
import app.ui.listeners.AddPlaceClickListener2;
import app.ui.listeners.AddPlaceResponseListener;
import app.ui.listeners.CategoryPickerClickListener;
import app.ui.listeners.ChooseCityClickListener;
import app.ui.listeners.EditDialogShownListener;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.PlaceListDataSource;
import app.ui.listeners.PlaceTagChipRemoveListener;
import app.ui.listeners.PlaceTagRemoveListener;
import app.ui.listeners.PlaceTagSuggestionAdapter;
import app.ui.listeners.RemoveItemListener;
import app.ui.listeners.SelectLocationListener;

import app.network.ApiClient;
import app.network.LocationLoader;
import app.network.RequestManager;

import app.data.Attachment;
import app.data.Badge;
import app.data.Delivery;
import app.data.Job;
import app.data.Tag;

import app.util.AccessStore;
import app.util.ApiEndpoints;
import app.util.AppUtils;
import app.util.ImageCache;
import app.util.JsonParser;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;

/**
 * Also serves as the loader callback for a device location and as the map-ready callback for the
 * embedded map fragment.
 */
public class AddEditPlaceActivity extends FarsiBaseActivity implements OnMapReadyCallback, LoaderManager.LoaderCallbacks<Location> {
    /**
     * Request codes let onActivityResult tell the results apart, so each must be distinct.
     */
    private static final int ROOT_REQUEST_PHOTO = 1001;
    private static final int GALLERY_REQUEST = 1002;
    private static final int CROP_REQUEST = 1003;
    private static final int MAP_REQUEST = 1004;
    private static final int PROVINCE_REQUEST = 1005;
    private static final int CATEGORY_REQUEST = 1100;
    /**
     * Only this type makes createImageFile return a file; any other value gives null.
     */
    private static final int MEDIA_TYPE_IMAGE = 1;

    public List<Job> allCategories;
    public JsonParser jsonParser;

    public LinearLayout progressLayout;
    public SupportMapFragment mapFragment;
    public EditText titleInput, titleEnInput, addressInput, descriptionInput;
    public AutoCompleteTextView tagInput;
    public EditText phoneInput;
    public FlexboxLayout tagsLayout;
    public String requestTag;
    public FlexboxLayout phoneLayout;
    public ScrollView scrollView;
    public Uri imageUri;
    public Button submitButton;
    public RecyclerView photosRecycler;
    public TagSuggestAdapter tagAdapter;
    public Marker marker;
    public GoogleMap googleMap;
    /**
     * -1 means no city is chosen, and validateInputs rejects it; onCreate and populateFields
     * overwrite it with a stored or loaded city.
     */
    public int cityId = -1;
    public TextView cityText;
    public MenuItem sendMenuItem;
    public EditText websiteInput, instagramInput, twitterInput, telegramInput, sloganInput;
    public Delivery placeDetails;
    public int categoryId;
    public String categoryTitle;
    public FlexboxLayout categoryLayout;
    public String initialDescription;
    public String placeId;
    /**
     * (-1, -1) marks an unknown position; onMapReady, onLoadFinished and validateInputs all test
     * for that pair before using it.
     */
    public LatLng location;
    /**
     * uploadPhotosAndSave treats an entry whose sortKey is "0" and whose visible is true as a
     * local photo still to upload; text holds its cache key, and after upload sortKey holds the
     * server id.
     */
    public List<Badge> photos;
    public List<String> phones;
    public List<Tag> tags;
    public List<Job> categories;
    public List<Tag> suggestedTags;
    /**
     * Each listener is built once with this activity and reused every time the chip layouts are
     * rebuilt.
     */
    public PhotoAdapter.PhotoAdapterHost photoHost = new PlaceListDataSource(this);
    public View.OnClickListener phoneRemoveListener = new RemoveItemListener(this);
    public View.OnClickListener tagRemoveListener = new PlaceTagRemoveListener(this);
    /**
     * Counts tags toward the limit; populateFields adds the loaded tags, and setTagCount replaces
     * the value.
     */
    public int tagCount = 0;
    public TagSuggestAdapter.TagSuggestSource tagSuggestSource = new PlaceTagSuggestionAdapter(this);
    public View.OnClickListener categoryRemoveListener = new PlaceTagChipRemoveListener(this);

    public static List<Badge> getPhotos(AddEditPlaceActivity activity) {
        return activity.photos;
    }

    public static void openPhotoSourceDialog(AddEditPlaceActivity activity) {
        activity.showPhotoSourceDialog();
    }

    public static AutoCompleteTextView getTagInput(AddEditPlaceActivity activity) {
        return activity.tagInput;
    }

    public static void showTagLimitMessage(AddEditPlaceActivity activity) {
        // The limit shown to the user is the literal 8 formatted into the string resource.
        AppUtils.showLongToast(activity, String.format(activity.getString(R.string.tag_limit), 8));
    }

    public static List<Job> getCategories(AddEditPlaceActivity activity) {
        return activity.categories;
    }

    public static void updateCategories(AddEditPlaceActivity activity) {
        activity.refreshCategories();
    }

    public static EditText getPhoneInput(AddEditPlaceActivity activity) {
        return activity.phoneInput;
    }

    public static TagSuggestAdapter.TagSuggestSource getTagSuggestSource(AddEditPlaceActivity activity) {
        return activity.tagSuggestSource;
    }

    public static void submitPlace(AddEditPlaceActivity activity) throws JSONException {
        activity.submit();
    }

    public static void noteNoAccess(AddEditPlaceActivity activity) {
        activity.recordNoAccess();
    }

    public static void fillFields(AddEditPlaceActivity activity) {
        activity.populateFields();
    }

    public static LinearLayout getProgressLayout(AddEditPlaceActivity activity) {
        return activity.progressLayout;
    }

    public static void enableSubmit(AddEditPlaceActivity activity) {
        activity.sendMenuItem.setVisible(true);
        activity.submitButton.setEnabled(true);
    }

    public static void openCamera(AddEditPlaceActivity activity) {
        activity.trackEventSimple("button", "camera");
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        try {
            activity.imageUri = Build.VERSION.SDK_INT >= 24
                    ? FileProvider.getUriForFile(activity,
                    activity.getApplicationContext().getPackageName() + ".provider", createImageFile(MEDIA_TYPE_IMAGE))
                    : Uri.fromFile(createImageFile(MEDIA_TYPE_IMAGE));
        } catch (Exception e1) {
            // createImageFile throws when external storage is not mounted or the folder can't be
            // made, and the camera is then not opened.
            e1.printStackTrace();
            activity.showSnackbar(activity.getString(R.string.photo_error));
            return;
        }
        // "output" is the camera's extra-output key, so the full image is written to imageUri and
        // the result intent may carry no data.
        intent.putExtra("output", activity.imageUri);
        intent.putExtra("uri", activity.imageUri.toString());
        activity.startActivityForResult(intent, ROOT_REQUEST_PHOTO);
    }

    public static void openGallery(AddEditPlaceActivity activity) {
        activity.trackEventSimple("button", "gallery");
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        activity.startActivityForResult(Intent.createChooser(intent,
                activity.getString(R.string.chose_image)), GALLERY_REQUEST);
    }

    public static String getPlaceId(AddEditPlaceActivity activity) {
        return activity.placeId;
    }

    public static LatLng getLocation(AddEditPlaceActivity activity) {
        return activity.location;
    }

    public static EditText getTitleInput(AddEditPlaceActivity activity) {
        return activity.titleInput;
    }

    public static RecyclerView getPhotosRecycler(AddEditPlaceActivity activity) {
        return activity.photosRecycler;
    }

    public static List<String> getPhones(AddEditPlaceActivity activity) {
        return activity.phones;
    }

    public static void updatePhones(AddEditPlaceActivity activity) {
        activity.refreshPhones();
    }

    public static List<Tag> getTags(AddEditPlaceActivity activity) {
        return activity.tags;
    }

    public static int getTagCount(AddEditPlaceActivity activity) {
        return activity.tagCount;
    }

    public static void refreshTags(AddEditPlaceActivity activity) {
        Tag.populateTags(activity.tagsLayout, activity, activity.tags, true, activity.tagRemoveListener);
    }

    public static List<Tag> getSuggestedTags(AddEditPlaceActivity activity) {
        return activity.suggestedTags;
    }

    public static void requestTagSuggestions(AddEditPlaceActivity activity, CharSequence token) {
        activity.searchTags(token);
    }

    public static void handlePlaceResponse(AddEditPlaceActivity activity, String response) {
        activity.parsePlace(response);
    }

    public static void handleTagSuggestions(AddEditPlaceActivity activity, String response) {
        // Old suggestions are cleared first so only the latest search's results are offered; the
        // response is read as {"data":[{"id":..,"title":..}]}.
        activity.suggestedTags.clear();
        try {
            JSONArray dataArray = new JSONObject(response).getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject item = dataArray.getJSONObject(i);
                activity.suggestedTags.add(new Tag(item.getInt("id"), item.getString("title")));
            }
            activity.tagAdapter.notifyDataSetChanged();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    public static boolean addPhoneNumber(AddEditPlaceActivity activity, String phoneString) {
        return activity.addPhone(phoneString);
    }

    public static int setTagCount(AddEditPlaceActivity activity, int tagCount) {
        // Returns the value it stores so a caller can assign and use it in one expression.
        activity.tagCount = tagCount;
        return tagCount;
    }

    // stores the server id of an uploaded photo and continues with the remaining ones
    public static void onPhotoUploaded(AddEditPlaceActivity activity, String photoId, int index) {
        // A non-"0" sortKey or a false visible makes the upload loop skip this entry, so the next
        // call moves on to the following local photo.
        activity.photos.get(index).sortKey = photoId;
        activity.photos.get(index).visible = false;
        activity.uploadPhotosAndSave();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (resultCode == RESULT_OK) {
            // The image location comes from imageUri rather than data, because with an output URI
            // the camera need not return data.
            if (requestCode == ROOT_REQUEST_PHOTO) {
                if (imageUri != null) {
                    startCrop(imageUri.toString());
                }

            } else if (requestCode == CROP_REQUEST) {
                // The crop result names the file startCrop generated; it goes to the front of the
                // list, and its sortKey and visible state mark it as still to upload.
                photos.add(0, new Badge(data.getStringExtra("fileName"), true));

                photosRecycler.getAdapter().notifyDataSetChanged();
            } else if (requestCode == GALLERY_REQUEST) {
                String picturePath = data.getData().toString();

                startCrop(picturePath);
            } else if (requestCode == CATEGORY_REQUEST) {
                // Keeps every cached category whose priority is among the chosen ids and, for
                // categories whose urgent is true, each matching child too; e.g. ids [5, 12] add a
                // category with priority 5 and a child with priority 12, in the order of
                // allCategories.
                int[] chosenCategories = data.getIntArrayExtra("ids");
                categories.clear();
                for (Job category : allCategories) {
                    for (int i : chosenCategories) {
                        if (i == category.priority) {
                            categories.add(category);
                        }
                    }
                    if (category.urgent) {
                        for (Job subCategory : category.children) {
                            for (int i : chosenCategories) {
                                if (i == subCategory.priority) {
                                    categories.add(subCategory);
                                }
                            }
                        }
                    }
                }

                refreshCategories();

            } else if (requestCode == PROVINCE_REQUEST) {
                // The label shows the "city_parent_name" extra, then the "city_name" extra, then
                // the change hint; a missing "city_id" sets cityId back to -1.
                String city = data.getStringExtra("city_parent_name");
                String province = data.getStringExtra("city_name");
                cityId = data.getIntExtra("city_id", -1);
                cityText.setText(String.format("%s : %s - %s (%s)", getString(R.string.city),
                        city, province, getString(R.string.change_city)));
            } else if (requestCode == MAP_REQUEST) { // zoom and center the place on map & change marker position
                // Removing the old marker keeps a single marker on the map.
                if (marker != null) {
                    marker.remove();
                }
                // Missing extras default to -1, which leaves the position marked unknown for
                // validateInputs.
                location = new LatLng(data.getDoubleExtra("lat", -1), data.getDoubleExtra("lng", -1));
                MarkerOptions options = new MarkerOptions();
                options.position(location);
                options.draggable(false);
                options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.map_marker_default_normal));
                marker = googleMap.addMarker(options);
                marker.showInfoWindow();
                googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(location, 14.0F));
            } else {
                String logMessage = "onActivityResult: " + requestCode;
            }
        } else {
            // A failed or cancelled crop may carry a "message" extra to show; other failed results
            // are ignored.
            if (requestCode == CROP_REQUEST) {
                if ((data != null) && (data.hasExtra("message")))
                    showSnackbar(data.getStringExtra("message"));
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pendingScreen = getClass().getSimpleName();
        requestTag = getClass().getName();
        // With no connection the activity closes before any view is inflated.
        if (!Q.isConnected(this)) {
            finish();
            showSnackbar(getString(R.string.connection_error));
            return;
        }
        // Without the stored login flag the user is sent to LoginActivity and this activity
        // finishes.
        if (!getSharedPreferences("settings", MODE_PRIVATE).getBoolean("isLogin", false)) {
            finish();
            AppUtils.showLongToast(this, R.string.login_required);
            startActivity(new Intent(this, LoginActivity.class));
        }
        setContentView(R.layout.activity_add_edit_place);
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        titleInput = (EditText) findViewById(R.id.edit_title);
        titleEnInput = (EditText) findViewById(R.id.en_title);
        addressInput = (EditText) findViewById(R.id.edit_address);
        descriptionInput = (EditText) findViewById(R.id.edit_description);
        tagInput = (AutoCompleteTextView) findViewById(R.id.edit_tag_editText);
        phoneInput = (EditText) findViewById(R.id.edit_add_phone_number);
        tagsLayout = (FlexboxLayout) findViewById(R.id.edit_tags_layout);
        phoneLayout = (FlexboxLayout) findViewById(R.id.edit_phone_layout);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        submitButton = (Button) findViewById(R.id.edit_submit);
        photosRecycler = (RecyclerView) findViewById(R.id.photos);
        cityText = (TextView) findViewById(R.id.edit_city);
        scrollView = (ScrollView) findViewById(R.id.edit_scroll);
        websiteInput = (EditText) findViewById(R.id.social_website);
        instagramInput = (EditText) findViewById(R.id.social_instagram);
        twitterInput = (EditText) findViewById(R.id.social_twitter);
        telegramInput = (EditText) findViewById(R.id.social_telegram);
        sloganInput = (EditText) findViewById(R.id.edit_slogan);
        allCategories = new ArrayList<>();
        jsonParser = new JsonParser();
        // Categories are cached in preferences as a JSON array string; an empty or unparsable
        // value leaves allCategories as the empty list made above.
        String categoriesString = getSharedPreferences("settings", MODE_PRIVATE).getString("categories", "");
        if (!categoriesString.equals("")) {
            try {
                JSONArray categoriesArray = new JSONArray(categoriesString);
                allCategories = jsonParser.parseCategories(categoriesArray);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        // The help dialog appears only while this preference flag is false and the activity is not
        // already finishing.
        if ((!getSharedPreferences("settings", MODE_PRIVATE).getBoolean("is edit dialog shown", false))
                && (!isFinishing())) {
            FontDialogBuilder builder = new FontDialogBuilder(this);
            builder.setMessage(getResources().getString(R.string.help_edit_place));
            builder.setPositiveButton("\u0628\u0632\u0646 \u0628\u0631\u06cc\u0645", new EditDialogShownListener(this));
            Dialog dialog = builder.create();
            dialog.setOnCancelListener(new AddEditPlaceCancelListener(this));
            dialog.show();
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // hide keyboard by default

        setSnackbarParent((CoordinatorLayout) findViewById(R.id.coordinator));
        // -1 is the "no coordinates given" value for both latitude and longitude.
        double lat = -1, lng = -1;
        categoryId = -1;
        categoryTitle = "";
        if (getIntent() != null) {
            Intent intent = getIntent();
            placeId = null;
            initialDescription = "";
            String title = "";
            // An "id" extra selects edit mode; its "title" extra also becomes the screen title and
            // the analytics label.
            if (intent.hasExtra("id")) {
                title = intent.getStringExtra("title");
                placeId = intent.getStringExtra("id");
                trackEvent("place", "editPlace", title);

            } else {
                trackEventSimple("place", "addPlace");
            }

            if (intent.hasExtra("lat") && intent.hasExtra("lng")) {
                lat = intent.getDoubleExtra("lat", -1);
                lng = intent.getDoubleExtra("lng", -1);
            }
            // Without the extra, categoryId keeps -1, so no category is preselected below.
            categoryId = intent.getIntExtra("categoryId", categoryId);
            categoryTitle = intent.getStringExtra("categoryTitle");
            // With no coordinates, a location loader starts; its result only moves the camera and
            // never sets location.
            if ((lat == -1) && (lng == -1)) {
                getSupportLoaderManager().initLoader(0, null, this);
            }
            if (!title.equals(""))
                setTitle(title);

            // For a new place without extras this is (-1, -1) until the user picks a spot.
            location = new LatLng(lat, lng);

            if ((placeId != null) && !placeId.isEmpty()) {
                // show progress
                progressLayout.setVisibility(View.VISIBLE);
                // get place details
                String url = ApiEndpoints.locationDetailUrl.replace("<id>", placeId + "");
                // The details response goes to AddPlaceResponseListener; the request carries
                // requestTag so onStop can cancel it.
                RequestManager requestManager = RequestManager.getInstance(this);
                ApiClient apiClient = new ApiClient(ApiClient.HttpMethod.GET);
                apiClient.callback = new AddPlaceResponseListener(this);
                apiClient.withAuth(this);
                apiClient.send(url);
                requestManager.addShortRequestWithTag(apiClient.request, requestTag);
            }
        }

        // initialDescription is set to "" only inside the intent branch, hence the null check.
        if (initialDescription != null)
            descriptionInput.setText(initialDescription);

        TextView categoryPicker = (TextView) findViewById(R.id.edit_place_add_category);
        categoryPicker.setOnClickListener(new CategoryPickerClickListener(this));
        categoryLayout = (FlexboxLayout) findViewById(R.id.edit_place_category_layout);
        // The stored city becomes the default; populateFields replaces it with the place's city in
        // edit mode.
        cityId = getSharedPreferences("settings", MODE_PRIVATE).getInt("city_id", -1);
        categories = new ArrayList<>();
        // A category passed in the intent starts out selected, so the user need not pick one.
        if (categoryId != -1) {
            categories.add(new Job(categoryTitle, "", categoryId, false));
        }
        photos = new ArrayList<>();
        suggestedTags = new ArrayList<>();
        tags = new ArrayList<>();
        photos = new ArrayList<>();
        phones = new ArrayList<>();
        cityText.setOnClickListener(new ChooseCityClickListener(this));
        cityText.setText(String.format("%s : %s (%s)", getString(R.string.city),
                getSharedPreferences("settings", MODE_PRIVATE).getString("city_name", ""),
                getString(R.string.change_city)));
        // Called here, placeDetails is still null because the details request is asynchronous, so
        // this only draws the category chips and asks for the map.
        titleInput.requestFocus();
        // populate fields
        populateFields();


        phoneInput.setOnEditorActionListener(new AddEditPlaceEditorActionListener(this));
        tagInput.setOnEditorActionListener(new AddEditPlaceItemEditorListener(this));
        // add phone listener
        ImageView addPhoneButton = (ImageView) findViewById(R.id.add_phone_button);
        addPhoneButton.setOnClickListener(new AddEditPlaceSearchClickListener(this));
        // The tag adapter reads suggestions through tagSuggestSource, which exposes suggestedTags.
        tagAdapter = new TagSuggestAdapter(this, R.layout.item_tag, tagSuggestSource);
        tagInput.setAdapter(tagAdapter);
        tagInput.setOnItemClickListener(new AddEditPlaceItemClickListener(this));
        // The photo strip is set up only for new places; edits never send photo ids.
        if ((placeId == null) || placeId.isEmpty()) { // we're adding a new place
            PhotoAdapter photoAdapter = new PhotoAdapter(this, photoHost);
            photosRecycler.setAdapter(photoAdapter);
            photosRecycler.setVisibility(View.VISIBLE);
            photosRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        }

        submitButton.setOnClickListener(new AddPlaceClickListener2(this));
    }

    @Override
    public Loader<Location> onCreateLoader(int id, Bundle args) {
        // try to pull the latest known location
        return new LocationLoader(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_place, menu);
        // Kept so submit and enableSubmit can hide and show the send action.
        sendMenuItem = menu.findItem(R.id.action_send);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up button just closes the screen and discards the form.
            case android.R.id.home:
                finish();
                break;
            case R.id.action_send:
                try {
                    submit();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;

        }
        return true;
    }

    @Override
    public void onStop() {
        // Cancelling by tag stops any pending details, tag, photo or save request, so no callback
        // runs after the screen stops; an upload chain stops at its current photo.
        RequestManager.getInstance(this).cancelAll(requestTag);
        super.onStop();
    }

    /**
     * Builds the target file for a camera shot inside a subfolder of the public pictures
     * directory, creating the folder if needed.
     */
    public static File createImageFile(int type) throws Exception {
        String state = Environment.getExternalStorageState();
        boolean mExternalStorageAvailable = false;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageAvailable = true;
        }
        if (!mExternalStorageAvailable)
            throw new Exception("storage");
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Poonez");
        if (!directory.exists()) {
            if (!directory.mkdirs())
                throw new Exception("storage");
        }
        // The name has one-second precision, so two shots taken in the same second get the same
        // file name.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        if (type == MEDIA_TYPE_IMAGE) {
            return new File(directory.getPath() + File.separator + "IMG_" + time + ".jpg");
        } else return null;
    }

    public final void parsePlace(String response) {
        try {
            // Expects {"data":{...}}; on a parse error placeDetails keeps its earlier value.
            JSONObject root = new JSONObject(response);
            JSONObject dataObject = root.getJSONObject("data");
            placeDetails = jsonParser.parseLocation(dataObject);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    public final void recordNoAccess() {
        // Adds the no-access text to the shared AccessStore list of pending strings.
        AccessStore.getInstance().pendingStrings.add(getString(R.string.no_access));
    }

    public final void refreshCategories() {
        // Rebuilds the category chips from categories; each chip gets categoryRemoveListener.
        Tag.populateTags(categoryLayout, this, categories, true, categoryRemoveListener);
    }

    public final void refreshPhones() {
        // Rebuilds the phone chips from phones; each chip gets phoneRemoveListener.
        Tag.populateTags(phoneLayout, this, phones, true, phoneRemoveListener);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        // Starts at fixed default coordinates until a known location moves the camera below.
        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(35.722348, 51.391175), 16.0F));
        // With gestures off and min and max zoom both 16, the map stays a fixed preview, and taps
        // go to SelectLocationListener.
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        map.setOnMapClickListener(new SelectLocationListener(this));
        map.setMinZoomPreference(16.0F);
        map.setMaxZoomPreference(16.0F);
        MapStyleOptions style = MapStyleOptions.loadRawResourceStyle(AddEditPlaceActivity.this, R.raw.map_style);
        map.setMapStyle(style);
        // A marker is added only for a known position and only if none exists, since getMapAsync
        // can call this again.
        if ((location.latitude != -1) && (location.longitude != -1)) {
            if (marker == null) {
                MarkerOptions options = new MarkerOptions();
                options.position(location);
                options.zIndex(17.0F);
                options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.map_marker_default_normal));
                marker = googleMap.addMarker(options);
                marker.showInfoWindow();
            }
            map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(location));
        }
    }

    @Override
    public void onLoadFinished(Loader<Location> loader, Location data) {
        // Moves the camera only while no position is chosen and the map is ready; location is left
        // unknown, so the user must still pick a spot.
        if (data != null) {
            if ((location.latitude == -1) && (location.longitude == -1)) {
                if (googleMap != null) {
                    googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(data.getLatitude(), data.getLongitude()), 16.0F));
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Location> loader) {

    }

    public final void submit() throws JSONException {
        if (validateInputs(titleInput.getText().toString(),
                cityId, location.latitude, location.longitude,
                categories, addressInput.getText().toString())) {
            // Text left in the phone field must pass addPhone before sending; e.g. "12" is too
            // short, so addPhone shows an error and nothing is sent.
            if ((phoneInput.getText().length() == 0) || (addPhone(phoneInput.getText().toString()))) {
                hideKeyboard();

                // The send action and button are disabled to prevent a second submission until
                // enableSubmit runs.
                progressLayout.setVisibility(View.VISIBLE);
                sendMenuItem.setVisible(false);
                submitButton.setEnabled(false);
                // Edit mode posts the raw field text with social fields and no photo ids to the
                // place's edit endpoint.
                if ((placeId != null) && !placeId.isEmpty()) { // we're suggesting to edit this place
                    JSONObject body = buildPlaceJson(titleInput.getText().toString(), addressInput.getText().toString(),
                            descriptionInput.getText().toString(),
                            phones, tags, categories, photos,
                            true, titleEnInput.getText().toString(), websiteInput.getText().toString(),
                            twitterInput.getText().toString(), telegramInput.getText().toString(),
                            instagramInput.getText().toString(),
                            sloganInput.getText().toString());
                    body.toString();

                    // The place id fills the "<id>" slot of the endpoint template.
                    String url = ApiEndpoints.suggestLocationEditUrl.replace("<id>", placeId + "");
                    RequestManager requestManager = RequestManager.getInstance(this);
                    ApiClient apiClient = new ApiClient(ApiClient.HttpMethod.JSON_POST);
                    apiClient.callback = new AddEditPlaceResponseCallback(this);
                    apiClient.withAuth(this);
                    apiClient.body = body;
                    apiClient.send(url);
                    requestManager.addShortRequestWithTag(apiClient.request, requestTag);
                } else { // we're adding a new place
                    // New places go through the photo upload chain, which ends in the save
                    // request.
                    uploadPhotosAndSave();
                }
            }
        }
    }

    public final void showPhotoSourceDialog() {
        // The camera and gallery rows get listeners that take the dialog, so they can close it.
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.bottom_sheet_layout);
        dialog.setCancelable(true);
        LinearLayout camera = (LinearLayout) dialog.findViewById(R.id.camera);
        LinearLayout gallery = (LinearLayout) dialog.findViewById(R.id.gallery);

        // findViewById on the dialog can return null, so each row is checked before wiring.
        if (camera != null) {
            camera.setOnClickListener(new AddEditPlaceDismissListener(this, dialog));
        }

        if (gallery != null) {
            gallery.setOnClickListener(new AddEditPlaceConfirmListener(this, dialog));
        }

        dialog.show();
    }

    // photo uploading
    public final void uploadPhotosAndSave() {
        // Finds the first local photo, sends only that one and stops; its callback calls
        // onPhotoUploaded, which marks it and calls back here, so photos upload one after another;
        // e.g. with three photos where the second already has an id, calls upload index 0, then 2,
        // then find none and post.
        int i = 0;
        while (i < photos.size()) {
            if (photos.get(i).sortKey.equals("0") && photos.get(i).visible) { // this photo is a local photo
                String photoFile = photos.get(i).text;
                // The bitmap comes only from the in-memory image cache keyed by file name; if it
                // is gone, the chain stops, shows an error and re-enables submit without posting.
                Bitmap bitmap = ImageCache.getInstance().memoryCache.get(photoFile);
                if (bitmap == null) {
                    showSnackbar(getString(R.string.photo_error));
                    progressLayout.setVisibility(View.GONE);
                    enableSubmit(this);
                    break;
                } else {
                    // The upload is a multipart "photo" part with quality 100 compression, named
                    // after the cache key plus ".jpg".
                    Attachment attachment = new Attachment(photoFile + ".jpg",
                            ImageCache.compressBitmap(bitmap, 100));
                    Map<String, Attachment> map = new HashMap<>();
                    map.put("photo", attachment);
                    RequestManager requestManager = RequestManager.getInstance(this);
                    ApiClient apiClient = new ApiClient(ApiClient.HttpMethod.MULTI_PART);
                    // The index tells the callback which entry to mark with the returned id.
                    apiClient.callback = new AddEditPlacePhotoUploadCallback(this, i);
                    apiClient.params = map;
                    apiClient.withAuth(this);
                    apiClient.send(ApiEndpoints.suggestLocationPhotoUrl);
                    requestManager.addRequestWithTag(apiClient.request, requestTag);
                }
                break;
            } else {
                i++;
            }
        }
        // i reaches the size only when the scan found no local photo; validation runs again
        // because the form may have changed while photos uploaded.
        if (i == photos.size()) { // no local photo is left to upload
            if (validateInputs(titleInput.getText().toString(), cityId, location.latitude, location.longitude,
                    categories, addressInput.getText().toString())) {
                List<Badge> nonUrlPhotos = photos;
                String title = titleInput.getText().toString();
                List<Tag> tagsList = tags;
                String address = addressInput.getText().toString();
                List<String> phonesList = phones;
                String description = descriptionInput.getText().toString();
                List<Job> jobsList = categories;
                String titleEn = titleEnInput.getText().toString();
                progressLayout.setVisibility(View.VISIBLE);
                JSONObject body = new JSONObject();
                try {
                    // Address punctuation is unified: ";" and "," become "،", spaces around it are
                    // removed, then one space follows it; e.g. "A ; B,C" becomes "A، B، C".
                    body = buildPlaceJson(Q.normalizeText(title),
                            Q.normalizeText(address)
                                    .replace(";", "،")
                                    .replace(",", "،")
                                    .replace("، ", "،")
                                    .replace(" ،", "،")
                                    .replace("،", "، "),
                            Q.normalizeText(description),
                            phonesList, tagsList, jobsList,
                            nonUrlPhotos, false, Q.normalizeText(titleEn), null, null, null, null, null);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                hideKeyboard();
                RequestManager requestManager = RequestManager.getInstance(this);
                ApiClient apiClient = new ApiClient(ApiClient.HttpMethod.JSON_POST);
                apiClient.callback = new AddEditPlaceSaveCallback(this);
                apiClient.withAuth(this);
                apiClient.body = body;
                apiClient.send(ApiEndpoints.suggestLocationsUrl);
                requestManager.addShortRequestWithTag(apiClient.request, requestTag);
            }
        }
    }

    // populate fields with available information
    public final void populateFields() {
        // In edit mode copies the loaded place into the inputs and replaces the lists with copies,
        // so chip edits don't change placeDetails.
        if (placeDetails != null) {
            titleInput.setText(placeDetails.title);
            titleEnInput.setText(placeDetails.getDescription());
            descriptionInput.setText(placeDetails.address);
            cityText.setText(String.format("%s : %s (%s)", getString(R.string.city),
                    placeDetails.settings.label, getString(R.string.change_city)));
            sloganInput.setText(placeDetails.code);
            websiteInput.setText(placeDetails.comment);
            twitterInput.setText(placeDetails.zone);
            instagramInput.setText(placeDetails.email);
            telegramInput.setText(placeDetails.phone);
            cityId = placeDetails.settings.level;
            if (placeDetails.owner != null) {
                addressInput.setText(placeDetails.owner);
            }
            tags = new ArrayList<>(placeDetails.tagItems);
            // Loaded tags count toward the tag limit.
            tagCount += tags.size();
            photos = new ArrayList<>(placeDetails.flags);
            phones = new ArrayList<>(placeDetails.tags);
            categories = new ArrayList<>(placeDetails.jobs);
            Tag.populateTags(tagsLayout, this, tags, true, tagRemoveListener);
            refreshPhones();
        }
        refreshCategories();
        // Each call asks for the map again; onMapReady guards against a second marker.
        mapFragment.getMapAsync(this);
    }

    public final boolean addPhone(String phoneString) {
        boolean proceed = true;
        // Accepts lengths 4 to 20; e.g. "021" (3 characters) is rejected and the field keeps
        // focus.
        if ((phoneString.length() <= 3) || (phoneString.length() > 20)) {
            proceed = false;
            showSnackbar(getString(R.string.error_phone_size));
            phoneInput.requestFocus();
        } else {
            // A duplicate is not added again but still counts as success, and the field is
            // cleared.
            boolean repetitive = false;
            for (String phone : phones) {
                if (phone.equals(phoneString))
                    repetitive = true;
            }
            if (!repetitive) {
                phones.add(phoneString);
                refreshPhones();
            }
            phoneInput.setText("");
        }
        return proceed;
    }

    public void hideKeyboard() {
        // hide the keyboard from the focused view, if any
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public final boolean validateInputs(String title, int cityId, double lat, double lng, List<Job> categories, String address) {
        // Checks run in order title, city, address, position, categories; the first failure shows
        // its message and returns false.
        if ((title == null) || title.equals("")) {
            showSnackbar(getString(R.string.title_error));
            titleInput.requestFocus();
            scrollView.setScrollX(0);
            scrollView.setScrollY(0);
            return false;
        }

        if (cityId == -1) {
            showSnackbar(getString(R.string.choose_city));
            cityText.requestFocus();
            scrollView.setScrollX(0);
            scrollView.setScrollY(0);
            return false;
        }
        // The address needs at least 3 characters.
        if ((address == null) || title.equals("") || (address.length() < 3)) {
            showSnackbar(getString(R.string.address_error));
            return false;
        }
        // -1 in either coordinate means the user never picked a position.
        if ((lng == -1) || (lat == -1)) {
            showSnackbar(getString(R.string.choose_location));
            scrollView.setScrollX(0);
            scrollView.setScrollY(0);
            return false;
        }
        if (categories.size() == 0) {
            showSnackbar(getString(R.string.choose_category));
            categoryLayout.requestFocus();
            scrollView.setScrollX(0);
            scrollView.setScrollY(0);
            return false;
        }

        return true;
    }

    public final void startCrop(String uri) {
        if (uri != null) {
            // The millisecond file name becomes the photo's cache key after cropping.
            String fileName = "locs_" + System.currentTimeMillis();
            Intent cropIntent = new Intent(this, CropActivity.class);
            if (uri != null) {
                cropIntent.putExtra("uri", uri);
            }
            cropIntent.putExtra("fileName", fileName);
            // Requests a square crop at least 600 wide, with output capped at 800 by 800.
            cropIntent.putExtra("minWidth", 600);
            cropIntent.putExtra("horizontalRatio", 6);
            cropIntent.putExtra("verticalRatio", 6);
            cropIntent.putExtra("maxOutputWidth", 800);

            cropIntent.putExtra("maxOutputHeight", 800);
            startActivityForResult(cropIntent, CROP_REQUEST);
        }
    }

    public final JSONObject buildPlaceJson(String title, String address, String description, List<String> phones,
                                      List<Tag> tags, List<Job> categories, List<Badge> photos,
                                      boolean editing, String titleEn, String website, String twitter, String telegram, String instagram, String slogan) throws JSONException {
        // Builds the place request body; phones, tags, description and optional fields are left
        // out when empty, and photo ids are sent only when editing is false.
        JSONObject body = new JSONObject();
        // name field
        body.put("title", title);
        // address
        if (address != null)
            body.put("address", address);
        // phone numbers
        if (phones.size() != 0) {
            JSONArray phonesArray = new JSONArray();
            for (String phone : phones) {
                phonesArray.put(phone);
            }
            body.put("phones", phonesArray);
        }
        // city
        body.put("city_id", cityId);
        // tags
        if (tags.size() != 0) {
            JSONArray tagIds = new JSONArray();
            for (Tag tag : tags) {
                // Tags are sent by label.
                tagIds.put(tag.label);
            }
            body.put("tags", tagIds);
        }
        // category ids
        JSONArray categoryIds = new JSONArray();
        // Category ids are their priority values; category_id is always sent, even as an empty
        // array.
        for (Job category : categories) {
            categoryIds.put(category.priority);
        }
        // photo ids
        if (!editing) {
            JSONArray photoIds = new JSONArray();
            for (Badge photo : photos) {
                photoIds.put(photo.sortKey);
            }
            body.put("photo_id", photoIds);
        }
        body.put("category_id", categoryIds);
        // position
        JSONObject position = new JSONObject();
        // Position and city come from the activity's fields, not from the parameters.
        position.put("lat", this.location.latitude);
        position.put("lng", this.location.longitude);
        body.put("position", position);
        if (!description.equals(""))
            body.put("description", description);
        if ((titleEn != null) && (!titleEn.equals("")))
            body.put("title_en", titleEn);
        if ((slogan != null) && (!slogan.equals("")))
            body.put("slogan", slogan);
        if ((website != null) && (!website.equals("")))
            body.put("url", website);


        // The social object is added only if at least one handle is set; e.g. only twitter gives
        // "social":{"twitter":...}.
        JSONObject social = new JSONObject();

        if ((twitter != null) && (!twitter.equals(""))) {
            social.put("twitter", twitter);
        }
        if ((instagram != null) && (!instagram.equals(""))) {
            social.put("instagram", instagram);
        }
        if ((telegram != null) && (!telegram.equals(""))) {
            social.put("telegram", telegram);
        }
        if (social.length() != 0)
            body.put("social", social);
        body.toString();
        return body;
    }

    public final void searchTags(CharSequence token) {
        // appendQueryParameter encodes the token, giving baseUrl/tags/search?q=...; the response
        // goes to AddEditPlaceCallback2.
        Uri uri = Uri.parse(ApiEndpoints.baseUrl).buildUpon()
                .appendPath("tags").appendPath("search")
                .appendQueryParameter("q", token.toString())
                .build();
        String url = uri.toString();
        RequestManager requestManager = RequestManager.getInstance(this);
        ApiClient apiClient = new ApiClient(ApiClient.HttpMethod.GET);
        apiClient.callback = new AddEditPlaceCallback2(this);
        apiClient.withAuth(this);
        apiClient.send(url);
        requestManager.addShortRequestWithTag(apiClient.request, requestTag);
    }
}
