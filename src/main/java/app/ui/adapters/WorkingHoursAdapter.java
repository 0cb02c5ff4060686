/*
 * Lists the segments of a Route as weekly schedule rows, each with a day name and its joined
 * times, on alternating backgrounds. onCreateViewHolder sets up the shared context, a
 * DurationFormatter and the alternate row color before any bind, so onBindViewHolder can rely on
 * them. Each segment's distance field selects the day name, and its waypoints list supplies the
 * times to format.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.data.Route;
import app.util.DurationFormatter;
import androidx.core.content.ContextCompat;
import tech.obvalin.locs.R;

public class WorkingHoursAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public Route schedule;
    /**
     * Zero until onCreateViewHolder loads gray_light into it.
     */
    public int altRowColor = 0;
    public DurationFormatter localizer;

    public WorkingHoursAdapter(Route schedule) {
        this.schedule = schedule;
    }

    @Override
    public int getItemCount() {
        return schedule.segments.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder rawHolder, int position) {
        WorkingHoursItemHolder holder = (WorkingHoursItemHolder) rawHolder;

        LinearLayout layout = WorkingHoursItemHolder.getHolderLayout(holder);
        // Even positions are white and odd ones use the alternate color; for example, rows 0 and 2
        // are white, and rows 1 and 3 are gray.
        int color = (position % 2 == 0) ? Color.WHITE : altRowColor;
        layout.setBackgroundColor(color);

        TextView titleTextView = WorkingHoursItemHolder.getTitleView(holder);
        // Values 1 to 7 map to Saturday through Friday, and any other value leaves the title
        // empty.
        switch(schedule.segments.get(position).distance) {
            case 1: titleTextView.setText(context.getString(R.string.saturday)); break;
            case 2: titleTextView.setText(context.getString(R.string.sunday)); break;
            case 3: titleTextView.setText(context.getString(R.string.monday)); break;
            case 4: titleTextView.setText(context.getString(R.string.tuesday)); break;
            case 5: titleTextView.setText(context.getString(R.string.wednesday)); break;
            case 6: titleTextView.setText(context.getString(R.string.thursday)); break;
            case 7: titleTextView.setText(context.getString(R.string.friday)); break;
            default: { titleTextView.setText(""); break; }
        }

        List<String> hours = schedule.segments.get(position).waypoints;
        // Each later time is placed before the text built so far, with a fixed separator between
        // them, so the output is in reverse list order. For example, times A, B, C become C, sep,
        // B, sep, A.
        if (hours.size() != 0) {
            String strHours = localizer.format(hours.get(0));
            for (int i = 1; i < hours.size(); i++) {
                String hour = localizer.format(hours.get(i));
                strHours = String.format("%s \u0648 %s", hour, strHours);
            }

            TextView descTextView = WorkingHoursItemHolder.getDescView(holder);
            descTextView.setText(strHours);
        } else {
            // Cleared explicitly because a recycled row may still hold a previous day's text.
            WorkingHoursItemHolder.getDescView(holder).setText("");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The first parent's context is kept for later binds.
        if(context == null) {
            context = parent.getContext();
        }

        // A new formatter and the row color are rebuilt on each holder creation; both depend only
        // on the context.
        localizer = new DurationFormatter(context);

        altRowColor = ContextCompat.getColor(parent.getContext(), R.color.gray_light);

        // viewType 1 gets the header layout and any other type gets the item layout.
        // onBindViewHolder casts to the item holder.
        return (viewType == 1) ?
            new WorkingHoursHeaderHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.working_hourse_header, parent, false)
            ) :

            new WorkingHoursItemHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.working_hours_item, parent, false)
            );
    }

    /**
     * Common base so both holder kinds can be returned from onCreateViewHolder.
     */
    public class WorkingHoursBaseHolder extends RecyclerView.ViewHolder {
        public WorkingHoursBaseHolder(View itemView) { super(itemView); }
    }

    public class WorkingHoursHeaderHolder extends WorkingHoursBaseHolder {

        public WorkingHoursHeaderHolder(View itemView) {
            super(itemView);
            TextView headerView = (TextView) itemView.findViewById(R.id.header);
        }
    }

    public class WorkingHoursItemHolder extends WorkingHoursBaseHolder {

        public final TextView titleView;
        public final TextView descView;
        public final LinearLayout holderLayout;

        public WorkingHoursItemHolder(View itemView) {
            super(itemView);

            this.titleView = (TextView) itemView.findViewById(R.id.title);
            this.descView = (TextView) itemView.findViewById(R.id.desc);
            this.holderLayout = (LinearLayout) itemView.findViewById(R.id.holder);
        }

        public static LinearLayout getHolderLayout(WorkingHoursItemHolder holder) {
            return holder.holderLayout;
        }

        public static TextView getTitleView(WorkingHoursItemHolder holder) {
            return holder.titleView;
        }

        public static TextView getDescView(WorkingHoursItemHolder holder) {
            return holder.descView;
        }
    }
}
