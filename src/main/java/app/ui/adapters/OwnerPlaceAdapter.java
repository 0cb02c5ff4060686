/*
 * Binds a list of Delivery records into owner rows, plus one trailing extra row inflated from the
 * progress layout. The context is captured when holders are created and is then used both for
 * binding and by the two click listeners attached to each row. Each row's click listeners read the
 * adapter's places and context at tap time, so those fields must stay in step with what is
 * displayed. Binding resets every conditional view on each call, because RecyclerView reuses
 * holders across positions.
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

import java.util.ArrayList;

import app.data.Delivery;
import app.util.DrawableBuilder;
import app.util.DurationFormatter;
import tech.obvalin.locs.R;

public class OwnerPlaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for data rows. The trailing row reports 30, and onCreateViewHolder tells the two
     * apart by comparing against this field.
     */
    public int placeViewType = 15;
    /**
     * Stays null until the first holder is created. onBindViewHolder and the click listeners rely
     * on it being set.
     */
    public Context context;
    public ArrayList<Delivery> places;
    /**
     * Fallback image address, used when a place has a null or empty reference.
     */
    public String imageUrl;
    /**
     * Compared with places.size() when the trailing row is bound. The row is hidden only when the
     * two are equal and not zero.
     */
    public int itemCount = 0;
    /**
     * Replaced with a new instance on every data-row bind.
     */
    public DurationFormatter digitFormatter;

    public OwnerPlaceAdapter(ArrayList<Delivery> places) {
        this.places = places;
    }

    @Override
    public int getItemCount() {
        // One row more than the list holds. For 3 places there are 4 rows: positions 0 to 2 are
        // data and position 3 is the trailing row. A null list yields no rows at all.
        return places != null ? places.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the end of the list is the trailing row.
        if (position < places.size()) {
            return placeViewType;
        } else {
            return 30;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Captured here because the adapter is built without a context.
        context = parent.getContext();
        final OwnerPlaceViewHolder viewHolder;
        if (viewType == placeViewType) {
            viewHolder = new OwnerPlaceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_owner_place, parent, false), false);
            // Both listeners resolve the row through the holder at click time, so they are
            // attached once per holder and not on each bind.
            viewHolder.itemView.setOnClickListener(new OwnerPlaceClickListener(this, viewHolder));
            OwnerPlaceViewHolder.getEditView(viewHolder).setOnClickListener(new EditOwnerPlaceClickListener(this, viewHolder));
        } else {
            // The trailing row reuses the same holder class. Views missing from the progress
            // layout are looked up as null, and the trailing-row bind branch never touches them.
            viewHolder = new OwnerPlaceViewHolder(LayoutInflater.from(context).inflate(R.layout.progress, parent, false), false);
        }
        return viewHolder;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String stringImg = "";
        if (position < places.size()) {

            Delivery place = places.get(position);

            final OwnerPlaceViewHolder viewHolder = (OwnerPlaceViewHolder) holder;
            OwnerPlaceViewHolder.getTitleView(viewHolder).setText(place.title);
            // The visit_title resource is a format string filled with the place's sequence value.
            OwnerPlaceViewHolder.getVisitCountView(viewHolder).setText(String.format(context.getString(R.string.visit_title), place.sequence));

            digitFormatter = new DurationFormatter(context);
            // The count is turned into a string, passed through localizeDigits, and placed after a
            // fixed Persian label.
            String checkinCount = "تعداد حاضری: " + digitFormatter.localizeDigits(place.level + "");
            OwnerPlaceViewHolder.getCheckinCountView(viewHolder).setText(checkinCount);

            String rateCount = "تعداد رای: " + digitFormatter.localizeDigits(place.rank + "");
            OwnerPlaceViewHolder.getRateCountView(viewHolder).setText(rateCount);

            // The average weight gets the same digit treatment, plus a fixed label before it and a
            // fixed suffix after it.
            String rateAvg = "امتیاز: " + digitFormatter.localizeDigits(place.weight + "") + " از ۵";
            OwnerPlaceViewHolder.getRateAvgView(viewHolder).setText(rateAvg);

            // The literal text "null" is treated like a missing address, so the address view is
            // hidden. An empty string still shows.
            if (place.owner != null && !place.owner.equals("null")) {
                OwnerPlaceViewHolder.getAddressView(viewHolder).setText(place.owner);
                DrawableBuilder drawableBuilder = DrawableBuilder.create(context);
                drawableBuilder.setDrawableRes(R.drawable.ic_location_red);
                drawableBuilder.setPosition(2);
                drawableBuilder.applyTo(OwnerPlaceViewHolder.getAddressView(viewHolder));
                OwnerPlaceViewHolder.getAddressView(viewHolder).setVisibility(View.VISIBLE);
            } else {
                OwnerPlaceViewHolder.getAddressView(viewHolder).setVisibility(View.GONE);
            }

            // A weight of zero or less hides the rating bar. Each branch sets visibility
            // explicitly, so a recycled holder does not keep the previous row's state.
            if (place.weight > 0) {
                OwnerPlaceViewHolder.getRatingBar(viewHolder).setRating(place.weight);
                OwnerPlaceViewHolder.getRatingBar(viewHolder).setVisibility(View.VISIBLE);
            } else {
                OwnerPlaceViewHolder.getRatingBar(viewHolder).setVisibility(View.GONE);
            }

            // The adapter-wide imageUrl is the default. A non-null, non-empty reference from the
            // place overrides it.
            stringImg = imageUrl;
            if (place.reference != null && !place.reference.equals("")) {
                stringImg = place.reference;
            }
            String priority = "" + place.priority;

            // Priority 2 rows get a bold title and the verified icon. Every other value resets the
            // title to normal and hides the icon.
            if (place.priority == 2) {
                OwnerPlaceViewHolder.getTitleView(viewHolder).setTypeface(OwnerPlaceViewHolder.getTitleView(viewHolder).getTypeface(), Typeface.BOLD);
                OwnerPlaceViewHolder.getVerifiedView(viewHolder).setVisibility(View.VISIBLE);
                DrawableBuilder drawableBuilder = DrawableBuilder.create(context);
                drawableBuilder.setDrawableRes(R.drawable.ic_check_circle_dark);
                drawableBuilder.setPosition(2);
                drawableBuilder.applyTo(OwnerPlaceViewHolder.getVerifiedView(viewHolder));
            } else {
                OwnerPlaceViewHolder.getTitleView(viewHolder).setTypeface(OwnerPlaceViewHolder.getTitleView(viewHolder).getTypeface(), Typeface.NORMAL);
                OwnerPlaceViewHolder.getVerifiedView(viewHolder).setVisibility(View.GONE);
            }

            // Picasso shows the small placeholder while loading and also if loading fails. No
            // completion callback is passed.
            com.squareup.picasso.RequestCreator imageRequest = com.squareup.picasso.Picasso.get().load(stringImg);
            imageRequest.placeholder(R.drawable.placeholder_location_small);
            imageRequest.error(R.drawable.placeholder_location_small);
            imageRequest.into(OwnerPlaceViewHolder.getImageView(viewHolder), null);

            // Assigned places show a badge. A checkpoint of 1 or 2 selects a specific badge, and
            // any other value keeps the default special badge.
            if (place.isAssigned()) {
                int resource = R.drawable.badge_special;

                if (place.checkpoint == 1) {
                    resource = R.drawable.badge_new;
                } else if (place.checkpoint == 2) {
                    resource = R.drawable.badge_discount;
                }

                OwnerPlaceViewHolder.getBadgeView(viewHolder).setImageResource(resource);
                OwnerPlaceViewHolder.getBadgeView(viewHolder).setVisibility(View.VISIBLE);
            } else {
                OwnerPlaceViewHolder.getBadgeView(viewHolder).setVisibility(View.GONE);
            }

            if (place.hasProof()) {
                // Color.parseColor throws IllegalArgumentException for text it cannot parse. For
                // "#FF0000", the channels are 255, 0 and 0, and the background becomes argb(70,
                // 255, 0, 0), which is about 27% opaque.
                int color = Color.parseColor(place.proof);

                int red = Color.red(color);
                int blue = Color.blue(color);
                int green = Color.green(color);

                // same color with reduced alpha for the row background
                int lightercolor = Color.argb(70, red, green, blue);
                OwnerPlaceViewHolder.getHolderView(viewHolder).setBackgroundColor(lightercolor);
            } else {
                // White is set explicitly so that a recycled holder loses any tint from a previous
                // row.
                OwnerPlaceViewHolder.getHolderView(viewHolder).setBackgroundColor(Color.WHITE);
            }
        } else {
            // Trailing-row branch. For example, when itemCount is 20 and there are 20 places, the
            // row is hidden.
            if (itemCount == places.size()) {
                if (itemCount != 0) {
                    try {
                        // Visibility is set before the cast, so the row is hidden even when the
                        // caught ClassCastException is thrown on the next line.
                        holder.itemView.setVisibility(View.GONE);
                        NullViewHolder nullViewHolder = (NullViewHolder) holder;

                    } catch (ClassCastException e) {
                    }

                }
            }

        }
    }


    public class NullViewHolder extends RecyclerView.ViewHolder {
        protected NullViewHolder() {
            super(null);
        }
    }

    /**
     * Looks up each child view once when the row is inflated. Binding then reaches every view
     * through the static accessors below.
     */
    class OwnerPlaceViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView verifiedView;
        public TextView addressView;
        public TextView titleView;
        public LinearLayout holderView;
        public ImageView badgeView;
        public TextView editView;
        public TextView visitCountView;
        public TextView checkinCountView;
        public TextView rateCountView;
        public TextView rateAvgView;
        public AppCompatRatingBar ratingBar;

        public OwnerPlaceViewHolder(View itemView, boolean isMap) {
            super(itemView);
            imageView = itemView.findViewById(R.id.place_item_image_view);
            verifiedView = itemView.findViewById(R.id.verified);
            addressView = itemView.findViewById(R.id.place_item_address);
            titleView = itemView.findViewById(R.id.place_item_title);
            TextView sloganView = itemView.findViewById(R.id.slogan);
            holderView = itemView.findViewById(R.id.holder);
            badgeView = itemView.findViewById(R.id.badge);
            editView = itemView.findViewById(R.id.edit);
            visitCountView = itemView.findViewById(R.id.visit_count);
            checkinCountView = itemView.findViewById(R.id.checkin_count);
            rateCountView = itemView.findViewById(R.id.rate_count);
            rateAvgView = itemView.findViewById(R.id.rate_avg);
            ratingBar = itemView.findViewById(R.id.rating_bar);
        }

        static public TextView getVerifiedView(OwnerPlaceViewHolder holder) {
            return holder.verifiedView;
        }

        static public ImageView getImageView(OwnerPlaceViewHolder holder) {
            return holder.imageView;
        }

        static public ImageView getBadgeView(OwnerPlaceViewHolder holder) {
            return holder.badgeView;
        }

        static public LinearLayout getHolderView(OwnerPlaceViewHolder holder) {
            return holder.holderView;
        }

        static public TextView getEditView(OwnerPlaceViewHolder holder) {
            return holder.editView;
        }

        static public TextView getTitleView(OwnerPlaceViewHolder holder) {
            return holder.titleView;
        }

        static public TextView getVisitCountView(OwnerPlaceViewHolder holder) {
            return holder.visitCountView;
        }

        static public TextView getCheckinCountView(OwnerPlaceViewHolder holder) {
            return holder.checkinCountView;
        }

        static public TextView getRateCountView(OwnerPlaceViewHolder holder) {
            return holder.rateCountView;
        }

        static public TextView getRateAvgView(OwnerPlaceViewHolder holder) {
            return holder.rateAvgView;
        }

        static public TextView getAddressView(OwnerPlaceViewHolder holder) {
            return holder.addressView;
        }

        static public AppCompatRatingBar getRatingBar(OwnerPlaceViewHolder holder) {
            return holder.ratingBar;
        }
    }

}
