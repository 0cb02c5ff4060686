/*
 * Turns each incoming push message into a system notification and reports each new messaging token
 * to the server. onMessageReceived copies the message's data pairs into extras of an intent that
 * opens SplashActivity and wraps it in a pending intent. On Android O and later it also chooses
 * and creates a notification channel based on which data keys are present. onNewToken saves the
 * token in the "settings" preferences with its sent flag cleared. It then sends the token and
 * device details to the user devices endpoint, along with the token kept in the "user"
 * preferences, and lets the two listeners handle the reply.
 */
package tech.obvalin.locs.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import app.common.ActivityLauncher;
import com.google.firebase.messaging.RemoteMessage;

import com.google.firebase.messaging.FirebaseMessagingService;

import app.network.RequestManager;
import app.network2.AuthorizedJsonRequest;
import app.network2.TokenErrorListener;
import app.network2.TokenSentListener;
import app.util.ApiEndpoints;
import app.util.AppUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;
import tech.obvalin.locs.activities.SplashActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Holds the editor that onNewToken opens on the "settings" preferences; it stays null before
     * that call.
     */
    public SharedPreferences.Editor editor;
    public String tokenKey = "firebaseToken";

    public static String getTokenKey(MyFirebaseMessagingService service) {
        return service.tokenKey;
    }

    public static SharedPreferences.Editor getEditor(MyFirebaseMessagingService service) {
        return service.editor;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        String message = remoteMessage.getData() + "";

        Intent intent = new Intent(this, SplashActivity.class);
        Bundle bundle = new Bundle();
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            // Every data key is copied as a string extra, so the opened activity sees the same
            // keys and values the message carried; with no data the intent has no extras.
            String[] parms = data.keySet().toArray(new String[data.size()]);
            for (String s : parms) {
                bundle.putString(s, data.get(s));
            }
            intent.putExtras(bundle);

        }

        // If SplashActivity is already in the task, the activities above it are finished rather
        // than stacked on.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT means the pending intent can fire only once; FLAG_CANCEL_CURRENT drops an
        // untapped earlier one of request code 0, so this one carries this message's extras. The
        // notification id is fixed at 1 (see notify below), so each new message replaces the
        // previous notification.
        PendingIntent pending = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);
        // Starts on the "poonez" channel id; on Android O and later, setChannelId below replaces
        // it with the chosen channel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "poonez");
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setWhen(System.currentTimeMillis());
        // A data-only message has no notification block: the notification then has no title or text.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            builder.setContentTitle(notification.getTitle());
            builder.setContentText(notification.getBody());
            builder.setTicker(notification.getTitle());
        }
        builder.setAutoCancel(true);
        builder.setContentIntent(pending);
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String channel_id = "poonez";
        String channel_name = "پونز";
        String channel_description = "دریافت اعلان‌های پونز";
        int channel_importance = NotificationManager.IMPORTANCE_HIGH;
        // Key checks run in order and the first match wins, so a message carrying both category_id
        // and mag_post_id stays on the high-importance "poonez" channel. Only mag_post_id without
        // those keys moves it to "poonez_mag" at default importance. place_id, tag_id, page_name
        // and any other keys keep the initial "poonez" values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (bundle.containsKey("activity_class_name") || bundle.containsKey("web_page_address") || bundle.containsKey("parent_category_id")
                    || bundle.containsKey("category_id"))
            {
                channel_name = "پونز";
                channel_description = "دریافت اعلان‌های پونز";
                channel_id = "poonez";
                channel_importance = NotificationManager.IMPORTANCE_HIGH;
            }
            else if (bundle.containsKey("mag_post_id"))
            {
                channel_id = "poonez_mag";
                channel_name = "مجله پونز";
                channel_description = "معرفی مطالب ویژه مجله پونز";
                channel_importance = NotificationManager.IMPORTANCE_DEFAULT;
            }
            else if (bundle.containsKey("place_id")  || bundle.containsKey("tag_id"))
            {
            }
            else if (bundle.containsKey("page_name"))
            {
            }
            NotificationChannel channel = new NotificationChannel(channel_id, channel_name, channel_importance);
            channel.setDescription(channel_description);
            channel.enableVibration(true);
            // The pattern alternates off and on times in milliseconds, starting with a delay: wait
            // 1 s, vibrate 1 s, wait 1 s, vibrate 1 s, wait 1 s.
            channel.setVibrationPattern(new long[]{1000, 1000, 1000, 1000, 1000});
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            // Creating a channel whose id already exists updates its name and description but
            // keeps its earlier importance, vibration and light settings.
            nm.createNotificationChannel(channel);
            builder.setChannelId(channel_id);
        } else {
            // Before Android O, vibration and lights are set per notification on the builder
            // instead of on a channel; the light is red, 3 s on and 3 s off.
            builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
            // With LED on and off times both non-zero this also sets FLAG_SHOW_LIGHTS.
            builder.setLights(0xffff0000, 3000, 3000);
        }
        nm.notify(1, builder.build());
    }

    @Override
    public void onNewToken(String token) {
        String TAG = tokenKey;
        ActivityLauncher.c("refreshedToken: ", token);
        if (token != null) {
            // Clearing refreshedTokenSent marks the saved token as not yet delivered to the
            // server.
            editor = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
            editor.putString("refreshedToken", token);
            editor.putBoolean("refreshedTokenSent", false);
            editor.apply();
            SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
            // The "user" token is null when none is stored; it is passed to the request as its
            // last argument.
            String tag = preferences.getString("token", null);
            JSONObject params = new JSONObject();
            try {
                Context context = getApplicationContext();
                params.put("fcm_token", token);
                params.put("android_id", AppUtils.getAndroidId(context));
                params.put("brand", AppUtils.getDeviceBrand());
                params.put("model", Build.MODEL);
                // The app version code is a fixed 106 rather than read from the installed package.
                params.put("app_version_code", 106);
                params.put("android_version_code", Build.VERSION.SDK_INT);
                params.put("play_services_version_name", AppUtils.getPlayServicesVersion(context));
                params.put("screen_height", AppUtils.getScreenHeight());
                params.put("screen_width", AppUtils.getScreenWidth());
                params.put("operator", AppUtils.getCarrierName(context));
                params.put("is_root", AppUtils.isDeviceRooted(context));
            } catch (JSONException e) {
                // A JSONException stops filling params at the failing key, but the request below
                // is still sent with the fields already added.
                e.printStackTrace();
            }
            AuthorizedJsonRequest request = new AuthorizedJsonRequest(this, ApiEndpoints.userDevicesUrl, params, new TokenSentListener(this),
                    new TokenErrorListener(this), tag);
            RequestManager.getInstance(this).addShortRequest(request);
        }
    }
}
