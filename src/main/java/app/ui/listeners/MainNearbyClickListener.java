/*
 * Opens the nearby-place picker for a logged-in user, or sends a logged-out user to login with a
 * notice, and closes the floating action menu in both cases.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;
import app.common.ActivityLauncher;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.LoginActivity;
import tech.obvalin.locs.activities.MainActivity;
import tech.obvalin.locs.activities.NearbyForResultActivity;

public class MainNearbyClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainNearbyClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.loggedIn) {
            Intent intent = new Intent(activity, NearbyForResultActivity.class);
            // The picker is started with type 3 and request code 2001, so its answer comes back to
            // MainActivity under that code.
            intent.putExtra("type", 3);
            activity.startActivityForResult(intent, 2001);
        } else {
            AppUtils.showLongToast(activity, R.string.login_required);
            ActivityLauncher.launch(activity, LoginActivity.class);
        }

        // Runs after either branch, so the menu closes even when the user is sent to login.
        MainActivity.hideFabMenu(activity);
    }
}
