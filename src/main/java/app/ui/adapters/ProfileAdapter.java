/*
 * Shows Result entries as rows of an icon and a title. The icon comes from getCode(), used as a
 * drawable resource id, and the title comes from getMessage(). A row gets a
 * ProfileItemClickListener only if listener is already set when the row is created, so the
 * listener must be assigned before the list lays out its rows.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.Result;

import java.util.ArrayList;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.ProfileActivity;

public class ProfileAdapter extends RecyclerView.Adapter {
    public ArrayList<Result> items;
    public Context context;
    /**
     * Read in onCreateViewHolder, and cast by ProfileItemClickListener to reach the activity that
     * launches each row's intent.
     */
    public ProfileActivity.ActionListener listener;

    public ProfileAdapter(Context context, ArrayList<Result> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_profile, parent, false);
        ProfileViewHolder holder = new ProfileViewHolder(convertView);
        // Checked once per created view; rows created while this is null never respond to clicks,
        // even after a listener is set.
        if (listener != null)
            convertView.setOnClickListener(new ProfileItemClickListener(this, holder));

        return holder;

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProfileViewHolder vHolder = (ProfileViewHolder) holder;

        // getCode() must hold a drawable resource id here, because it is passed straight to
        // setImageResource.
        vHolder.iconView.setImageResource(items.get(position).getCode());
        vHolder.titleView.setText(items
                .get(position).getMessage());
    }

    public class ProfileViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;

        public ProfileViewHolder(View convertView) {
            super(convertView);
            titleView = (TextView) convertView.findViewById(R.id.item_title);
            iconView = (ImageView) convertView.findViewById(R.id.image);
        }
    }


}
