/*
 * Passes the item at the tapped position of UserActivityAdapter's activities list to the adapter's
 * listener.
 */
package app.ui.adapters;

import android.view.View;

public class UserActivityClickListener implements android.view.View.OnClickListener {
    public final UserActivityAdapter adapter;
    public final UserActivityAdapter.ItemViewHolder holder;

    public UserActivityClickListener(UserActivityAdapter adapter, UserActivityAdapter.ItemViewHolder holder) {

        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Checked at click time, so a listener set after the rows were created still receives
        // taps; with no listener set, taps are ignored.
        if (adapter.listener != null) {
            int position = holder.getAdapterPosition();
            if (position < 0) return;
            adapter.listener.onItemSelected(adapter.activities.get(position));
        }
    }
}
