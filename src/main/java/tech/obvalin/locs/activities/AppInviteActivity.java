/*
 * Screen that lets a user share an invite link whose title, description, image and promo message
 * come from Firebase Remote Config. When opened without the fromMain extra, onCreate fetches
 * remote config and shows a non-cancelable progress dialog, with a completion listener that
 * receives this activity. When opened from main, the config already held is applied at once.
 * shareAppLink builds a content object and link properties, copies both into a link builder, and
 * hands a request with a callback to shareOptions.j; if no session exists, it reports the problem
 * and closes the dialog. Static helpers give outside code access to fields and steps, and
 * shareText sends the final text through the system chooser.
 */
package tech.obvalin.locs.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import app.ui.listeners.AppInviteCancelListener;
import app.ui.listeners.AppInviteLinkListener;
import app.ui.listeners.AppInviteShareCallback;
import app.ui.listeners.AppInviteShareClickListener;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.ProgressDialog;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import e.a.b.G;
import e.a.b.b.f_2;
import e.a.b.j;
import e.a.b.o;
import e.a.b.v;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;

public class AppInviteActivity extends FarsiBaseActivity {

    public FirebaseRemoteConfig remoteConfig;

    /**
     * Set only in onResume, and only when settings/isLogin is true; otherwise it keeps its earlier
     * value, null at first. It is stored in the link metadata under referredId.
     */
    public String userId;

    public ProgressDialog progressDialog;

    public Button shareButton;

    public TextView titleView;

    /**
     * Only ever set to true by applyPromoConfig; nothing here resets it to false.
     */
    public boolean promoEnabled = false;

    public static boolean isPromoEnabled(AppInviteActivity activity) {
        return activity.promoEnabled;
    }

    public static String getUserId(AppInviteActivity activity) {
        return activity.userId;
    }

    public static void disableShareButton(AppInviteActivity activity) {
        activity.shareButton.setEnabled(false);
    }

    public static void startShareAppLink(AppInviteActivity activity) {
        activity.shareAppLink();
    }

    public static FirebaseRemoteConfig getRemoteConfig(AppInviteActivity activity) {
        return activity.remoteConfig;
    }

    /**
     * The null and isShowing checks let this run whether or not a dialog was ever created, as on
     * the fromMain path.
     */
    public static void dismissProgressDialog(AppInviteActivity activity) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    public static void refreshPromoConfig(AppInviteActivity activity) {
        activity.applyPromoConfig();
    }

    public static void startShareText(AppInviteActivity activity, String subject, String body) {
        activity.shareText(subject, body);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_invite);


        titleView = (TextView) findViewById(R.id.app_invite_title);

        remoteConfig = FirebaseRemoteConfig.getInstance();

        // The extra defaults to false, so any launch that lacks it takes the fetch path.
        if (!getIntent().getBooleanExtra("fromMain", false)) {
            FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
            settingsBuilder.setDeveloperModeEnabled(false);
            FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();

            remoteConfig.setConfigSettings(configSettings);
            remoteConfig.setDefaults(R.xml.remote_config_defaults);

            // fetch(0L) asks for a cache expiry of zero seconds, so any cached values count as
            // stale and a fresh fetch is requested.
            remoteConfig
                    .fetch(0L)
                    .addOnCompleteListener(this, new AppInviteLinkListener(this));

            if(progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getText(R.string.dialog_waiting_text));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setOnCancelListener(new AppInviteCancelListener(this));
            }

            progressDialog.show();
        } else {
            applyPromoConfig();
        }

        shareButton = (Button) findViewById(R.id.app_invite_button);
        shareButton.setOnClickListener(new AppInviteShareClickListener(this));
    }


    @Override
    public void onDestroy() {

        // Dismissing before destruction keeps the dialog window from outliving the activity if it
        // closes mid-fetch.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Checked on every resume, so a login made while this screen was paused is picked up
        // before the next share.
        SharedPreferences isLoginSharedPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        if (isLoginSharedPreferences.getBoolean("isLogin", false)) {
            SharedPreferences userSharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
            userId = userSharedPreferences.getString("id", null);
        }
        super.onResume();
    }

    public final void applyPromoConfig() {
        // A later false from remote config leaves an earlier true in place.
        if(remoteConfig.getBoolean("app_invite_promo_enabled")) {
            promoEnabled = true;
        }
        String title = remoteConfig.getString("app_invite_promo_message");
        titleView.setText(title);
    }



    public final void shareAppLink() {

        // The canonical identifier is an empty string, so the isEmpty check below leaves it out;
        // the other text fields come from remote config.
        e.a.a.b_2 buo = new e.a.a.b_2();
        buo.a = "";
        buo.c = remoteConfig.getString("app_invite_social_title");
        buo.d = remoteConfig.getString("app_invite_social_description");
        buo.e_4 = remoteConfig.getString("app_invite_social_image_url");

        final String referralId = "referredId";
        buo.f.w.put(referralId, userId);

        f_2 lp = new f_2();
        lp.g = "invite";
        lp.b = "sharing";
        // The desktop URL goes into lp.f, which is copied into the link parameters further down
        // along with every other control parameter.
        lp.f.put("$desktop_url", "http://product.example");

        AppInviteShareCallback callback = new AppInviteShareCallback(this);

        o shareOptions = new j(this);

        // Copy the link properties into the link builder
        if (lp.t() != null) {
            ArrayList<String> tags = lp.t();
            if (shareOptions.i == null) {
                shareOptions.i = new ArrayList<>();
            }
            shareOptions.i.addAll(tags);
        }
        if (lp.q() != null) {
            shareOptions.c = lp.q();
        }
        if (lp.n() != null) {
            shareOptions.f = lp.n();
        }
        if (lp.p() != null) {
            shareOptions.b = lp.p();
        }
        if (lp.s() != null) {
            shareOptions.d = lp.s();
        }
        if (lp.o() != null) {
            shareOptions.e_4 = lp.o();
        }
        if (lp.r() > 0) {
            shareOptions.h = lp.r();
        }

        // Copy the content object into the link parameters
        if (!TextUtils.isEmpty(buo.c)) {
            shareOptions.a(v.ContentTitle.ic, buo.c);
        }
        if (!TextUtils.isEmpty(buo.a)) {
            shareOptions.a(v.CanonicalIdentifier.ic, buo.a);
        }
        if (!TextUtils.isEmpty(buo.b)) {
            shareOptions.a(v.CanonicalUrl.ic, buo.b);
        }
        JSONArray keywords = new JSONArray();
        for (String keyword : buo.h) {
            keywords.put(keyword);
        }
        if (keywords.length() > 0) {
            shareOptions.a(v.ContentKeyWords.ic, keywords);
        }
        if (!TextUtils.isEmpty(buo.d)) {
            shareOptions.a(v.ContentDesc.ic, buo.d);
        }
        if (!TextUtils.isEmpty(buo.e_4)) {
            shareOptions.a(v.ContentImgUrl.ic, buo.e_4);
        }
        // Expiry is sent as a decimal string, and only when it is positive.
        if (buo.i > 0L) {
            shareOptions.a(v.ContentExpiryTime.ic, "" + buo.i);
        }
        // Indexability is always sent, as the string true or false from comparing g with PUBLIC.
        shareOptions.a(v.PublicallyIndexable.ic, "" + (buo.g == e.a.a.b_2.a_2.PUBLIC));
        JSONObject metadata = buo.f.n();
        // A JSONException stops the walk early, so metadata keys after the failing one are not
        // copied.
        try {
            Iterator<String> keys = metadata.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                shareOptions.a(key, metadata.get(key));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // Control parameters, including $desktop_url, are applied last, after the content
        // metadata.
        HashMap<String, String> controlParams = lp.f;
        for (String key : controlParams.keySet()) {
            shareOptions.a(key, controlParams.get(key));
        }

        // A non-null j decides between sending the request and reporting failure. Existing params
        // in shareOptions.a are reused, so source=android is added to them rather than replacing
        // them.
        if (shareOptions.j != null) {
            JSONObject params = shareOptions.a == null ? new JSONObject() : shareOptions.a;
            try {
                params.put("source", "android");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            G request = new G(shareOptions.l, shareOptions.f, shareOptions.g, shareOptions.h, shareOptions.i,
                    shareOptions.b, shareOptions.c, shareOptions.d, shareOptions.e_4, params, callback, true,
                    shareOptions.k);
            request.m = false;
            shareOptions.j.a(request);
        } else {
            // Session not initialized: report and close the waiting dialog
            app.common.ActivityLauncher.c("session has not been initialized",
                    " Unable to initialize Branch. Check network connectivity or that your branch key is valid.");
            // Closes the waiting dialog through dismissProgressDialog, which also works when no
            // dialog was ever shown.
            dismissProgressDialog(callback.activity);
        }
    }

    public final void shareText(String subject, String body) {
        // The subject alone goes into EXTRA_SUBJECT, while EXTRA_TEXT joins subject and body with
        // a newline; subject "Hi" and body "link" give "Hi\nlink".
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = subject + "\n" + body;
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // Turns the share button back on before the chooser opens, since disableShareButton
        // switches it off.
        shareButton.setEnabled(true);
        startActivity(Intent.createChooser(sharingIntent, "اشتراک با دوستان از طریق"));
    }
}
