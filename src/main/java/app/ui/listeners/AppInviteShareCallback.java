/*
 * Receives a string and an error object. When the error is null, it opens a text share whose body
 * is the remote-config description, a newline, then the string.
 */
package app.ui.listeners;

import tech.obvalin.locs.activities.AppInviteActivity;

/**
 * App invite share listener
 */
public class AppInviteShareCallback implements e.a.b.f_2.b_2 {

	public final AppInviteActivity activity;

	public AppInviteShareCallback(final AppInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(String s, e.a.b.h_2 error) {
		if (error == null) {
			AppInviteActivity.startShareText(
					activity,
					AppInviteActivity.getRemoteConfig(activity).getString("app_invite_social_title"),
					AppInviteActivity.getRemoteConfig(activity).getString("app_invite_social_description") + "\n" + s
			);
		}
		// Runs whether or not sharing started, so the progress dialog never stays up.
		AppInviteActivity.dismissProgressDialog(activity);
	}
}
