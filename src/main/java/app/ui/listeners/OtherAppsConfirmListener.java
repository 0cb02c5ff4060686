/*
 * Handles a dialog button press by calling OtherAppsActivity.loadAppsFor. The button index is
 * ignored, so any button this listener is attached to triggers the load.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.OtherAppsActivity;

/**
 * Apps load listener class
 */
public class OtherAppsConfirmListener implements DialogInterface.OnClickListener {

	public final OtherAppsActivity activity;

	public OtherAppsConfirmListener(OtherAppsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		OtherAppsActivity.loadAppsFor(activity);
	}
}
