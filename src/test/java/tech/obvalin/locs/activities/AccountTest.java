/*
 * Robolectric tests drive the account screens (login, Google sign-in, forgot password, set name,
 * change password, register and settings) against the backend returned by Host.start. They then
 * check what ended up in shared preferences, in the backend's JSON store, in system properties, in
 * toasts and in the next started activity. Each test builds a screen with start and fills fields
 * with type. It triggers the screen either with click, which only settles briefly, or with
 * send/answered, which waits until the backend records a new hit. PlayAuth's account and saved
 * credential pass through two system properties, and clearSettings wipes them after every test.
 */
package tech.obvalin.locs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.listeners.SettingsFragment;
import standin.Backend;
import standin.Host;
import standin.PlayAuth;
import standin.ShadowFirebaseMessaging;
import tech.obvalin.locs.R;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * One instance serves every test in the class. The user and loggedIn helpers read its store,
     * and answered watches its hits list to learn that a request arrived.
     */
    private static Backend backend;

    @BeforeClass
    public static void servers() {
        // Started once before any test. The login tests rely on a user already in the store whose
        // login returns id "1".
        backend = Host.start();
    }

    /**
     * Runs after every test, so a Google account or a saved credential from one test never changes
     * what PlayAuth reports in the next one.
     */
    @After
    public void clearSettings() {
        System.clearProperty(PlayAuth.ACCOUNT_SETTING);
        // The login and register flows write this credential themselves, so clearing it here also
        // removes values the app stored, not only values a test set.
        System.clearProperty(PlayAuth.CREDENTIAL_SETTING);
    }

    private static <T extends Activity> T start(Class<T> type) {
        // setup runs create, start and resume, so the screen is fully shown before the test
        // touches it.
        T activity = Robolectric.buildActivity(type, new Intent()).setup().get();
        // Lets work posted during creation finish first, such as filling the form from a saved
        // credential in savedCredentialFillsTheForm.
        Host.settle(300);
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Used where no request is expected, or where the test then checks that none was sent. Because
     * nothing waits for the backend here, a request could still be in flight afterwards.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // A short 200 ms settle is enough for local validation, starting an intent or showing a
        // dialog.
        Host.settle(200);
    }

    /** Does what sends a request, and lets it reach the backend and its answer come back. */
    private static void answered(Runnable action) {
        // Baseline count; the loop below stops as soon as the hits list grows past it.
        int hits = backend.hits().size();
        action.run();
        // Polls at most 100 times at 50 ms each, about 5 s of settled time. If no request ever
        // arrives it just falls through, and the assertions that follow are what fail.
        for (int i = 0; i < 100 && backend.hits().size() == hits; i++) Host.settle(50);
        // After the backend has counted the request, this extra 400 ms lets the response reach the
        // app and be applied on the main looper.
        Host.settle(400);
    }

    /**
     * Clicks a view that is expected to send exactly the request that answered waits for.
     */
    private static void send(Activity activity, int id) {
        answered(() -> activity.findViewById(id).performClick());
    }

    private static SharedPreferences prefs(String name) {
        // Taken from the Robolectric application, so the test reads and writes the same "user" and
        // "settings" files the activities use.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static JSONObject user(String email) throws Exception {
        // Linear scan of the store's users array for an exact email match. It returns null when
        // nothing matches, and loggedIn uses that null to decide whether to create a user.
        for (int i = 0; i < backend.store().getJSONArray("users").length(); i++) {
            JSONObject user = backend.store().getJSONArray("users").getJSONObject(i);
            if (user.getString("email").equals(email)) return user;
        }
        return null;
    }

    /** A user of the backend, logged in on the device. */
    private static JSONObject loggedIn(String email) throws Exception {
        // Reuses an existing user with this email, so a repeated call returns the same stored
        // object instead of adding a duplicate.
        JSONObject user = user(email);
        if (user == null) {
            // New ids are 100 plus the current user count. With 3 users, for example, the id is
            // "103", the username "u103" and the token "Bearer t-103".
            String id = String.valueOf(100 + backend.store().getJSONArray("users").length());
            user = new JSONObject().put("id", id).put("email", email).put("password", "secret123")
                    .put("username", "u" + id).put("token", "Bearer t-" + id);
            // Inserted straight into the store instead of through a request, so no hit is counted
            // for it.
            backend.store().getJSONArray("users").put(user);
        }
        // The device side of being logged in is the token in "user" and isLogin in "settings".
        // apply updates the in-memory preferences at once, so a screen started right after sees
        // them.
        prefs("user").edit().putString("token", user.getString("token")).apply();
        prefs("settings").edit().putBoolean("isLogin", true).apply();
        // Returns the store's own object, so later assertions on username, password or is_private
        // see the changes the backend made.
        return user;
    }

    /** The next screen of the app that was started (the sign-in screen is Play services'). */
    private static Class<?> next() throws Exception {
        Intent next;
        // Each call consumes one started intent. Intents outside the app package, such as the Play
        // services sign-in screen, are skipped until an app screen or null turns up.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().startsWith("tech.obvalin.locs"));
        // null means no screen of the app was started since the last intent was consumed.
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void loginWithEmailStoresTheUserAsTheOtherScreensReadIt() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_email, "sara@example.com");
        type(login, R.id.login_password, "secret123");
        // From here on everything is checked after the login response has been handled.
        send(login, R.id.login_btn);
        assertEquals("Bearer standin-token-1", prefs("user").getString("token", null));
        assertEquals("1", prefs("user").getString("id", null));
        assertEquals("sara@example.com", prefs("user").getString("email", null));
        assertTrue(prefs("settings").getBoolean("isLogin", false));
        // The test expects a successful login to subscribe to a gender topic;
        // ShadowFirebaseMessaging records the subscribed topics.
        assertTrue(ShadowFirebaseMessaging.topics().contains("Gender-Male"));
        // The email and password are saved as one comma-joined credential in PlayAuth's credential
        // property.
        assertEquals("sara@example.com,secret123", System.getProperty(PlayAuth.CREDENTIAL_SETTING));
        assertEquals(login.getString(R.string.login_succesful), ShadowToast.getTextOfLatestToast());
        // isFinishing shows that the login screen closed itself after success.
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessage() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_email, "sara@example.com");
        type(login, R.id.login_password, "wrong-password");
        send(login, R.id.login_btn);
        // The toast text is the message from the backend's error response, not a string resource
        // of the app.
        assertEquals("ایمیل یا رمز عبور اشتباه است", ShadowToast.getTextOfLatestToast());
        // No token was stored, so the failed response left the preferences untouched.
        assertNull(prefs("user").getString("token", null));
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginChecksTheInputsAndOpensForgotPassword() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // Hit count before the click. The equal count checked below proves that validation stopped
        // the request before it was sent.
        int hits = backend.hits().size();
        // "sara@" fails the email check, and the five-character "12345" is expected to fail the
        // password length check.
        type(login, R.id.login_email, "sara@");
        type(login, R.id.login_password, "12345");
        click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.email_condition_error), login.edtxtEmail.getError().toString());
        assertEquals(login.getString(R.string.password_size_error), login.edtxtPassword.getError().toString());
        assertEquals(hits, backend.hits().size());
        click(login, R.id.login_forgotten_btn);
        // next skips non-app intents, so ForgotPasswordActivity must be the first app screen
        // started by the click.
        assertEquals(ForgotPasswordActivity.class, next());
    }

    @Test
    public void googleLoginOfANewUserGoesOnToSetName() throws Exception {
        // The Google account PlayAuth will hand back, written as "email,display name".
        System.setProperty(PlayAuth.ACCOUNT_SETTING, "nima@example.com,Nima");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.google_login);
        // answerSignIn delivers the sign-in result to the login screen, and it is wrapped in
        // answered because that result makes the app call the backend.
        answered(() -> assertTrue(PlayAuth.answerSignIn(login)));
        // No other test adds this email, so its presence shows that the Google login created the
        // user on the backend.
        assertNotNull(user("nima@example.com"));
        assertEquals("Nima", prefs("user").getString("username", null));
        assertEquals(user("nima@example.com").getString("token"), prefs("user").getString("token", null));
        assertTrue(prefs("settings").getBoolean("isUserLoggedInGoogle", false));
        // A new Google user goes on to SetNameActivity. Compare
        // registerWithGoogleLogsAKnownUserIn, where a known user starts no app screen at all.
        assertEquals(SetNameActivity.class, next());
        assertTrue(login.isFinishing());
    }

    @Test
    public void savedCredentialFillsTheForm() {
        // Set before start, so the screen reads the credential while it is being created.
        System.setProperty(PlayAuth.CREDENTIAL_SETTING, "sara@example.com,secret123");
        LoginActivity login = start(LoginActivity.class);
        assertEquals("sara@example.com", login.edtxtEmail.getText().toString());
        assertEquals("secret123", login.edtxtPassword.getText().toString());
    }

    @Test
    public void forgotPasswordSendsTheResetMail() throws Exception {
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class);
        type(forgot, R.id.forgot_email, "sara@example.com");
        send(forgot, R.id.forgot_button);
        assertEquals(forgot.getString(R.string.forgot_password_success), ShadowToast.getTextOfLatestToast());
        assertTrue(forgot.isFinishing());
        // The backend records each reset request in the store's password_resets array.
        assertTrue(backend.store().getJSONArray("password_resets").toString().contains("sara@example.com"));
    }

    @Test
    public void forgotPasswordOfAnUnknownOrInvalidEmail() {
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class);
        type(forgot, R.id.forgot_email, "nobody@example.com");
        send(forgot, R.id.forgot_button);
        assertEquals(forgot.getString(R.string.email_not_found), ShadowToast.getTextOfLatestToast());
        assertFalse(forgot.isFinishing());
        // The empty email is caught by the screen itself, so click is used and the error is on the
        // field rather than in a toast.
        type(forgot, R.id.forgot_email, "");
        click(forgot, R.id.forgot_button);
        assertEquals(forgot.getString(R.string.input_empty_error), forgot.emailInput.getError().toString());
    }

    @Test
    public void setNameStoresTheName() throws Exception {
        // Creates or reuses a logged-in user. The same object is checked after saving, to see the
        // backend's update.
        JSONObject user = loggedIn("setname@example.com");
        SetNameActivity setName = start(SetNameActivity.class);
        // The test expects the one-letter name "N" to be refused, so the screen stays open.
        type(setName, R.id.name, "N");
        click(setName, R.id.save);
        assertFalse(setName.isFinishing());
        type(setName, R.id.name, "Nasrin");
        send(setName, R.id.save);
        // user is the store's own object, so the username the backend saved shows up here.
        assertEquals("Nasrin", user.getString("username"));
        assertEquals("Nasrin", prefs("user").getString("username", null));
        assertTrue(setName.isFinishing());
    }

    @Test
    public void changePasswordChecksTheOldPassword() throws Exception {
        JSONObject user = loggedIn("change@example.com");
        ChangePasswordActivity change = start(ChangePasswordActivity.class);
        // A wrong current password; the toast below carries the backend's message for it.
        type(change, R.id.change_password_old, "not-mine");
        type(change, R.id.change_password_new, "newpass1");
        type(change, R.id.change_password_repeat, "newpass1");
        send(change, R.id.change_password_submit);
        assertEquals("رمز عبور فعلی اشتباه است", ShadowToast.getTextOfLatestToast());
        // Only the old password is corrected. The new and repeat fields still hold "newpass1" from
        // the first attempt.
        type(change, R.id.change_password_old, "secret123");
        send(change, R.id.change_password_submit);
        assertEquals("newpass1", user.getString("password"));
        assertTrue(change.isFinishing());
    }

    @Test
    public void changePasswordChecksLengthAndRepeat() {
        // No login here, because the local checks are expected to fail before any request or token
        // is needed.
        ChangePasswordActivity change = start(ChangePasswordActivity.class);
        int hits = backend.hits().size();
        // "12345" is too short for the old password, and "newpass1" against "newpass2" fails the
        // repeat check, so both fields get errors from one click.
        type(change, R.id.change_password_old, "12345");
        type(change, R.id.change_password_new, "newpass1");
        type(change, R.id.change_password_repeat, "newpass2");
        click(change, R.id.change_password_submit);
        assertEquals(change.getString(R.string.password_size_error), change.oldPasswordField.getError().toString());
        assertEquals(change.getString(R.string.missmatch_error), change.repeatPasswordField.getError().toString());
        assertEquals(hits, backend.hits().size());
    }
    /**
     * Fills every field that registration needs and picks male. The referral code is left empty,
     * and the other tests set it themselves.
     */
    private static void fillRegister(RegisterActivity register, String name, String email, String password) {
        type(register, R.id.register_username, name);
        type(register, R.id.register_email, email);
        type(register, R.id.register_password, password);
        register.maleRadio.setChecked(true);
    }

    @Test
    public void registerWithTheFormCreatesTheUser() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        fillRegister(register, "Reza", "reza.new@example.com", "secret12");
        send(register, R.id.register_button);
        JSONObject user = user("reza.new@example.com");
        // The male radio button reaches the backend as gender "1".
        assertEquals("1", user.getString("gender"));
        assertEquals("secret12", user.getString("password"));
        assertEquals(user.getString("token"), prefs("user").getString("token", null));
        assertTrue(prefs("settings").getBoolean("isLogin", false));
        // Registering saves the new credential the same way logging in does.
        assertEquals("reza.new@example.com,secret12", System.getProperty(PlayAuth.CREDENTIAL_SETTING));
        assertEquals("ثبت نام با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());
    }

    @Test
    public void registerOfAKnownEmailShowsTheBackendsMessage() {
        RegisterActivity register = start(RegisterActivity.class);
        fillRegister(register, "Sara", "sara@example.com", "secret12");
        // "REF123" is sent with the request. Compare "1234" in registerChecksEveryField, which is
        // refused before any request.
        type(register, R.id.register_referral_code, "REF123");
        send(register, R.id.register_button);
        // The duplicate-email message is shown in a dialog's message view, not in a toast.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("این ایمیل قبلا ثبت شده است",
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(register.isFinishing());
    }

    @Test
    public void registerChecksEveryField() {
        RegisterActivity register = start(RegisterActivity.class);
        int hits = backend.hits().size();
        // The username is empty, the email has no "@", the password has five characters, the
        // referral code is "1234" and no gender is picked. One click is expected to flag all of
        // them.
        type(register, R.id.register_email, "reza.example.com");
        type(register, R.id.register_password, "12345");
        type(register, R.id.register_referral_code, "1234");
        click(register, R.id.register_button);
        assertEquals(register.getString(R.string.input_empty_error), register.usernameInput.getError().toString());
        assertEquals(register.getString(R.string.email_condition_error), register.emailInput.getError().toString());
        assertEquals(register.getString(R.string.password_size_error), register.passwordInput.getError().toString());
        assertEquals(register.getString(R.string.invalid_referral_code), register.referralCodeInput.getError().toString());
        assertEquals(register.getString(R.string.select_one_gender), ShadowToast.getTextOfLatestToast());
        // The unchanged hit count shows that none of the failing checks let a request through.
        assertEquals(hits, backend.hits().size());
    }

    @Test
    public void registerWithGoogleLogsAKnownUserIn() throws Exception {
        // An email already in the store, so this Google sign-in logs in an existing user.
        System.setProperty(PlayAuth.ACCOUNT_SETTING, "sara@example.com,Sara");
        RegisterActivity register = start(RegisterActivity.class);
        click(register, R.id.google_login);
        answered(() -> assertTrue(PlayAuth.answerSignIn(register)));
        assertEquals("Bearer standin-token-1", prefs("user").getString("token", null));
        assertTrue(prefs("settings").getBoolean("isUserLoggedInGoogle", false));
        // null because no app screen is started; the register screen just finishes.
        assertNull(next());
        assertTrue(register.isFinishing());
    }

    @Test
    public void decliningToSaveTheGoogleAccountShowsNoLoginError() {
        RegisterActivity register = start(RegisterActivity.class);
        // Pretends a credential-save prompt is pending, then delivers a cancelled RC_SAVE result
        // directly without a real prompt.
        register.isResolving = true;
        register.onActivityResult(RegisterActivity.RC_SAVE, Activity.RESULT_CANCELED, null);
        assertFalse(register.isResolving);
        // There is no toast at all, so declining the save is not reported as a failed login.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerOpensTheTerms() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        click(register, R.id.register_term_and_service);
        // Read directly rather than through next, because this one intent is the only one
        // expected.
        Intent terms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StaticPageActivity.class.getName(), terms.getComponent().getClassName());
        // The "staticPageName" extra with the value "rules" tells StaticPageActivity which page to
        // show.
        assertEquals("rules", terms.getStringExtra("staticPageName"));
    }

    private static SettingsFragment settings(SettingActivity activity) {
        // The settings fragment attaches and loads its data after the activity starts, so a
        // further 600 ms is settled before looking it up.
        Host.settle(600);
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.preferences_container);
    }

    @Test
    public void settingsShowAndToggleThePrivateFlag() throws Exception {
        // is_private is set on the stored user before the screen loads, so the privacy switch
        // should start checked.
        JSONObject user = loggedIn("private@example.com").put("is_private", true);
        SettingActivity activity = start(SettingActivity.class);
        SettingsFragment settings = settings(activity);
        assertTrue(settings.privacySwitch.isChecked());
        // The loading layout is hidden once the user's settings have arrived.
        assertEquals(View.GONE, settings.loadingLayout.getVisibility());
        // Toggling sends an update, and the backend flips the flag on the same stored object.
        answered(() -> settings.privacySwitch.performClick());
        assertFalse(user.getBoolean("is_private"));
        // A preference click rather than a view click; it opens ChangePasswordActivity.
        settings.changePasswordPreference.performClick();
        assertEquals(ChangePasswordActivity.class, next());
    }

    @Test
    public void logoutClearsTheUserAndReturnsToMain() throws Exception {
        loggedIn("logout@example.com");
        prefs("user").edit().putString("username", "logout").apply();
        SettingActivity activity = start(SettingActivity.class);
        settings(activity).logoutPreference.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(200);
        // Every entry in "user" is removed, not only the token.
        assertTrue(prefs("user").getAll().isEmpty());
        assertFalse(prefs("settings").getBoolean("isLogin", true));
        assertEquals(activity.getString(R.string.logout_toast), ShadowToast.getTextOfLatestToast());
        // Logout sends the user back to MainActivity and closes the settings screen.
        assertEquals(MainActivity.class, next());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsCloseWithoutAValidToken() {
        // A token that matches no user in the store. The test expects the settings screen to close
        // itself once its request fails.
        prefs("user").edit().putString("token", "Bearer expired").apply();
        SettingActivity activity = start(SettingActivity.class);
        settings(activity);
        assertTrue(activity.isFinishing());
    }
}
