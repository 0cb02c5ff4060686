package app.ui.adapters;

import android.view.View;

import app.data.Job;

public class PlaceListClickListener implements View.OnClickListener {

    public final PlaceListAdapter adapter;
    public final PlaceListAdapter.PlaceListHolder holder;

    public PlaceListClickListener(PlaceListAdapter adapter, PlaceListAdapter.PlaceListHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void onClick(View view) {
        Job job = adapter.dataSource.getItem(holder.getAdapterPosition());

        if (job.urgent)
            adapter.dataSource.unmarkUrgent(job.priority);
        else
            adapter.dataSource.markUrgent(job.priority);

        adapter.dataSource.notifyDataChanged();
    }
}
