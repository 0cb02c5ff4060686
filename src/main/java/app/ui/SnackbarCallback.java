/*
 * Forwards a snackbar's dismissal to the ActionListener held by its SnackbarHelper, reading the
 * listener at dismiss time rather than when the callback was made.
 */
package app.ui;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarCallback extends Snackbar.Callback {
    public final SnackbarHelper owner;

    public SnackbarCallback(SnackbarHelper owner) {
        this.owner = owner;
    }

    // Called when the snackbar is dismissed
    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        // Does nothing when the helper has no listener.
        if (SnackbarHelper.getListener(owner) != null) {
            SnackbarHelper.getListener(owner).onDismiss();
        }
    }
}
