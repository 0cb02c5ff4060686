/*
 * Lists the user's verification requests. onCreate finishes at once, with a connection toast, when
 * Q.isConnected returns false. Otherwise it sets up a vertical recycler over the requests list and
 * sends an authenticated GET to the verify list endpoint, handled by ClaimRequestsCallback. The
 * request is cancelled in onDestroy.
 */
package tech.obvalin.locs.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.t.Q;

import app.network.ApiClient;
import app.network.RequestManager;
import app.util.ApiEndpoints;
import app.util.AppUtils;
import app.util.JsonParser;
import app.data.Address;
import app.ui.adapters.ClaimRequestAdapter;
import app.ui.listeners.ClaimRequestsCallback;
import app.ui.listeners.FarsiBaseActivity;

import java.util.ArrayList;
import java.util.List;

import tech.obvalin.locs.R;

public class ClaimRequestsActivity extends FarsiBaseActivity {
    /**
     * Shared with the adapter, so it must be filled in place for the recycler to see new rows.
     */
    public List<Address> requests = new ArrayList<>();
    public ClaimRequestAdapter requestsAdapter;
    public LinearLayout progressLayout;
    public RecyclerView requestsRecycler;
    public JsonParser requestParser = new JsonParser();
    public String requestTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so an activity that is finishing never inflates its
        // layout.
        if (!Q.isConnected(this)) {
            AppUtils.showLongToast(this, R.string.connection_error);
            finish();
            return;
        }

        setContentView(R.layout.activity_claim_requests);
        requestTag = ClaimRequestsActivity.class.getName();
        String digits = getString(R.string.persian_numbers);

        char[] persianDigits = digits.toCharArray();
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        progressLayout.setVisibility(View.VISIBLE);
        requestsRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        requestsRecycler.setNestedScrollingEnabled(false);
        requestsAdapter = new ClaimRequestAdapter(this, requests);
        requestsRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        requestsRecycler.setAdapter(requestsAdapter);

        String url = ApiEndpoints.verifyListUrl;
        RequestManager instance = RequestManager.getInstance(this);
        ApiClient client = new ApiClient(ApiClient.HttpMethod.GET);
        client.callback = new ClaimRequestsCallback(this);
        client.withAuth(this);
        client.send(url);
        instance.addShortRequestWithTag(client.request, requestTag);
    }

    @Override
    public void onDestroy() {
        // Cancelled in onDestroy rather than onStop, so the request survives the activity being
        // stopped.
        RequestManager.getInstance(this).cancelAll(requestTag);
        super.onDestroy();
    }
}
