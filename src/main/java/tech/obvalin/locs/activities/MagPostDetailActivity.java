/*
 * Shows one magazine post, chosen by id. readIntentExtras takes the id from a deep-link path, a
 * banner "value" extra or an "id" extra; loadPost sends an authenticated GET tagged with logTag;
 * and bindPost turns the JSON response into the cover, one set of views per entry in the post's
 * extras, categories, tags, comments and related posts. A location loader fills userLatLng, which
 * bindPost uses for place distances only if it is already set when binding runs. App indexing for
 * the post starts in bindPost and ends in onStop, which also disconnects the indexing client and
 * cancels pending requests tagged with logTag.
 */
package tech.obvalin.locs.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.widget.NestedScrollView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import b.t.Q;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.ui.listeners.AppBarOffsetListener2;
import app.ui.listeners.CommentSendClickListener;
import app.ui.listeners.DialogDismissListener;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.MagPostCommentResponseHandler;
import app.ui.listeners.MagPostDetailCallback;
import app.ui.listeners.MagPostDetailClickListener;
import app.ui.listeners.MagPostDetailMapListener;
import app.ui.listeners.MagPostDetailMapOpenListener;
import app.ui.listeners.MagPostDetailPlaceLaunchListener;
import app.ui.listeners.MagPostDetailPlaceOpenListener;
import app.ui.listeners.MagPostDetailScrollListener;
import app.ui.listeners.MagPostMapClickListener;
import app.ui.listeners.OpenMagPostLinkListener;
import app.ui.listeners.OpenMagPostUrlListener;
import app.ui.listeners.OpenPlaceDetailListener;
import app.ui.listeners.OpenPlaceListListener;
import app.ui.listeners.OpenTagListener;
import app.ui.adapters.CommentAdapter2;
import app.ui.adapters.HomeMagAdapter;
import app.data.Choice;
import app.data.CommentItem;
import app.data.Delivery;
import app.data.Job;
import app.data.Option;
import app.data.Order;
import app.data.Tag;
import app.network.ApiClient;
import app.network.LocationLoader;
import app.network.RequestManager;
import app.ui.FontDialogBuilder;
import app.ui.ProgressDialog;
import app.util.ApiEndpoints;
import app.util.AppUtils;
import app.util.DrawableBuilder;
import app.util.FontCache;
import app.util.JsonParser;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;

/**
 * Handles clicks on the comment button and the all-comments button, gets the post's map once it is
 * ready, and gets the device location from the loader started in onCreate with id 0.
 */
public class MagPostDetailActivity extends FarsiBaseActivity implements View.OnClickListener, OnMapReadyCallback, LoaderManager.LoaderCallbacks<Location> {
    /**
     * Stays null when the intent gives no usable id, and loadPost then does nothing. Deep links
     * give the id as a path piece; other launches give it as a string extra.
     */
    public String postId;
    /**
     * Stays null until onLoadFinished gets a non-null location, so place widgets bound before that
     * carry no user position.
     */
    public LatLng userLatLng;
    public NestedScrollView anchorView;
    public AppBarLayout appBar;
    public CollapsingToolbarLayout collapsingToolbar;
    public LinearLayout contentView;
    public TextView placeName;
    public ImageView coverImage;
    /**
     * Built during field initialisation with this activity, and attached to anchorView in
     * onCreate.
     */
    public NestedScrollView.OnScrollChangeListener scrollListener = new MagPostDetailScrollListener(this);
    /**
     * Every request in this class is added under this tag, so cancelAll in onStop drops whichever
     * of them are still pending.
     */
    public String logTag;
    public JsonParser parser;
    public GoogleApiClient googleApiClient;
    /**
     * Parsed from post.status in bindPost just before buildAction, which uses it as the indexed
     * URL.
     */
    public Uri postUri;
    /**
     * Null until bindPost parses the response; sharing and onStop check for null before reading
     * it.
     */
    public Order post;
    public FlexboxLayout tagsLayout;
    /**
     * Created empty in onCreate, filled by parseSimilarPosts and handed to the related-posts
     * adapter.
     */
    public List<Order> relatedPosts;
    public RecyclerView relatedRecycler;
    public HomeMagAdapter relatedAdapter;
    public FlexboxLayout categoryLayout;
    /**
     * Visible from onCreate until bindPost hides it, so its visibility doubles as the "post not
     * loaded yet" flag that onRestart reads.
     */
    public LinearLayout progressLayout;

    // comments
    public FloatingActionButton commentFab;
    public TextView commentsAllButton;
    public RecyclerView commentsRecycler;
    public CommentAdapter2 commentAdapter;
    public TextView commentsNotFound;
    /**
     * Owned by the activity and shared with commentAdapter, which bindPost creates on this same
     * list before appending the parsed comments and notifying it.
     */
    public ArrayList<CommentItem> comments = new ArrayList<>();

    /**
     * Holds whichever dialog was shown last, error or comment; onDestroy dismisses it, and
     * onRestart skips reloading while it is showing.
     */
    public AlertDialog dialog;
    /**
     * Created each time the comment dialog opens. postComment shows it, so postComment must not
     * run before the comment button has been tapped at least once.
     */
    public ProgressDialog progressDialog;

    static {
        // AppCompat switch that lets vector drawables be loaded from resources on older API
        // levels; it sits in a static block so it is set once, before any instance inflates views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Returns null when called before bindPost has stored the parsed post.
     */
    public static Order getPost(MagPostDetailActivity activity) {
        return activity.post;
    }

    /**
     * Skipped while the activity is finishing, because showing a dialog on a finishing window can
     * fail. The dialog is kept in the dialog field, so onDestroy can dismiss it and onRestart does
     * not start a second load while it is on screen.
     */
    public static void showErrorDialog(MagPostDetailActivity activity) {
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = app.common.ActivityLauncher.a(activity, R.string.error_dialog_title, R.string.error_dialog_text);
            builder.setPositiveButton(R.string.error_dialog_positive_button, new MagPostDetailClickListener(activity));
            builder.setNegativeButton(R.string.error_dialog_negative_button, new DialogDismissListener(activity));

            activity.dialog = builder.create();
            activity.dialog.show();
        }
    }

    /**
     * Static entry point that repeats the post request; loadPost itself returns early when postId
     * is null.
     */
    public static void reloadPost(MagPostDetailActivity activity) {
        activity.loadPost();
    }

    /**
     * Sends the comment text as form field "body" in an authenticated POST to this post's comments
     * endpoint, and hands the reply to MagPostCommentResponseHandler. The URL is the endpoint
     * template with each "<id>" replaced by postId, so a postId of "42" puts 42 there, while a
     * null postId becomes the text "null". Precondition: progressDialog is non-null, which onClick
     * ensures by creating it before the comment dialog opens.
     */
    public final void postComment(String body) {
        final String url = ApiEndpoints.magPostCommentsUrl.replace("<id>", this.postId + "");

        HashMap<String, String> params = new HashMap<>();
        params.put("body", body);

        progressDialog.show();
        RequestManager manager = RequestManager.getInstance(this);
        ApiClient builder = new ApiClient(ApiClient.HttpMethod.POST);
        builder.withAuth(this);
        builder.formParams = params;
        builder.callback = new MagPostCommentResponseHandler(this);
        builder.send(url);
        // The request is tagged with logTag, so leaving the screen before the reply arrives
        // cancels it in onStop.
        manager.addShortRequestWithTag(builder.request, logTag);
    }

    /**
     * Builds the indexing action from the loaded post: its object is named after post.customer,
     * described by post.address and linked to postUri, and the action is a completed view. It
     * reads post and postUri without checking them, so it may only run after bindPost has set
     * both.
     */
    public final Action buildAction() {
        Thing.Builder objectBuilder = new Thing.Builder()
                .setName(post.customer);


        objectBuilder.put("description", this.post.address);
        Thing thing = objectBuilder.setUrl(postUri).build();


        Action.Builder builder = new Action.Builder("http://schema.org/ViewAction");
        Preconditions.checkNotNull(thing);
        Preconditions.checkNotNull((Object) "object");
        builder.setObject(thing);

        return builder.setActionStatus("http://schema.org/CompletedActionStatus").build();
    }

    @Override
    public void onClick(View v) {
        final Intent intent;
        // Only the comment button and the all-comments button are handled here. categoryLayout
        // also registers this listener, but its clicks match no case and do nothing.
        switch (v.getId()) {
            case R.id.comments_all_comment:
                // Opens the full comment list for this post, passing the id under the same "id"
                // key that readIntentExtras reads.
                intent = new Intent(this, MagCommentActivity.class);
                intent.putExtra("id", postId);
                startActivity(intent);
                break;

            case R.id.post_comment:
                // Login state is the "isLogin" flag in the private "settings" preferences, read as
                // false when absent.
                SharedPreferences pref = getSharedPreferences("settings", Context.MODE_PRIVATE);
                if (pref.getBoolean("isLogin", false)) {
                    // A new progress dialog is made for each comment dialog, so postComment always
                    // has one to show.
                    progressDialog = new ProgressDialog(this);

                    // Inflated with no parent because the dialog hosts it through setView; the
                    // EditText inside is handed to the send listener.
                    LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_comment, null);
                    EditText text = layout.findViewById(R.id.comment_text);
                    CommentSendClickListener listener = new CommentSendClickListener(this, text);

                    FontDialogBuilder builder = new FontDialogBuilder(this);
                    builder.setTitle(builder.context.getString(R.string.your_comment));
                    builder.setPositiveButton(R.string.send_comment, listener);
                    builder.setNegativeButton(R.string.cancel, null);
                    // attach the custom comment layout to the dialog
                    builder.setView(layout);
                    // Stored in the dialog field so onDestroy dismisses it and onRestart sees it
                    // as showing.
                    dialog = builder.create();
                    dialog.show();
                } else {
                    // Without a login the user gets a toast and the login screen; this screen is
                    // not finished and stays underneath.
                    intent = new Intent(this, LoginActivity.class);
                    AppUtils.showLongToast(this, R.string.login_required);
                    startActivity(intent);
                }

                break;

        }
    }

    /**
     * The order of steps matters. The connection check runs before setContentView, so a failed
     * check closes the screen without inflating anything. readIntentExtras must run before logTag
     * gets the id appended and before loadPost reads postId. readIntentExtras may call finish,
     * which only marks the activity for closing, so the rest of this method still runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logTag = MagPostDetailActivity.class.getName();
        // When Q.isConnected returns false, a toast is shown and the activity closes; the return
        // keeps the view lookups below from running without a layout.
        if (!Q.isConnected(this)) {
            AppUtils.showLongToast(this, R.string.connection_error);
            finish();
            return;
        }

        setContentView(R.layout.activity_mag_post_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        // Identifies where to open detailed post ui
        readIntentExtras();
        // An id of "42" gives the fully qualified class name followed by "42"; with no id the
        // suffix is the text "null".
        logTag += postId;
        parser = new JsonParser();
        relatedPosts = new ArrayList<>();

        String title = "";
        // The title is optional. Without it the tracked screen name is the place string followed
        // by " - " and an empty title; with a title "Cafe" it ends in " - Cafe".
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }

        String action = String.format("%s - %s", getString(R.string.place), title);
        trackScreen(action);


        // Client for app indexing only. It is connected in onStart and disconnected in onStop, and
        // both bindPost and onStop pass it to AppIndexApi.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(AppIndex.API);
        googleApiClient = builder.build();

        // Starts or reattaches loader 0; onCreateLoader supplies a LocationLoader, and the result
        // arrives in onLoadFinished.
        LocationLoader locationLoader = (LocationLoader) LoaderManager.getInstance(this).initLoader(0, null, this);


        SharedPreferences pref = getSharedPreferences("settings", Context.MODE_PRIVATE);
        boolean isLogin = pref.getBoolean("isLogin", false);


        // These lookups come after setContentView, and bindPost later writes into these fields, so
        // binding relies on onCreate having completed.
        anchorView = (NestedScrollView) findViewById(R.id.anchor);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        contentView = findViewById(R.id.content_view);
        placeName = findViewById(R.id.place_name);
        coverImage = findViewById(R.id.cover);
        commentFab = findViewById(R.id.post_comment);
        commentFab.setOnClickListener(this);
        commentsAllButton = findViewById(R.id.comments_all_comment);
        commentsRecycler = findViewById(R.id.comments_recycler);
        commentsNotFound = findViewById(R.id.comments_not_found);
        commentsAllButton.setOnClickListener(this);
        tagsLayout = findViewById(R.id.item_tag_place_detail);
        relatedRecycler = findViewById(R.id.related_posts_recycler);

        categoryLayout = findViewById(R.id.place_detail_category);
        categoryLayout.setOnClickListener(this);
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        progressLayout.setVisibility(View.VISIBLE);
        // The post's map calls back in onMapReady once it is ready.
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment)).getMapAsync(this);
        anchorView.setOnScrollChangeListener(scrollListener);
        loadPost();
        // The font file is read from assets on each create and used for both the collapsed and the
        // expanded toolbar title.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/IRANSans.ttf");
        collapsingToolbar.setCollapsedTitleTypeface(font);
        collapsingToolbar.setExpandedTitleTypeface(font);
        appBar.addOnOffsetChangedListener(new AppBarOffsetListener2(this));

    }

    /**
     * Ignores id and args. This activity starts only loader 0, so each call returns a new
     * LocationLoader.
     */
    @Override
    public Loader<Location> onCreateLoader(int id, Bundle args) {
        return new LocationLoader(this);
    }

    /**
     * Inflates the share menu; returning true makes the menu appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mag_post_detail_menu, menu);
        menu.findItem(R.id.detail_share);
        return true;
    }

    /**
     * The dialog is dismissed before super.onDestroy so no window stays attached to the activity
     * after it is gone.
     */
    @Override
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Home closes the screen. Share does nothing until the post is loaded; after that it sends
     * plain text made of post.customer, a newline and post.status, so customer "A" and status "B"
     * give "A\nB". Every item, known or not, is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;

            case R.id.detail_share:
                if (this.post == null) {
                    break;
                }
                String share = this.post.customer + "\n" + this.post.status;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, share);
                intent.setType("text/plain");
                startActivity(intent);
                break;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences pref = getSharedPreferences("settings", Context.MODE_PRIVATE);
        boolean isLogin = pref.getBoolean("isLogin", false);
    }

    /**
     * Paired with disconnect in onStop, so the indexing client is connected only while the screen
     * is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        googleApiClient.connect();
    }

    /**
     * The reload runs only while progressLayout is still visible, which means bindPost never ran,
     * and while no dialog is on screen. A showing error dialog leaves the choice to the user
     * instead of firing a second request.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        // Reissues the post request if it was cancelled in onStop before the post arrived.
        if (progressLayout.getVisibility() == View.VISIBLE && (dialog == null || !dialog.isShowing())) {
            loadPost();
        }
    }

    /**
     * Ends the indexing action begun in bindPost before disconnecting, because end needs the
     * client. The post and its customer are checked first because buildAction reads them. Requests
     * still pending under logTag are dropped last; onRestart reissues the load if the post never
     * arrived.
     */
    @Override
    public void onStop() {
        GoogleApiClient client = googleApiClient;
        Order e = this.post;
        if (client != null && e != null && e.customer != null) {
            Action action = buildAction();
            AppIndex.AppIndexApi.end(client, action);
        }
        if (client != null) {
            client.disconnect();
        }

        RequestManager.getInstance(this).cancelAll(logTag);
        super.onStop();
    }

    /**
     * Sources are tried in a fixed order: a VIEW intent, then the "from_banner" flag, then the
     * "id" extra. Only the last path closes the screen, and only when "id" is missing or equals
     * "-1". The first two paths accept whatever they find, including null from a missing "value".
     */
    public void readIntentExtras() {
        Intent intent = getIntent();
        String intentAction = intent.getAction();
        boolean fromBanner = intent.getBooleanExtra("from_banner", false);
        if (intentAction != null && intentAction.equals(Intent.ACTION_VIEW)) {
            // from deep link
            Uri dataUrl = intent.getData();
            String postUrl = dataUrl.toString();
            String[] words = postUrl.split("/");
            postId = words[6];
            String log = words[6] + " " + this.postId;
            return;
        }

        if (fromBanner) {
            postId = intent.getStringExtra("value");
            return;
        }

        if (intent.hasExtra("id")) {
            postId = intent.getStringExtra("id");
            if (postId.equals("-1")) {
                // finish only marks the activity for closing, so onCreate carries on after this
                // method returns.
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Called from onCreate, reloadPost and onRestart, and returns without a request when postId is
     * null. The URL is the posts endpoint template with "<id>" replaced by the id. The request is
     * authenticated and tagged with logTag, and its reply goes to MagPostDetailCallback.
     */
    public final void loadPost() {
        if (postId == null) {
            return;
        }
        String url = ApiEndpoints.magPostsUrl.replace("<id>", postId);
        String log = "" + url;

        RequestManager manager = RequestManager.getInstance(this);
        ApiClient builder = new ApiClient(ApiClient.HttpMethod.GET);
        builder.withAuth(this);
        builder.callback = new MagPostDetailCallback(this);
        builder.send(url);
        manager.addShortRequestWithTag(builder.request, logTag);
    }

    /**
     * An empty list hides the related-posts header text and leaves the recycler without an
     * adapter. Otherwise the posts appear in one row: the layout manager is built vertical and
     * then switched, so horizontal is what takes effect.
     */
    public final void setupRelatedPosts() {
        if (relatedPosts.size() == 0) {
            findViewById(R.id.text_related).setVisibility(View.GONE);
            return;
        }
        relatedAdapter = new HomeMagAdapter(relatedPosts);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        relatedRecycler.setLayoutManager(layoutManager);
        app.common.ActivityLauncher.a(relatedRecycler);
        relatedRecycler.setAdapter(relatedAdapter);
        relatedAdapter.notifyDataSetChanged();
    }

    /**
     * Static wrapper over postComment, so the progressDialog precondition applies here as well.
     */
    public static void submitComment(MagPostDetailActivity fragment, String commentText) {
        fragment.postComment(commentText);
    }

    /**
     * An empty list hides both the tag layout and its separator. Otherwise each option becomes one
     * inflated chip reading "#" plus the trimmed value, so " food " shows as "#food". Chips are
     * appended after any children already there.
     */
    public final void addTags(List<Option> options) {
        if (options.size() == 0) {
            tagsLayout.setVisibility(View.GONE);
            findViewById(R.id.tags_button_seperator).setVisibility(View.GONE);
            return;
        }
        for (int j = 0; j < options.size(); j++) {
            Option option = options.get(j);
            TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.item_tag_detail, tagsLayout, false);
            view.setText("#" + option.value.trim());
            tagsLayout.addView(view);
        }

    }

    /**
     * Each choice's text goes into an inflated label, wrapped in its own LinearLayout with a left
     * padding of 5 dp converted to pixels. An empty list adds nothing and leaves the layout as it
     * is.
     */
    public final void addCategories(List<Choice> choices) {
        for (int j = 0; j < choices.size(); j++) {
            Choice choice = choices.get(j);
            TextView categoryView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_category_small, null, false);
            String text = choice.text;
            categoryView.setText(choice.text);
            LinearLayout layout = new LinearLayout(this);
            layout.setPadding(FontCache.dpToPx(5), 0, 0, 0);
            layout.addView(categoryView);
            categoryLayout.addView(layout);
        }

    }

    /**
     * Each element must be an object with string fields "id", "title" and "thumb_url". A missing
     * field throws JSONException, which stops the loop with the earlier items already appended and
     * propagates out of bindPost.
     */
    public final void parseSimilarPosts(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject similar = array.getJSONObject(i);
            String id = similar.getString("id");
            String title = similar.getString("title");
            String thumb_url = similar.getString("thumb_url");
            Order post = new Order(id, title, thumb_url);
            relatedPosts.add(post);
        }
    }

    /**
     * Works in this order: hide the progress view, parse "data" into post, fill the header, add
     * views for each extras entry, then categories, postUri, tags, indexing start, comments and
     * related posts. A JSONException in a single extras entry is caught, and only that entry is
     * skipped. One outside that loop, such as a missing "comments" or "similar" object, leaves
     * bindPost with the later sections unbuilt. The progress view is hidden first, so it stays
     * hidden even then.
     */
    public static void bindPost(MagPostDetailActivity fragment, JSONObject response) throws JSONException {
        // hide progress and show content
        fragment.progressLayout.setVisibility(View.GONE);
        JSONObject detail = response.getJSONObject("data");
        fragment.post = fragment.parser.parseArticle(detail);

        fragment.setTitle("");
        fragment.placeName.setText(fragment.post.getCustomer());
        // The cover is loaded from post.getNote(), showing the slider placeholder while loading
        // and on failure.
        RequestCreator br = Picasso.get().load(fragment.post.getNote());
        br.placeholder(R.drawable.placeholder_slider);
        br.error(R.drawable.placeholder_slider);
        br.into(fragment.coverImage);

        // With no extras the content area is hidden; otherwise each entry adds its views in array
        // order.
        if (fragment.post.extras.length() == 0) {
            fragment.contentView.setVisibility(View.GONE);
        } else {

            fragment.contentView.setVisibility(View.VISIBLE);
            // Holds the most recent section heading; the site_button case hides it so the widget's
            // title appears only on the button.
            View view = null;
            for (int i = 0; i < fragment.post.extras.length(); i++) {
                try {
                    JSONObject object = fragment.post.extras.getJSONObject(i);
                    String title = object.getString("title");
                    String type = object.getString("type");
                    String typeText = "" + type;
                    // org.json returns the text "null" for a JSON null, so this comparison is how
                    // a missing heading is detected; only real headings get a title view above the
                    // widget.
                    if (!title.equals("null")) {
                        view = fragment.getLayoutInflater().inflate(R.layout.item_mag_post_title, fragment.contentView, false);
                        ((TextView) view.findViewById(R.id.title)).setText("" + title);
                        fragment.contentView.addView(view);
                    }
                    // Unknown types match no case, so such an entry adds at most its heading.
                    switch (type) {
                        case "text": {
                            // Content is HTML rendered through Html.fromHtml, so its tags format
                            // the text instead of showing up literally.
                            String content = object.getString("content");
                            String text = "" + content;

                            View widgetView = fragment.getLayoutInflater().inflate(R.layout.item_mag_post_widget_text, fragment.contentView, false);
                            TextView labelView = widgetView.findViewById(R.id.text);
                            labelView.setText(Html.fromHtml(text));
                            fragment.contentView.addView(widgetView);
                        }
                        break;

                        case "title": {
                            String text = object.getString("content");

                            View widgetView = fragment.getLayoutInflater().inflate(R.layout.item_mag_post_widget_title, fragment.contentView, false);
                            TextView labelView = widgetView.findViewById(R.id.title);
                            labelView.setText(Html.fromHtml("" + text));
                            fragment.contentView.addView(widgetView);
                        }
                        break;

                        // Content is itself a JSON array encoded as a string, and each entry
                        // becomes one HTML-rendered row, so ["a","b"] adds two rows.
                        case "text_list": {
                            String text = object.getString("content");
                            JSONArray list = new JSONArray(text);
                            for (int j = 0; j < list.length(); j++) {
                                View widgetView = fragment.getLayoutInflater().inflate(R.layout.item_mag_post_widget_text_list, fragment.contentView, false);
                                TextView labelView = widgetView.findViewById(R.id.text);
                                labelView.setText(Html.fromHtml("" + list.getString(j)));
                                fragment.contentView.addView(widgetView);
                            }
                        }
                        break;

                        case "quote": {
                            String text = object.getString("content");

                            View widgetView = fragment.getLayoutInflater().inflate(R.layout.item_mag_post_widget_quote, fragment.contentView, false);
                            TextView labelView = widgetView.findViewById(R.id.text);
                            labelView.setText(Html.fromHtml("" + text));
                            fragment.contentView.addView(widgetView);
                        }
                        break;

                        // The entry must carry "content", "caption" and "source". getJSONObject
                        // throws when "source" is missing or not an object, which skips the whole
                        // photo. A caption or source name of "null" leaves that line as the layout
                        // defines it.
                        case "photo": {
                            String caption = null;
                            String imageUrl = null;
                            imageUrl = object.getString("content");
                            caption = object.getString("caption");
                            JSONObject src = object.getJSONObject("source");

                            View widgetView = fragment.getLayoutInflater().inflate(R.layout.item_mag_post_widget_photo, fragment.contentView, false);
                            ImageView imageView = widgetView.findViewById(R.id.image);

                            RequestCreator photoRequest = Picasso.get().load(imageUrl);
                            photoRequest.error(R.drawable.placeholder_slider);
                            photoRequest.placeholder(R.drawable.placeholder_slider);
                            photoRequest.into(imageView);

                            if (!caption.equals("null")) {
                                TextView textView = widgetView.findViewById(R.id.caption);
                                textView.setText("" + caption);
                                widgetView.findViewById(R.id.caption).setVisibility(View.VISIBLE);
                            }

                            if (src != null) {
                                String sourceName = null;
                                sourceName = src.getString("name");
                                if (sourceName != null && !sourceName.equals("null")) {
                                    TextView textView = widgetView.findViewById(R.id.source);
                                    textView.setText("" + sourceName);
                                    textView.setVisibility(View.VISIBLE);
                                }
                            }

                            fragment.contentView.addView(widgetView);
                        }
                        break;

                        // Content is a JSON string whose "data" object is one place. The verified
                        // mark shows only for priority 2, and the distance line shows only when
                        // getDistance is not -1.
                        case "location_mini": {
                            String content = object.getString("content");
                            String place_ = "" + content;
                            JSONObject place__ = new JSONObject(place_).getJSONObject("data");
                            JsonParser parser = new JsonParser();
                            View widgetView = fragment.getLayoutInflater().inflate(R.layout.item_mag_post_widget_place_mini, fragment.contentView, false);
                            TextView verified = widgetView.findViewById(R.id.verified);
                            // A parse failure here is caught inside the case, so the inflated but
                            // unfilled widget is still added below.
                            try {
                                Delivery place = parser.parseLocation(place__);
                                String place_log = "" + place;
                                TextView titleView = widgetView.findViewById(R.id.place_item_title);
                                titleView.setText("" + place.getTitle());

                                TextView location = widgetView.findViewById(R.id.place_item_address);
                                location.setText("" + place.getOwner());
                                if (place.getPriority() == 2) {
                                    verified.setVisibility(View.VISIBLE);

                                    DrawableBuilder builder = DrawableBuilder.create(fragment);
                                    builder.setDrawableRes(R.drawable.ic_check_circle_dark);
                                    builder.setPosition(2);
                                    builder.applyTo(verified);
                                } else {
                                    verified.setVisibility(View.GONE);
                                }

                                // The user position is set on the place only if the loader has
                                // already delivered one; otherwise the place keeps whatever
                                // distance parseLocation gave it.
                                if (fragment.userLatLng != null) {
                                    String lileText = "" + fragment.userLatLng;
                                    if (fragment.userLatLng != null) {
                                        place.setDestination(fragment.userLatLng);
                                    }
                                }

                                String distanceText = "" + place.getDistance();
                                // Picasso rejects an empty path string, so an empty summary is
                                // passed as null, which leaves the small location placeholder in
                                // place.
                                String uri = place.summary.isEmpty() ? null : place.summary;
                                RequestCreator br1 = Picasso.get().load(uri);
                                br1.error(R.drawable.placeholder_location_small);
                                br1.placeholder(R.drawable.placeholder_location_small);
                                ImageView image = widgetView.findViewById(R.id.place_item_image_view);
                                br1.into(image);
                                TextView magTextView = widgetView.findViewById(R.id.place_item_distance_view);
                                magTextView.setVisibility(View.GONE);
                                double distance = place.getDistance();
                                if (distance != -1) {
                                    DrawableBuilder builder = DrawableBuilder.create(fragment);
                                    builder.setDrawableRes(R.drawable.ic_directions_red);
                                    builder.setPosition(1);
                                    builder.applyTo(magTextView);
                                    // Below 1 the value is multiplied by 1000, printed with no
                                    // decimals and followed by the first label string; otherwise
                                    // it gets two decimals and the second label string. For
                                    // example, 0.4567 prints "457" and 2.5 prints "2.50".
                                    if (distance < 1) {
                                        magTextView.setText(String.format("%.0f %s", distance * 1000, "\u0645\u062a\u0631"));
                                    } else {
                                        magTextView.setText(String.format("%.2f %s", distance, "\u06a9\u06cc\u0644\u0648\u0645\u062a\u0631"));
                                    }
                                    magTextView.setVisibility(View.VISIBLE);
                                    magTextView.setOnClickListener(new MagPostDetailMapListener(fragment, place));
                                } else {
                                    magTextView.setVisibility(View.GONE);
                                }

                                // A tap anywhere on the widget goes to
                                // MagPostDetailPlaceOpenListener with this place, while the
                                // distance line has its own listener.
                                widgetView.findViewById(R.id.widget_location_mini).setOnClickListener(new MagPostDetailPlaceOpenListener(fragment, place));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            fragment.contentView.addView(widgetView);
                        }
                        break;

                        // Same data shape as location_mini, but with the larger layout. The
                        // distance is always printed with two decimals and the label used above 1
                        // in location_mini, even for values below 1, and its icon is set before
                        // the -1 check. Taps go to MagPostDetailMapOpenListener and
                        // MagPostDetailPlaceLaunchListener.
                        case "location": {
                            String content = object.getString("content");
                            String place_ = "" + content;

                            JSONObject place__ = new JSONObject(place_).getJSONObject("data");
                            JsonParser parser = new JsonParser();
                            View widgetView = fragment.getLayoutInflater().inflate(R.layout.item_mag_post_widget_place, fragment.contentView, false);
                            TextView verified = widgetView.findViewById(R.id.verified);
                            try {
                                Delivery place = parser.parseLocation(place__);
                                String place_log = "" + place;
                                TextView titleView = widgetView.findViewById(R.id.place_item_title);
                                titleView.setText("" + place.getTitle());

                                TextView location = widgetView.findViewById(R.id.place_item_address);
                                location.setText("" + place.getOwner());
                                if (place.getPriority() == 2) {
                                    verified.setVisibility(View.VISIBLE);

                                    DrawableBuilder builder = DrawableBuilder.create(fragment);
                                    builder.setDrawableRes(R.drawable.ic_check_circle_dark);
                                    builder.setPosition(2);
                                    builder.applyTo(verified);
                                } else {
                                    verified.setVisibility(View.GONE);
                                }

                                String lileText = "" + fragment.userLatLng;
                                if (fragment.userLatLng != null) {
                                    place.setDestination(fragment.userLatLng);
                                }

                                String distanceText = "" + place.getDistance();
                                String uri = place.summary.isEmpty() ? null : place.summary;
                                RequestCreator br1 = Picasso.get().load(uri);
                                br1.error(R.drawable.placeholder_location_small);
                                br1.placeholder(R.drawable.placeholder_location_small);
                                ImageView image = widgetView.findViewById(R.id.place_item_image_view);
                                br1.into(image);
                                TextView magTextView = widgetView.findViewById(R.id.place_item_distance_view);
                                magTextView.setVisibility(View.GONE);
                                double distance = place.getDistance();

                                DrawableBuilder builder = DrawableBuilder.create(fragment);
                                builder.setDrawableRes(R.drawable.ic_directions_red);
                                builder.setPosition(1);
                                builder.applyTo(magTextView);

                                if (distance != -1) {
                                    magTextView.setText(String.format("%.2f %s", distance, "\u06a9\u06cc\u0644\u0648\u0645\u062a\u0631"));

                                    magTextView.setVisibility(View.VISIBLE);
                                    magTextView.setOnClickListener(new MagPostDetailMapOpenListener(fragment, place));

                                } else {
                                    magTextView.setVisibility(View.GONE);
                                }

                                widgetView.findViewById(R.id.widget_location_mini).setOnClickListener(new MagPostDetailPlaceLaunchListener(fragment, place));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            fragment.contentView.addView(widgetView);
                        }
                        break;

                        // The "data" array may hold any number of places, each shown as one mini
                        // row that opens OpenPlaceDetailListener on tap. The try sits inside the
                        // loop, so a bad place leaves only its own row unfilled and the rest still
                        // render.
                        case "location_list": {
                            String content = object.getString("content");
                            String place_ = "" + content;

                            JSONObject place__ = new JSONObject(place_);
                            JSONArray list = place__.getJSONArray("data");
                            String listText = "" + list;
                            JsonParser parser = new JsonParser();
                            for (int j = 0; j < list.length(); j++) {
                                View widgetView = fragment.getLayoutInflater().inflate(R.layout.item_mag_post_widget_place_mini, fragment.contentView, false);
                                TextView verified = widgetView.findViewById(R.id.verified);
                                try {
                                    Delivery place = parser.parseLocation(list.getJSONObject(j));
                                    String place_log = "" + place;
                                    TextView titleView = widgetView.findViewById(R.id.place_item_title);
                                    titleView.setText(place.getTitle() + "");

                                    TextView location = widgetView.findViewById(R.id.place_item_address);
                                    location.setText("" + place.getOwner());
                                    if (place.getPriority() == 2) {
                                        verified.setVisibility(View.VISIBLE);

                                        DrawableBuilder builder = DrawableBuilder.create(fragment);
                                        builder.setDrawableRes(R.drawable.ic_check_circle_dark);
                                        builder.setPosition(2);
                                        builder.applyTo(verified);
                                    } else {
                                        verified.setVisibility(View.GONE);
                                    }

                                    if (fragment.userLatLng != null) {
                                        place.setDestination(fragment.userLatLng);
                                    }

                                    String distanceText = "" + place.getDistance();
                                    String uri = place.summary.isEmpty() ? null : place.summary;
                                    RequestCreator br1 = Picasso.get().load(uri);
                                    br1.error(R.drawable.placeholder_location_small);
                                    br1.placeholder(R.drawable.placeholder_location_small);
                                    ImageView image = widgetView.findViewById(R.id.place_item_image_view);
                                    br1.into(image);
                                    TextView magTextView = widgetView.findViewById(R.id.place_item_distance_view);
                                    magTextView.setVisibility(View.GONE);
                                    double distance = place.getDistance();

                                    DrawableBuilder builder = DrawableBuilder.create(fragment);
                                    builder.setDrawableRes(R.drawable.ic_directions_red);
                                    builder.setPosition(1);

                                    builder.applyTo(magTextView);
                                    if (distance != -1) {
                                        magTextView.setText(String.format("%.2f %s", distance, "\u06a9\u06cc\u0644\u0648\u0645\u062a\u0631"));

                                        magTextView.setVisibility(View.VISIBLE);
                                        magTextView.setOnClickListener(new MagPostDetailMapListener(fragment, place));

                                    } else {
                                        magTextView.setVisibility(View.GONE);
                                    }

                                    widgetView.findViewById(R.id.widget_location_mini).setOnClickListener(new OpenPlaceDetailListener(fragment, place));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                fragment.contentView.addView(widgetView);
                            }
                        }
                        break;
                        // The parsed list and the raw array are read with the same index, so
                        // parseCategories must return one category per array element. Each
                        // category becomes a label that opens OpenPlaceListListener.
                        case "category": {

                            String content = object.getString("content");
                            String contentText = "" + content;
                            JSONObject response_ = new JSONObject(contentText);
                            JSONArray items_ = response_.getJSONArray("data");
                            String itemsText = "" + items_;
                            JsonParser parser = new JsonParser();
                            List<Job> categories = parser.parseCategories(items_);
                            for (int j = 0; j < items_.length(); j++) {
                                View widgetView = fragment.getLayoutInflater().inflate(R.layout.item_mag_post_widget_category, fragment.contentView, false);
                                TextView labelView = widgetView.findViewById(R.id.title);
                                Job category = categories.get(j);
                                String categoryTitle = "" + category.getTitle();
                                labelView.setText(categoryTitle);
                                labelView.setOnClickListener(new OpenPlaceListListener(fragment, category));
                                fragment.contentView.addView(widgetView);
                            }
                        }
                        break;
                        // Adds no view, so such an entry shows only its heading, if it has one.
                        case "mag_post": {

                        }
                        break;
                        // All tags are parsed before any view is made. One item without an integer
                        // "id" or a "title" throws out of the case, and then none of this entry's
                        // tags appear. Each tag reuses the category widget layout.
                        case "tag": {
                            String text = object.getString("content");

                            String contentText = "" + text;
                            JSONObject response_ = new JSONObject(contentText);
                            JSONArray items_ = response_.getJSONArray("data");
                            String itemsText = "" + items_;

                            List<Tag> tags = new ArrayList<>();
                            for (int j = 0; j < items_.length(); j++) {
                                JSONObject it = items_.getJSONObject(j);
                                int id = it.getInt("id");
                                String tagTitle = it.getString("title");
                                Tag tag = new Tag(id, tagTitle);
                                tags.add(tag);
                            }

                            for (int j = 0; j < items_.length(); j++) {
                                View widgetView = fragment.getLayoutInflater().inflate(R.layout.item_mag_post_widget_category, fragment.contentView, false);
                                TextView labelView = widgetView.findViewById(R.id.title);
                                Tag tag = tags.get(j);
                                String content_ = tag.getLabel() + "";
                                labelView.setText(content_);
                                labelView.setOnClickListener(new OpenTagListener(fragment, tag));
                                fragment.contentView.addView(widgetView);
                            }
                        }
                        break;
                        // The entry's title becomes the button text, and the heading inflated
                        // above is hidden so the title does not show twice. The content is the
                        // link handed to OpenMagPostLinkListener.
                        case "site_button": {
                            String content = object.getString("content");
                            String link = "" + content;
                            View widgetView = fragment.getLayoutInflater().inflate(R.layout.item_mag_post_widget_site_button, fragment.contentView, false);
                            TextView labelView = widgetView.findViewById(R.id.title);

                            if (!title.equals("null")) {
                                view.setVisibility(View.GONE);
                            }
                            String content_ = "" + title;
                            labelView.setText(content_);
                            labelView.setOnClickListener(new OpenMagPostLinkListener(fragment, link));
                            fragment.contentView.addView(widgetView);
                        }
                        break;
                        // The content string is both the text shown and the value handed to
                        // OpenMagPostUrlListener.
                        case "site_line": {
                            String url = object.getString("content");
                            String link = "" + url;
                            View widgetView = fragment.getLayoutInflater().inflate(R.layout.item_mag_post_widget_site_line, fragment.contentView, false);
                            TextView labelView = widgetView.findViewById(R.id.title);

                            labelView.setText(link);
                            labelView.setOnClickListener(new OpenMagPostUrlListener(fragment, link));
                            fragment.contentView.addView(widgetView);
                        }
                        break;
                        case "map": {
                            String str = object.getString("content");
                            String contentText = "" + str;

                            JSONObject response_ = new JSONObject(contentText);
                            JSONArray items_ = response_.getJSONArray("data");
                            String itemsText = "" + items_;

                            JsonParser parser = new JsonParser();
                            List<Delivery> places = parser.parseLocations(items_);
                            for (int j = 0; j < items_.length(); j++) {
                                Delivery place = places.get(j);
                            }
                        }
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Add categories
        fragment.addCategories(fragment.post.choices);
        // Must run before buildAction below, which reads postUri.
        fragment.postUri = Uri.parse(fragment.post.status);
        fragment.addTags(fragment.post.options);
        GoogleApiClient client = fragment.googleApiClient;
        Action action = fragment.buildAction();

        // Starts the indexing action that onStop ends, using the client connected in onStart.
        AppIndex.AppIndexApi.start(client, action);
        // Add comments
        String customerText = "" + fragment.post.getCustomer();
        // "comments" must be an object holding a "data" array. An empty array hides the list and
        // the all-comments button and shows a fixed message instead. Otherwise the adapter is
        // bound to the shared comments list before the list is filled, then notified once.
        JSONObject comments = detail.getJSONObject("comments");
        String commentsText = "" + comments;
        JSONArray commentsArray = comments.getJSONArray("data");
        if (commentsArray.length() == 0) {
            fragment.commentsRecycler.setVisibility(View.GONE);
            fragment.commentsAllButton.setVisibility(View.GONE);
            // Fixed text shown in place of the list when the post has no comments yet.
            fragment.commentsNotFound.setText("\u0647\u0646\u0648\u0632 \u0647\u06cc\u0686 \u0646\u0638\u0631\u06cc \u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u0645\u0637\u0644\u0628 \u0646\u0648\u0634\u062a\u0647 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a.\n\u0627\u0648\u0644\u06cc\u0646 \u0646\u0641\u0631\u06cc \u0628\u0627\u0634\u062f \u06a9\u0647 \u062f\u0631 \u0628\u0627\u0631\u0647 \u0627\u06cc\u0646 \u0645\u0637\u0644\u0628 \u0646\u0638\u0631 \u0645\u06cc\u200c\u0646\u0648\u06cc\u0633\u06cc\u062f");
            fragment.commentsNotFound.setVisibility(View.VISIBLE);
        } else {
            fragment.commentsRecycler.setVisibility(View.VISIBLE);
            fragment.commentsNotFound.setVisibility(View.GONE);

            // The adapter wraps the comments field itself, so the addAll below reaches it without
            // a new adapter being built.
            fragment.commentAdapter = new CommentAdapter2(fragment.comments);
            fragment.commentsRecycler.setLayoutManager(new LinearLayoutManager(fragment));
            fragment.commentsRecycler.setAdapter(fragment.commentAdapter);
            fragment.comments.addAll(fragment.parser.parseReplies(commentsArray));
            fragment.commentAdapter.notifyDataSetChanged();
        }

        // Add Related Posts

        JSONObject similar_ = response.getJSONObject("similar");
        // "similar" must be an object holding a "data" array; each entry becomes a related post
        // before setupRelatedPosts builds the row.
        JSONArray items = null;

        items = similar_.getJSONArray("data");
        fragment.parseSimilarPosts(items);

        // Setup related posts
        fragment.setupRelatedPosts();
    }

    /**
     * Turns the map into a fixed preview: minimum and maximum zoom are both 16, scrolling, zoom
     * buttons and the map toolbar are off, and taps go to MagPostMapClickListener. The style comes
     * from the raw map_style resource.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setScrollGesturesEnabled(false);
        googleMap.setMinZoomPreference(16.0F);
        googleMap.setMaxZoomPreference(16.0F);

        googleMap.setOnMapClickListener(new MagPostMapClickListener(this));
        // change style
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style));
    }

    /**
     * A null location keeps the previous value, so userLatLng is only ever replaced by a real fix.
     */
    @Override
    public void onLoadFinished(Loader<Location> loader, Location location) {
        if (location != null) {
            userLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * Nothing is held that needs releasing, and userLatLng keeps its last value after a reset.
     */
    @Override
    public void onLoaderReset(Loader<Location> loader) {

    }
}
