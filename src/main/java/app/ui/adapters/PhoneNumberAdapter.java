/*
 * Lists phone numbers in the place detail screen. Each number is shown with localized digits and a
 * call icon, and each row gets a click listener that dials the raw number through the activity.
 * The activity is the single context used for inflating, for the drawable builder and for dialing,
 * and it supplies the dialog that the click listener closes.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.util.DrawableBuilder;
import app.util.DurationFormatter;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.PlaceDetailActivity;

public class PhoneNumberAdapter extends RecyclerView.Adapter {

    public PlaceDetailActivity activity;
    public List<String> phoneNumbers;
    public DurationFormatter digitFormatter;

    public PhoneNumberAdapter(PlaceDetailActivity activity, List<String> phoneNumbers) {
        this.activity = activity;
        this.phoneNumbers = phoneNumbers;
        // Built once here and reused for every bind.
        digitFormatter = new DurationFormatter(activity);
    }

    @Override
    public int getItemCount() {
        return phoneNumbers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhoneNumberViewHolder viewHolder = (PhoneNumberViewHolder) holder;
        // Only the displayed text is localized. The click listener still passes the unmodified
        // list entry to dialNumber.
        viewHolder.phoneNumberView.setText(digitFormatter.localizeDigits(phoneNumbers.get(position)));
        DrawableBuilder drawableBuilder = DrawableBuilder.create(activity);
        drawableBuilder.setDrawableRes(R.drawable.ic_call_dark);
        drawableBuilder.setPosition(1);
        drawableBuilder.applyTo(viewHolder.phoneNumberView);
        // The listener captures the position at bind time. It points at the right number only
        // while the list has not changed since this bind.
        viewHolder.itemView.setOnClickListener(new PhoneNumberClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_phone_number_list, parent, false);
        return new PhoneNumberViewHolder(view);
    }

    class PhoneNumberViewHolder extends RecyclerView.ViewHolder {
        /**
         * This field holds the same view as the inherited itemView.
         */
        public View itemView;
        public TextView phoneNumberView;

        public PhoneNumberViewHolder(View view) {
            super(view);
            itemView = view;
            phoneNumberView = itemView.findViewById(R.id.phone_number);
        }
    }

}
