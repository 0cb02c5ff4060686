/*
 * Feeds the tag autocomplete from the activity's tag suggestion list and turns a picked suggestion
 * into a selected tag. Non-blank queries trigger a search. Count and item labels are read straight
 * from whatever suggestion list the activity holds at that moment.
 */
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
	public void onQueryChanged(CharSequence query) {
		// Empty or whitespace-only queries, such as "   ", send no search request.
		if (query.length() == 0 || query.toString().trim().equals("")) {
			return;
		}
		EditSuggestActivity.requestTagSearch(activity, query);
	}

	@Override
	public int getCount() {
		return EditSuggestActivity.getTagSuggestions(activity).size();
	}

	@Override
	public String getItem(int index) {
		return EditSuggestActivity.getTagSuggestions(activity).get(index).label;
	}

	@Override
	public void onItemSelected(int index) {
		activity.trackEvent(
				"place",
				"searchTag",
				EditSuggestActivity.getTagSuggestions(activity).get(index).label
		);
		EditSuggestActivity.getTagInput(activity).setText("");
		// Caps selection at 8 tags: with 7 chosen the pick is added and the count becomes 8, and
		// the next pick shows the limit message instead. The input is still cleared and the event
		// still tracked in both cases.
		if (EditSuggestActivity.getTagCount(activity) < 8) {
			EditSuggestActivity.getTags(activity).add(EditSuggestActivity.getTagSuggestions(activity).get(index));
			EditSuggestActivity.setTagCount(activity, EditSuggestActivity.getTagCount(activity) + 1);
			EditSuggestActivity.refreshTags(activity);
		} else {
			EditSuggestActivity.showTagLimit(activity);
		}
	}
}
