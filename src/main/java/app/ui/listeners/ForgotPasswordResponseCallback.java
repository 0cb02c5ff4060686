/*
 * Reports the outcome of a password reset request. Success shows forgot_password_success and
 * closes the screen, while errors keep it open with a message and dismiss the progress dialog.
 */
package app.ui.listeners;

import app.network.ApiClient;
import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.ForgotPasswordActivity;

public class ForgotPasswordResponseCallback implements ApiClient.ResponseCallback {
    public final ForgotPasswordActivity activity;

    public ForgotPasswordResponseCallback(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        AppUtils.showLongToast(activity, R.string.forgot_password_success);
        activity.finish();
    }

    @Override
    public void onError(int code, String errorMessage) {
        // A 404 is read as an unknown email; every other code gets the generic reset failure text.
        if (code == 404) {

            AppUtils.showLongToast(activity, R.string.email_not_found);

        } else {
            AppUtils.showLongToast(activity, R.string.password_reset_fail);
        }
        activity.progressDialog.dismiss();
    }
}
