/*
 * Routes a tap on an owner row to one of two screens, depending on whether the place is paid. A
 * paid place opens the place list under it, with a numeric id. Any other place opens its detail
 * screen, with the id as text.
 */
package app.ui.adapters;

import android.content.Intent;
import android.view.View;

import app.data.Delivery;
import tech.obvalin.locs.activities.OwnerPlaceDetailActivity;
import tech.obvalin.locs.activities.PlaceListActivity;

public class OwnerPlaceClickListener implements View.OnClickListener {

    public final OwnerPlaceAdapter adapter;
    public final OwnerPlaceAdapter.OwnerPlaceViewHolder holder;

    public OwnerPlaceClickListener(OwnerPlaceAdapter adapter, OwnerPlaceAdapter.OwnerPlaceViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        // A negative position means the holder is not bound to a row, so the tap is ignored.
        if (position < 0) return;
        final Delivery place = adapter.places.get(position);
        final boolean paid = place.paid;
        final Intent intent;
        if (paid) {
            intent = new Intent(adapter.context, PlaceListActivity.class);
            // Integer.parseInt throws NumberFormatException if customer is not a plain integer. In
            // this branch "id" is an int extra, while in the other branch it is a String extra, so
            // each receiving screen must read the matching type.
            intent.putExtra("id", Integer.parseInt(place.customer));
            intent.putExtra("status", false);
            intent.putExtra("has_children", false);
            intent.putExtra("title", place.title);
            adapter.context.startActivity(intent);
        } else {
            intent = new Intent(adapter.context, OwnerPlaceDetailActivity.class);
            intent.putExtra("id", place.customer);
            intent.putExtra("title", place.title);
            // FLAG_ACTIVITY_NEW_TASK is set only for the detail screen. It lets startActivity run
            // even when the adapter's context is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(intent);
        }
    }

}
