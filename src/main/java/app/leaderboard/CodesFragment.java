/*
 * Shows the user's purchased codes in a vertical list fetched from the shop-codes endpoint. Once
 * the host activity exists, it builds an empty list and adapter, shows the progress view and
 * queues an authenticated GET whose callback is a CodesCallback. That callback hides the progress
 * view and, on success, calls parseCodes. parseCodes appends one CodeItem per valid JSON entry to
 * the list the adapter was built with, then notifies the adapter.
 */
package app.leaderboard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.CodeItem;
import app.data.Ticket;
import app.network.ApiClient;
import app.network.RequestManager;
import app.ui.adapters.UserCodeAdapter;
import app.util.ApiEndpoints;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.UserTransactionsActivity;

public class CodesFragment extends Fragment {

    /**
     * Created in onActivityCreated and notified by parseCodes after each parse.
     */
    public UserCodeAdapter adapter;
    /**
     * Starts empty and is only filled by parseCodes, which appends to this same list object it
     * handed to the adapter.
     */
    public List<CodeItem> codes;
    /**
     * Both this fragment and TransactionsFragment use this same tag value when queuing their
     * requests.
     */
    public static final String TAG = UserTransactionsActivity.class.getSimpleName();

    public RecyclerView recyclerView;
    public View progressLayout;

    /**
     * Only inflates the layout and keeps the two views. The list, adapter and request are set up
     * later, in onActivityCreated.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_codes, container, false);
        progressLayout = view.findViewById(R.id.progress_layout);
        recyclerView = view.findViewById(R.id.transactions_recycler_view);
        return view;
    }

    /**
     * The list and adapter must exist before the request is queued, because the callback appends
     * to codes and notifies adapter. Reordering these steps could let a response arrive before
     * they exist.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getContext();
        // Without a context nothing is set up and no request is sent, so the progress view keeps
        // its layout visibility.
        if (context == null) {
            return;
        }
        codes = new ArrayList<>();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UserCodeAdapter(context, codes);
        recyclerView.setAdapter(adapter);
        progressLayout.setVisibility(View.VISIBLE);
        RequestManager requestManager = RequestManager.getInstance(getContext());
        @SuppressWarnings("ConstantConditions")
        ApiClient apiClient = new ApiClient(ApiClient.HttpMethod.GET)
                .withAuth(getContext())
                .send(ApiEndpoints.shopCodesUrl);
        // Replaces the NoOpCallback that ApiClient installs by default. The request already holds
        // the client as its listener, so this works as long as it is set before the request is
        // queued.
        apiClient.callback = new CodesCallback(this);
        requestManager.addShortRequestWithTag(apiClient.request, TAG);
    }

    /**
     * Static accessor used by CodesCallback to hide the progress view on either outcome.
     */
    public static View getProgressLayout(CodesFragment fragment) {
        return fragment.progressLayout;
    }

    /**
     * Static entry point used by CodesCallback. It forwards to the instance parser.
     */
    public static void parseResponse(CodesFragment fragment, String response) {
        fragment.parseCodes(response);
    }

    /**
     * Walks meta.status.status_code and then data[]. For each entry it builds a provider stub from
     * item.data.provider.data, a Ticket from item.data and a CodeItem from the entry itself.
     */
    public final void parseCodes(String response) {
        try {
            JSONObject responseJson = new JSONObject(response);
            JSONObject metaJson = responseJson.getJSONObject("meta");
            JSONObject metaStatus = metaJson.getJSONObject("status");
            int statusCode = metaStatus.getInt("status_code");
            // Any other status leaves the list unchanged and shows no message. The adapter is
            // still notified below.
            if (statusCode == 200) {
                JSONArray codesJson = responseJson.getJSONArray("data");
                for (int i = 0; i < codesJson.length(); i++) {
                    // The try covers each entry on its own, so a malformed entry is skipped and
                    // the rest are kept. For example, if data has three entries and the second
                    // lacks "provider", two codes are added.
                    try {
                    JSONObject codeJson = codesJson.getJSONObject(i);
                    JSONObject itemJson = codeJson.getJSONObject("item");
                    JSONObject itemData = itemJson.getJSONObject("data");
                    JSONObject providerJson = itemData.getJSONObject("provider");
                    JSONObject providerData = providerJson.getJSONObject("data");
                    Ticket.TicketStub ticketStub = new Ticket.TicketStub(
                            providerData.getInt("id"),
                            providerData.getString("title"),
                            providerData.getString("icon_url"),
                            providerData.getString("description"),
                            providerData.getString("download_link"),
                            providerData.getString("download_title"));
                    Ticket ticket = new Ticket(
                            itemData.getInt("id"),
                            itemData.getString("title"),
                            itemData.getString("icon_url"),
                            itemData.getString("description"),
                            itemData.getInt("price"),
                            itemData.getInt("amount"),
                            itemData.getInt("badge"),
                            ticketStub);
                    CodeItem codeItem = new CodeItem(
                            codeJson.getInt("id"),
                            codeJson.getString("code"),
                            codeJson.getString("bought_at_human"),
                            codeJson.getString("expire_at_human"),
                            ticket);
                    // Appends rather than replaces, so parsing a second response adds to the codes
                    // already shown.
                    codes.add(codeItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when the outer parse fails, so the list redraws with whatever was added before
        // the failure.
        adapter.notifyDataSetChanged();
    }

}
