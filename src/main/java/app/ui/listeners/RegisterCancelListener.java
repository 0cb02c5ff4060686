/*
 * Cancelling the dialog on RegisterActivity cancels every request tagged with the activity's
 * requestTag in its RequestManager, as the nearby screen's cancel listener does.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.network.RequestManager;
import tech.obvalin.locs.activities.RegisterActivity;

public class RegisterCancelListener implements DialogInterface.OnCancelListener {
    public final RegisterActivity activity;

    public RegisterCancelListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        RequestManager.getInstance(activity).cancelAll(activity.requestTag);
    }
}
