/*
 * Handles the bookmark request result for BookmarkActivity: a successful body is parsed into the
 * activity and then cached in its preferences, while a failure hides the progress view and shows
 * either the empty view or an error dialog.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.view.View;

import app.network.ApiClient;
import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.activities.BookmarkActivity;

public class BookmarkResponseListener implements ApiClient.ResponseCallback {
    public final BookmarkActivity activity;

    public BookmarkResponseListener(BookmarkActivity bookmarkActivity) {
        activity = bookmarkActivity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            activity.parseBookmarks(json);
            // The raw string is stored under "bookmark" only after parsing succeeded, because a
            // JSONException jumps past this step.
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putString("bookmark", response);
            editor.apply();

        } catch (JSONException e) {
            e.printStackTrace();
            activity.progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(int code, String message) {
        activity.progressLayout.setVisibility(View.GONE);
        // A 404 counts as having no bookmarks, so the list is hidden and the empty view shown
        // instead of the error dialog.
        if(code == 404) {
            activity.recycler.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            activity.showErrorDialog();
        }
    }
}
