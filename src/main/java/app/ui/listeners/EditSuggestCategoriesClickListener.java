/*
 * Starts the category picker from the suggestion screen. Each current category contributes its
 * priority value to an int array, and the picker is started for a result under request code 1100
 * with a limit of four categories.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import app.data.Job;
import tech.obvalin.locs.activities.EditSuggestActivity;
import tech.obvalin.locs.activities.FilterSelectCategoriesActivity;

/**
 * Opens the category picker with the suggestion's categories chosen
 */
public class EditSuggestCategoriesClickListener implements View.OnClickListener {
    public final EditSuggestActivity activity;

    public EditSuggestCategoriesClickListener(EditSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent categoriesIntent = new Intent(activity, FilterSelectCategoriesActivity.class);
        // The array is sized from the list before it is filled, so an empty category list sends an
        // empty array, not null.
        int[] selectedCategories = new int[EditSuggestActivity.getCategories(activity).size()];
        for (int i = 0; i < EditSuggestActivity.getCategories(activity).size(); i++) {
            selectedCategories[i] = ((Job) EditSuggestActivity.getCategories(activity).get(i)).priority;
        }
        categoriesIntent.putExtra("maximum_categories_number", 4);
        categoriesIntent.putExtra("categories", selectedCategories);
        activity.startActivityForResult(categoriesIntent, 1100);
    }
}
