/*
 * Hands each non-null query to the adapter's TagSuggestSource and publishes nothing itself.
 */
package app.ui.adapters;

import android.widget.Filter;

public class TagSuggestFilter extends Filter {
    public final TagSuggestAdapter adapter;

    public TagSuggestFilter(TagSuggestAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Filter runs this on a worker thread, so onQueryChanged is called off the main thread; the
     * results returned are empty.
     */
    @Override
    public FilterResults performFiltering(CharSequence query) {
        if (query != null)
            TagSuggestAdapter.getSource(adapter).onQueryChanged(query);
        return new FilterResults();
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {

    }
}
