/*
 * Passes a successful response to the edit-suggest activity's tag-suggestion display. Errors are
 * ignored, so a failed load leaves the screen as it was.
 */
package app.ui.listeners;

import app.network.ApiClient;
import tech.obvalin.locs.activities.EditSuggestActivity;

public class EditSuggestLoadCallback implements ApiClient.ResponseCallback {
    public final EditSuggestActivity activity;

    public EditSuggestLoadCallback(EditSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        EditSuggestActivity.showTagSuggestions(activity,response);
    }

    @Override
    public void onError(int statusCode, String message) {
        /*Not handling errors*/
    }
}
