/*
 * Removes a photo from the host when its delete icon is tapped. Only items flagged visible,
 * meaning the locally cached bitmaps, are removed.
 */
package app.ui.adapters;

import android.view.View;

import app.ui.listeners.PlaceListDataSource;

public class PhotoDeleteClickListener implements View.OnClickListener {

    public final PhotoAdapter adapter;
    public final PhotoAdapter.PhotoViewHolder holder;

    public PhotoDeleteClickListener(PhotoAdapter adapter, PhotoAdapter.PhotoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        // A negative position means the holder has no current row.
        if (position < 0) return;
        // Items that are not visible are left alone, even if the click gets through.
        if (((PlaceListDataSource) adapter.host).getItem(position).visible) {
            ((PlaceListDataSource) adapter.host).removeItem(position);
        }
    }
}
