/*
 * Serves as both the bio row's click handler and the dialog's positive-button handler. A click
 * creates a fresh EditText in the activity's editText field, fills it with the current bio and
 * shows the dialog. The positive button then reads that same field and passes its trimmed text to
 * callPatchBio.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import app.ui.FontDialogBuilder;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.ProfileActivity;

/**
 * Opens a dialog to edit the bio and sends the edited bio
 */
public class ProfileBioEditClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final ProfileActivity activity;

    public ProfileBioEditClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.editText = new EditText(activity);
        String bio = ProfileActivity.getBio(activity);
        // A bio that is null or the literal text "null" leaves the field empty instead of showing
        // that word.
        if (bio != null && !bio.equals("null")) {
            activity.editText.setText(bio);
        }
        FontDialogBuilder builder = new FontDialogBuilder(activity);
        builder.setTitle(R.string.user_profile_bio_dialog_title);
        builder.setView(activity.editText);
        builder.setPositiveButton(R.string.user_profile_email_dialog_submit_button, this);
        builder.setNegativeButton(R.string.cancel, null);
        ProfileActivity.setDialog(activity, builder.create());
        ProfileActivity.getDialog(activity).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProfileActivity.callPatchBio(activity, activity.editText.getText().toString().trim());
    }
}
