/*
 * Snackbar action handler for PlaceListActivity: pressing the action calls requestLocationAccess
 * on the activity, while a dismissal does nothing.
 */
package app.ui.listeners;

import app.ui.SnackbarHelper;
import tech.obvalin.locs.activities.PlaceListActivity;

public class PlaceListDialogListener implements SnackbarHelper.ActionListener {
    public final PlaceListActivity activity;

    public PlaceListDialogListener(PlaceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionClick() {
        PlaceListActivity.requestLocationAccess(activity);
    }

    @Override
    public void onDismiss() {

    }
}
