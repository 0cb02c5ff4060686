/*
 * Removes the phone entry at the index stored as the clicked view's Integer tag and redraws the
 * phone list.
 */
package app.ui.listeners;

import android.view.View;

import tech.obvalin.locs.activities.EditSuggestActivity;

/**
 * Suggest tag remove listener
 */
public class EditSuggestTagRemoveListener implements View.OnClickListener {

	public final EditSuggestActivity activity;

	public EditSuggestTagRemoveListener(EditSuggestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// intValue makes this remove by position rather than by object.
		EditSuggestActivity.getPhones(activity).remove(((Integer) v.getTag()).intValue());
		EditSuggestActivity.refreshPhones(activity);
	}
}
