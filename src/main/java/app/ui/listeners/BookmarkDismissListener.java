/*
 * Dialog click handler that only closes the dialog; the activity passed to the constructor is not
 * kept.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.BookmarkActivity;

public class BookmarkDismissListener implements DialogInterface.OnClickListener {
    public BookmarkDismissListener(BookmarkActivity bookMarkActivity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }

}
