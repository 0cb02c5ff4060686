/*
 * Dialog button handler that only dismisses the dialog. The activity passed to its constructor is
 * not kept.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.MagCommentActivity;

public class MagCommentDialogDismissListener implements DialogInterface.OnClickListener {
    public MagCommentDialogDismissListener(MagCommentActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
