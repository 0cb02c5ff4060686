/*
 * Shows the working hours of one route of the current place in a dialog titled with the clicked
 * button's text. The clicked view must be a Button, and the inflated layout must have a
 * RecyclerView as its root.
 */
package app.ui.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.FontDialogBuilder;
import app.ui.adapters.WorkingHoursAdapter;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.PlaceDetailActivity;

public class WorkingHoursClickListener implements View.OnClickListener {
    public final PlaceDetailActivity activity;

    public WorkingHoursClickListener(PlaceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FontDialogBuilder builder = new FontDialogBuilder(activity);
        builder.setTitle(((Button) v).getText().toString());
        RecyclerView dialogView = (RecyclerView) LayoutInflater.from(activity).inflate(R.layout.working_hours_layout, null);
        dialogView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // The view's id is used as the index into itinerary.routes, so each button's id must be a
        // valid route position.
        dialogView.setAdapter(new WorkingHoursAdapter(PlaceDetailActivity.getPlace(activity).itinerary.routes.get(v.getId())));
        // use the list as the dialog's custom view, without extra spacing
        builder.setView(dialogView);
        // The dialog is stored in activity.dialog, replacing any earlier one there, before it is
        // shown.
        activity.dialog = builder.create();
        activity.dialog.show();
    }
}
