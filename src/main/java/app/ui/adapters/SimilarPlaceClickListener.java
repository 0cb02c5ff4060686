/*
 * Handles a tap on a similar-place row. It reports the Vehicle's make and the row position to the
 * adapter's listener, then opens PlaceDetailActivity with make as "title" and plate as "id".
 */
package app.ui.adapters;

import android.content.Intent;
import android.view.View;

import app.data.Vehicle;

import tech.obvalin.locs.activities.PlaceDetailActivity;

public class SimilarPlaceClickListener implements android.view.View.OnClickListener {
    public final SimilarPlacesAdapter adapter;
    public final SimilarPlacesAdapter.SimilarPlaceViewHolder holder;

    public SimilarPlaceClickListener(SimilarPlacesAdapter adapter, SimilarPlacesAdapter.SimilarPlaceViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {

        // Read at click time; a negative value means there is no current item, so neither the
        // listener nor the activity is called.
        int position = holder.getAdapterPosition();
        if (position < 0) {
            return;
        }
        Vehicle vehicle = adapter.places.get(position);

        // The listener is called before the activity starts and must be non-null.
        adapter.listener.onPlaceSelected(vehicle.make,position);

        Intent intent = new Intent(adapter.context, PlaceDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", vehicle.make);
        intent.putExtra("id", vehicle.plate);

        adapter.context.startActivity(intent);
    }
}
