/*
 * Opens PlaceDetailActivity for a pager card, passing the Delivery's customer as the "id" extra
 * and starting it from the pager adapter's context.
 */
package app.ui.adapters;

import android.content.Intent;
import android.view.View;

import app.data.Delivery;
import tech.obvalin.locs.activities.PlaceDetailActivity;

public class PlaceCardClickListener implements View.OnClickListener {

    public final PlacePagerAdapter adapter;
    public final Delivery place;

    public PlaceCardClickListener(PlacePagerAdapter adapter, Delivery place) {
        this.adapter = adapter;
        this.place = place;
    }

    public void onClick(View view) {
        Intent intent = new Intent(adapter.context , PlaceDetailActivity.class);
        intent.putExtra("id", place.customer);
        adapter.context.startActivity(intent);
    }
}
