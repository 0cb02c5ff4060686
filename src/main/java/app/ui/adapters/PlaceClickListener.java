/*
 * Opens PlaceDetailActivity for the tapped row of PlaceListAdapter2, passing the Delivery's
 * customer as "id" and its title as "title".
 */
package app.ui.adapters;

import android.content.Intent;
import android.view.View;

import app.data.Delivery;

import tech.obvalin.locs.activities.PlaceDetailActivity;

public class PlaceClickListener implements android.view.View.OnClickListener {
    public final PlaceListAdapter2 adapter;
    public final PlaceListAdapter2.PlaceViewHolder holder;

    public PlaceClickListener(PlaceListAdapter2 adapter, PlaceListAdapter2.PlaceViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        // The position is read at click time; a negative value (RecyclerView.NO_POSITION) means
        // the row no longer maps to an item, so the tap is ignored.
        int position = holder.getAdapterPosition();
        if (position < 0) {
            return;
        }
        Delivery place = adapter.places.get(position);

        final Intent intent = new Intent(adapter.context, PlaceDetailActivity.class);
        intent.putExtra("id", place.customer);
        intent.putExtra("title", place.title);
        // NEW_TASK lets the adapter's context start the activity even when that context is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }
}
