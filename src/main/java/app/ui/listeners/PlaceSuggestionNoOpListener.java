/*
 * Accepts suggestion selections without doing anything; the activity passed to the constructor is
 * not kept.
 */
package app.ui.listeners;

import app.ui.adapters.SimilarPlacesAdapter;
import tech.obvalin.locs.activities.PlaceDetailActivity;

public class PlaceSuggestionNoOpListener implements SimilarPlacesAdapter.PlaceSelectionListener {
    public PlaceSuggestionNoOpListener(PlaceDetailActivity activity) {
    }

    @Override
    public void onPlaceSelected(String title, int position) {

    }
}
