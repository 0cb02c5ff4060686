/*
 * Drives the photo grid of the place-editing screen. It shows every photo from the host activity
 * plus one extra tile whose view type is 2. Counts come from AddEditPlaceActivity, while items and
 * view types come from the host, which is cast to PlaceListDataSource everywhere, so any host must
 * be one. Visible items are bitmaps from ImageCache, keyed by their text, and can be deleted.
 * Other items are loaded by Picasso from their text and show no delete icon.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.Badge;
import app.ui.listeners.PlaceListDataSource;
import app.util.ImageCache;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.AddEditPlaceActivity;

public class PhotoAdapter extends RecyclerView.Adapter {

    public PhotoAdapterHost host;
    /**
     * Assigned in onCreateViewHolder, which always runs before a holder is bound.
     */
    public com.squareup.picasso.Picasso picasso;

    public PhotoAdapter(Context context, PhotoAdapterHost host) {
        this.host = host;
    }

    @Override
    public int getItemCount() {
        // One tile more than the number of photos, for the add tile. For 3 photos, the count is 4.
        return AddEditPlaceActivity.getPhotos(((PlaceListDataSource) host).activity).size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        // The item is fetched before the type check, so the host's getItem must accept the add
        // tile's position as well.
        Badge item = ((PlaceListDataSource) host).getItem(position);
        // Delete is disabled and hidden first, and only the cached-bitmap branch turns it back on.
        // A recycled holder therefore never keeps a delete icon it should not have.
        viewHolder.getDeleteView().setClickable(false);
        viewHolder.getDeleteView().setVisibility(View.INVISIBLE);

        if (getItemViewType(position) == 2) {
            viewHolder.getImageView().setImageResource(R.drawable.ic_add_photo);
        } else {
            if (item.visible) {
                viewHolder.getImageView().setImageBitmap(ImageCache.getInstance().getBitmap(item.text));
                viewHolder.getDeleteView().setClickable(true);
                viewHolder.getDeleteView().setVisibility(View.VISIBLE);
            } else {
                com.squareup.picasso.RequestCreator imageRequest = picasso.load(item.text);
                // fit() scales the image to the view's measured size, and Picasso waits until the
                // view has been laid out.
                imageRequest.fit();
                imageRequest.into(viewHolder.getImageView(), null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        picasso = com.squareup.picasso.Picasso.get();

        final PhotoViewHolder viewHolder = new PhotoViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_photo, parent, false)
        );
        // The tile click and the delete click both look up the row through the holder at click
        // time.
        viewHolder.itemView.setOnClickListener(new AddPhotoClickListener(this, viewHolder));
        viewHolder.getDeleteView().setOnClickListener(new PhotoDeleteClickListener(this, viewHolder));
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is delegated to the host. Type 2 means the add tile, both here and in
        // AddPhotoClickListener.
        return ((PlaceListDataSource) host).getItemViewType(position);
    }

    /**
     * No members. Code that uses the host casts it to PlaceListDataSource.
     */
    public interface PhotoAdapterHost {

    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;
        public final ImageView deleteView;

        public PhotoViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
            deleteView = view.findViewById(R.id.delete);
        }

        public ImageView getDeleteView() {
            return deleteView;
        }

        public ImageView getImageView() {
            return imageView;
        }
    }

}
