/*
 * Shows Result entries as icon-and-title rows in a RecyclerView and, when a listener is set,
 * starts each row's intent on tap through ProfileClickListener. Each Result supplies a drawable
 * resource id through getCode, the title through getMessage and the launch target through
 * getIntent. The listener field is public, is not set by the constructor and is checked in
 * onCreateViewHolder, so it must be assigned before the rows are created.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.data.Result;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.BusinessProfileActivity;

public class ProfileAdapter2 extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<Result> items;
    /**
     * Null by default. Holders created while it is null never get a click listener, even if it is
     * set later.
     */
    public BusinessProfileActivity.ItemClickListener listener;

    public ProfileAdapter2(Context context, ArrayList<Result> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * getCode is used as a drawable resource id and getMessage as the row title.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((ProfileAdapter2.ProfileViewHolder) holder).iconView.setImageResource(items.get(position).getCode());
        ((ProfileAdapter2.ProfileViewHolder) holder).titleText.setText(items.get(position).getMessage());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor context rather than the parent's.
        View v = LayoutInflater.from(context).inflate(R.layout.item_profile, parent, false);
        ProfileAdapter2.ProfileViewHolder holder = new ProfileAdapter2.ProfileViewHolder(v);
        if (listener != null)
            holder.itemView.setOnClickListener(new ProfileClickListener(this, holder));
        return holder;
    }

    /**
     * Holds the row's image and title views, found once when the row is inflated.
     */
    public class ProfileViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView titleText;

        public ProfileViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.item_title);
            iconView = (ImageView) itemView.findViewById(R.id.image);
        }

    }
}
