/*
 * Handles one page response for the magazine post list. The small loading indicator is hidden
 * first in both outcomes. The JSON is then handed to MagActivity.handleResponse with the list url,
 * or turned into the not-found view or the error dialog.
 */
package app.ui.listeners;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import tech.obvalin.locs.activities.MagActivity;

/**
 * Answer to one page of the magazine's posts: adds the page, or shows the
 * not-found text for an empty magazine, or the error dialog.
 */
public class MagApiCallback implements ApiClient.ResponseCallback {

    public final MagActivity activity;

    public MagApiCallback(MagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        MagActivity.getMiniProgress(activity).setVisibility(View.GONE);
        try {
            JSONObject data = new JSONObject(response);
            // An empty data array on any page shows not-found and returns before handleResponse,
            // so nothing is added.
            if (data.getJSONArray("data").length() == 0) {
                MagActivity.showNotFound(activity);
                return;
            }
            MagActivity.handleResponse(activity, data, MagActivity.getListUrl(activity));
        } catch (JSONException e) {
            e.printStackTrace();
            MagActivity.showErrorDialog(activity);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        MagActivity.getMiniProgress(activity).setVisibility(View.GONE);
        MagActivity.getProgressLayout(activity).setVisibility(View.GONE);
        // HTTP 404 counts as no content; every other error code opens the retry dialog.
        if (errorCode == 404) {
            MagActivity.showNotFound(activity);
        } else {
            MagActivity.showErrorDialog(activity);
        }
    }
}
