/*
 * Turns a long press on a bookmark row into the owning activity's remove prompt for that row's
 * adapter position.
 */
package app.ui.adapters;

import android.view.View;

import app.ui.listeners.BookmarkFragmentListener;
import tech.obvalin.locs.activities.BookmarkActivity;

public class BookmarkLongClickListener implements View.OnLongClickListener {

    public final PlaceListAdapter2 adapter;
    public final PlaceListAdapter2.PlaceViewHolder holder;

    public BookmarkLongClickListener(PlaceListAdapter2 adapter, PlaceListAdapter2.PlaceViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        int position = holder.getAdapterPosition();
        // A negative position means the holder is not bound to a row right now, so there is
        // nothing to remove.
        if (position < 0) return false;
        ((BookmarkFragmentListener) adapter.longClickListener).activity.showRemoveAlert(position);
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
