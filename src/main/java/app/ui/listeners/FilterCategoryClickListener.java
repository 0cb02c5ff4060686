/*
 * Removes a selected filter category when its view is clicked. The view's tag must hold the
 * Integer index of that selection. Removal runs before refreshSelectedViews, so the redrawn views
 * reflect the shorter selection.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.FilterSelectCategoriesActivity;

public class FilterCategoryClickListener implements View.OnClickListener {
    public final FilterSelectCategoriesActivity activity;

    public FilterCategoryClickListener(FilterSelectCategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FilterSelectCategoriesActivity.removeSelectedAt(activity, (Integer) v.getTag());

        FilterSelectCategoriesActivity.refreshSelectedViews(activity);

    }
}
