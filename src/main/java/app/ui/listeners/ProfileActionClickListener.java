package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.ProfileActivity;

public class ProfileActionClickListener implements View.OnClickListener {
    public final ProfileActivity activity;
    public final c.d.a.c.f.h_2 dialog;

    public ProfileActionClickListener(ProfileActivity activity, c.d.a.c.f.h_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ProfileActivity.openGallery(activity);
    }
}
