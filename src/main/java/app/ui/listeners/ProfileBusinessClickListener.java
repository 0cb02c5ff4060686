/*
 * Click handler that opens BusinessProfileActivity from the profile screen it holds, using that
 * screen as the intent's context.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import tech.obvalin.locs.activities.BusinessProfileActivity;
import tech.obvalin.locs.activities.ProfileActivity;

/**
 * Opens the business panel from the profile's claim button
 */
public class ProfileBusinessClickListener implements View.OnClickListener {
    /**
     * The profile screen that starts the business panel and serves as the intent's context.
     */
    public final ProfileActivity activity;

    public ProfileBusinessClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, BusinessProfileActivity.class));
    }
}
