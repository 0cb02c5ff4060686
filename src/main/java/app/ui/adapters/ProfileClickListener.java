/*
 * Starts the intent of a tapped profile row, finding the Result in ProfileAdapter2's items by the
 * holder's current position. The launch goes through the adapter's listener, which is cast to
 * BusinessProfileListener so that its activity can start the intent.
 */
package app.ui.adapters;

import android.view.View;

import app.data.Result;
import app.ui.listeners.BusinessProfileListener;
import tech.obvalin.locs.activities.BusinessProfileActivity;

public class ProfileClickListener implements View.OnClickListener {

    public final ProfileAdapter2 adapter;
    public final ProfileAdapter2.ProfileViewHolder holder;

    public ProfileClickListener(ProfileAdapter2 adapter, ProfileAdapter2.ProfileViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Read at tap time, so it reflects whatever listener the adapter holds now.
        BusinessProfileActivity.ItemClickListener listener = adapter.listener;
        int position = holder.getAdapterPosition();
        // A holder that is being removed reports -1, and the tap is dropped.
        if (position < 0) return;
        Result item = adapter.items.get(position);
        ((BusinessProfileListener) listener).activity.startActivity(item.getIntent());
    }
}
