/*
 * Handles completion of a Void task on the invite screen. The progress dialog closes on every
 * outcome, but only a successful task activates the fetched Firebase Remote Config values and
 * refreshes the promo settings.
 */
package app.ui.listeners;

import tech.obvalin.locs.activities.AppInviteActivity;

/**
 * Task completion listener of the app invite screen
 */
public class AppInviteLinkListener implements com.google.android.gms.tasks.OnCompleteListener<Void> {

	public final AppInviteActivity activity;

	public AppInviteLinkListener(final AppInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(final com.google.android.gms.tasks.Task<Void> task) {

		AppInviteActivity.dismissProgressDialog(activity);

		if (task.isSuccessful()) {
			final com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig = AppInviteActivity.getRemoteConfig(activity);
			// Activation has to come before the refresh so the promo settings read the newly
			// fetched values.
			remoteConfig.activateFetched();
			AppInviteActivity.refreshPromoConfig(activity);

		}
	}
}
