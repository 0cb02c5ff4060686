/*
 * Handles taps on category items by opening CategoryListActivity or PlaceListActivity with extras
 * built from the tapped Job. The branches are tried in order. A count of 3 opens the full category
 * list in search mode, and a count of 1 does nothing. An urgent item opens its subcategory list.
 * Any other item opens its place list. Map overlay bounds are added only when the Job has a
 * location, and every launch sets FLAG_ACTIVITY_NEW_TASK.
 */
package app.ui.adapters;

import android.content.Intent;
import android.view.View;

import app.data.Job;
import app.ui.listeners.MainFilterListener;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.CategoryListActivity;
import tech.obvalin.locs.activities.PlaceListActivity;

public class CategoryClickListener implements View.OnClickListener {

    public final CategoryAdapter adapter;
    public final CategoryAdapter.CategoryHolder holder;

    public CategoryClickListener(CategoryAdapter adapter, CategoryAdapter.CategoryHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition returns NO_POSITION (-1) for a holder that is being removed or not
        // yet laid out, so such taps are ignored.
        int pos = holder.getAdapterPosition();
        if (pos < 0) return;
        Job job = adapter.items.get(pos);
        // Counts 3 and 1 are caught together so that neither falls into the urgent or place-list
        // branches; only 3 launches anything.
        if (job.count == 3 || job.count == 1) {
            if (job.count == 3) {
                Intent intent = new Intent(adapter.context, CategoryListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("status", true);
                intent.putExtra("title", adapter.context.getString(R.string.categories));
                intent.putExtra("search_mode", true);
                intent.putExtra("icon_url", job.description);
                adapter.context.startActivity(intent);
                // Tracking is skipped when the adapter has no listener; otherwise the listener
                // must be a MainFilterListener.
                if (adapter.listener != null)
                    ((MainFilterListener) adapter.listener).activity.trackEventSimple("category", "allCategoriesClick");
            }
        } else if (job.urgent) {
            Intent intent = new Intent(adapter.context, CategoryListActivity.class);
            intent.putExtra("status", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // priority is sent as the category id, and urgent doubles as has_children, which is
            // always true in this branch.
            intent.putExtra("id", job.priority);
            intent.putExtra("title", job.title);
            intent.putExtra("sum_title", job.notes);
            intent.putExtra("icon_url", job.description);
            intent.putExtra("search_mode", false);
            intent.putExtra("has_children", job.urgent);
            // location supplies an overlay image label plus its south-west (start) and north-east
            // (end) corners.
            if (job.location != null) {
                intent.putExtra("map_overlay_url", job.location.label);
                intent.putExtra("map_overlay_sw_lat", job.location.start.latitude);
                intent.putExtra("map_overlay_sw_lng", job.location.start.longitude);
                intent.putExtra("map_overlay_ne_lat", job.location.end.latitude);
                intent.putExtra("map_overlay_ne_lng", job.location.end.longitude);
            }
            // Passes the tapped adapter position on to the category screen.
            intent.putExtra("position", pos);
            adapter.context.startActivity(intent);
        } else {
            Intent intent = new Intent(adapter.context, PlaceListActivity.class);
            // For the first item, two fixed substrings are removed from the title before it is
            // sent as the category, and the item is marked as having children. Other items send
            // the title unchanged with has_children false.
            if (pos == 0) {
                intent.putExtra("category", job.title.replace("همه", "").replace("ها", ""));
                intent.putExtra("has_children", true);
            } else {
                intent.putExtra("category", job.title);
                intent.putExtra("has_children", false);
            }
            if (job.location != null) {
                intent.putExtra("map_overlay_url", job.location.label);
                intent.putExtra("map_overlay_sw_lat", job.location.start.latitude);
                intent.putExtra("map_overlay_sw_lng", job.location.start.longitude);
                intent.putExtra("map_overlay_ne_lat", job.location.end.latitude);
                intent.putExtra("map_overlay_ne_lng", job.location.end.longitude);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", job.priority);
            intent.putExtra("title", job.title);
            intent.putExtra("icon_url", job.description);
            intent.putExtra("search_mode", false);
            adapter.context.startActivity(intent);
        }
    }
}
