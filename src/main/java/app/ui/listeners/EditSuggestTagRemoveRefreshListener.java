/*
 * Removes a category from the activity's category list when its view is clicked, then redraws the
 * categories.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.EditSuggestActivity;

/**
 * Recent tag remove click listener
 */
public class EditSuggestTagRemoveRefreshListener implements View.OnClickListener {

	public final EditSuggestActivity activity;

	public EditSuggestTagRemoveRefreshListener(EditSuggestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Unboxing to int selects List.remove(int), so the view's Integer tag must be a valid
		// position; a non-Integer tag fails the cast.
		EditSuggestActivity.getCategories(activity).remove(((Integer) view.getTag()).intValue());
		EditSuggestActivity.refreshCategories(activity);
	}
}
