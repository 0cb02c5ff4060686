/*
 * Lists Order objects as magazine post rows and opens MagPostDetailActivity through
 * MagListClickListener when a row is tapped. The customer field fills the title, and the date
 * field is loaded by Picasso as the image URL. onCreateViewHolder stores the parent's Context for
 * the listener to start activities from. The second branch of onBindViewHolder compares extraCount
 * with the list size and hides the row when the two are equal and non-zero.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.Order;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import java.util.List;

import tech.obvalin.locs.R;

public class MagListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts at 0 and is not changed in this class; onBindViewHolder compares it with the list
     * size.
     */
    public int extraCount = 0;
    public List<Order> items;
    public Context context;

    public MagListAdapter(List<Order> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();

        View v = LayoutInflater.from(context).inflate(R.layout.item_mag_post, parent, false);
        MagListHolder magListHolder = new MagListHolder(v);

        magListHolder.itemView.setOnClickListener(new MagListClickListener(this, magListHolder));

        return magListHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Only positions that exist in items are bound as posts, e.g. 0 to 4 for five orders.
        if (i < items.size()) {
            Order order = items.get(i);
            ((MagListHolder) holder).getTitleView(((MagListHolder) holder)).setText(order.customer);
            ((MagListHolder) holder).getTitleView(((MagListHolder) holder)).setText(order.customer);
            // The slider placeholder is shown both while loading and when the load fails.
            RequestCreator l = Picasso.get().load(order.date);
            l.placeholder(R.drawable.placeholder_slider);
            l.error(R.drawable.placeholder_slider);
            l.into(((MagListHolder) holder).getImageView(((MagListHolder) holder)), null);


        } else if (this.extraCount == this.items.size()) {
            // A non-zero extraCount equal to the list size hides the row with GONE. The cast to
            // FooterHolder is only attempted, and a ClassCastException is swallowed, so the row
            // stays hidden either way.
            if (this.extraCount != 0) {
                try {
                    holder.itemView.setVisibility(View.GONE);
                    RecyclerView.ViewHolder footer = (MagListAdapter.FooterHolder) holder;
                } catch (ClassCastException ignore) {
                }
            }
        }
    }

    class MagListHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView image;

        public MagListHolder(View itemView) {
            super(itemView);


            title = itemView.findViewById(R.id.title);
            image = itemView.findViewById(R.id.place_item_image_view);
        }

        /**
         * Returns the title view of the holder passed in, which need not be this holder.
         */
        public TextView getTitleView(MagListHolder holder){
            return holder.title;
        }

        public ImageView getImageView(MagListHolder holder){
            return holder.image;
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {

        protected FooterHolder() {
            super(null);
        }
    }
}
