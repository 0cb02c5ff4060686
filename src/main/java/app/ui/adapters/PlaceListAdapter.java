/*
 * Binds a list of Delivery records into place rows with no extra trailing row. Each row opens the
 * place through PlaceSelectListener. The context is captured when a holder is created, and binding
 * uses it for icons. Every conditional view is explicitly shown or hidden on each bind, because
 * holders are recycled.
 */
package app.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.data.Delivery;
import app.util.DrawableBuilder;
import tech.obvalin.locs.R;

public class PlaceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays null until onCreateViewHolder runs. Binding uses it for every DrawableBuilder.
     */
    public Context context;
    public List<Delivery> places;

    public PlaceListAdapter(List<Delivery> places) {
        this.places = places;
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        context = parent.getContext();
        final PlaceViewHolder viewHolder = new PlaceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_place, parent, false), false);
        viewHolder.itemView.setOnClickListener(new PlaceSelectListener(this, viewHolder));
        return viewHolder;
    }

    /**
     * String.format is called without a locale, so the digits and decimal separator in the
     * distance follow the device's default locale.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Delivery place = places.get(position);

        String stringImg = "";

        final PlaceViewHolder viewHolder = (PlaceViewHolder) holder;
        PlaceViewHolder.getTitleView(viewHolder).setText(place.title);

        // The address is hidden for null, for the literal text "null" and for an empty string.
        if (place.owner != null && !place.owner.equals("null") && !place.owner.equals("")) {
            PlaceViewHolder.getAddressView(viewHolder).setText(place.owner);
            DrawableBuilder drawableBuilder = DrawableBuilder.create(context);
            drawableBuilder.setDrawableRes(R.drawable.ic_location_red);
            drawableBuilder.setPosition(2);
            drawableBuilder.applyTo(PlaceViewHolder.getAddressView(viewHolder));
            PlaceViewHolder.getAddressView(viewHolder).setVisibility(View.VISIBLE);
        } else {
            PlaceViewHolder.getAddressView(viewHolder).setVisibility(View.GONE);
        }

        if (place.weight > 0) {
            PlaceViewHolder.getRatingBar(viewHolder).setRating(place.weight);
            PlaceViewHolder.getRatingBar(viewHolder).setVisibility(View.VISIBLE);
        } else {
            PlaceViewHolder.getRatingBar(viewHolder).setVisibility(View.GONE);
        }

        stringImg += place.reference;
        // stringImg ends up as exactly place.reference. The check below decides whether it is
        // loaded at all.
        stringImg = place.reference;

        if (place.reference != null && !place.reference.equals("null")) {
            com.squareup.picasso.RequestCreator imageRequest = com.squareup.picasso.Picasso.get().load(stringImg);
            imageRequest.placeholder(R.drawable.placeholder_location);
            imageRequest.error(R.drawable.placeholder_location);
            imageRequest.into(PlaceViewHolder.getImageView(viewHolder), null);
        } else {
            // Any load still pending for this recycled view is cancelled. Otherwise an image from
            // an earlier bind could replace the placeholder.
            com.squareup.picasso.Picasso.get().cancelRequest(PlaceViewHolder.getImageView(viewHolder));
            PlaceViewHolder.getImageView(viewHolder).setImageResource(R.drawable.placeholder_location);
        }

        String priority = "" + place.priority;

        if (place.priority == 2) {
            PlaceViewHolder.getTitleView(viewHolder).setTypeface(PlaceViewHolder.getTitleView(viewHolder).getTypeface(), Typeface.BOLD);
            PlaceViewHolder.getVerifiedView(viewHolder).setVisibility(View.VISIBLE);
            DrawableBuilder drawableBuilder = DrawableBuilder.create(context);
            drawableBuilder.setDrawableRes(R.drawable.ic_check_circle_dark);
            drawableBuilder.setPosition(2);
            drawableBuilder.applyTo(PlaceViewHolder.getVerifiedView(viewHolder));
        } else {
            // Typeface.create derives a normal-style typeface from the current one.
            PlaceViewHolder.getTitleView(viewHolder).setTypeface(Typeface.create(PlaceViewHolder.getTitleView(viewHolder).getTypeface(), Typeface.NORMAL));
            PlaceViewHolder.getVerifiedView(viewHolder).setVisibility(View.GONE);
        }

        double distanceDouble = place.distance;
        // A distance of -1 marks it as unknown and hides the view. Other values are in kilometres.
        if (distanceDouble != -1) {
            DrawableBuilder drawableBuilder = DrawableBuilder.create(context);
            drawableBuilder.setDrawableRes(R.drawable.ic_directions_red);
            drawableBuilder.setPosition(1);
            drawableBuilder.applyTo(PlaceViewHolder.getDistanceView(viewHolder));
            if (distanceDouble < 1) {
                // Distances under 1 are shown in metres with no decimals. For example, 0.4567
                // becomes 456.7 and is shown as "457" with a metre label.
                PlaceViewHolder.getDistanceView(viewHolder).setText(String.format("%.0f %s", distanceDouble * 1000, "متر"));
            } else {
                // Otherwise two decimals are shown with a kilometre label. For example, 3.5 is
                // shown as "3.50".
                PlaceViewHolder.getDistanceView(viewHolder).setText(String.format("%.2f %s", distanceDouble, "کیلومتر"));
            }
            PlaceViewHolder.getDistanceView(viewHolder).setVisibility(View.VISIBLE);
        } else {
            PlaceViewHolder.getDistanceView(viewHolder).setVisibility(View.GONE);
        }

        if (place.isAssigned()) {
            int resource = R.drawable.badge_special;

            // A checkpoint of 1 or 2 selects a specific badge, and any other value keeps the
            // special badge.
            if (place.checkpoint == 1) {
                resource = R.drawable.badge_new;
            } else if (place.checkpoint == 2) {
                resource = R.drawable.badge_discount;
            }

            PlaceViewHolder.getBadgeView(viewHolder).setImageResource(resource);
            PlaceViewHolder.getBadgeView(viewHolder).setVisibility(View.VISIBLE);
        } else {
            PlaceViewHolder.getBadgeView(viewHolder).setVisibility(View.GONE);
        }

        if (place.hasProof()) {
            // Throws IllegalArgumentException for a colour string it cannot parse. The tint uses
            // alpha 70 out of 255.
            int color = Color.parseColor(place.proof);

            int red = Color.red(color);
            int blue = Color.blue(color);
            int green = Color.green(color);

            // same color with reduced alpha for the row background
            int lightercolor = Color.argb(70, red, green, blue);
            PlaceViewHolder.getHolderView(viewHolder).setBackgroundColor(lightercolor);
        } else {
            PlaceViewHolder.getHolderView(viewHolder).setBackgroundColor(Color.WHITE);
        }

    }

    class PlaceViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView imageView;
        public TextView verifiedView;
        public TextView addressView;
        public TextView distanceView;
        public LinearLayout holderView;
        public ImageView badgeView;
        public AppCompatRatingBar ratingBar;

        public PlaceViewHolder(View itemView, boolean isMap) {
            super(itemView);
            titleView = itemView.findViewById(R.id.place_item_title);
            TextView sloganView = itemView.findViewById(R.id.slogan);
            imageView = itemView.findViewById(R.id.place_item_image_view);
            verifiedView = itemView.findViewById(R.id.verified);
            addressView = itemView.findViewById(R.id.place_item_address);
            distanceView = itemView.findViewById(R.id.place_item_distance_view);
            holderView = itemView.findViewById(R.id.holder);
            badgeView = itemView.findViewById(R.id.badge);
            ratingBar = itemView.findViewById(R.id.rating_bar);
            // Every bind sets the distance view's visibility again, so this initial hiding lasts
            // only until the first bind.
            if (!isMap && distanceView != null) distanceView.setVisibility(View.GONE);
        }

        static public TextView getTitleView(PlaceViewHolder holder) {
            return holder.titleView;
        }

        static public TextView getAddressView(PlaceViewHolder holder) {
            return holder.addressView;
        }

        static public AppCompatRatingBar getRatingBar(PlaceViewHolder holder) {
            return holder.ratingBar;
        }

        static public ImageView getImageView(PlaceViewHolder holder) {
            return holder.imageView;
        }

        static public TextView getVerifiedView(PlaceViewHolder holder) {
            return holder.verifiedView;
        }

        static public TextView getDistanceView(PlaceViewHolder holder) {
            return holder.distanceView;
        }

        static public ImageView getBadgeView(PlaceViewHolder holder) {
            return holder.badgeView;
        }

        static public LinearLayout getHolderView(PlaceViewHolder holder) {
            return holder.holderView;
        }
    }

}
