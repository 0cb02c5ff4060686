/*
 * Filters the category list as the user types. Each edit reads the search field, rebuilds
 * activity.categories from activity.subCategories and refreshes the adapter. The empty view is
 * shown or hidden depending on whether anything matched.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.List;

import tech.obvalin.locs.activities.CategoryListActivity;

public class CategorySearchWatcher implements TextWatcher {
    public final CategoryListActivity activity;

    public CategorySearchWatcher(CategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        List categories;

        // Reads the field itself rather than s. An empty field restores the full sub-category list
        // through setCategories and hides the empty view.
        if (activity.searchField.getText().length() == 0) {
            activity.setCategories(activity.subCategories);
            activity.emptyView.setVisibility(View.GONE);
        } else {
            String text = String.valueOf(activity.searchField.getText());
            categories = activity.filterList(activity.subCategories, text);
            // When nothing matches, the shown list is still cleared, so stale rows don't stay
            // under the empty view.
            if (categories.size() == 0) {
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.categories.clear();
                activity.adapter.notifyDataSetChanged();
            } else {
                activity.emptyView.setVisibility(View.GONE);
                activity.categories.clear();
                activity.categories.addAll(categories);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
