/*
 * Lists Address claims followed by one footer row that shows a progress layout while totalCount
 * differs from the number of loaded claims. getItemViewType marks the position just past the last
 * claim with viewTypeProgress. onCreateViewHolder inflates the progress layout for that type and a
 * clickable claim row otherwise. onBindViewHolder shows or hides the footer by comparing
 * totalCount with claims.size(); totalCount is set from outside this class.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.data.Address;
import tech.obvalin.locs.R;

public class ClaimRequestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<Address> claims;
    public int totalCount;
    /**
     * Any value works as long as it differs from the type 0 returned for claim rows.
     */
    public int viewTypeProgress = 4500;

    public ClaimRequestAdapter(Context context, List<Address> claims) {
        this.context = context;
        this.claims = claims;
    }

    // one extra row for the loading footer
    @Override
    public int getItemCount() {
        return claims.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {

        ClaimHolder holder = (ClaimHolder) rawHolder;

        String n = String.valueOf(position) + " " + String.valueOf(totalCount) + " " + String.valueOf(claims.size());
        // Footer row example: 20 loaded of a totalCount of 45 keeps it visible, while 45 of 45
        // hides it. With an empty list and a totalCount of 0, the only row is a hidden footer.
        if (position == claims.size()) {
            if (totalCount == claims.size()) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        } else {
            Address claim = claims.get(position);
            // The title is a fixed prefix plus the claim's city; the status line below uses
            // another fixed prefix plus the country.
            holder.titleView.setText(new StringBuilder().append("\u062f\u0631\u06cc\u0627\u0641\u062a \u0645\u0627\u0644\u06a9\u06cc\u062a - ").append(claim.city).toString());
            holder.statusView.setText(new StringBuilder().append("\u0648\u0636\u0639\u06cc\u062a: ").append(claim.country).toString());
            holder.dateView.setText(claim.postcode);
            // price_title is used as a format pattern filled with dayNumber.
            holder.priceView.setText(String.format(context.getString(R.string.price_title), claim.dayNumber));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == claims.size()) {
            return viewTypeProgress;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ClaimHolder holder = null;
        if (viewType == viewTypeProgress) {
            holder = new ProgressHolder(LayoutInflater.from(context).inflate(R.layout.progress, parent, false));
        } else {
            holder = new ClaimHolder(LayoutInflater.from(context).inflate(R.layout.item_claim_request, parent, false));
            holder.itemView.setOnClickListener(new ClaimClickListener(this, holder));
        }

        return holder;
    }

    class ClaimHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView priceView;
        public TextView statusView;
        public TextView dateView;

        public ClaimHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            priceView = (TextView) itemView.findViewById(R.id.price);
            statusView = (TextView) itemView.findViewById(R.id.status);
            dateView = (TextView) itemView.findViewById(R.id.date);
        }
    }

    /**
     * Subclasses ClaimHolder so the cast at the top of onBindViewHolder also works for the footer.
     * The footer branch touches only itemView.
     */
    private class ProgressHolder extends ClaimHolder {
        public ProgressHolder(View itemView) {
            super(itemView);
        }
    }

}
