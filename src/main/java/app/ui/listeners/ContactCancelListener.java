/*
 * Cancelling the contact screen's dialog asks the shared RequestManager to cancel the requests
 * tagged with the activity's requestTag.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.network.RequestManager;
import tech.obvalin.locs.activities.ContactActivity;

public class ContactCancelListener implements DialogInterface.OnCancelListener {
    public final ContactActivity activity;

    public ContactCancelListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        RequestManager.getInstance(activity).cancelAll(activity.requestTag);
    }
}
