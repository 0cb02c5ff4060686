/*
 * Builds one ViewPager page per Delivery, showing its title, owner text, a circular image, a
 * verified mark and a formatted distance. instantiateItem inflates a new view for every page, adds
 * it to the container and returns the view itself as the page key. isViewFromObject compares that
 * key by identity, and destroyItem removes it. Each page also decides whether it is clickable:
 * only places with a usable summary image open PlaceDetailActivity through PlaceCardClickListener.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import app.data.Delivery;
import app.util.DrawableBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import tech.obvalin.locs.R;

public class PlacePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    public Context context;
    public List<Delivery> places;
    public Boolean showDistance;

    public PlacePagerAdapter(Context context, boolean showDistance, List<Delivery> places) {
        this.context = context;
        this.places = places;
        this.showDistance = showDistance;
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_place_verified_header, container, false);
        TextView titleView = (TextView) v.findViewById(R.id.place_item_title);
        CircleImageView imageView = (CircleImageView) v.findViewById(R.id.place_item_image_view);
        TextView verifiedView = (TextView) v.findViewById(R.id.verified);
        TextView addressView = (TextView) v.findViewById(R.id.place_item_address);
        TextView distanceView = (TextView) v.findViewById(R.id.place_item_distance_view);
        LinearLayout holder = (LinearLayout) v.findViewById(R.id.holder);

        // Hides the distance view up front when showDistance is false. The distance block below
        // sets it visible again whenever the distance is known.
        if (!showDistance) {
            if (distanceView != null) {
                distanceView.setVisibility(View.GONE);
            }
        }

        Delivery place = places.get(position);
        titleView.setText(place.title);

        // Owner text counts as missing when it is null, empty or the string "null", and then the
        // address line is hidden.
        if (place.owner != null && !place.owner.equals("null") && !place.owner.equals("")) {
            addressView.setText(place.owner);

            DrawableBuilder builder = DrawableBuilder.create(context);
            builder.setDrawableRes(R.drawable.ic_location_red);
            builder.setPosition(2);
            builder.applyTo(addressView);

            addressView.setVisibility(View.VISIBLE);
        } else {
            addressView.setVisibility(View.GONE);
        }

        // url starts as the summary, or "null" for a null summary. It ends as either a real
        // summary or null.
        String url = "" + place.summary;
        if (place.summary != null && !place.summary.equals("null"))
        {
            url = place.summary;
            // Padding is cleared only when there is a real image.
            imageView.setPadding(0,0,0,0);
        } else {
            url = null;
        }

        // This first load shows the location placeholder. The load further down targets the same
        // image view and replaces it.
        RequestCreator request = Picasso.get().load(url);
        request.placeholder(R.drawable.placeholder_location);
        request.error(R.drawable.placeholder_location);
        request.into(imageView, null);

        String priority = "" + place.priority;

        // Priority 2 gets a bold title plus a visible verified label with a check icon at builder
        // position 2. Any other priority resets the typeface to normal and hides the label.
        if (place.priority == 2) {
            titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
            verifiedView.setVisibility(View.VISIBLE);

            DrawableBuilder builder = DrawableBuilder.create(context);
            builder.setDrawableRes(R.drawable.ic_check_circle_dark);
            builder.setPosition(2);
            builder.applyTo(verifiedView);
        } else {
            titleView.setTypeface(titleView.getTypeface(), Typeface.NORMAL);
            verifiedView.setVisibility(View.GONE);
        }

        // -1 marks an unknown distance
        if (place.distance != -1)
        {
            DrawableBuilder builder = DrawableBuilder.create(context);
            builder.setDrawableRes(R.drawable.ic_directions_red);
            builder.setPosition(1);
            builder.applyTo(distanceView);

            // Values under 1 are multiplied by 1000 and shown with no decimals and the first fixed
            // unit, so 0.35 gives "350". Values of 1 and above keep two decimals with the second
            // unit, so 2.5 gives "2.50".
            if (place.distance < 1) {
                double distanceInMeters = place.distance * 1000;
                distanceView.setText(String.format("%.0f %s", distanceInMeters, "\u0645\u062a\u0631"));
            } else {
                distanceView.setText(String.format("%.2f %s", place.distance, "\u06a9\u06cc\u0644\u0648\u0645\u062a\u0631"));
            }
            distanceView.setVisibility(View.VISIBLE);
        } else {
            distanceView.setVisibility(View.GONE);
        }

        // Same summary test as above. A real image gets the slider placeholder and a click
        // listener; otherwise the page shows the placeholder_slider resource and is not clickable.
        if (place.summary != null && !place.summary.equals("null")) {
            RequestCreator request1 = Picasso.get().load(places.get(position).summary);
            request1.error(R.drawable.placeholder_slider_2);
            request1.placeholder(R.drawable.placeholder_slider_2);
            request1.into(imageView, null);
            v.setOnClickListener(new PlaceCardClickListener(this, place));
        } else {
            RequestCreator request2 = Picasso.get().load(R.drawable.placeholder_slider);
            request2.into(imageView, null);
        }

        container.addView(v);
        return v;
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged the pager destroys and
        // rebuilds every page instead of keeping existing ones.
        return -2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned.
        container.removeView((View) object);
    }
}
