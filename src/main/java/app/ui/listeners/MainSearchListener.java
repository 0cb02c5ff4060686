/*
 * Query listener for MainActivity's search view that rejects submissions shorter than two
 * characters.
 */
package app.ui.listeners;

import androidx.appcompat.widget.SearchView;

import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.MainActivity;

public class MainSearchListener implements SearchView.OnQueryTextListener {

    final MainActivity activity;

    public MainSearchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // An empty or one-character query shows a toast and returns true, marking the submit as
        // handled. A longer one collapses the search item and returns false, so the SearchView's
        // default action still runs.
        if (query.length() < 2) {
            AppUtils.showShortToast(this.activity, R.string.seach_min_characters);
            return true;
        }
        this.activity.searchMenuItem.collapseActionView();
        return false;
    }
}
