/*
 * Shows a list of Vendor entries as rows of icon and name, loading each icon from the Vendor's
 * vendorPhone text through Picasso. Every row comes from one layout and is filled in
 * onBindViewHolder. Each bound row gets an OtherAppClickListener, which reports the tapped Vendor
 * through the public listener field. The constructor leaves that field null, so callers must set
 * it.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.Vendor;

import java.util.ArrayList;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.OtherAppsActivity;

public class OtherAppsAdapter extends RecyclerView.Adapter {
    public ArrayList<Vendor> items;
    public Context context;
    /**
     * Must be set before any row is tapped, because the click listener casts it and calls it.
     */
    public OtherAppsActivity.OnAppSelectedListener listener;

    public OtherAppsAdapter(Context context, ArrayList<Vendor> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public OtherAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_other_obvalin_apps, parent, false);

        return new OtherAppViewHolder(convertView);

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OtherAppViewHolder vHolder = (OtherAppViewHolder) holder;
        // The vendorPhone value is passed to Picasso as the image address; the shared placeholder
        // is shown while loading and on failure.
        String imageUrl = items.get(position).vendorPhone;

        com.squareup.picasso.RequestCreator imageRequest = com.squareup.picasso.Picasso.get().load(imageUrl);
        imageRequest.error(R.drawable.placeholder_category);
        imageRequest.placeholder(R.drawable.placeholder_category);
        imageRequest.into(vHolder.icon, null);

        vHolder.nameView.setText(items.get(position).vendorName);

        // A new listener is attached on every bind so that it holds the position of the item now
        // shown in this view.
        holder.itemView.setOnClickListener(new OtherAppClickListener(this, position));
    }

    public class OtherAppViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameView;

        public OtherAppViewHolder(View convertView) {
            super(convertView);
            icon = (ImageView) convertView.findViewById(R.id.app_picture);
            nameView = (TextView) convertView.findViewById(R.id.app_name);
        }
    }


}
