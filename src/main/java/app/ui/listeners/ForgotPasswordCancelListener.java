/*
 * Cancels, through RequestManager, the requests filed under the activity's requestTag whenever the
 * password reset dialog is cancelled.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.network.RequestManager;
import tech.obvalin.locs.activities.ForgotPasswordActivity;

public class ForgotPasswordCancelListener implements DialogInterface.OnCancelListener {
    public final ForgotPasswordActivity activity;

    public ForgotPasswordCancelListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        RequestManager.getInstance(activity).cancelAll(activity.requestTag);
    }
}
