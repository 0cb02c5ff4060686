/*
 * Holds a counted label and renders lists of items as tag chips inside a ViewGroup. populateTags
 * rebuilds the container from scratch on each call and inflates one TextView per item, using the
 * item's toString as its text. In controllable mode, each chip also gets a clear icon and the
 * supplied click listener.
 */
package app.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.DrawableBuilder;

import java.util.List;

import tech.obvalin.locs.R;

public class Tag {

    public String label;
    public int count;

    public Tag(int count, String label) {
        this.count = count;
        this.label = label;
    }

    /**
     * The view tag of each chip is its list index, so a listener can find the clicked item with
     * getTag(); these indexes go stale if items change without this method being called again. An
     * empty list just leaves the container empty, because both branches remove all views first.
     */
    public static <T> void populateTags(ViewGroup view, Context context,
                                        List<T> items, boolean controllable,
                                        View.OnClickListener listener) {
        int layout;

        // Controllable mode uses the removable chip layout; the plain layout gets neither an icon
        // nor a listener.
        if (controllable) {
            layout = R.layout.item_tag_removeable;
        } else {
            layout = R.layout.item_tag;
        }

        if (controllable) {
            view.removeAllViews();

            for (int index = 0; index < items.size(); index++) {
                //create layout instance
                TextView textView = (TextView) LayoutInflater.from(context).inflate(layout, view, false);
                //add the clear icon drawable to the text
                DrawableBuilder builder = DrawableBuilder.create(context);
                builder.setDrawableRes(R.drawable.ic_clear_black_24dp);
                builder.setPosition(2);
                builder.applyTo(textView);

                //set text and tag for the text
                textView.setText(items.get(index).toString());
                textView.setTag(index);
                textView.setOnClickListener(listener);

                //add to parent
                view.addView(textView);
            }
        } else {
            //remove all views
            view.removeAllViews();

            for (int index = 0; index < items.size(); index++) {
                //create layout instance
                TextView textView = (TextView) LayoutInflater.from(context).inflate(layout, view, false);
                //set text and tag for the text
                textView.setText(items.get(index).toString());
                textView.setTag(index);

                //add to parent
                view.addView(textView);
            }
        }
    }

    /**
     * populateTags uses toString for chip text, so a list of Tag objects shows their labels.
     */
    @Override
    public String toString() {
        return this.label;
    }

    public String getLabel() {
        return this.label;
    }
}
