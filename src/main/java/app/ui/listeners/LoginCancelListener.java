/*
 * When the dialog this listener is attached to is cancelled, it asks the shared RequestManager to
 * cancel every request tagged with the activity's myLogTag.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.network.RequestManager;

import tech.obvalin.locs.activities.LoginActivity;

public class LoginCancelListener implements DialogInterface.OnCancelListener {

    public final LoginActivity activity;

    public LoginCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        RequestManager.getInstance(activity).cancelAll(activity.myLogTag);
    }
}
