/*
 * Click handler on the place page: a logged-in user gets the photo options, and anyone else sees
 * the login-required toast and is taken to LoginActivity.
 */
package app.ui.listeners;

import android.view.View;

import app.util.AppUtils;
import app.common.ActivityLauncher;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.LoginActivity;
import tech.obvalin.locs.activities.PlaceDetailActivity;

public class PlaceDetailClickListener implements View.OnClickListener {
    public final PlaceDetailActivity activity;

    public PlaceDetailClickListener(PlaceDetailActivity placeDetailActivity) {
        activity = placeDetailActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.loggedIn) {
            PlaceDetailActivity.showPhotoOptions(activity);
        } else {
            AppUtils.showLongToast(activity, R.string.login_required);
            ActivityLauncher.launch(activity, LoginActivity.class);
        }
    }
}
