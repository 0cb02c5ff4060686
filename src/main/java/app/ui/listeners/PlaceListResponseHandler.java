package app.ui.listeners;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import tech.obvalin.locs.activities.PlaceListActivity;

/**
 * Handles a page of the place list: parses it against the url it was built from, or shows the
 * not-found layout (no places, city-wide for the sorted order) or the error dialog with retry.
 */
public class PlaceListResponseHandler implements ApiClient.ResponseCallback {
    public final PlaceListActivity activity;
    public final boolean sorted;

    public PlaceListResponseHandler(PlaceListActivity activity, boolean sorted) {
        this.activity = activity;
        this.sorted = sorted;
    }

    @Override
    public void onSuccess(String response) {
        PlaceListActivity.getMiniProgress(activity).setVisibility(View.GONE);
        try {
            JSONObject result = new JSONObject(response);
            if (result.getJSONArray("data").length() == 0
                    && result.getJSONObject("meta").getJSONObject("pagination").getInt("current_page") == 1) {
                PlaceListActivity.showNotFound(activity, sorted);
                return;
            }
            PlaceListActivity.handleResponse(activity, result, PlaceListActivity.getRequestUrl(activity));
            PlaceListActivity.showFabTip(activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int code, String errorMessage) {
        PlaceListActivity.getMiniProgress(activity).setVisibility(View.GONE);
        PlaceListActivity.getProgressLayout(activity).setVisibility(View.GONE);
        if (code == 404) {
            PlaceListActivity.showNotFound(activity, sorted);
        } else {
            PlaceListActivity.showErrorDialog(activity);
        }
    }
}
