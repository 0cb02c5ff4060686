/*
 * Snackbar action for the search screen that starts the resolution of the location loader's
 * settings result, with request code 1 returning to SearchActivity.
 */
package app.ui.listeners;

import android.content.IntentSender;

import app.ui.SnackbarHelper;
import tech.obvalin.locs.activities.SearchActivity;

public class SearchLocationDialogListener implements SnackbarHelper.ActionListener {
    public final SearchActivity activity;

    public SearchLocationDialogListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onActionClick() {
        try {
            activity.locationLoader.getSettingsResult().getStatus().startResolutionForResult(activity, 1);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }
}
