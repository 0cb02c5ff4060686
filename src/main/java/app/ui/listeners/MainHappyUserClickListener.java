package app.ui.listeners;

import android.content.DialogInterface;

import tech.obvalin.locs.activities.MainActivity;

/**
 * Rate prompt, positive answer: opens the store page to rate the app.
 */
public class MainHappyUserClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public MainHappyUserClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.startRateApp(activity);
    }
}
