/*
 * Dialog button handler that asks the profile screen, reached through the avatar click listener
 * that owns the dialog, to show its camera-or-gallery sheet.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.ProfileActivity;

/**
 * The avatar dialog's "change image" button: offers camera or gallery
 */
public class ProfileDismissAction implements DialogInterface.OnClickListener {
    public final ProfileAvatarClickListener owner;

    public ProfileDismissAction(ProfileAvatarClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and button index are ignored, so any button wired to this listener shows the
        // sheet.
        ProfileActivity.callShowImageSourceSheet(owner.activity);
    }
}
