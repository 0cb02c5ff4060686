package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import tech.obvalin.locs.activities.ChooseCityActivity;
import tech.obvalin.locs.activities.EditSuggestActivity;

/**
 * Opens the city list to change the suggestion's city
 */
public class EditSuggestChooseCityListener implements View.OnClickListener {
    public final EditSuggestActivity activity;

    public EditSuggestChooseCityListener(EditSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getBaseContext(), ChooseCityActivity.class);
        intent.putExtra("changeCity", false);
        activity.startActivityForResult(intent, 1005);
    }
}
