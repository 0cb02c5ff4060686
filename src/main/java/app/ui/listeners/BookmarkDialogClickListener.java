/*
 * Dialog click handler that reloads the bookmarks of its BookmarkActivity whenever a button of the
 * dialog is pressed.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.BookmarkActivity;

public class BookmarkDialogClickListener implements DialogInterface.OnClickListener {
    public final BookmarkActivity activity;

    public BookmarkDialogClickListener(BookmarkActivity bookmarkActivity) {
        activity = bookmarkActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored, so every button triggers the same reload.
        activity.loadBookmarks();
    }
}
