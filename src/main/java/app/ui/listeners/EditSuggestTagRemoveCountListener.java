/*
 * Removes a selected tag by the index stored as the clicked view's Integer tag, then lowers the
 * tag count and redraws the tags.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.EditSuggestActivity;

/**
 * Edit suggest tag remove listener
 */
public class EditSuggestTagRemoveCountListener implements View.OnClickListener {

	public final EditSuggestActivity activity;

	public EditSuggestTagRemoveCountListener(EditSuggestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		EditSuggestActivity.getTags(activity).remove(((Integer) view.getTag()).intValue());
		// Keeps the count in step with the list, so the 8-tag cap in the autocomplete stays
		// correct.
		EditSuggestActivity.setTagCount(activity, EditSuggestActivity.getTagCount(activity) - 1);
		EditSuggestActivity.refreshTags(activity);
	}
}
