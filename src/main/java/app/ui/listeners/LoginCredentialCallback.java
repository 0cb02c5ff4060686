package app.ui.listeners;

import android.app.Activity;

import com.google.android.gms.common.api.ResolvingResultCallbacks;
import com.google.android.gms.common.api.Status;

import tech.obvalin.locs.activities.LoginActivity;

/**
 * Result of saving the login credential; a save that needs the user's consent is resolved with
 * the given request code, and a saved credential is not offered again.
 */
public class LoginCredentialCallback extends ResolvingResultCallbacks<Status> {

    public final LoginActivity activity;

    public LoginCredentialCallback(LoginActivity activity, Activity resolver, int requestCode) {
        super(resolver, requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Status status) {
        LoginActivity.setCredentialToSave(activity, null);
    }

    @Override
    public void onUnresolvableFailure(Status status) {
    }
}
