/*
 * Opens the owner's edit screen for the tapped row. It passes the place's title, customer id and
 * origin coordinates as intent extras.
 */
package app.ui.adapters;

import android.content.Intent;
import android.view.View;

import app.data.Delivery;
import tech.obvalin.locs.activities.EditOwnerPlaceActivity;

public class EditOwnerPlaceClickListener implements View.OnClickListener {

    public final OwnerPlaceAdapter adapter;
    public final OwnerPlaceAdapter.OwnerPlaceViewHolder holder;

    public EditOwnerPlaceClickListener(OwnerPlaceAdapter adapter, OwnerPlaceAdapter.OwnerPlaceViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        // A negative position means the holder has no current row, for example while it is being
        // removed.
        if (position < 0) return;
        final Delivery place = adapter.places.get(position);
        final Intent intent;
        intent = new Intent(adapter.context, EditOwnerPlaceActivity.class);
        intent.putExtra("title", place.title);
        // Here "id" carries the customer value as it stands. The edit screen must read these
        // extras under the same keys.
        intent.putExtra("id", place.customer);
        intent.putExtra("lat", place.origin.latitude);
        intent.putExtra("lng", place.origin.longitude);
        adapter.context.startActivity(intent);
    }

}
