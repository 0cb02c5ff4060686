/*
 * Loads the user's places with one authenticated GET when the screen is created and lists them as
 * Delivery items. The places list is created in the constructor and handed to the adapter, so it
 * must be filled in place rather than replaced. showEmptyState swaps the list for the not-found
 * message. The request carries the class-name tag, so onStop cancels it if the screen stops before
 * a response.
 */
package tech.obvalin.locs.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.Delivery;
import app.network.ApiClient;
import app.network.RequestManager;
import app.ui.adapters.OwnerPlaceAdapter;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.UserPlacesResponseHandler;
import app.util.ApiEndpoints;

import java.util.ArrayList;

import tech.obvalin.locs.R;

public class UserPlacesActivity extends FarsiBaseActivity {

    public ArrayList<Delivery> places;
    public RecyclerView recyclerView;
    public String tag;
    public LinearLayout progressLayout;
    public TextView notFoundView;
    public OwnerPlaceAdapter adapter;

    public UserPlacesActivity() {
        places = new ArrayList<>();
    }

    /**
     * Hides the list and the progress indicator together, so only the not-found message remains;
     * it needs onCreate to have run, since it dereferences all three views.
     */
    public static void showEmptyState(UserPlacesActivity activity) {
        activity.recyclerView.setVisibility(View.GONE);
        activity.notFoundView.setVisibility(View.VISIBLE);
        activity.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_places);

        tag = UserPlacesActivity.class.getName();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new OwnerPlaceAdapter(places);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        notFoundView = (TextView) findViewById(R.id.not_found);

        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        // Nothing in this class hides the progress layout except showEmptyState.
        progressLayout.setVisibility(View.VISIBLE);

        String url = ApiEndpoints.userLocationsUrl;

        final RequestManager requestManager = RequestManager.getInstance(this);
        ApiClient client = new ApiClient(ApiClient.HttpMethod.GET);
        UserPlacesResponseHandler callback = new UserPlacesResponseHandler(this);
        client.callback = callback;
        client.withAuth(UserPlacesActivity.this);
        client.send(url);
        requestManager.addShortRequestWithTag(client.request, tag);
    }

    @Override
    public void onStop() {
        // Cancels the tagged request when the screen stops, so a response still pending is
        // dropped.
        RequestManager.getInstance(this).cancelAll(tag);
        super.onStop();
    }
}
