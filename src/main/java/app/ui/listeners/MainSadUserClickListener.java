/*
 * Dismisses the rate prompt and does nothing else; the constructor keeps no reference to the
 * activity.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.MainActivity;

/**
 * Rate prompt, negative answer: closes the prompt.
 */
public class MainSadUserClickListener implements DialogInterface.OnClickListener {
    public MainSadUserClickListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
