/*
 * Forwards a successful API response body to AddEditPlaceActivity.handleTagSuggestions for the
 * stored activity; failures reach an empty onError and change nothing on screen.
 */
package app.ui.listeners;

import app.network.ApiClient;
import tech.obvalin.locs.activities.AddEditPlaceActivity;

public class AddEditPlaceCallback2 implements ApiClient.ResponseCallback {
    public final AddEditPlaceActivity activity;

    public AddEditPlaceCallback2(AddEditPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        AddEditPlaceActivity.handleTagSuggestions(activity, response);
    }

    @Override
    public void onError(int code, String response) {

    }
}
