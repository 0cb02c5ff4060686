/*
 * Supplies the Google Maps info window for markers by filling one inflated layout with a
 * Delivery's title, owner, verified badge and notes. The marker's tag picks the content: a
 * NearbyActivity.MarkerClickListener gives an index through its index field. An Integer tag is -2
 * for no custom window, -1 for a title-only window, or an index into items. When getInfoWindow
 * returns null, the map calls getInfoContents, which also returns null, so the default window is
 * drawn.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.data.Delivery;
import app.util.DrawableBuilder;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.NearbyActivity;

public class PlaceInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    /**
     * Inflated once with no parent, and every marker's window is this same View, so each call must
     * set visibility on each field it shows or hides.
     */
    public final View view;
    public final List<Delivery> items;

    public PlaceInfoWindowAdapter(List<Delivery> items, Context context, Marker marker) {

        view = LayoutInflater.from(context).inflate(R.layout.item_map_info_content, null);
        this.items = items;
    }

    @Override
    public View getInfoWindow(Marker m) {
        ImageView placeImage = view.findViewById(R.id.info_content_image);
        TextView placeTitle = view.findViewById(R.id.info_content_title);
        TextView placeDescription = view.findViewById(R.id.info_content_address);
        TextView placeCategory = view.findViewById(R.id.info_content_category_title);
        TextView textView = view.findViewById(R.id.verified);
        Delivery delivery;
        int i;

        // Tags must be a MarkerClickListener or an Integer; any other tag reaches the Integer cast
        // below and throws.
        if (m.getTag() instanceof NearbyActivity.MarkerClickListener) {
            delivery = items.get(((NearbyActivity.MarkerClickListener) m.getTag()).index);
        } else {
            if (((Integer) m.getTag()).intValue() == -2) {

                return null;
            }
            // -1 shows only the marker's own title and hides the other four views; because the
            // view is shared, the index path below sets them visible again where needed.
            if (((Integer) m.getTag()).intValue() == -1) {


                placeTitle.setText(m.getTitle());
                placeDescription.setVisibility(View.GONE);
                placeImage.setVisibility(View.GONE);
                placeCategory.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);


                return view;
            }
            i = ((Integer) m.getTag()).intValue();
            // An index at or past the end, e.g. 5 with five items, gets no custom window.
            if (items.size() <= i) {
                return null;
            }
            delivery = this.items.get(i);
        }
        placeTitle.setText(delivery.title);
        placeImage.setVisibility(View.VISIBLE);
        // An owner stored as the text "null" is treated like a missing one and hides the address
        // line.
        if (delivery.owner == null || delivery.owner.equals("null")) {
            placeDescription.setVisibility(View.GONE);
        } else {
            placeDescription.setText(delivery.owner);
            placeDescription.setVisibility(View.VISIBLE);
        }
        // Priority 2 shows the verified label with a small check icon applied through
        // DrawableBuilder; any other priority hides the label.
        if (delivery.priority == 2) {
            textView.setVisibility(View.VISIBLE);
            DrawableBuilder drawableBuilder = DrawableBuilder.create(view.getContext());
            drawableBuilder.setDrawableRes(R.drawable.ic_check_circle_light_small);
            drawableBuilder.setPosition(2);
            drawableBuilder.applyTo(textView);
        } else {
            textView.setVisibility(View.GONE);
        }
        // Notes fill the category line; null notes hide it so a previous marker's text does not
        // remain.
        if (delivery.notes != null) {
            placeCategory.setText(delivery.notes);
            placeCategory.setVisibility(View.VISIBLE);
        } else {
            placeCategory.setVisibility(View.GONE);
        }
        return view;
    }
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
