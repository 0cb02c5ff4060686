package app.ui.listeners;

import com.google.android.gms.common.api.Status;

import tech.obvalin.locs.activities.LoginActivity;

public class LoginResultCallback implements c.d.a.b.f.a.j {

    public final LoginActivity activity;
    public final boolean resolveFailures;

    public LoginResultCallback(LoginActivity activity, boolean resolve) {
        this.activity = activity;
        this.resolveFailures = resolve;
    }

    @Override
    public void a(c.d.a.b.f.a.i result) {
        c.d.a.b.f.a.i cred = (c.d.a.b.d.a.a.b_2) result;
        Status status = cred.g();

        if (status.h()) {
            LoginActivity.fillCredentialFields(activity, ((c.d.a.b.i.b.e_2) cred).b);
        } else if (status.f == 6 && resolveFailures) {
            LoginActivity.startResolution(activity, status, 1002);
        }
    }
}
