/*
 * Wraps a BookmarkActivity as a PlaceListAdapter2 callback without defining any callback methods
 * of its own.
 */
package app.ui.listeners;

import app.ui.adapters.PlaceListAdapter2;
import tech.obvalin.locs.activities.BookmarkActivity;

public class BookmarkFragmentListener implements PlaceListAdapter2.PlaceListCallback {
    public final BookmarkActivity activity;

    public BookmarkFragmentListener(BookmarkActivity bookmarkActivity) {
        activity = bookmarkActivity;
    }
}
