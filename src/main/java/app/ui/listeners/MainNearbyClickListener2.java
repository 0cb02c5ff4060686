/*
 * Handles the nearby entry of the main screen's menu. A logged-in user gets
 * NearbyForResultActivity, anyone else a login-required toast, and the menu is hidden either way.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.LoginActivity;
import tech.obvalin.locs.activities.MainActivity;
import tech.obvalin.locs.activities.NearbyForResultActivity;

public class MainNearbyClickListener2 implements View.OnClickListener {
    public final MainActivity activity;

    public MainNearbyClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.loggedIn) {
            Intent nearbyPlacesIntent = new Intent(activity, NearbyForResultActivity.class);
            // Type 1 is passed as an extra, and the result comes back under request code 2003.
            nearbyPlacesIntent.putExtra("type", 1);
            activity.startActivityForResult(nearbyPlacesIntent, 2003);
        } else {
            AppUtils.showLongToast(activity, R.string.login_required);
            app.common.ActivityLauncher.a(activity, LoginActivity.class);
        }
        // This runs after both branches, so the menu closes whether or not the user was let
        // through.
        MainActivity.hideFabMenu(activity);
    }
}
