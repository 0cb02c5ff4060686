package app.ui.listeners;

import app.ui.adapters.TagSuggestAdapter;
import tech.obvalin.locs.activities.EditSuggestActivity;

/**
 * Tag search listener class
 */
public class EditSuggestAutocompleteAdapter
		implements TagSuggestAdapter.TagSuggestSource {

	public final EditSuggestActivity activity;

	public EditSuggestAutocompleteAdapter(EditSuggestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void search(CharSequence query) {
		if (query.length() == 0 || query.toString().trim().equals("")) {
			return;
		}
		EditSuggestActivity.searchTags(activity, query);
	}

	@Override
	public int getCount() {
		return EditSuggestActivity.getSuggestions(activity).size();
	}

	@Override
	public String getItem(int index) {
		return EditSuggestActivity.getSuggestions(activity).get(index).label;
	}

	@Override
	public void onItemSelected(int index) {
		activity.trackEvent(
				"place",
				"searchTag",
				EditSuggestActivity.getSuggestions(activity).get(index).label
		);
		EditSuggestActivity.getTagInput(activity).setText("");
		if (EditSuggestActivity.getSelectedCount(activity) < 8) {
			EditSuggestActivity.getSelectedTags(activity).add(EditSuggestActivity.getSuggestions(activity).get(index));
			EditSuggestActivity.setSelectedCount(activity, EditSuggestActivity.getSelectedCount(activity) + 1);
			EditSuggestActivity.refreshSelectedTags(activity);
		} else {
			EditSuggestActivity.showTagLimitMessage(activity);
		}
	}
}
