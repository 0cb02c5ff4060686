/*
 * Records a tap on a similar-place suggestion as two place events: one with the selected title and
 * one with its list position as a string, such as "3" for position 3.
 */
package app.ui.listeners;

import app.ui.adapters.SimilarPlacesAdapter;
import tech.obvalin.locs.activities.PlaceDetailActivity;

public class PlaceDetailSuggestionCallback implements SimilarPlacesAdapter.PlaceSelectionListener {
    public final PlaceDetailActivity activity;

    public PlaceDetailSuggestionCallback(PlaceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaceSelected(String title, int position) {
        activity.trackEvent("place", "suggestedPlaceName", title);
        activity.trackEvent("place", "suggestedPlacePosition", String.valueOf(position));
    }
}
