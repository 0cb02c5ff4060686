/*
 * Opens the photo options on the place detail screen for a logged-in user. Anyone else sees only a
 * login-required toast, and no login screen is opened.
 */
package app.ui.listeners;

import android.view.View;

import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.PlaceDetailActivity;

public class PlaceDetailEditClickListener implements View.OnClickListener {
    public final PlaceDetailActivity activity;

    public PlaceDetailEditClickListener(PlaceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.loggedIn) {
            PlaceDetailActivity.showPhotoOptions(activity);
        } else {
            AppUtils.showLongToast(activity, R.string.login_required);
        }
    }
}
