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
import c.f.a.F;
import c.f.a.L;
import tech.obvalin.locs.R;

public class PlacePagerAdapter extends b.w.a.a_2 {

    public Context context;
    public List<Delivery> places;
    public Boolean showDistance;

    public PlacePagerAdapter(Context context, boolean showDistance, List<Delivery> places) {
        this.context = context;
        this.places = places;
        this.showDistance = showDistance;
    }

    @Override
    public int a() {
        return places.size();
    }

    @Override
    public boolean a(View view, Object object) {
        return view == object;
    }

    @Override
    public Object a(ViewGroup container, int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_place_verified_header, container, false);
        TextView titleView = (TextView) v.findViewById(R.id.place_item_title);
        CircleImageView imageView = (CircleImageView) v.findViewById(R.id.place_item_image_view);
        TextView verifiedView = (TextView) v.findViewById(R.id.verified);
        TextView addressView = (TextView) v.findViewById(R.id.place_item_address);
        TextView distanceView = (TextView) v.findViewById(R.id.place_item_distance_view);
        LinearLayout holder = (LinearLayout) v.findViewById(R.id.holder);

        if (!showDistance) {
            if (distanceView != null) {
                distanceView.setVisibility(View.GONE);
            }
        }

        Delivery place = places.get(position);
        titleView.setText(place.title);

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

        String url = "" + place.summary;
        if (place.summary != null && !place.summary.equals("null"))
        {
            url = place.summary;
            imageView.setPadding(0,0,0,0);
        } else {
            url = null;
        }

        L request = F.a().a(url);
        request.a(R.drawable.placeholder_location);
        request.b(R.drawable.placeholder_location);
        request.a(imageView, null);

        String priority = "" + place.priority;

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

        if (place.summary != null && !place.summary.equals("null")) {
            L request1 = F.a().a(places.get(position).summary);
            request1.b(R.drawable.placeholder_slider_2);
            request1.a(R.drawable.placeholder_slider_2);
            request1.a(imageView, null);
            v.setOnClickListener(new PlaceCardClickListener(this, place));
        } else {
            L request2 = F.a().a(R.drawable.placeholder_slider);
            request2.a(imageView, null);
        }

        container.addView(v);
        return v;
    }

    @Override
    public int a(Object object) {
        return -2;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
