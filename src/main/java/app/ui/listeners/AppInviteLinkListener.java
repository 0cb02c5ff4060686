package app.ui.listeners;

import tech.obvalin.locs.activities.AppInviteActivity;

/**
 * Task completion listener of the app invite screen
 */
public class AppInviteLinkListener implements c.d.a.b.o.c_2<Void> {

	public final AppInviteActivity activity;

	public AppInviteLinkListener(final AppInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(final c.d.a.b.o.h_2<Void> task) {

		AppInviteActivity.dismissProgressDialog(activity);

		if (task.d()) {
			final com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig = AppInviteActivity.getRemoteConfig(activity);
			final c.d.a.b.i.g.fb fetched = remoteConfig.d.b();
			if (fetched != null && c.d.b.i.a_2.a(fetched, remoteConfig.e.b())) {
				remoteConfig.e.a(fetched)
						.a(remoteConfig.c_4, new c.d.b.i.h_2(remoteConfig));
			}
			AppInviteActivity.triggerApplyPromoConfig(activity);

		}
	}
}
