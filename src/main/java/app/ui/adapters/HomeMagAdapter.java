/*
 * Renders a list of Order objects as home-screen post cards, each with a title and an image. The
 * order's customer field fills the title, and its date field is handed to Picasso as the image
 * URL. onCreateViewHolder stores the parent's Context. MagPostClickListener later uses that
 * Context to start MagPostDetailActivity for the tapped row.
 */
package app.ui.adapters;

import android.annotation.SuppressLint;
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

public class HomeMagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list, not a copy; the click listener indexes into it with the holder's
     * current adapter position.
     */
    public List<Order> items;
    public Context context;

    public HomeMagAdapter(List<Order> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();

        View v = LayoutInflater.from(context).inflate(R.layout.item_home_mag_post, parent, false);
        HomeMagHolder magHolder = new HomeMagHolder(v);

        // One listener per holder, reused across binds, so it looks the order up by position when
        // clicked instead of holding one order.
        magHolder.itemView.setOnClickListener(new MagPostClickListener(this, magHolder));
        return magHolder;

    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Order order = items.get(position);
        ((HomeMagHolder) holder).getTitleView(((HomeMagHolder) holder)).setText(order.customer);
        // The same slider placeholder is shown while loading and when the load fails.
        RequestCreator load = Picasso.get().load(order.date);
        load.placeholder(R.drawable.placeholder_slider);
        load.error(R.drawable.placeholder_slider);
        load.into(((HomeMagHolder) holder).getImageView(((HomeMagHolder) holder)), null);


    }

    class HomeMagHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView image;

        public HomeMagHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            image = itemView.findViewById(R.id.place_item_image_view);
        }

        /**
         * Returns the title view of the holder passed in, which need not be this holder.
         */
        public TextView getTitleView(HomeMagHolder holder){
            return holder.title;
        }

        public ImageView getImageView(HomeMagHolder holder){
            return holder.image;
        }


    }
}
