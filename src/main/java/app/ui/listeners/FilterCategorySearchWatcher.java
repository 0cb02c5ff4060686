/*
 * Re-runs the category search of FilterSelectCategoriesActivity on every edit of the search field,
 * passing the full current text, so the list follows each keystroke.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import tech.obvalin.locs.activities.FilterSelectCategoriesActivity;

public class FilterCategorySearchWatcher implements TextWatcher {
    public final FilterSelectCategoriesActivity activity;

    public FilterCategorySearchWatcher(FilterSelectCategoriesActivity filterSelectCategoriesActivity) {
        activity = filterSelectCategoriesActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the field sends an empty string to the search like any other query.
        FilterSelectCategoriesActivity.searchCategories(activity, s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
