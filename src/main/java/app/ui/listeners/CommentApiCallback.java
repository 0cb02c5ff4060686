/*
 * On success the answer is parsed and passed to showComments. A parse failure becomes onError with
 * code -1, so a bad answer and a failed request end the same way: the progress layout hides, the
 * retry layout shows and the error dialog opens. The code and message are never shown.
 */
package app.ui.listeners;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import tech.obvalin.locs.activities.CommentActivity;

/**
 * Receives a place's comments for CommentActivity; a failed load shows the retry layout and the
 * error dialog.
 */
public class CommentApiCallback implements ApiClient.ResponseCallback {
    public final CommentActivity activity;

    public CommentApiCallback(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        try {
            CommentActivity.showComments(activity, new JSONObject(result));
        } catch (JSONException e) {
            e.printStackTrace();
            onError(-1, e.getMessage());
        }
    }

    @Override
    public void onError(int code, String msg) {
        activity.progressLayout.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.VISIBLE);
        CommentActivity.showErrorDialog(activity);
    }
}
