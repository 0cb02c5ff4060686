package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.data.Delivery;
import app.util.DrawableBuilder;
import c.d.a.b.k.b.g_2;
import app.map.b_2;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.NearbyActivity;

public class PlaceInfoWindowAdapter implements b_2.a_2 {

    public final View view;
    public final List<Delivery> items;

    public PlaceInfoWindowAdapter(List<Delivery> items, Context context, g_2 marker) {

        view = LayoutInflater.from(context).inflate(R.layout.item_map_info_content, null);
        this.items = items;
    }

    @Override
    public View b(g_2 m) {
        ImageView placeImage = view.findViewById(R.id.info_content_image);
        TextView placeTitle = view.findViewById(R.id.info_content_title);
        TextView placeDescription = view.findViewById(R.id.info_content_address);
        TextView placeCategory = view.findViewById(R.id.info_content_category_title);
        TextView textView = view.findViewById(R.id.verified);
        Delivery delivery;
        int i;

        if (m.b() instanceof NearbyActivity.MarkerClickListener) {
            delivery = items.get(((NearbyActivity.MarkerClickListener) m.b()).index);
        } else {
            if (((Integer) m.b()).intValue() == -2) {

                return null;
            }
            if (((Integer) m.b()).intValue() == -1) {


                placeTitle.setText(m.c());
                placeDescription.setVisibility(View.GONE);
                placeImage.setVisibility(View.GONE);
                placeCategory.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);


                return view;
            }
            i = ((Integer) m.b()).intValue();
            if (items.size() <= i) {
                return null;
            }
            delivery = this.items.get(i);
        }
        placeTitle.setText(delivery.name);
        if (delivery.address == null || delivery.address.equals("null")) {
            placeDescription.setVisibility(View.GONE);
        } else {
            placeDescription.setText(delivery.address);
            placeDescription.setVisibility(View.VISIBLE);
        }
        if (delivery.status == 2) {
            textView.setVisibility(View.VISIBLE);
            DrawableBuilder drawableBuilder = DrawableBuilder.create(view.getContext());
            drawableBuilder.setDrawableRes(R.drawable.ic_check_circle_light_small);
            drawableBuilder.setPosition(2);
            drawableBuilder.applyTo(textView);
        } else {
            textView.setVisibility(View.GONE);
        }
        if (delivery.categoryTitle != null) {
            placeCategory.setText(delivery.categoryTitle);
            placeCategory.setVisibility(View.VISIBLE);
        }
        return view;
    }
    @Override
    public View a(g_2 marker) {
        return null;
    }
}
