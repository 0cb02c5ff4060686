package app.ui.click;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * A button inside a dialog's own layout that closes the dialog.
 */
public class DialogDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DialogDismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
