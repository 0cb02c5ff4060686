/*
 * Applies the comments response: on success the parsed JSON is appended, and an error leads to a
 * ban, an in-page message or a retry dialog, depending on the code.
 */
package app.ui.listeners;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.activities.MagCommentActivity;
import tech.obvalin.locs.activities.MainActivity;

public class CommentResponseListener implements ApiClient.ResponseCallback {
    public final MagCommentActivity activity;

    /**
     * @param activity owner activity
     */
    public CommentResponseListener(MagCommentActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSuccess(String result) {
        try {
            JSONObject placeJson = new JSONObject(result);
            MagCommentActivity.appendComments(activity, placeJson);
        } catch (JSONException e) {
            // A body that cannot be parsed closes the screen and shows a short error toast.
            e.printStackTrace();
            activity.finish();
            AppUtils.showShortDoneToast(activity, "خطایی رخ داده است");
        }
    }

    @Override
    public void onError(int code, String msg) {
        // A 401 bans the user with the server message and closes the screen.
        if (code == 401) {
            MainActivity.banUser(activity, msg);
            activity.finish();
        } else {
            activity.errorLayout.setVisibility(View.VISIBLE);
            activity.progressLayout.setVisibility(View.GONE);
            // For 404, the error layout shown above is hidden again and only the error message
            // stays visible. Any other code keeps the error layout and opens the retry dialog.
            if (code == 404) {
                activity.progressLayout.setVisibility(View.GONE);
                activity.errorMessage.setVisibility(View.VISIBLE);
                activity.errorLayout.setVisibility(View.GONE);
            } else {
                MagCommentActivity.openRetryDialog(activity);
            }
        }
    }
}
