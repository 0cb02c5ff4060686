/*
 * Dialog click handler bound to one list position: pressing any button calls postBookmark on the
 * activity with the position captured at construction.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.BookmarkActivity;

public class BookmarkItemDeleteListener implements DialogInterface.OnClickListener {
    public final BookmarkActivity activity;
    /**
     * Fixed when the dialog is built, so a later change to the list does not change which index is
     * posted.
     */
    public final int position;

    public BookmarkItemDeleteListener(BookmarkActivity bookmarkActivity, int position) {
        activity = bookmarkActivity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.postBookmark(position);
    }
}
