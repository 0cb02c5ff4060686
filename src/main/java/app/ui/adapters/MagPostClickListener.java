/*
 * Handles a tap on a HomeMagAdapter row: the tapped order's orderNumber and customer are sent to
 * MagPostDetailActivity as "id" and "title", started from the adapter's stored Context.
 */
package app.ui.adapters;

import android.content.Intent;
import android.view.View;

import app.data.Order;
import tech.obvalin.locs.activities.MagPostDetailActivity;

public class MagPostClickListener implements View.OnClickListener {

    public final HomeMagAdapter adapter;
    public final HomeMagAdapter.HomeMagHolder holder;

    public MagPostClickListener(HomeMagAdapter adapter, HomeMagAdapter.HomeMagHolder holder){

        this.adapter = adapter;
        this.holder = holder;

    }
    @Override
    public void onClick(View v) {

        int position = holder.getAdapterPosition();
        // Skips taps when getAdapterPosition returns NO_POSITION, as happens while a row is
        // removed or before layout.
        if (position < 0) return;
        Order order = adapter.items.get(position);
        Intent i = new Intent(adapter.context, MagPostDetailActivity.class);
        i.putExtra("id", order.orderNumber);
        i.putExtra("title", order.customer);
        adapter.context.startActivity(i);
    }
}
