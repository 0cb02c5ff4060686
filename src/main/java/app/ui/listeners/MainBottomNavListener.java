/*
 * Routes bottom navigation taps from MainActivity: the new-place and bookmark items open their
 * screens only for a logged-in user and otherwise show a login notice and open the login screen,
 * while the action_mag item starts MagActivity for a result.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.util.AppUtils;
import app.common.ActivityLauncher;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.AddEditPlaceActivity;
import tech.obvalin.locs.activities.BookmarkActivity;
import tech.obvalin.locs.activities.LoginActivity;
import tech.obvalin.locs.activities.MagActivity;
import tech.obvalin.locs.activities.MainActivity;

public class MainBottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public MainBottomNavListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_new_place:
                if (activity.loggedIn) {
                    ActivityLauncher.launch(activity, AddEditPlaceActivity.class);
                } else {
                    // The toast and the login launch go together, so a logged-out user is told why
                    // the login screen appears.
                    AppUtils.showLongToast(activity, R.string.login_required);
                    ActivityLauncher.launch(activity, LoginActivity.class);
                }
                break;
            case R.id.action_bookmark:
                if (activity.loggedIn) {
                    ActivityLauncher.launch(activity, BookmarkActivity.class);
                } else {
                    AppUtils.showLongToast(activity, R.string.login_required);
                    ActivityLauncher.launch(activity, LoginActivity.class);
                }
                break;
            case R.id.action_mag:
                // Unlike the other items this uses startActivityForResult, so MainActivity gets
                // request code 2001 back when MagActivity finishes.
                activity.startActivityForResult(new Intent(activity, MagActivity.class), 2001);
                break;
        }

        // True is returned for every item, including ids that match no case, so the tapped item is
        // shown as selected.
        return true;
    }
}
