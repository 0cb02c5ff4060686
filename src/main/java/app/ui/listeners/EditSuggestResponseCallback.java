/*
 * Loads an existing suggestion into the edit-suggest form on success: it fills the fields,
 * refreshes them, hides the progress layout and enables submit. On error it either closes the
 * screen or shows the message.
 */
package app.ui.listeners;

import android.view.View;

import app.network.ApiClient;
import tech.obvalin.locs.activities.EditSuggestActivity;

public class EditSuggestResponseCallback implements ApiClient.ResponseCallback {
    public final EditSuggestActivity activity;

    public EditSuggestResponseCallback(EditSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        EditSuggestActivity.loadSuggestion(activity, response);
        EditSuggestActivity.refreshFields(activity);
        EditSuggestActivity.getProgressLayout(activity).setVisibility(View.GONE);
        EditSuggestActivity.enableSubmit(activity);
    }

    @Override
    public void onError(int statusCode, String message) {
        // A 404 or any status of 500 and up finishes the activity. Other codes, such as 400, show
        // the server message and hide the progress layout.
        if (statusCode==404 || statusCode>=500) {
            activity.finish();
        } else {
            activity.showSnackbar(message);
            EditSuggestActivity.getProgressLayout(activity).setVisibility(View.GONE);
        }
        // Submit is enabled on every error path, including the one that finishes the activity.
        EditSuggestActivity.enableSubmit(activity);
    }
}
