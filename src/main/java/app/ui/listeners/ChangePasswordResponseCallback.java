/*
 * Finishes a password change request. On success it toasts the server's meta.status.message and
 * closes the screen; on error it shows the server's error message. The progress dialog is
 * dismissed on every path.
 */
package app.ui.listeners;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.activities.ChangePasswordActivity;

public class ChangePasswordResponseCallback implements ApiClient.ResponseCallback {
    public final ChangePasswordActivity activity;

    public ChangePasswordResponseCallback(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject mainResponse= new JSONObject(response);
            String message=mainResponse.getJSONObject("meta").getJSONObject("status").getString("message");
            AppUtils.showLongToast(activity, message);
            activity.progressDialog.dismiss();
            activity.finish();

        } catch (JSONException e) {
            // A malformed reply only dismisses the dialog, which leaves the screen open for
            // another try.
            e.printStackTrace();
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onError(int code, String message) {
        AppUtils.showShortDoneToast(activity, message);
        String errorMessage = code + "";
        activity.progressDialog.dismiss();
    }
}
