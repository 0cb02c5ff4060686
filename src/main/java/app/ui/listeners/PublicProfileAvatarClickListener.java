package app.ui.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertController;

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
        if (!activity.avatarUrl.equals("null") && !activity.avatarUrl.equals("")) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_avatar_image, null);
            PublicProfileActivity.setAvatarView(activity, (ImageView) view.findViewById(R.id.avatar_image));
            c.f.a.L requestCreator = c.f.a.F.a().a(activity.avatarUrl);
            requestCreator.b(R.drawable.placeholder_userprofile);
            requestCreator.a(R.drawable.placeholder_userprofile);
            requestCreator.a(PublicProfileActivity.getAvatarView(activity), null);

            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new FontDialogBuilder(activity);
            dialogBuilder.a(R.string.cancel, null);
            // show the avatar layout as the dialog's custom view
            AlertController.a_2 params = dialogBuilder.a;
            params.z = view;
            params.y = 0;
            params.E = false;

            PublicProfileActivity.setDialog(activity, dialogBuilder.a());
            PublicProfileActivity.getDialog(activity).show();
        }
    }
}
