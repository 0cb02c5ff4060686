/*
 * Click handler that launches the Google Sign-In account picker built from RegisterActivity's
 * GoogleApiClient and waits for its answer under request code 1001.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import tech.obvalin.locs.activities.RegisterActivity;

public class RegisterLaunchListener implements View.OnClickListener {
    public final RegisterActivity activity;

    public RegisterLaunchListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final com.google.android.gms.auth.api.signin.GoogleSignInApi credentialsApi = com.google.android.gms.auth.api.Auth.GoogleSignInApi;
        final com.google.android.gms.common.api.GoogleApiClient googleApi = RegisterActivity.getGoogleApiClient(activity);
        final Intent credentialsSelectorIntent = credentialsApi.getSignInIntent(googleApi);
        activity.startActivityForResult(credentialsSelectorIntent,
                1001);
        // The progress dialog is shown right after the picker is started, so it is already up when
        // the activity receives the 1001 result.
        activity.progressDialog.show();
    }
}
