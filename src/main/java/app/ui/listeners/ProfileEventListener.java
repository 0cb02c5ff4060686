/*
 * Serves as ProfileActivity's ActionListener, holding a reference to the activity and declaring no
 * methods of its own.
 */
package app.ui.listeners;

import tech.obvalin.locs.activities.ProfileActivity;

public class ProfileEventListener implements ProfileActivity.ActionListener {

    public final ProfileActivity activity;

    public ProfileEventListener(ProfileActivity activity) {
        this.activity = activity;
    }
}
