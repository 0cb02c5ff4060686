/*
 * Click handler that starts the forgot-password flow through LoginActivity.startForgotPassword,
 * whichever view is clicked.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.LoginActivity;

public class LoginButtonListener implements View.OnClickListener {

    final LoginActivity activity;

    public LoginButtonListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginActivity.startForgotPassword(this.activity);
    }
}
