/*
 * Lists Delivery records in a RecyclerView, showing each title and owner, and opens an edit
 * suggestion screen when a row is tapped. The constructor does not set the context field. It is
 * taken from the parent in onCreateViewHolder, which always runs before any row can be tapped, so
 * EditSuggestClickListener finds it set.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.data.Delivery;
import tech.obvalin.locs.R;

public class EditedPlaceAdapter extends RecyclerView.Adapter {

    /**
     * EditSuggestClickListener reads this same list by adapter position, so every change must be
     * followed by a notify call to keep positions in step.
     */
    public List<Delivery> places;
    public Context context;

    public EditedPlaceAdapter(List<Delivery> places) {
        this.places = places;
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // owner fills the address view.
        Delivery place = places.get(position);
        ((EditedPlaceViewHolder) holder).getTitleView().setText(place.title);
        ((EditedPlaceViewHolder) holder).getAddressView().setText(place.owner);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here because the constructor takes no Context.
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.edited_place_item, parent, false);
        EditedPlaceViewHolder holder = new EditedPlaceViewHolder(v);
        // Each holder gets one listener, created once and reused across rebinds because it reads
        // the position at tap time.
        holder.itemView.setOnClickListener(new EditSuggestClickListener(this, holder));
        return holder;
    }

    /**
     * Caches the two text views, so binding does not repeat findViewById lookups.
     */
    public class EditedPlaceViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView addressView;

        public EditedPlaceViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.place_title);
            addressView = v.findViewById(R.id.place_address);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getAddressView() {
            return addressView;
        }

    }
}
