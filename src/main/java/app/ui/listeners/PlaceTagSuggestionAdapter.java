/*
 * Backs the tag suggestion list of the add/edit place screen with AddEditPlaceActivity's suggested
 * tags. A query triggers a fetch, count and item read that list, and a selection copies the chosen
 * tag into the place's tags.
 */
package app.ui.listeners;

import app.ui.adapters.TagSuggestAdapter;
import tech.obvalin.locs.activities.AddEditPlaceActivity;

/**
 * Tag suggestions of the add/edit place screen
 */
public class PlaceTagSuggestionAdapter implements TagSuggestAdapter.TagSuggestSource {
    public final AddEditPlaceActivity activity;

    public PlaceTagSuggestionAdapter(AddEditPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryChanged(CharSequence query) {
        // Empty and whitespace-only queries send no request.
        if (query.length() == 0 || query.toString().trim().equals("")) {
            return;
        }
        AddEditPlaceActivity.requestTagSuggestions(activity, query);
    }

    @Override
    public int getCount() {
        return AddEditPlaceActivity.getSuggestedTags(activity).size();
    }

    @Override
    public String getItem(int index) {
        return AddEditPlaceActivity.getSuggestedTags(activity).get(index).label;
    }

    @Override
    public void onItemSelected(int index) {
        activity.trackEvent("place", "searchTag", AddEditPlaceActivity.getSuggestedTags(activity).get(index).label);
        // The input is cleared whether or not the tag is added.
        AddEditPlaceActivity.getTagInput(activity).setText("");
        // At most 8 tags are allowed. With a count of 7 the tag is added and the count becomes 8;
        // at 8 only the limit message shows.
        if (AddEditPlaceActivity.getTagCount(activity) < 8) {
            AddEditPlaceActivity.getTags(activity).add(AddEditPlaceActivity.getSuggestedTags(activity).get(index));
            AddEditPlaceActivity.setTagCount(activity, AddEditPlaceActivity.getTagCount(activity) + 1);
            AddEditPlaceActivity.refreshTags(activity);
        } else {
            AddEditPlaceActivity.showTagLimitMessage(activity);
        }
    }
}
