/*
 * Shows another user's public profile, given by the "id" extra. onCreate queues an authenticated
 * GET for that profile, and the static bindProfile fills the name, privacy marker, level, bio,
 * points and avatar from a UserProfile. requestProfile sends a POST to the followers endpoint for
 * the same user, and onOffsetChanged shows the toolbar title only while the app bar is fully
 * collapsed. Every request is tagged with the class name and cancelled in onDestroy.
 */
package tech.obvalin.locs.activities;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.data.Stop;
import app.data.UserProfile;
import app.network.ApiClient;
import app.network.RequestManager;
import app.ui.adapters.UserActivityAdapter;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.PublicProfileAvatarClickListener;
import app.ui.listeners.PublicProfileCallback;
import app.ui.listeners.PublicProfileCloseListener;
import app.ui.listeners.PublicProfileItemListener;
import app.ui.listeners.PublicProfileLoadCallback;
import app.ui.listeners.PublicProfilePrivateAccountClickListener;
import app.util.ApiEndpoints;
import app.util.DurationFormatter;
import app.util.FontSpan;
import app.util.JsonParser;

import app.common.ActivityLauncher;
import tech.obvalin.locs.R;

import java.util.ArrayList;
import java.util.List;

public class PublicProfileActivity extends FarsiBaseActivity implements AppBarLayout.OnOffsetChangedListener {

    public String userId, avatarUrl;
    public TextView usernameView, bioView, followView, titleView, privateView,
            scoreView, levelView;
    public ImageView profilePicture, avatarView, backButton;
    public String tag;
    public DurationFormatter pointsFormatter;
    public RecyclerView activitiesRecycler;
    public UserActivityAdapter activitiesAdapter;
    public List<Stop> activities = new ArrayList<>();
    public Toolbar toolbar;
    public AlertDialog dialog;

    /**
     * App bar state for the title: 1 fully expanded, 2 fully collapsed. It starts at 1.
     */
    public int scrollState = 1;
    public JsonParser ratingHelper = new JsonParser();
    public LinearLayout progressLayout;

    /**
     * Item listener handed to the activities adapter in onCreate.
     */
    public UserActivitiesActivity.ItemListener activityListener = new PublicProfileItemListener(this);

    /**
     * Static forwarding helpers that take the activity and read, write or call the matching
     * member.
     */
    public static void callRequestProfile(PublicProfileActivity activity) {
        activity.requestProfile();
    }

    public static ImageView getAvatarView(PublicProfileActivity activity) {
        return activity.avatarView;
    }

    public static AlertDialog getDialog(PublicProfileActivity activity) {
        return activity.dialog;
    }

    public static ImageView setAvatarView(PublicProfileActivity activity, ImageView view) {
        activity.avatarView = view;
        return view;
    }

    public static AlertDialog setDialog(PublicProfileActivity activity, AlertDialog dialog) {
        activity.dialog = dialog;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_profile);
        tag = PublicProfileActivity.class.getName();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        pointsFormatter = new DurationFormatter(this);
        // The "id" extra is required: String.replace below throws a NullPointerException when
        // given a null replacement.
        userId = getIntent().getStringExtra("id");
        String id = userId;

        profilePicture = findViewById(R.id.profile_picture);
        usernameView = findViewById(R.id.profile_username_view);
        privateView = findViewById(R.id.is_private);
        scoreView = findViewById(R.id.profile_score_view);
        TextView activitiesView = findViewById(R.id.profile_activity_view);
        progressLayout = findViewById(R.id.progress_layout);
        progressLayout.setVisibility(View.VISIBLE);
        levelView = findViewById(R.id.user_level);

        followView = findViewById(R.id.follow);
        activitiesRecycler = findViewById(R.id.public_profile_activities);
        // Nested scrolling is turned off for this list, so it does not run its own scrolling
        // inside the page.
        activitiesRecycler.setNestedScrollingEnabled(false);
        activitiesAdapter = new UserActivityAdapter(this, activities);
        activitiesAdapter.setListener(activityListener);
        activitiesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        activitiesRecycler.setAdapter(activitiesAdapter);

        titleView = findViewById(R.id.title);

        backButton = findViewById(R.id.back);
        bioView = findViewById(R.id.profile_bio);

        backButton.setOnClickListener(new PublicProfileCloseListener(this));
        String url = ApiEndpoints.userProfileUrl;
        // Each literal "<id>" in the endpoint template is replaced with the user id.
        url = url.replace("<id>", userId);
        String logMessage = "" + url;
        RequestManager requestManager = RequestManager.getInstance(this);
        ApiClient client = new ApiClient(ApiClient.HttpMethod.GET);
        client.callback = new PublicProfileLoadCallback(this);
        client.withAuth(this);
        client.send(url);
        requestManager.addWithTag(client.request, tag);
    }

    @Override
    public void onDestroy() {
        // Cancelling here drops both the profile load and any pending followers request.
        RequestManager.getInstance(this).cancelAll(tag);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Only the two extremes change the state. With a total range of 300, an offset of -300
        // shows the title, 0 hides it, and -150 leaves it as it was.
        if (verticalOffset == 0) {
            if (scrollState != 1) {
                titleView.setVisibility(View.GONE);
            }
            scrollState = 1;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (scrollState != 2) {
                titleView.setVisibility(View.VISIBLE);
            }
            scrollState = 2;
        }
    }

    /**
     * Static, so callbacks holding the activity can bind a parsed profile to its views.
     */
    public static void bindProfile(PublicProfileActivity activity, UserProfile userProfile) {
        activity.usernameView.setText(userProfile.getName());
        boolean isPrivate = userProfile.isPrivate();

        if (isPrivate) {
            activity.privateView.setVisibility(View.VISIBLE);
            activity.privateView.setOnClickListener(new PublicProfilePrivateAccountClickListener(activity));
        } else
            activity.privateView.setVisibility(View.GONE);

        activity.titleView.setText(userProfile.getName());

        // The literal string "null" marks a missing level or bio; that view is then hidden with
        // GONE.
        if (!userProfile.level.equals(String.valueOf("null"))) {
            activity.levelView.setText(userProfile.level + "");
        } else
            activity.levelView.setVisibility(View.GONE);

        if (!userProfile.getBio().equals(String.valueOf("null"))) {
            activity.bioView.setText(userProfile.getBio() + "");
        } else
            activity.bioView.setVisibility(View.GONE);

        // Points are formatted through the shared formatter with a fixed currency word appended.
        String pointsFormatted = activity.pointsFormatter.formatLocalized(userProfile.points) + " سکه";
        activity.scoreView.setText(pointsFormatted);

        activity.avatarUrl = userProfile.avatarUrl;
        // Placeholder and error use the same drawable, so a failed load looks like a missing
        // avatar.
        RequestCreator request = Picasso.get().load(activity.avatarUrl);
        request.placeholder(R.drawable.placeholder_userprofile);
        request.error(R.drawable.placeholder_userprofile);
        request.into(activity.profilePicture, null);
        activity.profilePicture.setOnClickListener(new PublicProfileAvatarClickListener(activity));

        String levelString = userProfile.level;
        // A non-null level is set again with a size-14 custom font span over its full length,
        // replacing the plain text set above.
        if (levelString != null) {
            int length = levelString.length();
            SpannableString s = new SpannableString(userProfile.level);
            s.setSpan(new FontSpan(activity, "IRANSans", 14), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity.levelView.setText(s);
        }

        // Refreshes the list built from the shared activities list, which the adapter received in
        // onCreate.
        activity.activitiesAdapter.notifyDataSetChanged();
    }

    public final void requestProfile() {
        String followersUrl = ApiEndpoints.followersUrl;
        // Builds the followers URL from the user id and the followers endpoint template through
        // appendAll.
        String url = ActivityLauncher.appendAll(new StringBuilder(), userId, "", followersUrl, "<id>");
        RequestManager requestManager = RequestManager.getInstance(this);
        ApiClient client = new ApiClient(ApiClient.HttpMethod.POST);
        client.withAuth(this);
        client.callback = new PublicProfileCallback(this);
        client.send(url);
        // Tagged like the profile load, so onDestroy cancels it too.
        requestManager.addWithTag(client.request, tag);
    }
}
