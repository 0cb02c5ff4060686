/*
 * ArrayAdapter of strings whose item views and dropdown views are both cast to TextView before
 * they are returned.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class TextArrayAdapter extends ArrayAdapter<String> {
    public TextArrayAdapter(Context context, int resource, List<String> items) {
        super(context, resource, items);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // With no field id given, ArrayAdapter needs the root of the resource layout to be a
        // TextView, which fits this cast.
        return (TextView)super.getDropDownView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return (TextView)super.getView(position, convertView, parent);
    }
}
