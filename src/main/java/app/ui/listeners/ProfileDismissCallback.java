package app.ui.listeners;

import app.ui.SnackbarHelper;
import tech.obvalin.locs.activities.ProfileActivity;

/**
 * Opens the email verification dialog from the "email not verified" snackbar's button
 */
public class ProfileDismissCallback implements SnackbarHelper.ActionListener {
    public final ProfileActivity activity;

    public ProfileDismissCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionClick() {
        ProfileActivity.callShowEmailVerificationDialog(activity);
    }

    @Override
    public void onDismiss() {
    }
}
