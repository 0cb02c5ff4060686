/*
 * Handles a tap on a MagListAdapter row by starting MagPostDetailActivity with the order's
 * orderNumber as "id" and its customer as "title", using the adapter's stored Context.
 */
package app.ui.adapters;

import android.content.Intent;
import android.view.View;

import app.data.Order;
import tech.obvalin.locs.activities.MagPostDetailActivity;

public class MagListClickListener implements View.OnClickListener {

    public final MagListAdapter adapter;
    public final MagListAdapter.MagListHolder holder;

    public MagListClickListener(MagListAdapter adapter, MagListAdapter.MagListHolder holder){

        this.adapter = adapter;
        this.holder = holder;

    }
    @Override
    public void onClick(View v) {

        int position = holder.getAdapterPosition();
        // A negative position means the holder has no current adapter position, as during removal,
        // so the tap is dropped.
        if (position < 0) return;
        Order order = adapter.items.get(position);
        Intent i = new Intent(adapter.context, MagPostDetailActivity.class);
        i.putExtra("id", order.orderNumber);
        i.putExtra("title", order.customer);
        adapter.context.startActivity(i);
    }
}
