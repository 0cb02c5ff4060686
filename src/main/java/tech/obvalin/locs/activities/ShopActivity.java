/*
 * Shows shop items in a three-column grid and buys them with the user's coin credit. onCreate
 * shows the progress layout and requests the item list, whose response goes to ShopLoadCallback.
 * onResume re-reads the login flag and fetches the profile for ShopBalanceCallback. parseItemsJson
 * turns the item response into Tickets and showItems installs the adapter. A tap on an item opens
 * a confirmation dialog whose buy button goes through ShopDialogClickListener, and buyItem checks
 * login and credit before it POSTs. Every request is tagged TAG.
 */
package tech.obvalin.locs.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.ShopAdapter;
import app.data.Ticket;
import app.network.ApiClient;
import app.network.RequestManager;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.ShopBalanceCallback;
import app.ui.listeners.ShopDialogClickListener;
import app.ui.listeners.ShopLoadCallback;
import app.ui.listeners.ShopTransactionCallback;
import app.ui.listeners.ShopTransactionsClickListener;
import app.util.ApiEndpoints;
import app.util.AppUtils;
import app.util.DurationFormatter;
import app.ui.FontDialogBuilder;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;

public class ShopActivity extends FarsiBaseActivity implements ShopAdapter.ShopSelectionListener {

    /**
     * The simple class name, shared as the tag of every request this screen queues.
     */
    public static final String TAG = ShopActivity.class.getSimpleName();

    /**
     * Refreshed from the "settings" preference "isLogin" on every onResume.
     */
    public boolean isLoggedIn = false;
    /**
     * Starts at 0 and changes only through setCredit; buyItem compares it with the item's limit.
     */
    public int credit;

    public TextView creditView;
    public CardView creditCard;


    public View progressLayout;

    public RecyclerView recyclerView;
    public DurationFormatter formatter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shop);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        progressLayout = findViewById(R.id.progress_layout);

        recyclerView = (RecyclerView) findViewById(R.id.shop_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        creditView = (TextView) findViewById(R.id.shop_user_credit);
        creditCard = (CardView) findViewById(R.id.user_credit_card_veiw);
        creditCard.setOnClickListener(new ShopTransactionsClickListener(this));

        formatter = new DurationFormatter(this);

        // Made visible before the item request goes out; this class does not hide it again.
        progressLayout.setVisibility(View.VISIBLE);

        RequestManager manager = RequestManager.getInstance(this);
        ApiClient request = new ApiClient(ApiClient.HttpMethod.GET);
        request.callback = new ShopLoadCallback(this);
        request.withAuth(this);

        request.send(ApiEndpoints.shopItemsUrl);
        manager.addRequestWithTag(request.request, TAG);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read in onResume rather than onCreate, so coming back from LoginActivity updates the
        // flag.
        SharedPreferences userPref = getSharedPreferences("settings", MODE_PRIVATE);
        isLoggedIn = userPref.getBoolean("isLogin", false);

        RequestManager manager = RequestManager.getInstance(this);
        ApiClient request = new ApiClient(ApiClient.HttpMethod.GET);
        request.withAuth(this);
        request.callback = new ShopBalanceCallback(this);
        // The profile is fetched again on each resume so the shown balance reflects purchases and
        // logins made elsewhere.
        request.send(ApiEndpoints.myProfileUrl);
        manager.addRequestWithTag(request.request, TAG);
    }

    /**
     * Returns the list only when meta.status.status_code is 200, and null for any other status or
     * any JSONException. Example: a status of 404 gives null, and an empty "data" array gives an
     * empty list. One item missing a required key fails the whole parse and also gives null.
     */
    public final List<Ticket> parseItemsJson(String json) {
        try {
            JSONObject responseJson = new JSONObject(json);
            int statusCode = responseJson
                    .getJSONObject("meta").getJSONObject("status")
                    .getInt("status_code");

            if (statusCode == HttpURLConnection.HTTP_OK) {
                JSONArray ticketsJson = responseJson.getJSONArray("data");
                List<Ticket> tickets = new ArrayList<>();
                for (int i = 0; i < ticketsJson.length(); i++) {
                    JSONObject ticketJson = ticketsJson.getJSONObject(i);
                    // Provider details sit one level deeper, under "provider" then "data".
                    JSONObject providerJson = ticketJson.getJSONObject("provider")
                            .getJSONObject("data");

                    // Arguments follow the provider's id, title, icon_url, description,
                    // download_link and download_title, in that order.
                    Ticket.TicketStub ticketStub = new Ticket.TicketStub
                            (providerJson.getInt("id"),
                                    providerJson.getString("title"),
                                    providerJson.getString("icon_url"),
                                    providerJson.getString("description"),
                                    providerJson.getString("download_link"),
                                    providerJson.getString("download_title")
                            );

                    // Arguments follow the item's id, title, icon_url, description, price, amount
                    // and badge, then the provider stub.
                    tickets.add(new Ticket(ticketJson.getInt("id"),
                            ticketJson.getString("title"),
                            ticketJson.getString("icon_url"),
                            ticketJson.getString("description"),
                            ticketJson.getInt("price"),
                            ticketJson.getInt("amount"),
                            ticketJson.getInt("badge"),
                            ticketStub));
                }
                return tickets;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stores the credit and returns the stored value.
     */
    public int setCredit(int credit) {
        this.credit = credit;
        return this.credit;
    }

    public int getCredit() {
        return this.credit;
    }

    /**
     * The activity is passed as the selection listener, so taps on grid items come back to
     * onShopSelected.
     */
    public void showItems(List<Ticket> tickets) {
        recyclerView.setAdapter(new ShopAdapter(this, tickets, this));
    }

    /**
     * There are three outcomes. A user who is not logged in gets a toast and LoginActivity with no
     * request. A user whose credit is below ticket.limit gets a toast only. Anyone else sends a
     * POST with item_id set to ticket.number. The check is strict: credit 40 against limit 50 is
     * refused, while credit 50 goes through.
     */
    public void buyItem(Ticket ticket) {
        if (!isLoggedIn) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            AppUtils.showLongToast(this, R.string.login_required);
            startActivity(loginIntent);
        } else if (credit < ticket.limit) {
            AppUtils.showLongToast(this, R.string.shop_item_buy_not_enough_credit);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("item_id", Integer.toString(ticket.number));

            RequestManager manager = RequestManager.getInstance(this);
            ApiClient request = new ApiClient(ApiClient.HttpMethod.POST);
            request.withAuth(this);
            request.formParams = params;
            request.callback = new ShopTransactionCallback(this);
            request.send(ApiEndpoints.buyShopItemUrl);
            manager.addRequestWithTag(request.request, TAG);
        }
    }


    @Override
    public void onShopSelected(final Ticket ticket) {
        // dialog_shop's root is a TextView, and it is inflated without a parent because the dialog
        // builder attaches it.
        TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.dialog_shop, null, false);
        // The message has three blocks separated by blank lines: ticket.kind, getCount() localized
        // with the currency label, and limit localized with the coin label.
        view.setText(ticket.kind + "\n\n" +
                "ارزش واقعی: " + formatter.formatLocalized(ticket.getCount()) + " تومان" + "\n\n" +
                "هزینه خرید: " + formatter.formatLocalized(ticket.limit) + " سکه");

        FontDialogBuilder builder = new FontDialogBuilder(this);
        builder.setTitle(formatter.format(ticket.name));
        builder.setIcon(R.drawable.coin);
        builder.setView(view);
        // A null listener means cancel only closes the dialog.
        builder.setNegativeButton(R.string.cancel, null);
        // Only the positive button carries the ticket onward, through ShopDialogClickListener.
        builder.setPositiveButton(R.string.shop_item_buy,
                new ShopDialogClickListener(this, ticket));
        builder.create().show();

    }
}
