/*
 * Opens the Google Sign-In flow on tap using the activity's GoogleApiClient. It records a tracking
 * event and shows the activity's progress dialog while the sign-in screen is up.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import tech.obvalin.locs.activities.LoginActivity;

public class GoogleLoginClickListener implements View.OnClickListener {

    public final LoginActivity activity;

    public GoogleLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        com.google.android.gms.auth.api.signin.GoogleSignInApi api = com.google.android.gms.auth.api.Auth.GoogleSignInApi;
        com.google.android.gms.common.api.GoogleApiClient client = LoginActivity.getGoogleApiClient(activity);
        Intent intent = api.getSignInIntent(client);
        // Request code 1001 is what the activity's result handling must match to receive this
        // sign-in result.
        activity.startActivityForResult(intent, 1001);
        activity.trackEventSimple("button", "google");
        activity.progressDialog.show();
    }
}
