package app.ui.listeners;

import tech.obvalin.locs.activities.EditSuggestActivity;

/**
 * Opens the city list to change the suggestion's city, as the add-place form does
 */
public class EditSuggestChooseCityListener extends ChooseCityClickListener {

    public EditSuggestChooseCityListener(EditSuggestActivity activity) {
        super(activity);
    }
}
