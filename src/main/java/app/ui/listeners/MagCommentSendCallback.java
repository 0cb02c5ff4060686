/*
 * Handles the reply to sending a comment. Both outcomes dismiss the activity's progress dialog;
 * success adds a fixed success toast, and failure a toast of the server's error message.
 */
package app.ui.listeners;

import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.MagCommentActivity;

public class MagCommentSendCallback implements ApiClient.ResponseCallback {

    public final MagCommentActivity activity;

    public MagCommentSendCallback(MagCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        AppUtils.showLongToast(activity, R.string.send_comment_succes);
        activity.progressDialog.dismiss();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        activity.progressDialog.dismiss();
        AppUtils.showLongToast(activity, errorMessage);
    }
}
