/*
 * Dialog button handler with an empty onClick; the ProfileActivity argument is neither kept nor
 * used.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.ProfileActivity;

public class ProfileNoOpListener implements DialogInterface.OnClickListener {
    public ProfileNoOpListener(ProfileActivity activity) { }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
