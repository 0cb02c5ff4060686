/*
 * Shows a paged list of Stop records followed by one extra footer row that holds a progress
 * layout. getItemCount reports one more than the list size, and getItemViewType gives that last
 * position progressViewType, so onCreateViewHolder inflates the progress layout there. The footer
 * is hidden once totalCount equals the number of loaded items, so the caller must update
 * totalCount as pages arrive. Each item row shows the address, the signed startTime formatted by
 * DurationFormatter and an icon chosen by endTime.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.data.Stop;
import app.util.DurationFormatter;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.UserActivitiesActivity;

public class UserActivityAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<Stop> activities;
    /**
     * Any id other than 0 works here, since item rows use view type 0.
     */
    public int progressViewType = 4500;
    /**
     * Passed on to UserActivityClickListener; stays null if setListener is never called.
     */
    public UserActivitiesActivity.ItemListener listener;
    /**
     * Compared against activities.size() to decide whether the footer is visible.
     */
    public int totalCount;

    public UserActivityAdapter(Context context, List<Stop> activities) {
        this.context = context;
        this.activities = activities;
    }

    public void setListener(UserActivitiesActivity.ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        String test = "" + position + " " + totalCount + " " + activities.size();

        // The extra last position is the loading footer, hidden once everything is loaded
        if (position == activities.size()) {
            // With 20 items loaded and totalCount 20 the footer is GONE; with totalCount 40 it
            // stays VISIBLE.
            if (totalCount == activities.size()) {
                ((ItemViewHolder) holder).itemView.setVisibility(View.GONE);
            } else {
                ((ItemViewHolder) holder).itemView.setVisibility(View.VISIBLE);
            }
        } else {
            Stop activity = activities.get(position);
            ((ItemViewHolder) holder).descriptionText.setText(activity.address);
            // startTime is shown with a sign. Zero and positive values get "+" in mainBlue;
            // negative values get "-" with the absolute value in red, so -15 is shown as "-"
            // followed by 15 formatted.
            if (activity.startTime >= 0) {
                ((ItemViewHolder) holder).pointText.setTextColor(ContextCompat.getColor(context, R.color.mainBlue));
                ((ItemViewHolder) holder).pointText.setText(new StringBuilder("+")
                        .append(new DurationFormatter(context).formatLocalized(activity.startTime))
                        .append(" ").toString());
            } else {
                ((ItemViewHolder) holder).pointText.setTextColor(ContextCompat.getColor(context, R.color.red));
                ((ItemViewHolder) holder).pointText.setText(new StringBuilder("-")
                        .append(new DurationFormatter(context).formatLocalized(Math.abs(activity.startTime)))
                        .append(" ").toString());
            }

            // endTime picks the state icon, and 0 and 2 share the check icon. Any other value
            // leaves the icon from the holder's previous binding unchanged.
            switch (activity.endTime) {
                case 1:
                    ((ItemViewHolder) holder).stateIcon.setImageResource(R.drawable.user_activity_map);
                    break;

                case 0:
                    ((ItemViewHolder) holder).stateIcon.setImageResource(R.drawable.user_activity_check);
                    break;

                case 2:
                    ((ItemViewHolder) holder).stateIcon.setImageResource(R.drawable.user_activity_check);
                    break;

                case 3:
                    ((ItemViewHolder) holder).stateIcon.setImageResource(R.drawable.user_activity_picture);
                    break;
            }
        }

    }

    @Override
    public int getItemCount() {
        // The +1 is the footer row, which exists even for an empty list. Then position 0 is the
        // footer, and with totalCount 0 it is hidden.
        return activities.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == activities.size() ? progressViewType : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Declared as ItemViewHolder so one variable can hold either row kind, since
        // ProgressViewHolder extends it.
        ItemViewHolder holder = null;
        if (viewType == progressViewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.progress, parent, false);
            holder = new ProgressViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.item_user_activity, parent, false);
            holder = new ItemViewHolder(v);
            // Only item rows get a click listener; the footer has none.
            holder.itemView.setOnClickListener(new UserActivityClickListener(this, holder));
        }
        return holder;
    }

    /**
     * Lets the footer be cast to ItemViewHolder in onBindViewHolder. Its constructor looks up the
     * item view ids in the progress layout, but binding touches only itemView for the footer.
     */
    private class ProgressViewHolder extends ItemViewHolder {

        public ProgressViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Package-private, so it is visible within the package, where UserActivityClickListener
     * receives it.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView descriptionText;
        public ImageView stateIcon;
        public TextView pointText;

        public ItemViewHolder(View v) {
            super(v);
            stateIcon = v.findViewById(R.id.user_state);
            descriptionText = v.findViewById(R.id.user_description);
            pointText = v.findViewById(R.id.user_point);
        }

    }
}
