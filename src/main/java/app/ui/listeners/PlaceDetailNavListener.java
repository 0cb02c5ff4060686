/*
 * Routes bottom navigation taps on the place detail screen. Rating and adding a photo need a
 * signed-in user; without one, the user gets a login_required toast and is sent to the login
 * screen. Adding a comment has no such check. Every tap returns true, so the tapped item is shown
 * as selected.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.LoginActivity;
import tech.obvalin.locs.activities.PlaceDetailActivity;

public class PlaceDetailNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final PlaceDetailActivity activity;

    public PlaceDetailNavListener(PlaceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The photo action checks the isLogin flag in the settings preferences, while the rate
        // action checks activity.loggedIn.
        SharedPreferences prefs = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        boolean isLogin = prefs.getBoolean("isLogin", false);

        switch (item.getItemId()) {
            case R.id.action_rate:
                if (activity.loggedIn) {
                    PlaceDetailActivity.openRatingDialog(activity);
                } else {
                    AppUtils.showLongToast(activity, R.string.login_required);
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.action_add_photo:
                if (isLogin)
                    PlaceDetailActivity.showPhotoOptions(activity);
                else {
                    AppUtils.showLongToast(activity, R.string.login_required);
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.action_add_comment:
                // The comment entry is not gated on login here. It passes the current place's
                // customer and title.
                b.t.Q.showCommentDialog(activity, PlaceDetailActivity.getPlace(activity).customer, PlaceDetailActivity.getPlace(activity).title);
                break;
        }

        return true;

    }
}
