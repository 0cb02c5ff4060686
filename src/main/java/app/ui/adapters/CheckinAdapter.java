/*
 * Shows a list of Contact check-ins, one row each, with the contact's name in the date view and
 * its phone in the title view. onCreateViewHolder inflates the row, records the parent's context
 * in the shared context field and attaches a CheckinClickListener. That listener reads both
 * context and the checkins list from this adapter to open the detail screen.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.data.Contact;
import tech.obvalin.locs.R;

public class CheckinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Contact> checkins;
    public Context context;

    public CheckinAdapter(List<Contact> checkins) {
        this.checkins = checkins;
    }

    @Override
    public int getItemCount() {
        return checkins.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder rawHolder, int position) {

        CheckinHolder holder = (CheckinHolder) rawHolder;
        Contact place = checkins.get(position);

        TextView dateTextView = CheckinHolder.getDateView(holder);
        // Fields are mapped crosswise: name goes to the date view, and phone goes to the title
        // view below.
        dateTextView.setText(place.name);

        TextView titleTextView = CheckinHolder.getTitleView(holder);
        titleTextView.setText(String.format(place.phone));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for CheckinClickListener, which builds its Intent from this context.
        context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.item_checkin, parent, false);
        CheckinHolder holder = new CheckinHolder(v);
        holder.itemView.setOnClickListener(new CheckinClickListener(this, holder));
        return holder;
    }

    /**
     * Caches the two text views so each bind reads them through the static getters.
     */
    public class CheckinHolder extends RecyclerView.ViewHolder {

        public TextView dateView;
        public TextView titleView;

        public CheckinHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.date);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }

        public static TextView getDateView(CheckinHolder holder) {
            return holder.dateView;
        }

        public static TextView getTitleView(CheckinHolder holder) {
            return holder.titleView;
        }
    }

}
