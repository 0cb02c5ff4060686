/*
 * Binds a list of Job items into grid cells that show a Picasso-loaded thumbnail, a title, a count
 * and an optional badge. onCreateViewHolder inflates each cell, stores the parent's context in the
 * shared context field and attaches a CategoryClickListener. onBindViewHolder then styles the cell
 * by the item's count and state, picks a badge from meta.code and chooses between notes and title
 * text. The context field must be set by onCreateViewHolder before any bind uses it, which
 * RecyclerView's create-then-bind order provides.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.data.Job;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import tech.obvalin.locs.R;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Job> items;
    public CategoryListener listener;
    public Context context;
    /**
     * Unboxed by the title logic in onBindViewHolder, so it must not be null.
     */
    public Boolean showDescription = false;

    public CategoryAdapter(List<Job> items, CategoryListener listener, Boolean showDescription) {
        this.items = items;
        this.listener = listener;
        this.showDescription = showDescription;
    }

    /**
     * Leaves listener null, for callers that pass no CategoryListener.
     */
    public CategoryAdapter(List<Job> items, Boolean showDescription) {
        this.items = items;
        this.showDescription = showDescription;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder rawHolder, int position) {

        CategoryHolder holder = (CategoryHolder) rawHolder;
        Job item = items.get(position);
        // The thumbnail URL comes from description, and the category placeholder is shown if the
        // load fails. Branches below may replace this image.
        RequestCreator request = Picasso.get().load(item.description);
        request.error(R.drawable.placeholder_category);
        request.into(holder.thumbnail, null);

        // Counts 1 to 3 are special cells: they show the thumbnail at full color and skip the
        // count and greyscale handling of ordinary items. Count 1 gets only that reset.
        if (item.count == 3 || item.count == 1 || item.count == 2) {
            holder.thumbnail.setColorFilter(null);
            holder.thumbnail.setAlpha(1f);

            if (item.count == 3) {
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                holder.titleView.setTypeface(holder.titleView.getTypeface(), Typeface.BOLD);
                VectorDrawableCompat drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_more, null);
                // Cancelling the Picasso load started above keeps it from finishing later and
                // overwriting the vector icon set next.
                Picasso.get().cancelRequest(holder.thumbnail);
                holder.thumbnail.setImageDrawable(drawable);
            } else if (item.count == 2) {
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                holder.thumbnail.setImageResource(R.drawable.ic_small_bookmark);
            }

        } else {
            holder.titleView.setTextColor(Color.BLACK);

            // setTransitionName needs API 21, and only the first cell gets the name used for the
            // shared-element transition.
            if (position == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.thumbnail.setTransitionName("image");
            }

            if (item.state < 1) {
                // empty categories are shown greyed out
                ColorMatrix matrix = new ColorMatrix();
                // Saturation 0 turns the thumbnail greyscale; together with half alpha and a blank
                // count, this marks a state below 1, such as 0.
                matrix.setSaturation(0);
                String title = item.title;

                ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(matrix);
                holder.thumbnail.setColorFilter(colorMatrixColorFilter);
                holder.thumbnail.setAlpha(0.5f);
                CategoryHolder.getCountView(holder).setText("");
            } else {
                // Filter and alpha are reset explicitly because a recycled holder may still carry
                // the greyed style from an earlier item.
                holder.thumbnail.setColorFilter(null);
                holder.thumbnail.setAlpha(1f);

                TextView view = CategoryHolder.getCountView(holder);
                // The state number doubles as the count label; for example, state 12 shows "12".
                view.setText(String.valueOf(item.state));
            }
        }

        // A missing meta or a code of 0 hides the badge. Codes 1, 2 and 3 pick badge_new,
        // badge_discount and badge_special. Any other non-zero code shows the badge view without
        // setting an image here.
        if (item.meta != null && item.meta.code != 0) {
            switch (item.meta.code) {
                case 1:
                    ImageView view = CategoryHolder.getBadgeView(holder);
                    view.setImageResource(R.drawable.badge_new);
                    break;
                case 2:
                    ImageView view2 = CategoryHolder.getBadgeView(holder);
                    view2.setImageResource(R.drawable.badge_discount);
                    break;
                case 3:
                    ImageView view3 = CategoryHolder.getBadgeView(holder);
                    view3.setImageResource(R.drawable.badge_special);
                    break;
            }
            ImageView view4 = CategoryHolder.getBadgeView(holder);
            view4.setVisibility(View.VISIBLE);
        } else {
            ImageView view = CategoryHolder.getBadgeView(holder);
            view.setVisibility(View.GONE);
        }

        // The string "null" is treated like a missing note. Notes replace the title only in the
        // first cell and only when showDescription is false. For example, notes "x" at position 0
        // with showDescription false shows "x", while the same item at position 1 shows its title.
        if (item.notes != null && !item.notes.equals("null") && !item.notes.equals("")) {
            if (position == 0 && !showDescription) {
                holder.titleView.setText(item.notes);
            } else {
                holder.titleView.setText(item.title);
            }
        } else {
            holder.titleView.setText(item.title);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cached for onBindViewHolder, which needs it for colors and resources.
        context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
        final CategoryHolder holder = new CategoryHolder(v);
        holder.itemView.setOnClickListener(new CategoryClickListener(this, holder));

        return holder;
    }

    /**
     * Looks up the four child views once per inflated cell, so binds don't repeat findViewById.
     */
    class CategoryHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView titleView;
        public final TextView countView;
        public final ImageView badgeView;

        public CategoryHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.main_grid_item_image);
            titleView = (TextView) itemView.findViewById(R.id.main_grid_item_name);
            countView = (TextView) itemView.findViewById(R.id.count);
            badgeView = (ImageView) itemView.findViewById(R.id.badge);
        }

        public static TextView getCountView(CategoryHolder holder) {
            return holder.countView;
        }

        public static ImageView getBadgeView(CategoryHolder holder) {
            return holder.badgeView;
        }
    }

    public interface CategoryListener {
    }
}
