/*
 * Opens an email chooser for sending feedback. The message has a fixed recipient, a subject that
 * holds the app version, and a body footer that describes the app and the device.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import app.util.AppUtils;
import tech.obvalin.locs.activities.ContactActivity;

public class FeedbackEmailClickListener implements View.OnClickListener {
    public final ContactActivity activity;

    public FeedbackEmailClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        String androidID = AppUtils.getAndroidId(activity);
        String deviceBrand = Build.BRAND;
        String deviceModel = Build.MODEL;
        int androidAPI = Build.VERSION.SDK_INT;
        String androidVersion = Build.VERSION.RELEASE;
        String appVersionName = AppUtils.getAppVersion(activity);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Placely " + appVersionName + " - Feedback");
        // Five blank lines come before the separator, leaving room for the user's text. Below the
        // separator are the app version, the device brand and model, the Android release with its
        // SDK level, and the Android ID.
        emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n" +
                "-----------------\n" +
                "Placely Android App - Ver: " + appVersionName + " (106)\n" +
                "Device: " + deviceBrand + " - " + deviceModel + '\n' +
                "Android: " + androidVersion + " (" + androidAPI + ")\n" +
                androidID);
        // createChooser lets the user pick the mail app on every send.
        activity.startActivity(Intent.createChooser(emailIntent, "ارسال ایمیل از طریق"));
    }
}
