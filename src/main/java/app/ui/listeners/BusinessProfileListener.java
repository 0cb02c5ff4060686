/*
 * Holds the business profile activity for its item-click interface. The class declares nothing
 * beyond that field and its constructor.
 */
package app.ui.listeners;

import tech.obvalin.locs.activities.BusinessProfileActivity;

public class BusinessProfileListener implements BusinessProfileActivity.ItemClickListener {
    public final BusinessProfileActivity activity;

    public BusinessProfileListener(BusinessProfileActivity activity) {
        this.activity = activity;
    }
}
