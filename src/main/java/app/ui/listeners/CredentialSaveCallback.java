package app.ui.listeners;

import android.app.Activity;

import com.google.android.gms.common.api.ResolvingResultCallbacks;
import com.google.android.gms.common.api.Status;

import tech.obvalin.locs.activities.RegisterActivity;

/**
 * Result of saving the credential of a new registration; a save that needs the user's consent is
 * resolved with the given request code.
 */
public class CredentialSaveCallback extends ResolvingResultCallbacks<Status> {

    public final RegisterResponseCallback callback;

    public CredentialSaveCallback(RegisterResponseCallback callback, Activity resolver, int requestCode) {
        super(resolver, requestCode);
        this.callback = callback;
    }

    @Override
    public void onSuccess(Status status) {
        RegisterActivity.setCredentialToSave(callback.activity, null);
    }

    @Override
    public void onUnresolvableFailure(Status status) {
    }
}
