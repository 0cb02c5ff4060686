/*
 * Receives the result of a saved-credential request for LoginActivity. A successful result's
 * credential is passed to applyCredential. Otherwise, only when the status code is 6 and
 * resolveFailures was set at construction, the status goes to resolveResult with request code
 * 1002. Any other failure is ignored.
 */
package app.ui.listeners;

import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.api.Status;

import tech.obvalin.locs.activities.LoginActivity;

public class LoginResultCallback implements com.google.android.gms.common.api.ResultCallback<CredentialRequestResult> {

    public final LoginActivity activity;
    public final boolean resolveFailures;

    public LoginResultCallback(LoginActivity activity, boolean resolve) {
        this.activity = activity;
        this.resolveFailures = resolve;
    }

    @Override
    public void onResult(CredentialRequestResult result) {
        CredentialRequestResult cred = result;
        Status status = cred.getStatus();

        if (status.isSuccess()) {
            LoginActivity.applyCredential(activity, cred.getCredential());
        } else if (status.getStatusCode() == 6 && resolveFailures) {
            LoginActivity.resolveResult(activity, status, 1002);
        }
    }
}
