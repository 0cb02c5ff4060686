/*
 * Handles a tap on the profile avatar. With no saved avatar it opens the image source sheet;
 * otherwise it shows the current image in a dialog whose positive button offers to change it.
 */
package app.ui.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.FontDialogBuilder;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.ProfileActivity;

public class ProfileAvatarClickListener implements View.OnClickListener {
    public final ProfileActivity activity;

    public ProfileAvatarClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both the literal text "null" and an empty string count as no saved avatar.
        if (activity.savedAvatarUrl.equals("null") || activity.savedAvatarUrl.equals("")) {
            ProfileActivity.callShowImageSourceSheet(activity);
        } else {
            LinearLayout avatarLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_avatar_image, null);
            // The ImageView is stored on the activity so that Picasso loads into the same view the
            // dialog displays; the placeholder image covers both loading and failure.
            ProfileActivity.setAvatarView(activity, (ImageView) avatarLayout.findViewById(R.id.avatar_image));
            com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.get().load(activity.savedAvatarUrl);
            requestCreator.placeholder(R.drawable.placeholder_userprofile);
            requestCreator.error(R.drawable.placeholder_userprofile);
            requestCreator.into(ProfileActivity.getAvatarView(activity), null);
            androidx.appcompat.app.AlertDialog.Builder alertDialog = new FontDialogBuilder(activity);
            // ProfileDismissAction gets this listener as its owner, and the negative button has no
            // listener. The created dialog is stored on the activity before it is shown, so it can
            // be reached later through getDialog.
            ProfileDismissAction dismissAction = new ProfileDismissAction(this);
            alertDialog.setPositiveButton("تغییر تصویر", dismissAction);
            alertDialog.setNegativeButton(R.string.cancel, null);
            alertDialog.setView(avatarLayout);
            ProfileActivity.setDialog(activity, alertDialog.create());
            ProfileActivity.getDialog(activity).show();
        }
    }
}
