/*
 * Starts rating the current place on click when activity.loggedIn is set. A signed-out user gets a
 * login_required toast and is taken to the login screen instead, the same rule the bottom
 * navigation's rate action follows.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.LoginActivity;
import tech.obvalin.locs.activities.PlaceDetailActivity;

public class PlaceDetailRateClickListener implements View.OnClickListener {
    public final PlaceDetailActivity activity;

    public PlaceDetailRateClickListener(PlaceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.loggedIn) {
            PlaceDetailActivity.openRatingDialog(activity);
        } else {
            AppUtils.showLongToast(activity, R.string.login_required);
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }
}
