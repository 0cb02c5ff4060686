/*
 * Handles the server reply to removing one bookmark. On success it shows the server's status
 * message, drops the bookmark at the stored position from both the activity's list and its
 * adapter, and swaps to the empty view once the list is empty. On any error code it shows a
 * connection error.
 */
package app.ui.listeners;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.BookmarkActivity;

public class BookmarkRemoveCallback  implements ApiClient.ResponseCallback{
    /**
     * Index into activity.bookmarks, captured when the request was made. It must still point at
     * the same bookmark when the reply arrives.
     */
    public final int position;
    public final BookmarkActivity activity;

    public BookmarkRemoveCallback(BookmarkActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(String response) {

        try {
            JSONObject responseObject = new JSONObject(response);
            // If meta.status.message is missing, the JSONException skips the removal below, so the
            // list and the adapter stay unchanged.
            String status = responseObject.getJSONObject("meta").getJSONObject("status").getString("message");
            activity.showSnackbar(status);

            activity.bookmarks.remove(position);
            // tell the adapter that one item at this position was removed
            activity.adapter.notifyItemRangeRemoved(position, 1);
            if (activity.bookmarks.size() == 0) {
                activity.recycler.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(int code, String errorMessage) {
        AppUtils.showLongToast(activity, R.string.connection_error);
    }
}
