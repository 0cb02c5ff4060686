/*
 * Shows a user's avatar enlarged in a dialog on click. It inflates the avatar layout and stores
 * its ImageView on the activity. Picasso then loads avatarUrl into that view, with the profile
 * placeholder used while loading and on failure. Finally a dialog with a cancel button is built,
 * stored on the activity and shown.
 */
package app.ui.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;


import app.ui.FontDialogBuilder;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.PublicProfileActivity;

public class PublicProfileAvatarClickListener implements View.OnClickListener {
    public final PublicProfileActivity activity;

    public PublicProfileAvatarClickListener(PublicProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The literal text "null" and the empty string both count as no avatar; in either case the
        // click does nothing.
        if (!activity.avatarUrl.equals("null") && !activity.avatarUrl.equals("")) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_avatar_image, null);
            PublicProfileActivity.setAvatarView(activity, (ImageView) view.findViewById(R.id.avatar_image));
            com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.get().load(activity.avatarUrl);
            requestCreator.placeholder(R.drawable.placeholder_userprofile);
            requestCreator.error(R.drawable.placeholder_userprofile);
            requestCreator.into(PublicProfileActivity.getAvatarView(activity), null);

            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new FontDialogBuilder(activity);
            // With a null listener, the cancel button only closes the dialog.
            dialogBuilder.setNegativeButton(R.string.cancel, null);
            // show the avatar layout as the dialog's custom view
            dialogBuilder.setView(view);

            PublicProfileActivity.setDialog(activity, dialogBuilder.create());
            PublicProfileActivity.getDialog(activity).show();
        }
    }
}
