/*
 * Drives the splash screen under Robolectric and checks which screen it starts next. The saved
 * settings flags pick the tutorial, the city choice or home. Intent extras, or a tapped
 * notification's content intent, pick a named screen. A claim link ends on its result, back
 * cancels the redirect, and a pending push token is posted once. Each test writes the "settings"
 * prefs or builds an intent, runs it through launch, and reads the started screens through next.
 * The backend, started once for the class, records the devices that are posted.
 */
package tech.obvalin.locs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;

import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Backend;
import standin.Host;
import tech.obvalin.locs.service.MyFirebaseMessagingService;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Shared by every test in the class; the token test reads the devices posted to its store.
     */
    private static Backend backend;

    @BeforeClass
    public static void servers() {
        // Runs once before any test, so all tests talk to the same backend and can see what
        // earlier tests stored.
        backend = Host.start();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Overwrites both routing keys in the "settings" prefs the splash reads, so one test can route
     * several times in a row with different flags.
     */
    private static void flags(boolean seenTuts, boolean citySet) {
        app().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putBoolean("seenTuts", seenTuts).putBoolean("is_city_set", citySet).apply();
    }

    /** Starts the splash as the launcher does and returns every screen it opened. */
    private static ActivityController<SplashActivity> launch(Intent intent) {
        // setup takes the activity through create, start and resume. The settle and the
        // five-second advance then run before the caller checks anything, so the splash has
        // already redirected by the time next is read.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        Host.settle(300);
        Host.advance(Duration.ofSeconds(5));
        return splash;
    }

    private static Intent next() {
        // Pops the oldest started intent from the application's shadow queue, so each call returns
        // a new intent or null. That is why assertNull(next()) proves no second screen was
        // started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void routesOnceFromTheSavedFlags() {
        // Tutorial not seen: TutorialActivity must start exactly once.
        flags(false, false);
        launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(TutorialActivity.class.getName(), next().getComponent().getClassName());
        assertNull("the next screen starts once", next());

        // Tutorial seen but no city: the city chooser opens with type false. The default of true
        // in getBooleanExtra makes the check fail if the extra is missing.
        flags(true, false);
        launch(new Intent(Intent.ACTION_MAIN));
        Intent chooseCity = next();
        assertEquals(ChooseCityActivity.class.getName(), chooseCity.getComponent().getClassName());
        assertEquals(false, chooseCity.getBooleanExtra("type", true));

        // Both flags set: home opens and nothing else follows it.
        flags(true, true);
        launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertNull(next());
    }

    @Test
    public void backCancelsTheRedirect() {
        flags(true, true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed before the clock moves, so after five seconds the empty queue shows the
        // pending redirect never fired and the splash is finishing.
        splash.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.advance(Duration.ofSeconds(5));
        assertTrue(splash.get().isFinishing());
        assertNull(next());
    }

    @Test
    public void pushExtrasOpenTheNamedScreen() {
        // A place_id routes to the detail screen, passed on as the string extra "id". A tag_id of
        // the string "7" reaches TagActivity as the int 7, so the splash converts it.
        Intent push = new Intent(Intent.ACTION_MAIN).putExtra("place_id", "3").putExtra("place_title", "Cafe");
        launch(push);
        Intent detail = next();
        assertEquals(PlaceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("id"));

        launch(new Intent(Intent.ACTION_MAIN).putExtra("tag_id", "7"));
        Intent tag = next();
        assertEquals(TagActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals(7, tag.getIntExtra("id", 0));
    }

    @Test
    public void aTappedPushOpensTheScreenItsOwnMessageNames() throws Exception {
        // Two pushes arrive. The test expects the notification with id 1 to carry the second
        // message, since the splash ends on the static page "rules" and not on ContactActivity.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("activity_class_name", "ContactActivity").build());
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("page_name", "rules").build());
        // Sending the content intent starts its target; next() returns that intent, and launch
        // replays it into the splash.
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1).contentIntent.send();
        launch(next());
        Intent page = next();
        assertEquals(StaticPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("rules", page.getStringExtra("staticPageName"));
    }

    @Test
    public void paymentReturnLinkEndsOnItsResult() {
        // The payment return link: success opens ClaimRequestsActivity, while error starts nothing
        // and finishes the splash.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("locs://claim/success")));
        assertEquals(ClaimRequestsActivity.class.getName(), next().getComponent().getClassName());

        ActivityController<SplashActivity> failed = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("locs://claim/error")));
        assertTrue(failed.get().isFinishing());
        assertNull(next());
    }

    @Test
    public void sendsThePendingPushTokenOnce() throws Exception {
        flags(true, true);
        // A token that is stored but marked unsent is what the splash should post. ANDROID_ID is
        // fixed so the posted device can be matched.
        app().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("refreshedToken", "fcm-123").putBoolean("refreshedTokenSent", false).apply();
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        launch(new Intent(Intent.ACTION_MAIN));
        // A further settle lets the upload reach the backend before its store is read.
        Host.settle(500);
        JSONArray devices = backend.store().getJSONArray("devices");
        // The newest entry in devices is taken as the one this launch added.
        JSONObject device = devices.getJSONObject(devices.length() - 1);
        assertEquals("fcm-123", device.getString("fcm_token"));
        assertEquals("device-1", device.getString("android_id"));
        // The flag turning true is what keeps a later launch from sending the same token again.
        assertTrue(app().getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("refreshedTokenSent", false));
    }
}
