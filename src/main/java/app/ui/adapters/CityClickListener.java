/*
 * Hands the city at the stored position to the activity's onCitySelected. A JSONException thrown
 * there is caught and only its stack trace printed, so the tap does nothing further.
 */
package app.ui.adapters;

import android.view.View;

import org.json.JSONException;

import app.data.Preferences;

public class CityClickListener implements View.OnClickListener {
    public final CityAdapter adapter;
    public final int position;

    public CityClickListener(CityAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        Preferences city = adapter.cities.get(position);
        try {
            adapter.activity.onCitySelected(city);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
