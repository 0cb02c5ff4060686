/*
 * Lists Preferences entries as selectable cities for ChooseCityActivity. The constructor stores
 * the activity both as activity and as context, so onCreateViewHolder can inflate rows with it.
 * onBindViewHolder sets the label and attaches a fresh CityClickListener that reports the chosen
 * entry back to the activity.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.data.Preferences;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.ChooseCityActivity;

public class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Preferences> cities;
    public Context context;
    public ChooseCityActivity activity = null;

    public CityAdapter(ChooseCityActivity activity, List<Preferences> cities) {
        this.activity = activity;
        this.context = this.activity;
        this.cities = cities;
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder rawHolder, int position) {

        CityHolder holder = (CityHolder) rawHolder;
        Preferences city = cities.get(position);

        TextView titleView = CityHolder.getTitleView(holder);
        titleView.setText(city.label);

        LinearLayout itemLayout = CityHolder.getItemLayout(holder);
        // The listener holds the position fixed at bind time, and a new one replaces it each time
        // the row is rebound.
        itemLayout.setOnClickListener(new CityClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the activity context from the constructor rather than the parent's.
        View v = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
        CityHolder holder = new CityHolder(v);
        return holder;
    }

    /**
     * Holds the title view and the clickable row layout that receives the listener.
     */
    public class CityHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public LinearLayout itemLayout;

        public CityHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.city_title);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.city_list_item);
        }

        public static TextView getTitleView(CityHolder holder) {
            return holder.titleView;
        }

        public static LinearLayout getItemLayout(CityHolder holder) {
            return holder.itemLayout;
        }
    }

}
