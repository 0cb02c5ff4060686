/*
 * Submits the login form. The progress dialog is shown and the login started only after
 * validateInputs passes; a JSONException from any of these steps is printed and not passed on.
 */
package app.ui.listeners;

import android.view.View;

import org.json.JSONException;

import tech.obvalin.locs.activities.LoginActivity;

public class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    public LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (LoginActivity.validateInputs(this.activity)) {
                this.activity.progressDialog.show();
                LoginActivity.startLogin(this.activity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
