package app.ui.listeners;

import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.MagPostDetailActivity;

/**
 * Answer to a comment sent from a magazine post: closes the waiting dialog and says how it went.
 */
public class MagPostCommentResponseHandler implements ApiClient.ResponseCallback {

    public final MagPostDetailActivity activity;

    public MagPostCommentResponseHandler(MagPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        activity.progressDialog.dismiss();
        AppUtils.showLongToast(activity, R.string.send_comment_succes);
    }

    @Override
    public void onError(int code, String message) {
        activity.progressDialog.dismiss();
        AppUtils.showLongToast(activity, message);
    }
}
