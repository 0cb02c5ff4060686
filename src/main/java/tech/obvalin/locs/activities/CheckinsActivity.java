/*
 * Lists the user's check-ins. onCreate builds a vertical list and calls loadCheckins, which shows
 * the progress, hides the empty view and queues an authenticated GET to users/checkin under the
 * base URL. The response goes to CheckinsCallback bound to this activity. parseCheckins replaces
 * the list from a JSON array and shows the empty view if parsing fails. The show and hide helpers
 * do nothing when their view is null.
 */
package tech.obvalin.locs.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.Contact;
import app.network.ApiClient;
import app.network.RequestManager;
import app.ui.adapters.CheckinAdapter;
import app.ui.listeners.CheckinsCallback;
import app.ui.listeners.FarsiBaseActivity;
import app.util.ApiEndpoints;
import app.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import tech.obvalin.locs.R;

public class CheckinsActivity extends FarsiBaseActivity {

    public RecyclerView recycler;

    /**
     * Shared with CheckinAdapter; always cleared and refilled in place so the adapter's reference
     * stays valid.
     */
    public List<Contact> checkins;

    public JsonParser parser;

    public LinearLayout progressLayout;

    public TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkins);
        checkins = new ArrayList<>();
        parser = new JsonParser();
        recycler = (RecyclerView) findViewById(R.id.checkin_list);
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        emptyView = (TextView) findViewById(R.id.checkin_empty_view);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(manager);
        recycler.setAdapter(new CheckinAdapter(checkins));
        loadCheckins();
    }

    public void showProgress() {
        if (progressLayout != null) progressLayout.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        if (progressLayout != null) progressLayout.setVisibility(View.GONE);
    }

    public void showEmptyView() {
        if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        if (emptyView != null) emptyView.setVisibility(View.GONE);
    }

    public final void parseCheckins(JSONArray data) {
        try {
            // Clearing comes before parsing, so a failed parse leaves an empty list, and the catch
            // then reveals the empty view.
            checkins.clear();
            List<Contact> contacts = parser.parseCheckins(data);
            checkins.addAll(contacts);
            recycler.getAdapter().notifyDataSetChanged();
        } catch (JSONException exception) {
            exception.printStackTrace();
            recycler.getAdapter().notifyDataSetChanged();
            showEmptyView();
        }
    }

    public void loadCheckins() {
        showProgress();
        hideEmptyView();
        Uri uri = Uri.parse(ApiEndpoints.baseUrl);
        // appendPath adds each segment after the base URL's existing path, encoding any characters
        // that need it.
        String checkinsUrl = uri.buildUpon()
                .appendPath("users")
                .appendPath("checkin")
                .build()
                .toString();
        RequestManager manager = RequestManager.getInstance(this);
        ApiClient apiClient = new ApiClient(ApiClient.HttpMethod.GET);
        apiClient.callback = new CheckinsCallback(this);
        apiClient.withAuth(this);
        apiClient.send(checkinsUrl);
        // Queued without a tag, so there is no tag under which it could be cancelled.
        manager.addShortRequest(apiClient.request);
    }
}
