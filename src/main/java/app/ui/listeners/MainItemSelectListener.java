/*
 * Satisfies Customer.Callback without acting: the constructor ignores its activity and
 * onItemSelected has an empty body.
 */
package app.ui.listeners;

import app.data.Customer;
import tech.obvalin.locs.activities.MainActivity;

public class MainItemSelectListener implements Customer.Callback {
    public MainItemSelectListener(MainActivity activity) {
    }

    public void onItemSelected(String message, String activityName) {



    }

}
