/*
 * Reads the dialog's text field when send is pressed. Empty text only shows a toast; anything else
 * goes to submitComment. The dialog closes in both cases, so after an empty attempt the user must
 * open it again.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import app.util.AppUtils;
import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.MagPostDetailActivity;

/**
 * The write-a-comment dialog's send button on a magazine post: sends the text unless it is empty.
 */
public class CommentSendClickListener implements DialogInterface.OnClickListener {

    public final MagPostDetailActivity activity;
    public final EditText text;

    public CommentSendClickListener(MagPostDetailActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String body = String.valueOf(text.getText());
        // Only exactly empty text is refused; text of spaces alone is sent.
        if (body.equals("")) {
            AppUtils.showLongToast(activity, R.string.input_empty_error);
        } else {
            MagPostDetailActivity.submitComment(activity, body);
        }
        dialog.dismiss();
    }
}
