/*
 * Starts the Intent of the tapped Result, using the activity held by the adapter's listener once
 * it is cast to ProfileEventListener.
 */
package app.ui.adapters;

import android.view.View;

import app.data.Result;
import app.ui.listeners.ProfileEventListener;

public class ProfileItemClickListener implements android.view.View.OnClickListener {
    public final ProfileAdapter adapter;
    public final ProfileAdapter.ProfileViewHolder holder;

    public ProfileItemClickListener(ProfileAdapter adapter, ProfileAdapter.ProfileViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Read at click time; a negative position means the row is no longer in the adapter, so no
        // activity starts.
        int position = holder.getAdapterPosition();
        if (position < 0) return;
        Result item = adapter.items.get(position);

        ((ProfileEventListener) adapter.listener).activity.startActivity(item.getIntent());
    }
}
