/*
 * Handles one page of the user's activities. On success it reads the pagination block and sets the
 * next page's query and auto-load flag for the scroll listener. It then sets the adapter's total,
 * appends the page's items and refreshes the view. On error it hides the progress layout and
 * offers a retry for the same URL.
 */
package app.ui.listeners;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import tech.obvalin.locs.activities.UserActivitiesActivity;

/**
 * Adds one page of the user's activities and keeps the next page's url for the scroll listener
 */
public class UserActivitiesResponseHandler implements ApiClient.ResponseCallback {
    public final UserActivitiesActivity activity;
    public final String url;

    public UserActivitiesResponseHandler(UserActivitiesActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);
            JSONObject pagination = responseObject.getJSONObject("meta").getJSONObject("pagination");
            int currentPage = pagination.getInt("current_page");
            // With current_page 1 and total_pages 3, the next query becomes activity.url +
            // "?page=2" and auto-load turns on; on page 3, the query is null and auto-load turns
            // off.
            if (currentPage < pagination.getInt("total_pages")) {
                // The next URL is built from the activity's base url field, not this handler's
                // url, so the page number never piles onto an earlier ?page= suffix.
                UserActivitiesActivity.setQuery(activity, activity.url + "?page=" + (currentPage + 1));
                UserActivitiesActivity.setAutoLoad(activity, true);
            } else {
                UserActivitiesActivity.setQuery(activity, null);
                UserActivitiesActivity.setAutoLoad(activity, false);
            }
            activity.adapter.totalCount = pagination.getInt("total");
            UserActivitiesActivity.addItems(activity, responseObject.getJSONArray("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSON failure, so the view is refreshed with whatever items are already
        // held.
        UserActivitiesActivity.updateView(activity);
    }

    @Override
    public void onError(int code, String message) {
        activity.progressLayout.setVisibility(android.view.View.GONE);
        // Passes this handler's url, the page that failed, so the dialog's retry repeats that
        // exact request.
        UserActivitiesActivity.showErrorDialog(activity, url);
    }
}
