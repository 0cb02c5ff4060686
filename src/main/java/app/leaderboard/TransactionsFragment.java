/*
 * Lists the user's transactions fetched from the transactions endpoint. When the host activity
 * exists, it creates an empty list and adapter, shows the progress view and queues an
 * authenticated GET with a TransactionsCallback. On success the callback calls parseTransactions,
 * which appends one Transaction per entry and notifies the adapter. On a non-200 status or bad
 * JSON it shows a short toast.
 */
package app.leaderboard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.Transaction;
import app.network.ApiClient;
import app.network.RequestManager;
import app.ui.adapters.TransactionAdapter;
import app.util.ApiEndpoints;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.UserTransactionsActivity;

public class TransactionsFragment extends Fragment {

    public TransactionAdapter adapter;
    /**
     * The list handed to the adapter. parseTransactions appends to this same object.
     */
    public List<Transaction> transactions;
    public static final String TAG = UserTransactionsActivity.class.getSimpleName();

    public RecyclerView recyclerView;
    public View progressLayout;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transactions, container, false);
        progressLayout = view.findViewById(R.id.progress_layout);
        recyclerView = view.findViewById(R.id.transactions_recycler_view);
        return view;
    }

    /**
     * The list and adapter are created before the request is queued, because the callback writes
     * into both.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getContext();
        // With no context, no adapter is created and no request is sent.
        if (context == null) {
            return;
        }
        transactions = new ArrayList<>();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TransactionAdapter(context, transactions);
        recyclerView.setAdapter(adapter);
        progressLayout.setVisibility(View.VISIBLE);
        RequestManager requestManager = RequestManager.getInstance(getContext());
        @SuppressWarnings("ConstantConditions")
        ApiClient apiClient = new ApiClient(ApiClient.HttpMethod.GET)
                .withAuth(getContext())
                .send(ApiEndpoints.transactionsUrl);
        // Set after send and before queuing, so the client's default NoOpCallback is replaced
        // before any response can arrive.
        apiClient.callback = new TransactionsCallback(this);
        requestManager.addShortRequestWithTag(apiClient.request, TAG);
    }

    /**
     * Static accessor for TransactionsCallback, which hides this view on both success and error.
     */
    public static View getProgressLayout(TransactionsFragment fragment) {
        return fragment.progressLayout;
    }

    public static void parseResponse(TransactionsFragment fragment, String response) {
        fragment.parseTransactions(response);
    }

    /**
     * Reads meta.status.status_code and, for status 200, data[]. It builds each Transaction from
     * id, amount, description and created_at_human.
     */
    public final void parseTransactions(String response) {
        try {
            JSONObject responseJson = new JSONObject(response);
            JSONObject metaJson = responseJson.getJSONObject("meta");
            JSONObject metaStatus = metaJson.getJSONObject("status");
            int statusCode = metaStatus.getInt("status_code");
            if (statusCode == 200) {
                JSONArray transactionsJson = responseJson.getJSONArray("data");
                // One try covers the whole loop, so a bad entry stops the loop but keeps the
                // entries already added. For example, with three entries where the second lacks
                // "amount", one is added and the error toast is shown.
                for (int i = 0; i < transactionsJson.length(); i++) {
                    JSONObject transactionJson = transactionsJson.getJSONObject(i);
                    Transaction transaction = new Transaction(
                            transactionJson.getInt("id"),
                            transactionJson.getInt("amount"),
                            transactionJson.getString("description"),
                            transactionJson.getString("created_at_human"));
                    transactions.add(transaction);
                }
            } else {
                // A well-formed response with a status other than 200 adds nothing and shows the
                // same toast as a parse failure.
                showLoadError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showLoadError();
        }
        // Notifies the adapter on every path, including after a failure.
        adapter.notifyDataSetChanged();
    }

    /**
     * getContext returns null once the fragment is detached, so a response that arrives late skips
     * the toast instead of failing.
     */
    private void showLoadError() {
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, R.string.error_loading_activity, Toast.LENGTH_SHORT).show();
        }
    }

}
