/*
 * Passes the Ticket of the tapped shop row to the adapter's ShopSelectionListener.
 */
package app.ui.adapters;

import android.view.View;

import app.data.Ticket;

public class ShopItemClickListener implements android.view.View.OnClickListener {
    public final ShopAdapter adapter;
    public final ShopAdapter.ShopViewHolder holder;

    public ShopItemClickListener(ShopAdapter adapter, ShopAdapter.ShopViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A negative position means the row has left the adapter, so the tap is ignored.
        int position = holder.getAdapterPosition();
        if (position < 0) return;
        Ticket item = adapter.shops.get(position);
        adapter.listener.onShopSelected(item);
    }
}
