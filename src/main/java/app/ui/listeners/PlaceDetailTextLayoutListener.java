/*
 * Checks how many lines the laid-out description takes and makes it expandable when it is longer
 * than four lines.
 */
package app.ui.listeners;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.PlaceDetailActivity;

public class PlaceDetailTextLayoutListener implements Runnable {
    public final PlaceDetailActivity activity;

    public PlaceDetailTextLayoutListener(PlaceDetailActivity placeDetailActivity) {
        activity = placeDetailActivity;
    }

    @Override
    public void run() {
        // getLineCount only reflects the text once the view has been laid out, so this has to run
        // after layout rather than when the view is created.
        PlaceDetailActivity.setDescriptionHeight(activity, PlaceDetailActivity.getDescriptionView(activity).getLineCount());
        String lineCount = "" + PlaceDetailActivity.getDescriptionHeight(activity);
        if (PlaceDetailActivity.getDescriptionHeight(activity) > 4) {
            // The activity itself becomes the click handler and an expand arrow is drawn below the
            // text; five lines qualify, four do not.
            PlaceDetailActivity.getDescriptionView(activity).setOnClickListener(activity);
            PlaceDetailActivity.getDescriptionView(activity).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_expand_more);
        }
    }
}
