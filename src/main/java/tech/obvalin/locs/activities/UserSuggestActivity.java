/*
 * Fetches the user's suggested places from the users/suggests path under the base URL and lists
 * them. onCreate wires the list, hides the empty message, shows progress and sends an
 * authenticated GET with a UserSuggestCallback. onSuggestionsLoaded hands a response body to
 * parseSuggestions, which refills the shared suggestions list. The request is queued without a
 * tag, so nothing here cancels it on stop.
 */
package tech.obvalin.locs.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.Delivery;
import app.network.ApiClient;
import app.network.RequestManager;
import app.ui.adapters.EditedPlaceAdapter;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.UserSuggestCallback;
import app.util.ApiEndpoints;
import app.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;

public class UserSuggestActivity extends FarsiBaseActivity {

    /**
     * Created in onCreate and passed to the adapter; parseSuggestions clears and refills it in
     * place, so the adapter keeps the same list.
     */
    public List<Delivery> suggestions;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public LinearLayout progressLayout;

    public static void onSuggestionsLoaded(UserSuggestActivity activity, String s) {
        activity.parseSuggestions(s);
    }

    /**
     * Expects a JSON object whose "data" member is an array, such as {"data":[...]}. A body that
     * is not such an object, or lacks that array, throws JSONException, and then the list is
     * emptied and the empty message shown. On success neither the empty message nor the progress
     * layout is touched here.
     */
    public final void parseSuggestions(String s) {
        try {
            JSONObject json = new JSONObject(s);
            JSONArray data = json.getJSONArray("data");
            JsonParser parser = new JsonParser();
            // Clearing first replaces earlier results instead of appending to them.
            suggestions.clear();
            suggestions.addAll(parser.parseLocations(data));
            recyclerView.getAdapter().notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            suggestions.clear();
            recyclerView.getAdapter().notifyDataSetChanged();
            showEmptyView();
        }
    }

    /**
     * The null checks let this run safely before onCreate has assigned the view fields.
     */
    public void hideEmptyView() {
        if (emptyView != null) emptyView.setVisibility(View.GONE);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_suggest_places);

        final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        setSnackbarParent(coordinatorLayout);

        recyclerView = (RecyclerView) findViewById(R.id.place_list);
        emptyView = (TextView) findViewById(R.id.suggest_empty_view);
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The list must exist before the adapter is created, since the adapter is given this
        // reference.
        suggestions = new ArrayList<>();

        recyclerView.setAdapter(new EditedPlaceAdapter(suggestions));

        hideEmptyView();
        showProgress();

        // Uri.Builder appends each segment percent-encoded, giving the base URL followed by
        // /users/suggests.
        Uri uri = Uri.parse(ApiEndpoints.baseUrl).buildUpon()
                .appendPath("users")
                .appendPath("suggests")
                .build();
        String url = uri.toString();

        final RequestManager requestManager = RequestManager.getInstance(this);
        ApiClient client = new ApiClient(ApiClient.HttpMethod.GET);
        UserSuggestCallback callback = new UserSuggestCallback(this);
        client.callback = callback;
        client.withAuth(UserSuggestActivity.this);
        client.send(url);
        // Queued without a tag, unlike the sibling screens, so no cancel by tag applies to it.
        requestManager.addShortRequest(client.request);
    }

    public void showEmptyView() {
        if (this.emptyView != null) this.emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Both progress helpers do nothing if the layout has not been looked up yet.
     */
    public void hideProgress() {
        if (this.progressLayout != null) {
            this.progressLayout.setVisibility(View.GONE);
        }
    }

    public void showProgress() {
        if (this.progressLayout != null) {
            this.progressLayout.setVisibility(View.VISIBLE);
        }
    }
}
