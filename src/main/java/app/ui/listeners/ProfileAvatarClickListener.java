package app.ui.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertController;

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
        if (activity.savedAvatarUrl.equals("null") || activity.savedAvatarUrl.equals("")) {
            ProfileActivity.showImageSheet(activity);
        } else {
            LinearLayout avatarLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_avatar_image, null);
            ProfileActivity.setAvatarView(activity, (ImageView) avatarLayout.findViewById(R.id.avatar_image));
            c.f.a.L requestCreator = c.f.a.F.a().a(activity.savedAvatarUrl);
            requestCreator.b(R.drawable.placeholder_userprofile);
            requestCreator.a(R.drawable.placeholder_userprofile);
            requestCreator.a(ProfileActivity.getAvatarView(activity), null);
            androidx.appcompat.app.AlertDialog.Builder alertDialog = new FontDialogBuilder(activity);
            ProfileDismissAction dismissAction = new ProfileDismissAction(this);
            AlertController.a_2 buttonParams = alertDialog.a;
            buttonParams.i = "تغییر تصویر";
            buttonParams.k = dismissAction;
            alertDialog.a(R.string.cancel, null);
            AlertController.a_2 viewParams = alertDialog.a;
            viewParams.z = avatarLayout;
            viewParams.y = 0;
            viewParams.E = false;
            ProfileActivity.setDialog(activity, alertDialog.a());
            ProfileActivity.getDialog(activity).show();
        }
    }
}
