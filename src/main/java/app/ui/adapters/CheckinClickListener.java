/*
 * Opens PlaceDetailActivity for the tapped check-in, passing that contact's details.customer as
 * the "id" extra.
 */
package app.ui.adapters;

import android.content.Intent;
import android.view.View;

import tech.obvalin.locs.activities.PlaceDetailActivity;

public class CheckinClickListener implements View.OnClickListener {

    public final CheckinAdapter adapter;
    public final CheckinAdapter.CheckinHolder holder;

    public CheckinClickListener(CheckinAdapter adapter, CheckinAdapter.CheckinHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        // getAdapterPosition is negative (NO_POSITION) while the row is not yet laid out or has
        // been removed, and such taps are ignored.
        if (position < 0) return;
        Intent intent = new Intent(adapter.context, PlaceDetailActivity.class);
        intent.putExtra("id", adapter.checkins.get(position).details.customer);
        adapter.context.startActivity(intent);
    }
}
