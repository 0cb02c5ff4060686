/*
 * Runs a form for suggesting an edit to a place, with title, English title, address, description,
 * phones, tags, categories, city and a map position. onCreate reads an optional place id and
 * position from the intent and loads cached categories from the "settings" preferences. When an id
 * is present it sends a GET for the existing suggestion. The listener and callback classes reach
 * the activity's state and methods through the static accessors, such as loadSuggestion and
 * refreshFields. submit checks the fields in a fixed order and sends a PUT with a JSON body, and
 * every request shares requestTag so onStop can cancel them together.
 */
package tech.obvalin.locs.activities;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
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
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.ui.adapters.TagSuggestAdapter;
import app.data.Badge;
import app.data.Delivery;
import app.data.Job;
import app.data.Tag;
import app.network.ApiClient;
import app.network.LocationLoader;
import app.network.RequestManager;
import app.ui.listeners.EditSuggestAutocompleteAdapter;
import app.ui.listeners.EditSuggestCategoriesClickListener;
import app.ui.listeners.EditSuggestChooseCityListener;
import app.ui.listeners.EditSuggestClickListener;
import app.ui.listeners.EditSuggestEditorActionListener;
import app.ui.listeners.EditSuggestEditorListener;
import app.ui.listeners.EditSuggestItemClickListener;
import app.ui.listeners.EditSuggestLoadCallback;
import app.ui.listeners.EditSuggestResponseCallback;
import app.ui.listeners.EditSuggestSearchClickListener;
import app.ui.listeners.EditSuggestSendCallback;
import app.ui.listeners.EditSuggestTagRemoveCountListener;
import app.ui.listeners.EditSuggestTagRemoveListener;
import app.ui.listeners.EditSuggestTagRemoveRefreshListener;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.SelectLocationListener2;
import app.util.ApiEndpoints;
import app.util.AppUtils;
import app.util.JsonParser;

import b.t.Q;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;

/**
 * Implements OnMapReadyCallback to receive the map requested by populateFields' getMapAsync, and
 * LoaderCallbacks<Location> for loader 0, which onCreate starts only when the intent carries no
 * position.
 */
public class EditSuggestActivity extends FarsiBaseActivity implements OnMapReadyCallback, LoaderManager.LoaderCallbacks<Location>{
    public EditText titleInput;
    public EditText englishTitleInput;
    public EditText addressInput;
    public EditText descriptionInput;
    public EditText phoneInput;
    public AutoCompleteTextView tagInput;
    public FlexboxLayout tagsLayout;
    public FlexboxLayout phoneLayout;
    public SupportMapFragment mapFragment;
    public Button submitButton;
    public TextView cityView;
    /**
     * -1 means no city is chosen, and submit refuses to send in that case. onCreate sets it from
     * preferences, populateFields sets it from delivery.settings.level, and result 1005 sets it
     * from the "city_id" extra.
     */
    public int cityId = -1;
    /**
     * populateFields adds the loaded tag count to this, and the listener classes can overwrite it
     * through setTagCount.
     */
    public int tagCount = 0;
    public MenuItem sendItem;
    public List<String> phones;
    public LinearLayout progressLayout;
    public GoogleMap map;
    public Marker marker;
    /**
     * Set to the class name in onCreate and attached to every request the activity sends, so
     * onStop can cancel them all with one call.
     */
    public String requestTag;
    public List<Tag> tags;
    /**
     * Filled from the tag search response by showTagSuggestions; it is the list behind tagAdapter,
     * so changes to it must be followed by notifyDataSetChanged.
     */
    public List<Tag> tagSuggestions;
    public TagSuggestAdapter tagAdapter;
    public List<Badge> badges;
    /**
     * (-1, -1) stands for "no position yet". submit, onMapReady and onLoadFinished all test for
     * that pair before using the value.
     */
    public LatLng latLng;
    /**
     * Holds every category parsed from the cached JSON in preferences, while categories holds the
     * chosen subset whose priority values are sent as category_id.
     */
    public List<Job> allCategories;
    public List<Job> categories;
    public JsonParser jsonParser;
    /**
     * Stays null until handleSuggestion parses a response, and populateFields copies values into
     * the form only when it is non-null.
     */
    public Delivery delivery;
    /**
     * Taken from the intent's "id" extra. It is the last path segment of both the suggestion GET
     * and the submit PUT.
     */
    public String placeId;
    public String description;
    public FlexboxLayout categoryLayout;
    public int categoryId;
    public String categoryTitle;

    // Accessors used by the listener and callback classes
    public static List getPhones(EditSuggestActivity activity) {
        return activity.phones;
    }

    public static void refreshPhones(EditSuggestActivity activity) {
        activity.populatePhones();
    }

    public static void refreshCategories(EditSuggestActivity activity) {
        activity.populateCategories();
    }

    public static EditText getPhoneInput(EditSuggestActivity activity) {
        return activity.phoneInput;
    }

    public static TagSuggestAdapter.TagSuggestSource getTagSource(EditSuggestActivity activity) {
        return activity.tagSource;
    }

    public static void submitSuggestion(EditSuggestActivity activity) throws JSONException {
        activity.submit();
    }

    public static void refreshFields(EditSuggestActivity activity) {
        activity.populateFields();
    }

    public static LinearLayout getProgressLayout(EditSuggestActivity activity) {
        return activity.progressLayout;
    }

    /**
     * Undoes the locking done at the start of submit's send path. sendItem is assigned only in
     * onCreateOptionsMenu.
     */
    public static void enableSubmit(EditSuggestActivity activity) {
        activity.sendItem.setVisible(true);
        activity.submitButton.setEnabled(true);
    }

    public static String getPlaceId(EditSuggestActivity activity) {
        return activity.placeId;
    }

    public static List getTags(EditSuggestActivity activity) {
        return activity.tags;
    }

    public static LatLng getLatLng(EditSuggestActivity activity) {
        return activity.latLng;
    }

    public static EditText getTitleInput(EditSuggestActivity activity) {
        return activity.titleInput;
    }

    public static int getTagCount(EditSuggestActivity activity) {
        return activity.tagCount;
    }

    public static List<Tag> getTagSuggestions(EditSuggestActivity activity) {
        return activity.tagSuggestions;
    }

    public static AutoCompleteTextView getTagInput(EditSuggestActivity activity) {
        return activity.tagInput;
    }

    /**
     * Formats the tag_limit string with 8 as the count shown to the user.
     */
    public static void showTagLimit(EditSuggestActivity activity) {
        AppUtils.showLongToast(activity, String.format(activity.getString(R.string.tag_limit), Integer.valueOf(8)));
    }

    public static List getCategories(EditSuggestActivity activity) {
        return activity.categories;
    }

    public static boolean tryAddPhone(EditSuggestActivity activity, String phone) {
        return activity.addPhone(phone);
    }

    public static void loadSuggestion(EditSuggestActivity activity, String response) {
        activity.handleSuggestion(response);
    }

    /**
     * Clears the old suggestions before parsing. The response must be shaped as
     * {"data":[{"id":int,"title":string},...]}. If parsing fails partway, the entries added so far
     * stay in the list but the adapter is not notified.
     */
    public static void showTagSuggestions(EditSuggestActivity activity, String response) {
        activity.tagSuggestions.clear();
        try {
            JSONArray dataArray = new JSONObject(response).getJSONArray("data");
            for (int index = 0; index < dataArray.length(); index++) {
                JSONObject tagObject = dataArray.getJSONObject(index);
                activity.tagSuggestions.add(new Tag(tagObject.getInt("id"), tagObject.getString("title")));
            }
            activity.tagAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value it stores, so a caller can assign and use it in one expression.
     */
    public static int setTagCount(EditSuggestActivity activity, int count) {
        activity.tagCount = count;
        return count;
    }

    public static void requestTagSearch(EditSuggestActivity activity, CharSequence constraint) {
        activity.searchTags(constraint);
    }

    /**
     * Redraws the tag chips with the same counting remove listener that populateFields uses.
     */
    public static void refreshTags(EditSuggestActivity activity) {
        Tag.populateTags(activity.tagsLayout, activity, activity.tags, true, activity.tagRemoveCountListener);
    }

    /**
     * Hides the keyboard through the window token of the focused view. When nothing has focus, it
     * does nothing.
     */
    public void hideKeyboard(){
        View view = getCurrentFocus();
        if (view != null){
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    @Override
    public void onActivityResult(int requestCode,int resultCode, Intent data){
        if (resultCode == Activity.RESULT_OK) {
            // Rebuilds categories from the returned "ids" by matching each id against priority. A
            // category's children are searched only when its urgent flag is true. For example, ids
            // {3,7} with an urgent category of priority 3 that has a child of priority 7 add both.
            // An id repeated in the array adds the same Job twice.
            if (requestCode == 1100) {
                int[] ids = data.getIntArrayExtra("ids");
                categories.clear();
                for (Job cat : allCategories){
                    for (int id : ids){
                        if (id == cat.priority) categories.add(cat);
                    }
                    if (cat.urgent){
                        for (Job child : cat.children){
                            for (int id : ids){
                                if (id == child.priority) categories.add(child);
                            }
                        }
                    }
                }
                populateCategories();
            }else if (requestCode == 1005) {
                // Takes the chosen city from the extras and redraws the label as "city : parent -
                // name (change)".
                String cityParentName = data.getStringExtra("city_parent_name");
                String cityName = data.getStringExtra("city_name");
                cityId = data.getIntExtra("city_id", -1);
                cityView.setText(String.format("%s : %s - %s (%s)", getString(R.string.city), cityParentName, cityName, getString(R.string.change_city)));
            } else if (requestCode == 1004) {
                // Replaces any earlier marker with one at the returned lat/lng, both defaulting to
                // -1, and centres the camera on it. It uses the map field set in onMapReady.
                if (marker != null) marker.remove();
                latLng = new LatLng(data.getDoubleExtra("lat", -1), data.getDoubleExtra("lng", -1));
                MarkerOptions options = new MarkerOptions();
                options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.map_marker_add));
                options.draggable(false);
                options.position(latLng);
                marker = map.addMarker(options);
                map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 14.0F));
            }else {
                String message = "onActivityResult: " + requestCode;
            }
        }else if (requestCode == 1003){
            if (data != null && data.hasExtra("message")) showSnackbar(data.getStringExtra("message"));
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pendingScreen = EditSuggestActivity.class.getSimpleName();
        requestTag = EditSuggestActivity.class.getName();
        // Without a connection the screen closes immediately.
        if (!Q.isConnected(this)){
            finish();
            showSnackbar(getString(R.string.connection_error));
            return;
        }
        // Reads the isLogin flag from the "settings" preferences; when it is false the activity
        // finishes and opens LoginActivity.
        if (!getSharedPreferences("settings", MODE_PRIVATE).getBoolean("isLogin", false)) {
            finish();
            AppUtils.showLongToast(this, R.string.login_required);
            Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
        }
        setContentView(R.layout.activity_edit_suggest);
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        titleInput = (EditText) findViewById(R.id.edit_title);
        englishTitleInput = (EditText) findViewById(R.id.en_title);
        addressInput = (EditText) findViewById(R.id.edit_address);
        descriptionInput = (EditText) findViewById(R.id.edit_description);
        tagInput = (AutoCompleteTextView) findViewById(R.id.edit_tag_editText);
        phoneInput = (EditText) findViewById(R.id.edit_add_phone_number);
        tagsLayout = (FlexboxLayout) findViewById(R.id.edit_tags_layout);
        phoneLayout = (FlexboxLayout) findViewById(R.id.edit_phone_layout);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        submitButton = (Button) findViewById(R.id.edit_submit);
        cityView = (TextView) findViewById(R.id.edit_city);
        ScrollView scrollView = (ScrollView) findViewById(R.id.edit_scroll);
        allCategories = new ArrayList<>();
        jsonParser = new JsonParser();
        // The cache is a JSON array string. An empty string, or JSON that fails to parse, leaves
        // allCategories as the empty list created above.
        String file = getSharedPreferences("settings", MODE_PRIVATE).getString("categories", "");
        if (!file.equals("")){
            try {
                JSONArray categoryArray = new JSONArray(file);
                allCategories = jsonParser.parseCategories(categoryArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Keeps the keyboard hidden on entry, even though titleInput requests focus later in this
        // method.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setSnackbarParent((CoordinatorLayout) findViewById(R.id.coordinator));
        categoryId = -1;
        categoryTitle = "";
        if (getIntent() != null) {
            Intent intent = getIntent();
            // Resets placeId and description before reading the intent, so a missing "id" extra
            // leaves placeId null.
            placeId = null;
            description = "";
            if (intent.hasExtra("id")) {
                String titleText = intent.getStringExtra("title");
                placeId = intent.getStringExtra("id");
                trackEvent("place", "editSuggest", titleText);
            }
            // Both coordinates stay -1 unless the intent has both "lat" and "lng". With only one
            // of them, the position is treated as absent.
            double lat = -1;
            double lng = -1;
            if (intent.hasExtra("lat") && intent.hasExtra("lng")) {
                lat = intent.getDoubleExtra("lat", -1);
                lng = intent.getDoubleExtra("lng", -1);
            }
            categoryId = intent.getIntExtra("categoryId", categoryId);
            categoryTitle = intent.getStringExtra("categoryTitle");
            // No position was passed in, so ask the loader for the current location
            if (lat == -1 && lng == -1){
                getSupportLoaderManager().initLoader(0, null, this);
            }
            // Built even from the -1 defaults, so later code can always read latLng and test for
            // the (-1, -1) pair.
            latLng = new LatLng(lat, lng);
            if (placeId == null || placeId.isEmpty()){
            } else {
                // Shows the progress layout and requests locations/suggest/{placeId}, with photos,
                // tags, categories and city included in the response.
                progressLayout.setVisibility(View.VISIBLE);
                Map<String, Object> pathVariables = new HashMap<>();
                String url = Uri.parse(ApiEndpoints.baseUrl)
                        .buildUpon()
                        .appendPath("locations")
                        .appendPath("suggest")
                        .appendPath(String.valueOf(placeId))
                        .appendQueryParameter("include", "photos,tags,categories,city")
                        .build()
                        .toString();
                RequestManager requestManager = RequestManager.getInstance(this);
                ApiClient request = new ApiClient(ApiClient.HttpMethod.GET);
                request.callback = new EditSuggestResponseCallback(this);
                request.withAuth(this);
                request.send(url);
                requestManager.addShortRequestWithTag(request.request, requestTag);
            }
        }
        // categoryTitle is null when the intent lacks "categoryTitle", so a preselected Job may
        // carry a null title.
        String title = categoryTitle;
        if (description != null) descriptionInput.setText(description);
        TextView addCategory = (TextView) findViewById(R.id.edit_place_add_category);
        addCategory.setOnClickListener(new EditSuggestCategoriesClickListener(this));
        categoryLayout = (FlexboxLayout) findViewById(R.id.edit_place_category_layout);
        // Overwrites any city set earlier with the city_id stored in preferences, or -1 when none
        // is stored.
        cityId = getSharedPreferences("settings", MODE_PRIVATE).getInt("city_id", -1);
        categories = new ArrayList<>();
        // A categoryId passed in the intent becomes the single preselected category.
        if (categoryId != -1) categories.add(new Job(title, "", categoryId, false));
        badges = new ArrayList<>();
        tagSuggestions = new ArrayList<>();
        tags = new ArrayList<>();
        badges = new ArrayList<>();
        phones = new ArrayList<>();
        cityView.setOnClickListener(new EditSuggestChooseCityListener(this));
        cityView.setText(String.format("%s : %s (%s)", getString(R.string.city), getSharedPreferences("settings", MODE_PRIVATE).getString("city_name", ""), getString(R.string.change_city)));
        titleInput.requestFocus();
        // Fills the form only once delivery is set. Even without it, this call draws the category
        // chips and requests the map.
        populateFields();
        phoneInput.setOnEditorActionListener(new EditSuggestEditorActionListener(this));
        tagInput.setOnEditorActionListener(new EditSuggestEditorListener(this));
        ImageView addPhoneButton = (ImageView) findViewById(R.id.add_phone_button);
        addPhoneButton.setOnClickListener(new EditSuggestSearchClickListener(this));
        // tagSource is an instance field initialised when the object is constructed, so it is
        // already set before onCreate runs.
        tagAdapter = new TagSuggestAdapter(this, R.layout.item_tag, tagSource);
        tagInput.setAdapter(tagAdapter);
        tagInput.setOnItemClickListener(new EditSuggestItemClickListener(this));
        submitButton.setOnClickListener(new EditSuggestClickListener(this));
    }
    @Override
    public Loader<Location> onCreateLoader(int id, Bundle args) {
        // Provides the current device location for loader 0.
        return new LocationLoader(EditSuggestActivity.this);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_place, menu);
        // Keeps the send item so submit and enableSubmit can hide and show it.
        sendItem = menu.findItem(R.id.action_send);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_send) {
            try {
                submit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
    @Override
    public void onStop() {
        // Cancels every request queued under requestTag before the activity stops.
        RequestManager.getInstance(this).cancelAll(requestTag);
        super.onStop();
    }
    /**
     * Built with this at construction time, like the other listener fields, and passed to
     * Tag.populateTags for the phone chips.
     */
    public View.OnClickListener phoneRemoveListener = new EditSuggestTagRemoveListener(this);
    /**
     * A phone must be 4 to 20 characters long. Outside that range it shows an error, keeps the
     * text and returns false. A duplicate is not added, but the input is still cleared and true is
     * returned. For example, "12" returns false, while a number already in the list returns true
     * without a second entry.
     */
    public final boolean addPhone(String phone) {
        boolean contains = false;
        boolean added = true;
        if (phone.length() < 4 || phone.length() > 20){
            added = false;
            showSnackbar(getString(R.string.error_phone_size));
            phoneInput.requestFocus();
        } else {
            for (String item : phones){
                if (item.equals(phone)){
                    contains = true;
                }
            }
            if (!contains) {
                phones.add(phone);
                populatePhones();
            }
            phoneInput.setText("");
        }
        return added;
    }
    /**
     * Expects the suggestion under "data". On a parse error, delivery keeps its previous value.
     */
    public final void handleSuggestion(String response) {
        try {
            JSONObject deliveryObject = new JSONObject(response).getJSONObject("data");
            delivery = jsonParser.parseLocation(deliveryObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public View.OnClickListener categoryRemoveListener = new EditSuggestTagRemoveRefreshListener(this);
    public final void populateCategories(){
        Tag.populateTags(categoryLayout, this, categories, true, categoryRemoveListener);
    }
    public final void populatePhones(){
        Tag.populateTags(phoneLayout, this, phones, true, phoneRemoveListener);
    }
    /**
     * Copies delivery into the form. englishTitleInput gets getDescription(), descriptionInput
     * gets address, addressInput gets owner and the phones come from delivery.tags. Each list is
     * copied into a new ArrayList, so editing the form leaves delivery unchanged. tagCount is
     * added to rather than replaced on each call.
     */
    public final void populateFields(){
        if (delivery != null) {
            titleInput.setText(delivery.title);
            englishTitleInput.setText(delivery.getDescription());
            descriptionInput.setText(delivery.address);
            cityView.setText(String.format("%s : %s (%s)", getString(R.string.city), delivery.settings.label, getString(R.string.change_city)));
            cityId = delivery.settings.level;
            String address = delivery.owner;
            if (address != null) addressInput.setText(address);
            tags = new ArrayList<>(delivery.tagItems);
            tagCount += tags.size();
            badges = new ArrayList<>(delivery.flags);
            phones = new ArrayList<>(delivery.tags);
            categories = new ArrayList<>(delivery.jobs);
            latLng = delivery.origin;
            Tag.populateTags(tagsLayout, this, tags, true, tagRemoveCountListener);
            populatePhones();
        }
        populateCategories();
        // Requests the map again on every call. onMapReady reuses the existing marker when there
        // is one.
        mapFragment.getMapAsync(this);
    }
    /**
     * Checks title, city, address (at least 3 characters), position and categories in that order.
     * It stops at the first failure with one snackbar.
     */
    public final void submit() throws JSONException {
        String title = titleInput.getText().toString();
        int city = cityId;
        double longitude = latLng.longitude;
        double latitude = latLng.latitude;
        List<Job> categories = this.categories;
        String address = addressInput.getText().toString();
        boolean flag = true;
        if (title == null || title.equals("")) {
            flag = false;
            showSnackbar(getString(R.string.title_error));
            titleInput.requestFocus();
        } else if (city == -1) {
            flag = false;
            showSnackbar(getString(R.string.choose_city));
            cityView.requestFocus();
        } else if (address == null || title.equals("") || address.length() < 3) {
            flag = false;
            showSnackbar(getString(R.string.address_error));
        } else if (longitude == -1 || latitude == -1) {
            flag = false;
            showSnackbar(getString(R.string.choose_location));
        } else if (categories.size() == 0) {
            flag = false;
            showSnackbar(getString(R.string.choose_category));
            categoryLayout.requestFocus();
        }
        if (flag) {
            // Text left in the phone input must pass addPhone before sending. For example, "12"
            // fails the length check and nothing is sent, while an empty input skips the check.
            if (phoneInput.getText().length() == 0 || addPhone(phoneInput.getText().toString())) {
                // Shows progress and disables both send controls so a second submit cannot start;
                // enableSubmit turns them back on.
                progressLayout.setVisibility(View.VISIBLE);
                sendItem.setVisible(false);
                submitButton.setEnabled(false);
                hideKeyboard();
                String description;
                List<String> tags;
                List<Tag> tagItems;
                List<Job> jobs;
                List<Badge> flags;
                title = titleInput.getText().toString();
                address = addressInput.getText().toString();
                description = descriptionInput.getText().toString();
                tags = phones;
                tagItems = this.tags;
                jobs = this.categories;
                flags = badges;
                String descEn = englishTitleInput.getText().toString();
                // The body always has title, city_id, category_id (the priority of each chosen
                // Job) and position {lat,lng}. phones, tags (the chip labels), description and
                // title_en are added only when non-empty. For example, one category with priority
                // 12 and no phones gives
                // {"title":…,"address":…,"city_id":…,"category_id":[12],"position":{…}}.
                JSONObject body = new JSONObject();
                body.put("title", title);
                if (address != null) body.put("address", address);
                if (tags.size() != 0) {
                    JSONArray tagsArray = new JSONArray();
                    for (String tag : tags) {
                        tagsArray.put(tag);
                    }
                    body.put("phones", tagsArray);
                }
                body.put("city_id", cityId);
                if (tagItems.size() != 0) {
                    JSONArray optionsArray = new JSONArray();
                    for (Tag tag : tagItems) {
                        optionsArray.put(tag.label);
                    }
                    body.put("tags", optionsArray);
                }
                JSONArray categoriesArray = new JSONArray();
                for (Job job : jobs) {
                    categoriesArray.put(job.priority);
                }
                body.put("category_id", categoriesArray);
                JSONObject position = new JSONObject();
                position.put("lat", latLng.latitude);
                position.put("lng", latLng.longitude);
                body.put("position", position);
                if (!(description).equals("")) body.put("description", description);
                if (descEn != null && !descEn.equals("")) body.put("title_en", descEn);
                String json = body.toString();
                // The edit is sent as a PUT to users/suggests/{placeId} with the JSON body above.
                String url = Uri.parse(ApiEndpoints.baseUrl)
                        .buildUpon()
                        .appendPath("users")
                        .appendPath("suggests")
                        .appendPath(placeId)
                        .build()
                        .toString();
                RequestManager requestManager = RequestManager.getInstance(this);
                ApiClient request = new ApiClient(ApiClient.HttpMethod.PUT);
                request.callback = new EditSuggestSendCallback(this);
                request.withAuth(this);
                request.body = body;
                request.send(url);
                requestManager.addShortRequestWithTag(request.request, requestTag);
            }
        }
    }
    public View.OnClickListener tagRemoveCountListener = new EditSuggestTagRemoveCountListener(this);
    /**
     * Queries tags/search with the typed text as "q"; the response goes to
     * EditSuggestLoadCallback.
     */
    public final void searchTags(CharSequence constraint) {
        String url = Uri.parse(ApiEndpoints.baseUrl)
                .buildUpon()
                .appendPath("tags")
                .appendPath("search")
                .appendQueryParameter("q", constraint.toString())
                .build()
                .toString();
        RequestManager requestManager = RequestManager.getInstance(this);
        ApiClient request = new ApiClient(ApiClient.HttpMethod.GET);
        request.callback = new EditSuggestLoadCallback(this);
        request.withAuth(this);
        request.send(url);
        requestManager.addShortRequestWithTag(request.request, requestTag);
    }
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        map = googleMap;
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(35.7223480,51.3911750), 16.0F));
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        googleMap.setOnMapClickListener(new SelectLocationListener2(this));
        googleMap.setMinZoomPreference(16.0F);
        googleMap.setMaxZoomPreference(16.0F);
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style));
        if (latLng.latitude != -1 && latLng.longitude != -1) {
            if (marker == null) {
                MarkerOptions options = new MarkerOptions();
                options.position(latLng);
                options.zIndex(17);
                marker = googleMap.addMarker(options);
            }
            googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(latLng));
        }
    }
    /**
     * Supplies tag suggestions to tagAdapter and is created with this at construction time.
     */
    public TagSuggestAdapter.TagSuggestSource tagSource = new EditSuggestAutocompleteAdapter (this);
    @Override
    public void onLoadFinished(Loader<Location> loader, Location data) {
        final Location location = data;
        if (location != null) {
            if (latLng.latitude == -1 && latLng.longitude == -1) {
                if (map != null) {
                    map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16.0F));
                }
            }
        }
    }
    @Override
    public void onLoaderReset(Loader<Location> loader) {
    }
}
