/*
 * Opens the category picker from the add/edit place screen and waits for its result under request
 * code 1100. It passes the priorities of the categories already chosen and a limit of four.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import tech.obvalin.locs.activities.AddEditPlaceActivity;
import tech.obvalin.locs.activities.FilterSelectCategoriesActivity;

public class CategoryPickerClickListener implements View.OnClickListener {
    public final AddEditPlaceActivity activity;

    public CategoryPickerClickListener(AddEditPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent categoriesIntent = new Intent(activity, FilterSelectCategoriesActivity.class);
        // One slot per current category: with three chosen categories, the array holds their three
        // priority values in list order.
        int[] selectedCategories = new int[AddEditPlaceActivity.getCategories(activity).size()];
        for (int i = 0; i < AddEditPlaceActivity.getCategories(activity).size(); i++) {
            selectedCategories[i] = AddEditPlaceActivity.getCategories(activity).get(i).priority;
        }
        categoriesIntent.putExtra("maximum_categories_number", 4);
        categoriesIntent.putExtra("categories", selectedCategories);
        activity.startActivityForResult(categoriesIntent, 1100);
    }
}
