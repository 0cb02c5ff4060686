/*
 * Handles the response listing the user's places. It appends the parsed places to the activity's
 * list and either shows them or shows the empty state. An error response also shows the empty
 * state.
 */
package app.ui.listeners;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.util.JsonParser;
import tech.obvalin.locs.activities.UserPlacesActivity;

/**
 * Shows the places of the user, or that there are none
 */
public class UserPlacesResponseHandler implements ApiClient.ResponseCallback {
    public final UserPlacesActivity activity;

    public UserPlacesResponseHandler(UserPlacesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            // addAll appends to whatever the list already holds; a JSON failure adds nothing.
            activity.places.addAll(new JsonParser().parseLocations(new JSONObject(response).getJSONArray("data")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The check runs after the parse, so a malformed response and an empty data array both end
        // in the empty state when the list was empty.
        if (activity.places.isEmpty()) {
            UserPlacesActivity.showEmptyState(activity);
        } else {
            activity.progressLayout.setVisibility(View.GONE);
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(int code, String response) {
        UserPlacesActivity.showEmptyState(activity);
    }
}
