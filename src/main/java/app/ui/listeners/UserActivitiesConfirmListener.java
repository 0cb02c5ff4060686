/*
 * Retry button handler for the user activities error dialog. It reloads the page whose request
 * failed.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.UserActivitiesActivity;

/**
 * The error dialog's retry button: asks for the same page again
 */
public class UserActivitiesConfirmListener implements DialogInterface.OnClickListener {
    public final UserActivitiesActivity activity;
    /**
     * The URL of the failed page, passed unchanged to reloadItems so the retry asks for that same
     * page.
     */
    public final String url;

    public UserActivitiesConfirmListener(UserActivitiesActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserActivitiesActivity.reloadItems(activity, url);
    }
}
