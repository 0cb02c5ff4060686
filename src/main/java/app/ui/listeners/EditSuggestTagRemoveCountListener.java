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
		EditSuggestActivity.getSelectedTags(activity).remove(((Integer) view.getTag()).intValue());
		EditSuggestActivity.setSelectedCount(activity, EditSuggestActivity.getSelectedCount(activity) - 1);
		EditSuggestActivity.refreshSelectedTags(activity);
	}
}
