/*
 * Click handler that opens StaticPageActivity on the rules page from the register form.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import tech.obvalin.locs.activities.RegisterActivity;
import tech.obvalin.locs.activities.StaticPageActivity;

/** Opens the terms of service page from the register form. */
public class RulesClickListener implements View.OnClickListener {

    public final RegisterActivity activity;

    public RulesClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, StaticPageActivity.class);
        // StaticPageActivity is told which page to load through the staticPageName extra, here the
        // value "rules".
        intent.putExtra("staticPageName", "rules");
        activity.startActivity(intent);
    }
}
