/*
 * Submits a password reset on click, but only after validateEmailInput accepts the entered email.
 */
package app.ui.listeners;

import android.view.View;

import org.json.JSONException;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.ForgotPasswordActivity;

public class ForgotPasswordClickListener implements View.OnClickListener {
    public final ForgotPasswordActivity activity;

    public ForgotPasswordClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ForgotPasswordActivity.validateEmailInput(activity)) {
            try {
                // The dialog is shown before the request is built. If submitPasswordReset throws
                // JSONException, the error is only logged and the dialog stays up.
                activity.progressDialog.setMessage(activity.getString(R.string.please_wait));
                activity.progressDialog.show();
                ForgotPasswordActivity.submitPasswordReset(activity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
