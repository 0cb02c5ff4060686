/*
 * Shows categories from a CategorySource as rows with a title and an image, both taken from Job
 * fields. The adapter holds no list of its own: the count and each item are fetched from the
 * source on every call. onCreateViewHolder sets the Picasso instance and attaches a
 * PlaceListClickListener to each new row, and onBindViewHolder relies on that instance, which
 * works because RecyclerView creates a holder before binding it.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.Job;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import tech.obvalin.locs.R;

public class FilterCategoryAdapter extends RecyclerView.Adapter {
    public final CategorySource dataSource;
    /**
     * Null until the first onCreateViewHolder call assigns Picasso.get().
     */
    public Picasso imageLoader;

    public FilterCategoryAdapter(CategorySource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public int getItemCount() {
        return dataSource.getCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Job item = dataSource.getItem(position);
        ((CategoryHolder) holder).name.setText(item.title);

        //image
        RequestCreator r = imageLoader.load(item.description);
        // The Job's description field is used as the image URL; a failed load shows the category
        // placeholder, and no placeholder is set for the time while loading.
        r.error(R.drawable.placeholder_category);
        r.into(((CategoryHolder) holder).image, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        imageLoader = Picasso.get();

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter_category, parent, false);

        CategoryHolder holder = new CategoryHolder(v);

        // One listener per holder, created with both the adapter and the holder, so it can resolve
        // the row's position when clicked.
        holder.itemView.setOnClickListener(new PlaceListClickListener(this, holder));

        return holder;
    }


    /**
     * This adapter calls only getCount and getItem; the other methods are not called anywhere in
     * it.
     */
    public interface CategorySource {

        int getCount();
        Job getItem(int index);
        void onItemClicked(int index);
        void onRefresh();
        void onItemRemoved(int index);
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {


        public final ImageView image;
        public final TextView name;

        public CategoryHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.main_grid_item_image);
            name = itemView.findViewById(R.id.main_grid_item_name);
        }

        /**
         * Returns the name view of the holder passed in, which need not be this holder.
         */
        public TextView getNameView(CategoryHolder holder){
            return holder.name;
        }

        public ImageView getImageView(CategoryHolder holder){
            return holder.image;
        }


    }
}
