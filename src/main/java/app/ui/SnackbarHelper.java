/*
 * Wraps a Material Snackbar with a custom layout inflated into its view, a primary-colour
 * background and an optional action button. Configuration calls return the helper for chaining.
 * show() keeps exactly one SnackbarCallback registered, which relays dismissal to the helper's
 * listener. Clicks on the action button reach the same listener through onClick.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import androidx.core.content.ContextCompat;

import tech.obvalin.locs.R;

public class SnackbarHelper implements View.OnClickListener {
    public Snackbar.SnackbarLayout layout;
    public Snackbar snackbar;
    public final TextView titleView;
    public final TextView buttonView;
    public ActionListener listener;
    public SnackbarCallback registered;

    public SnackbarHelper(final Context context, CoordinatorLayout parent) {
        // Starts with empty text and a short duration; setIndefinite can change the duration
        // before show.
        snackbar = Snackbar.make(parent, "", Snackbar.LENGTH_SHORT);
        layout = (Snackbar.SnackbarLayout) snackbar.getView();
        layout.setBackgroundColor(ContextCompat
                .getColor(context, R.color.colorPrimary));
        // Inflated with attachToRoot false and then added explicitly, so it gets layout params
        // from the snackbar layout and is appended after that layout's existing children.
        View inflatedLayout = LayoutInflater.from(context)
                .inflate(R.layout.snack_item, layout, false);
        titleView = inflatedLayout.findViewById(R.id.snack_title);
        buttonView = inflatedLayout.findViewById(R.id.snack_button);
        layout.addView(inflatedLayout);
    }

    public SnackbarHelper setIndefinite() {
        snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
        return this;
    }

    public void show() {
        SnackbarCallback callback =
                new SnackbarCallback(SnackbarHelper.this);
        // Replace the previously registered callback with the new one
        if (registered != null) {
            snackbar.removeCallback(registered);
        }
        // Without the removal above, each show() would add another callback, and onDismiss would
        // fire once for every earlier show.
        snackbar.addCallback(callback);
        registered = callback;
        snackbar.show();
    }

    public void dismiss() {
        snackbar.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Only the action button is matched, and nothing happens when no listener is set.
        if (view.getId() == R.id.snack_button && listener != null) {
            listener.onActionClick();
        }
    }

    public interface ActionListener {
        void onActionClick();

        void onDismiss();
    }

    public SnackbarHelper setButton(String buttonText) {
        // Sets the background, text and visibility together and registers the helper as the click
        // listener, so taps are routed to onClick.
        buttonView.setBackgroundResource(R.drawable.snackbar_button);
        buttonView.setText(buttonText);
        buttonView.setVisibility(View.VISIBLE);
        buttonView.setOnClickListener(this);
        return this;
    }

    /**
     * Static accessor that SnackbarCallback uses to read the current listener.
     */
    public static ActionListener getListener(SnackbarHelper s) {
        return s.listener;
    }
}
