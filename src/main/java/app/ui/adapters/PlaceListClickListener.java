/*
 * On a tap, fetches the Job at the row's current position from the adapter's dataSource. It
 * reports the job's priority as removed when urgent and as clicked otherwise, then asks the
 * dataSource to refresh.
 */
package app.ui.adapters;

import android.view.View;

import app.data.Job;

public class PlaceListClickListener implements View.OnClickListener {

    public final FilterCategoryAdapter adapter;
    public final FilterCategoryAdapter.CategoryHolder holder;

    public PlaceListClickListener(FilterCategoryAdapter adapter, FilterCategoryAdapter.CategoryHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        // Taps on a row with no current adapter position are ignored.
        if (position < 0) return;
        Job job = adapter.dataSource.getItem(position);

        if (job.urgent)
            adapter.dataSource.onItemRemoved(job.priority);
        else
            adapter.dataSource.onItemClicked(job.priority);

        adapter.dataSource.onRefresh();
    }
}
