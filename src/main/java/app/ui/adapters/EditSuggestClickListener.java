/*
 * Opens EditSuggestActivity for the tapped row of EditedPlaceAdapter, passing the place's title,
 * customer id and origin coordinates. The row is found by the holder's current adapter position,
 * and taps on a holder with no position are ignored.
 */
package app.ui.adapters;

import android.content.Intent;
import android.view.View;

import app.data.Delivery;
import tech.obvalin.locs.activities.EditSuggestActivity;

public class EditSuggestClickListener implements View.OnClickListener {

    public final EditedPlaceAdapter adapter;
    public final EditedPlaceAdapter.EditedPlaceViewHolder holder;

    public EditSuggestClickListener(EditedPlaceAdapter adapter, EditedPlaceAdapter.EditedPlaceViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        if (position < 0) return;
        Delivery delivery = adapter.places.get(position);
        Intent intent = new Intent(adapter.context, EditSuggestActivity.class);
        intent.putExtra("title", delivery.title);
        // customer is sent as the id extra, and origin must be non-null for the lat and lng
        // extras.
        intent.putExtra("id", delivery.customer);
        intent.putExtra("lat", delivery.origin.latitude);
        intent.putExtra("lng", delivery.origin.longitude);
        adapter.context.startActivity(intent);
    }
}
