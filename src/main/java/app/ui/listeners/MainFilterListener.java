/*
 * Category listener for MainActivity that only holds the activity and overrides no
 * CategoryListener method.
 */
package app.ui.listeners;

import app.ui.adapters.CategoryAdapter;
import tech.obvalin.locs.activities.MainActivity;

public class MainFilterListener implements CategoryAdapter.CategoryListener {

    public final MainActivity activity;

    public MainFilterListener(MainActivity activity) {
        this.activity = activity;
    }
}
