/*
 * Extends the add/edit place screen for a place owner. After the parent's setup it shows the
 * verify and slogan sections, but it closes at once when Q.isConnected returns false, and it sends
 * the user to LoginActivity with a toast when the "settings" preference "isLogin" is false or
 * missing.
 */
package tech.obvalin.locs.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;

import b.t.Q;

import app.util.AppUtils;

import tech.obvalin.locs.R;

public class EditOwnerPlaceActivity extends AddEditPlaceActivity {
    public LinearLayout verifySection, sloganHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!Q.isConnected(this)) {
            showSnackbar(getString(R.string.connection_error));
            finish();
            // Returning keeps the section setup below from running once finish has been requested.
            return;
        }

        // These lookups need a content view that is already set, because this class sets none of
        // its own.
        verifySection = (LinearLayout) findViewById(R.id.verify_section);
        sloganHolder = (LinearLayout) findViewById(R.id.slogan_holder);

        verifySection.setVisibility(LinearLayout.VISIBLE);
        sloganHolder.setVisibility(LinearLayout.VISIBLE);

        SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);

        if (!prefs.getBoolean("isLogin", false)) {
            finish();
            AppUtils.showLongToast(this, R.string.login_required);
            startActivity(new Intent(this, LoginActivity.class));
        }
    }
}
