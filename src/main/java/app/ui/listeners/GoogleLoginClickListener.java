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
        c.d.a.b.d.a.b.a_2 api = c.d.a.b.d.a.a_2.h;
        c.d.a.b.f.a.e_2 client = LoginActivity.getApiClient(activity);
        Intent intent = ((c.d.a.b.d.a.b.a.g_2) api).a(client);
        activity.startActivityForResult(intent, 1001);
        activity.trackEventSimple("button", "google");
        activity.progressDialog.show();
    }
}
