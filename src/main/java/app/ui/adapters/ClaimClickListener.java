/*
 * Opens PlaceDetailActivity for a tapped claim row, sending that Address's street as the "id"
 * extra.
 */
package app.ui.adapters;

import android.content.Intent;
import android.view.View;

import app.data.Address;
import tech.obvalin.locs.activities.PlaceDetailActivity;

public class ClaimClickListener implements View.OnClickListener {

    public final ClaimRequestAdapter adapter;
    public final ClaimRequestAdapter.ClaimHolder holder;

    public ClaimClickListener(ClaimRequestAdapter adapter, ClaimRequestAdapter.ClaimHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        // A negative adapter position means the row is not bound to a current item, so the tap is
        // dropped. Only claim rows get this listener; the progress footer never does.
        if (position < 0) return;
        Address claim = adapter.claims.get(position);

        Intent intent = new Intent(adapter.context, PlaceDetailActivity.class);
        intent.putExtra("id", claim.street);
        adapter.context.startActivity(intent);
    }
}
