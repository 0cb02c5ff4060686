/*
 * Shows a short done-style toast with a fixed message on each tap. The tapped view is ignored and
 * nothing else changes.
 */
package app.ui.listeners;

import android.view.View;

import app.util.AppUtils;

import tech.obvalin.locs.activities.ProfileActivity;

public class ProfilePrivacyClickListener implements View.OnClickListener {

    public final ProfileActivity activity;

    public ProfilePrivacyClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.showShortDoneToast(activity, "\u062d\u0633\u0627\u0628 \u062e\u0635\u0648\u0635\u06cc");
    }
}
