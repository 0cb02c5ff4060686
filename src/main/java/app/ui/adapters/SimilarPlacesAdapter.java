/*
 * Shows Vehicle entries as similar-place cards with a title, a rating and an image.
 * onCreateViewHolder inflates each card and attaches a SimilarPlaceClickListener, which reports
 * the selection to the PlaceSelectionListener and opens the detail screen. onBindViewHolder fills
 * the card from the Vehicle at that position.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import app.data.Vehicle;

import java.util.List;

import tech.obvalin.locs.R;

public class SimilarPlacesAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate the cards and, by the click listener, to start the detail activity.
     */
    public Context context;
    public List<Vehicle> places;
    public PlaceSelectionListener listener;

    public SimilarPlacesAdapter(Context context, List<Vehicle> places, PlaceSelectionListener listener) {
        this.context = context;
        this.places = places;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return places.size();
    }


    /**
     * Static holder that keeps the root view and looks up the title, image and rating bar once.
     */
    public static class SimilarPlaceViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView title;
        public ImageView image;
        public AppCompatRatingBar ratingBar;

        public SimilarPlaceViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            title = (TextView) this.rootView.findViewById(R.id.related_places_title);
            image = (ImageView) this.rootView.findViewById(R.id.related_places_image);
            ratingBar = (AppCompatRatingBar) rootView.findViewById(R.id.rating_bar);

        }


        public static AppCompatRatingBar getRatingBar(SimilarPlaceViewHolder holder) {
            return holder.ratingBar;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimilarPlaceViewHolder vHolder = (SimilarPlaceViewHolder) holder;
        Vehicle vehicle = places.get(position);
        vHolder.title.setText(vehicle.make);
        // The weight is shown as the rating as it is, so a weight of zero gives an empty bar.
        SimilarPlaceViewHolder.getRatingBar(vHolder).setRating(vehicle.weight);


        // The Vehicle's model is passed as the image address, with the location placeholder shown
        // while it loads.
        com.squareup.picasso.RequestCreator imageRequest = com.squareup.picasso.Picasso.get().load(vehicle.model);
        imageRequest.placeholder(R.drawable.placeholder_location);
        imageRequest.into(vHolder.image, null);
    }

    @Override
    public SimilarPlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_similar_place, parent, false);
        SimilarPlaceViewHolder holder = new SimilarPlaceViewHolder(convertView);
        // Attached once per created card; the position is resolved at click time.
        holder.itemView.setOnClickListener(new SimilarPlaceClickListener(this, holder));
        return holder;
    }

    /**
     * Receives the tapped Vehicle's make and its adapter position.
     */
    public interface PlaceSelectionListener {
        public void onPlaceSelected(String title, int position);
    }
}//end adapter
