/*
 * Starts the claim payment when the button is tapped. It reads the location id from the activity,
 * posts the claim, then disables the tapped view and swaps its label.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Button;

import org.json.JSONException;

import tech.obvalin.locs.activities.ClaimActivity;

public class ClaimSubmitClickListener implements View.OnClickListener {

    public final ClaimActivity activity;

    public ClaimSubmitClickListener(ClaimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            String id = ClaimActivity.getLocationId(activity);
            // The view is disabled only after postClaim returns. If reading the id or posting
            // throws JSONException, the view is enabled again and given the other label. The view
            // must be a Button because it is cast for setText.
            ClaimActivity.postClaim(activity, id);
            v.setEnabled(false);
            ((Button) v).setText("\u0644\u0637\u0641\u0627 \u0635\u0628\u0631 \u06af\u0646\u06cc\u062f ...");
        } catch (JSONException e) {
            e.printStackTrace();
            v.setEnabled(true);
            ((Button) v).setText("\u067e\u0631\u062f\u0627\u062e\u062a");
        }
    }
}
