/*
 * Hosts the app's SettingsFragment inside the preferences container of the setting layout.
 */
package tech.obvalin.locs.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.SettingsFragment;

import tech.obvalin.locs.R;

public class SettingActivity extends FarsiBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        FragmentManager fm = getSupportFragmentManager();
        // replace rather than add, so a recreated activity still holds one settings fragment in
        // the container.
        fm.beginTransaction().replace(R.id.preferences_container, new SettingsFragment()).commit();
    }
}
