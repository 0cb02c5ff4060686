/*
 * Submits a report when the dialog button is pressed. The spinner's selected item is sent as the
 * reason and the text field's contents as the description, through PlaceDetailActivity.addComment.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.widget.Spinner;

import org.json.JSONException;

import app.ui.FontEditText;
import app.util.AppUtils;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.PlaceDetailActivity;

public class ReportDialogClickListener implements DialogInterface.OnClickListener {

    public final PlaceDetailActivity activity;
    public final Spinner spinner;
    public final FontEditText input;

    public ReportDialogClickListener(PlaceDetailActivity activity, Spinner spinner, FontEditText input) {
        this.activity = activity;
        this.spinner = spinner;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The spinner's adapter must hold Strings for this cast to work, and with no selection
        // null is passed on as the reason. String.valueOf turns a null text into the text null.
        String reason = (String) spinner.getSelectedItem();
        String desc = String.valueOf(input.getText());

        PlaceDetailActivity.addComment(activity, reason, desc);
    }
}
