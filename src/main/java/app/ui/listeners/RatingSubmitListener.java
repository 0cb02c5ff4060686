/*
 * Submit handler for the rating dialog of PlaceDetailActivity. It passes the bar's current rating
 * and the activity's dialog to rateFromDialog, then clears the rate-dialog-showing flag.
 */
package app.ui.listeners;

import android.view.View;

import androidx.appcompat.widget.AppCompatRatingBar;

import tech.obvalin.locs.activities.PlaceDetailActivity;

public class RatingSubmitListener implements View.OnClickListener {

    final PlaceDetailActivity activity;
    final AppCompatRatingBar ratingBar;

    public RatingSubmitListener(PlaceDetailActivity activity, AppCompatRatingBar ratingBar) {
        this.activity = activity;
        this.ratingBar = ratingBar;
    }

    @Override
    public void onClick(View v) {
        PlaceDetailActivity.rateFromDialog(this.activity, this.ratingBar.getRating(), this.activity.dialog);
        PlaceDetailActivity.setRateDialogShowing(this.activity, false);
    }
}
