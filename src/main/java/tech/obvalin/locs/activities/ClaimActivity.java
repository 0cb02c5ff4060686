/*
 * Shows the location's title and address from the launch intent and, in onCreate, starts two
 * authenticated GETs: the user's profile and the verification price for this location. Both use
 * one tag, so onStop cancels whichever is still pending. The pay button's listener and postClaim
 * send the claim as a JSON POST handled by ClaimPaymentCallback. Static accessors expose
 * locationId and priceView for code outside the class. onClaimInfoLoaded removes the progress
 * overlay.
 */
package tech.obvalin.locs.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.ApiClient;
import app.network.RequestManager;
import app.util.ApiEndpoints;
import app.util.DurationFormatter;
import app.ui.listeners.ClaimCallback;
import app.ui.listeners.ClaimPaymentCallback;
import app.ui.listeners.ClaimPriceCallback;
import app.ui.listeners.ClaimSubmitClickListener;
import app.ui.listeners.FarsiBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;

public class ClaimActivity extends FarsiBaseActivity {
    public DurationFormatter helper;
    public LinearLayout progressLayout;
    public TextView payButton, priceView, titleView, addressView;
    public String locationId, locationTitle, locationAddress, requestTag;

    public static String getLocationId(ClaimActivity activity) {
        return activity.locationId;
    }

    public static TextView getPriceView(ClaimActivity activity) {
        return activity.priceView;
    }

    /**
     * Sends {"location_id": id} as a JSON body, not as form fields, to the verify endpoint under
     * the same tag as the onCreate requests.
     */
    public final void postClaim(String id) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("location_id", id);
        String url = ApiEndpoints.verifyUrl;
        RequestManager instance = RequestManager.getInstance(this);
        ApiClient client = new ApiClient(ApiClient.HttpMethod.JSON_POST);
        client.body = jsonObject;
        client.callback = new ClaimPaymentCallback(this);
        client.withAuth(this);
        client.send(url);
        instance.addShortRequestWithTag(client.request, requestTag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim);
        requestTag = ClaimActivity.class.getName();
        Intent recievedIntent = getIntent();
        // Without an "id" extra, id, title and address stay null, and the title and address views
        // get null text.
        if (recievedIntent.hasExtra("id")) {
            locationId = recievedIntent.getStringExtra("id");
            locationTitle = recievedIntent.getStringExtra("title");
            locationAddress = recievedIntent.getStringExtra("address");
            double lat = recievedIntent.getDoubleExtra("lat", -1);
            double lng = recievedIntent.getDoubleExtra("lng", -1);
        }
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        // The overlay stays up until onClaimInfoLoaded hides it.
        progressLayout.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.title);
        addressView = (TextView) findViewById(R.id.address);
        payButton = (TextView) findViewById(R.id.pay_button);
        priceView = (TextView) findViewById(R.id.price);

        helper = new DurationFormatter(this);
        payButton.setOnClickListener(new ClaimSubmitClickListener(this));
        titleView.setText(locationTitle);
        addressView.setText(locationAddress);

        String url = ApiEndpoints.myProfileUrl;
        RequestManager requestManager = RequestManager.getInstance(this);
        ApiClient client = new ApiClient(ApiClient.HttpMethod.GET);
        client.withAuth(this);
        client.callback = new ClaimCallback(this);
        client.send(url);
        requestManager.addShortRequestWithTag(client.request, requestTag);

        String newUrl = app.common.ActivityLauncher.a(new StringBuilder(), locationId, "", ApiEndpoints.verifyPriceUrl, "<id>");
        RequestManager instance = RequestManager.getInstance(this);
        // Sent independently of the profile request, so the two responses can arrive in either
        // order.
        ApiClient priceClient = new ApiClient(ApiClient.HttpMethod.GET);
        priceClient.withAuth(this);
        priceClient.callback = new ClaimPriceCallback(this);
        priceClient.send(newUrl);
        instance.addShortRequestWithTag(priceClient.request, requestTag);
    }

    @Override
    public void onStop() {
        super.onStop();
        RequestManager.getInstance(this).cancelAll(requestTag);
    }

    public static void postClaim(ClaimActivity activity, String id) throws JSONException {
        activity.postClaim(id);
    }

    public static void onClaimInfoLoaded(ClaimActivity activity, JSONObject response) throws JSONException {
        activity.onClaimInfoLoaded(response);
    }

    /**
     * getJSONObject("data") acts only as a check: a response without "data" throws JSONException
     * before the overlay is hidden, leaving the progress visible.
     */
    public final void onClaimInfoLoaded(JSONObject response) throws JSONException {
        String text = "" + response;
        response.getJSONObject("data");


        progressLayout.setVisibility(View.GONE);
    }
}
