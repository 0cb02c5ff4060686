/*
 * Ends the invite activity whenever the dialog this listener is attached to is cancelled, instead
 * of leaving the screen open without its dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.AppInviteActivity;

/**
 * App invite cancel listener
 */
public class AppInviteCancelListener implements DialogInterface.OnCancelListener {

	public final AppInviteActivity activity;

	public AppInviteCancelListener(final AppInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
