/*
 * Shows a list of Delivery items, with an optional auto-scrolling header pager built from
 * headerPlaces at position 0. getItemViewType picks type 0 for that header and type 1 for every
 * other row. onCreateViewHolder inflates the matching layout, captures the parent's context and,
 * for rows, attaches the click and optional long-click listeners. PlaceViewHolder looks up its
 * views by type, and onBindViewHolder fills only type 1 rows from the Delivery at the same
 * position, showing or hiding address, rating, distance, badge and verified label and tinting the
 * background. The context field set during creation is shared by the holders, the binding code and
 * the click listener.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import app.data.Delivery;
import app.ui.slider.AutoScrollPager;
import app.util.DrawableBuilder;

import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.List;

import tech.obvalin.locs.R;

public class PlaceListAdapter2 extends RecyclerView.Adapter {
    /**
     * Both the row data and the item count come from this list; the header, when present, takes
     * position 0 of the same count.
     */
    public List<Delivery> places;
    /**
     * Only the constructor that takes this callback turns on long clicks.
     */
    public PlaceListCallback longClickListener;
    /**
     * Pages of the header pager; the header is shown only when this list is non-null and
     * non-empty.
     */
    public List<Delivery> headerPlaces;
    /**
     * No constructor sets this; onCreateViewHolder fills it from the parent, so it stays null
     * until the first holder is created.
     */
    public Context context;
    public boolean longClickEnabled = false;

    /**
     * Compared with places.size() in onBindViewHolder; when they match and are non-zero, the row
     * being bound there is hidden.
     */
    public int loadMoreIndex = 0;
    /**
     * Image address used for any place whose summary is null or the text "null".
     */
    public String defaultImage;

    /**
     * normal VERSION is only with recyclerView places
     *
     * @param places : list of places
     */
    public PlaceListAdapter2(List<Delivery> places) {
        this.places = places;
    }

    /**
     * special VERSION is with recyclerView places
     *
     * @param places            : list of places
     * @param longClickListener : LongClick Listener
     */
    public PlaceListAdapter2(ArrayList<Delivery> places, PlaceListCallback longClickListener) {
        this.places = places;
        this.longClickListener = longClickListener;
        this.longClickEnabled = true;
    }

    /**
     * Special VERSION is with RecyclerView places and a default image for places without one
     */
    public PlaceListAdapter2(List<Delivery> places, String defaultImageUrl) {
        this.places = places;
        this.defaultImage = defaultImageUrl;
    }

    /**
     * Special VERSION is with RecyclerView and HeaderPlaces
     */
    public PlaceListAdapter2(List<Delivery> places, List<Delivery> headerPlaces, String defaultImageUrl) {
        this.places = places;
        this.headerPlaces = headerPlaces;
        this.defaultImage = defaultImageUrl;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with two header places, position 0 is type 0 and positions 1 onward are type 1;
        // with headerPlaces null or empty, every position is type 1.
        if (position == 0 && headerPlaces != null && headerPlaces.size() > 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // The header adds no extra position, so while it is shown the Delivery at index 0 is never
        // bound as a row.
        return places.size();
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView;
        PlaceListAdapter2.PlaceViewHolder placeViewHolder;

        // Must be set before PlaceViewHolder is built below, because its header branch passes this
        // context to PlacePagerAdapter; the binding code and PlaceClickListener read it later.
        context = parent.getContext();
        String viewTypeText = "" + viewType;

        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(context).inflate(R.layout.inc_place_list_header, parent, false);
                // showDistance is false for both types, so a row's distance view starts hidden and
                // onBindViewHolder shows it again only when a distance is known.
                placeViewHolder = new PlaceViewHolder(itemView, false, viewType);
                break;
            default:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_place, parent, false);
                placeViewHolder = new PlaceViewHolder(itemView, false, viewType);
                // Listeners are attached once per created view; they read the position at click
                // time, so they stay correct after the view is recycled.
                if (this.longClickEnabled)
                    itemView.setOnLongClickListener(new BookmarkLongClickListener(this, placeViewHolder));
                itemView.setOnClickListener(new PlaceClickListener(this, placeViewHolder));
        }


        return placeViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PlaceListAdapter2.PlaceViewHolder holder = (PlaceListAdapter2.PlaceViewHolder) viewHolder;
        String viewTypeText = "" + holder.viewType;
        String positionText = position + " p";
        // Header rows (type 0) are not bound here; their pager was filled when the holder was
        // built.
        if (position < places.size() && holder.viewType == 1) {
            Delivery place = places.get(position);

            PlaceViewHolder.getTitle(holder).setText(place.title);

            // The address view is hidden for a missing owner, for the literal text "null" and for
            // an empty string.
            if (place.owner == null || place.owner.equals("null") || place.owner.equals("")) {
                PlaceViewHolder.getAddress(holder).setVisibility(View.GONE);
            } else {
                PlaceViewHolder.getAddress(holder).setText(place.owner);
                DrawableBuilder addressIcon = DrawableBuilder.create(context);
                addressIcon.setDrawableRes(R.drawable.ic_location_red);
                addressIcon.setPosition(2);
                addressIcon.applyTo(PlaceViewHolder.getAddress(holder));
                PlaceViewHolder.getAddress(holder).setVisibility(View.VISIBLE);
            }

            // A weight of zero or below hides the rating bar.
            if (place.weight > 0) {
                PlaceViewHolder.getRatingBar(holder).setRating(place.weight);
                PlaceViewHolder.getRatingBar(holder).setVisibility(View.VISIBLE);
            } else {
                PlaceViewHolder.getRatingBar(holder).setVisibility(View.GONE);
            }

            String tmpUrl = "" + place.summary;
            String finalUrl = defaultImage;
            // The summary is the image address when present and not the text "null"; otherwise
            // defaultImage is used, which is null unless a constructor set it.
            if (place.summary != null && !place.summary.equals("null")) {
                finalUrl = place.summary;
                PlaceViewHolder.getImage(holder).setPadding(0, 0, 0, 0);
            }

            com.squareup.picasso.RequestCreator imageRequest = com.squareup.picasso.Picasso.get().load(finalUrl);
            imageRequest.placeholder(R.drawable.placeholder_location);
            imageRequest.error(R.drawable.placeholder_location);
            imageRequest.into(PlaceViewHolder.getImage(holder), null);

            tmpUrl = "" + place.priority;
            // Priority 2 marks the place as verified, with a bold title and a visible verified
            // label carrying a check icon. Any other value resets the title to a normal typeface
            // and hides the label, so a recycled row drops the earlier styling.
            if (place.priority == 2) {
                //noinspection ResourceType
                PlaceViewHolder.getTitle(holder).setTypeface(PlaceViewHolder.getTitle(holder).getTypeface(), Typeface.BOLD);
                PlaceViewHolder.getVerifiedLabel(holder).setVisibility(View.VISIBLE);
                DrawableBuilder verifiedIcon = DrawableBuilder.create(context);
                verifiedIcon.setDrawableRes(R.drawable.ic_check_circle_dark);
                verifiedIcon.setPosition(2);
                verifiedIcon.applyTo(PlaceViewHolder.getVerifiedLabel(holder));
            } else {
                //noinspection ResourceType
                PlaceViewHolder.getTitle(holder).setTypeface(Typeface.create(PlaceViewHolder.getTitle(holder).getTypeface(), Typeface.NORMAL));
                PlaceViewHolder.getVerifiedLabel(holder).setVisibility(View.GONE);
            }

            // A distance of -1 means none is known and hides the view; any other value is taken as
            // kilometres.
            if (place.distance!=-1) {
                DrawableBuilder distanceIcon = DrawableBuilder.create(context);
                distanceIcon.setDrawableRes(R.drawable.ic_directions_red);
                distanceIcon.setPosition(1);
                distanceIcon.applyTo(PlaceViewHolder.getDistance(holder));
                double dist = place.distance;
                // Below 1 the value is multiplied by 1000 and shown with no decimals and the metre
                // label, so 0.35 gives "350". Otherwise it shows two decimals and the kilometre
                // label, so 2.5 gives "2.50". String.format uses the device's default locale for
                // the digits.
                if (dist < 1)
                    PlaceViewHolder.getDistance(holder).setText(String.format("%.0f %s", dist * 1000, "متر"));
                else
                    PlaceViewHolder.getDistance(holder).setText(String.format("%.2f %s", dist, "کیلومتر"));
                PlaceViewHolder.getDistance(holder).setVisibility(View.VISIBLE);
            }
            else
                PlaceViewHolder.getDistance(holder).setVisibility(View.GONE);

            if (place.isAssigned()) {
                int badgeRes = R.drawable.badge_special;
                // Checkpoint 1 picks the new badge, 2 picks the discount badge, and any other
                // value keeps the special badge.
                switch (place.checkpoint) {
                    case 1:
                        badgeRes = R.drawable.badge_new;
                        break;
                    case 2:
                        badgeRes = R.drawable.badge_discount;
                        break;
                }
                PlaceViewHolder.getBadge(holder).setImageResource(badgeRes);
                PlaceViewHolder.getBadge(holder).setVisibility(View.VISIBLE);
            } else
                PlaceViewHolder.getBadge(holder).setVisibility(View.GONE);

            if (place.hasProof()) {
                // The proof text is parsed as a colour and redrawn with alpha 70 out of 255, so
                // "#FF0000" becomes the faint red argb(70, 255, 0, 0). Color.parseColor throws
                // IllegalArgumentException on text it cannot parse.
                int realColor = android.graphics.Color.parseColor(place.proof);
                int red = android.graphics.Color.red(realColor);
                int blue = android.graphics.Color.blue(realColor);
                int green = android.graphics.Color.green(realColor);
                PlaceViewHolder.getContainer(holder).setBackgroundColor(android.graphics.Color.argb(70, red, green, blue));

            } else {
                // White is set explicitly so that a recycled row does not keep another place's
                // tint.
                PlaceViewHolder.getContainer(holder).setBackgroundColor(Color.WHITE);

            }
        } else {
            // Reached for the header row and for positions at or past places.size(). When
            // loadMoreIndex equals a non-zero list size, the view is hidden. The holder is kept in
            // headerHolder only if it is a HeaderViewHolder; otherwise the ClassCastException is
            // ignored and headerHolder is left unchanged.
            if (loadMoreIndex == places.size() && loadMoreIndex != 0) {
                try {
                    holder.itemView.setVisibility(View.GONE);
                    headerHolder = (HeaderViewHolder) holder;
                } catch (ClassCastException e) {

                }
            }
        }
    }

    /**
     * Assigned only by the branch above, when the bound holder is a HeaderViewHolder.
     */
    public HeaderViewHolder headerHolder;

    /**
     * Adds footer, load-more button and progress bar fields, none of which are assigned in this
     * class.
     */
    public class HeaderViewHolder extends PlaceViewHolder {
        public LinearLayout footer;
        public Button loadMoreButton;
        public ProgressBar progressBar;

        protected HeaderViewHolder() {
            super(null, false, 0);
        }
    }


    /**
     * Holds either the header pager (type 0) or the row views (type 1). As an inner class it reads
     * the adapter's context and headerPlaces, so both must be ready before it is constructed.
     */
    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        public TextView verifiedLabel;
        public TextView distance;
        public TextView address;
        public TextView title;
        public int viewType;
        public ImageView image;
        public LinearLayout container;
        public ImageView badge;
        public AppCompatRatingBar ratingBar;


        public PlaceViewHolder(View convertView, boolean showDistance, int viewType) {
            super(convertView);
            this.viewType = viewType;

            // The header pager gets its own PlacePagerAdapter over headerPlaces, stops
            // auto-scrolling when touched, and is linked to the line indicator.
            if (viewType == 0) {
                AutoScrollPager vpheader = (AutoScrollPager) convertView.findViewById(R.id.vpheader);
                vpheader.setDuration(3500);
                vpheader.setInterval(6500);
                vpheader.setStopScrollWhenTouch(true);

                PlacePagerAdapter adapter = new PlacePagerAdapter(context, showDistance, headerPlaces);
                (vpheader)
                        .setAdapter(adapter);
                LinePageIndicator circleIndicator = (LinePageIndicator) convertView.findViewById(R.id.circle_indicator);
                circleIndicator.setViewPager(vpheader);
            } else if (viewType == 1) {
                title = (TextView) convertView.findViewById(R.id.place_item_title);
                TextView slogan = (TextView) convertView.findViewById(R.id.slogan);
                image = (ImageView) convertView.findViewById(R.id.place_item_image_view);
                verifiedLabel = (TextView) convertView.findViewById(R.id.verified);
                address = (TextView) convertView.findViewById(R.id.place_item_address);
                distance = (TextView) convertView.findViewById(R.id.place_item_distance_view);
                container = (LinearLayout) convertView.findViewById(R.id.holder);
                badge = (ImageView) convertView.findViewById(R.id.badge);
                ratingBar = (AppCompatRatingBar) convertView.findViewById(R.id.rating_bar);
                // When no distance is wanted the view is hidden at creation; the null check covers
                // layouts that lack the view.
                if (!showDistance) {
                    if (distance != null) {
                        distance.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * These static getters return the holder's fields as they are and are what
         * onBindViewHolder uses to reach each view.
         */
        public static ImageView getImage(PlaceViewHolder holder) {
            return holder.image;
        }

        public static LinearLayout getContainer(PlaceViewHolder holder) {
            return holder.container;
        }

        public static TextView getTitle(PlaceViewHolder holder) {
            return holder.title;
        }

        public static AppCompatRatingBar getRatingBar(PlaceViewHolder holder) {
            return holder.ratingBar;
        }

        public static TextView getAddress(PlaceViewHolder holder) {
            return holder.address;
        }

        public static TextView getDistance(PlaceViewHolder holder) {
            return holder.distance;
        }

        public static TextView getVerifiedLabel(PlaceViewHolder holder) {
            return holder.verifiedLabel;
        }

        public static ImageView getBadge(PlaceViewHolder holder) {
            return holder.badge;
        }
    }

    /**
     * Declares no methods; it serves only as the type of longClickListener.
     */
    public interface PlaceListCallback {
    }
}
