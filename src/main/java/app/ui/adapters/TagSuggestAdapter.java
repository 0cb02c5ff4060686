/*
 * Feeds a suggestion list from a TagSuggestSource rather than from ArrayAdapter's own storage. The
 * count and the item text come from the source, and each typed query reaches the source through
 * TagSuggestFilter.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import tech.obvalin.locs.R;

public class TagSuggestAdapter extends ArrayAdapter {
    public TagSuggestSource source;

    public interface TagSuggestSource {

        void onItemSelected(int position);

        int getCount();

        String getItem(int position);

        void onQueryChanged(CharSequence query);
    }

    public TagSuggestAdapter(Context context, int resource, TagSuggestSource source) {
        super(context, resource);
        this.source = source;
    }

    public static TagSuggestSource getSource(TagSuggestAdapter adapter) {
        return adapter.source;
    }

    /**
     * Overridden together with getItem so that the superclass's empty array is never read.
     */
    @Override
    public int getCount() {
        return source.getCount();
    }

    @Override
    public Object getItem(int position) {
        return source.getItem(position);
    }

    @Override
    public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {
        // A recycled view is reused; only a null convertView inflates a new row, and that layout
        // must contain the text view with id tag.
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_suggest, parent, false);
        ((TextView) convertView.findViewById(R.id.tag)).setText(source.getItem(position));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // A new filter is made on each call, and it holds only this adapter.
        return new TagSuggestFilter(this);
    }
}
