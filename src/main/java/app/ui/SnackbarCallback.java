package app.ui;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarCallback extends Snackbar.a_2 {
    public final SnackbarHelper owner;

    public SnackbarCallback(SnackbarHelper owner) {
        this.owner = owner;
    }

    // Called when the snackbar is dismissed
    @Override
    public void a(Object transientBottomBar, int event) {
        Snackbar snackbar = (Snackbar) transientBottomBar;
        if (SnackbarHelper.getListener(owner) != null) {
            SnackbarHelper.getListener(owner).onDismiss();
        }
    }
}
