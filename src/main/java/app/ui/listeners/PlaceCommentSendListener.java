/*
 * Acts as both the dialog button handler and the response callback of the request it sends.
 * onClick checks the text, builds a POST ApiClient with form params and auth, and sets its
 * callback to this object. onSuccess and onError then toast the outcome on the same activity.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.HashMap;

import app.network.ApiClient;
import app.network.RequestManager;
import app.util.ApiEndpoints;
import app.util.AppUtils;
import tech.obvalin.locs.R;

/**
 * The send button of the write-a-comment dialog (b.t.Q): an empty comment only shows a toast,
 * otherwise the body is posted to the place's comments and the answer is shown as a toast.
 */
public class PlaceCommentSendListener implements DialogInterface.OnClickListener, ApiClient.ResponseCallback {
    public final Activity activity;
    public final String placeId;
    public final EditText input;

    public PlaceCommentSendListener(Activity activity, String placeId, EditText input) {
        this.activity = activity;
        this.placeId = placeId;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String body = String.valueOf(input.getText()).trim();
        // Whitespace-only input trims to empty and only shows a toast; no request is built.
        if (body.equals("")) {
            AppUtils.showLongToast(activity, R.string.input_empty_error);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The trimmed body passes through b.t.Q.normalizeText before it is put in the form params.
        params.put("body", b.t.Q.normalizeText(body));
        ApiClient client = new ApiClient(ApiClient.HttpMethod.POST);
        client.formParams = params;
        client.withAuth(activity);
        client.callback = this;
        // The <id> placeholder in the comments url is replaced with the place id before sending.
        client.send(ApiEndpoints.locationCommentsUrl.replace("<id>", placeId));
        RequestManager.getInstance(activity).addShortRequest(client.request);
    }

    @Override
    public void onSuccess(String response) {
        AppUtils.showLongToast(activity, R.string.send_comment_succes);
    }

    @Override
    public void onError(int code, String message) {
        AppUtils.showLongToast(activity, message);
    }
}
