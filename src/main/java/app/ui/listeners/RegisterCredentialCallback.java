package app.ui.listeners;

import android.app.Activity;

import com.google.android.gms.common.api.ResolvingResultCallbacks;
import com.google.android.gms.common.api.Status;

import tech.obvalin.locs.activities.RegisterActivity;

/**
 * Result of saving the Google account's credential; a save that needs the user's consent is
 * resolved with the given request code, and a saved credential is not offered again.
 */
public class RegisterCredentialCallback extends ResolvingResultCallbacks<Status> {

    public final RegisterActivity activity;

    public RegisterCredentialCallback(RegisterActivity activity, Activity resolver, int requestCode) {
        super(resolver, requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Status status) {
        RegisterActivity.setCredentialToSave(activity, null);
    }

    @Override
    public void onUnresolvableFailure(Status status) {
    }
}
