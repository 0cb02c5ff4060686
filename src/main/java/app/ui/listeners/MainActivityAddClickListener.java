package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.LoginActivity;
import tech.obvalin.locs.activities.MainActivity;
import tech.obvalin.locs.activities.NearbyForResultActivity;

/**
 * Click listener for add new place process.
 * Opens the nearby picker for a result when logged in, otherwise the login screen.
 */
public class MainActivityAddClickListener implements View.OnClickListener {

	public final MainActivity activity;

	public MainActivityAddClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.loggedIn) {
			final Intent intent = new Intent(activity, NearbyForResultActivity.class);
			intent.putExtra("type", 2);
			activity.startActivityForResult(intent, 2002); // for result request
		} else {
			AppUtils.showLongToast(activity, R.string.login_required);
			app.common.ActivityLauncher.a(activity, LoginActivity.class);
		}
		MainActivity.hideFabMenu(activity);
	}

}
