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
        final c.d.a.b.d.a.b.a_2 credentialsApi = c.d.a.b.d.a.a_2.h;
        final c.d.a.b.f.a.e_2 googleApi = RegisterActivity.getGoogleApiClient(activity);
        final Intent credentialsSelectorIntent = ((c.d.a.b.d.a.b.a.g_2) credentialsApi).a(googleApi);
        activity.startActivityForResult(credentialsSelectorIntent,
                1001);
        activity.progressDialog.show();
    }
}
