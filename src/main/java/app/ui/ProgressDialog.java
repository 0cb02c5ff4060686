package app.ui;

import android.content.Context;

/**
 * The app's waiting dialog: a message and a spinner while a request runs.
 */
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
    }
}
