/*
 * Returns the tapped place to the screen that opened this list. The Delivery at the row's position
 * is put into an Intent as "selectedPlace" and set as the result with code -1, which is
 * Activity.RESULT_OK, and then the activity finishes. adapter.context must be an Activity, since
 * it is cast to one.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.data.Delivery;
import tech.obvalin.locs.activities.PlaceDetailActivity;

public class PlaceSelectListener implements View.OnClickListener {

    public final PlaceListAdapter adapter;
    public final PlaceListAdapter.PlaceViewHolder holder;

    public PlaceSelectListener(PlaceListAdapter adapter, PlaceListAdapter.PlaceViewHolder holder){

        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        // Taps on a row with no current adapter position are ignored rather than indexing places
        // with -1.
        if (position < 0) return;
        Delivery delivery = adapter.places.get(position);
        // This Intent is not started; it only carries the selected place back through setResult.
        Intent intent = new Intent(adapter.context, PlaceDetailActivity.class);
        intent.putExtra("selectedPlace", delivery);
        ((Activity)adapter.context).setResult(-1, intent);
        ((Activity)adapter.context).finish();
    }
}
