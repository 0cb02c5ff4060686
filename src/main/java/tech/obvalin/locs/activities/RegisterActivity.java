/*
 * Registers an account in one of two ways: a validated form posted to the register endpoint, or a
 * Google sign-in whose token is posted as JSON to the Google-login endpoint. onCreate restores the
 * credential state, reads the stored FCM token and referral id, wires the views and builds the
 * Google client. onClick validates the form and then calls submitRegistration, while
 * onActivityResult handles the sign-in result. Both requests carry requestTag, so onDestroy cancels
 * whatever is still in flight. The static helpers give the listener classes, which receive this
 * activity, access to its Google client, credential, error dialog and user-data storage.
 */
package tech.obvalin.locs.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import b.t.Q;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import app.network.ApiClient;
import app.network.RequestManager;
import app.ui.ProgressDialog;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.RegisterCancelListener;
import app.ui.listeners.RegisterCredentialCallback;
import app.ui.listeners.RegisterDialogClickListener;
import app.ui.listeners.RegisterLaunchListener;
import app.ui.listeners.RegisterResponseCallback;
import app.ui.listeners.RegisterResponseHandler;
import app.ui.listeners.RulesClickListener;
import app.util.ApiEndpoints;
import app.util.AppUtils;
import app.util.FontSpan;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;

/**
 * Besides the click handler, this class implements the two callback types it registers on the
 * client builder in setupGoogleServices; their overrides at the bottom of the class are empty.
 */
public class RegisterActivity extends FarsiBaseActivity
        implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        View.OnClickListener {

    /**
     * Request codes matched in onActivityResult; RC_SAVE is also handed to
     * RegisterCredentialCallback when a credential save is started.
     */
    public static final int RC_SIGN_IN = 1001;
    public static final int RC_SAVE = 1003;
    /**
     * Bundle keys shared by onSaveInstanceState and onCreate, so the resolving flag and both
     * credentials survive the activity being recreated.
     */
    private static final String KEY_IS_RESOLVING = "is_resolving";
    private static final String KEY_CREDENTIAL = "key_credential";
    private static final String KEY_CREDENTIAL_TO_SAVE = "key_credential_to_save";
    /**
     * Cleared when the RC_SAVE result arrives.
     */
    public boolean isResolving = false;
    public EditText usernameInput;
    public EditText emailInput;
    public EditText passwordInput;
    public RadioButton maleRadio;
    public RadioButton femaleRadio;
    public Button registerButton;
    public EditText referralCodeInput;
    /**
     * Set to the class name in onCreate and attached to every request, so onDestroy can cancel them
     * all with one call.
     */
    public String requestTag;
    public ProgressDialog progressDialog;
    /**
     * Read from the "user" preferences; when present it locks the referral field and is sent as
     * referrer_user_id in the Google flow.
     */
    public String referredId;
    public TextView googleLoginView;
    public TextView termsText;
    /**
     * Loaded once in onCreate from "settings" and sent as fcm_token only when non-null.
     */
    public String refreshedToken;
    public GoogleApiClient googleApiClient;
    public Credential savedCredential, credentialToSave;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When Q.isConnected(this) is false the activity finishes, shows a connection-error toast and
        // onCreate returns before the setup below.
        if (!Q.isConnected(this)) {
            finish();

            AppUtils.showLongToast(this, R.string.connection_error);
            return;
        }
        // Restore only on recreation; a fresh start keeps isResolving false and both credentials
        // null.
        if (savedInstanceState != null) {
            isResolving = savedInstanceState.getBoolean(KEY_IS_RESOLVING, false);
            savedCredential = savedInstanceState.getParcelable(KEY_CREDENTIAL);
            credentialToSave = savedInstanceState.getParcelable(KEY_CREDENTIAL_TO_SAVE);
        }

        refreshedToken = getSharedPreferences("settings",
                MODE_PRIVATE).getString("refreshedToken", null);

        // The client is built before the layout is set because it needs only this activity, not
        // any view.
        setupGoogleServices();
        setContentView(R.layout.activity_register);
        requestTag = RegisterActivity.class.getName();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        usernameInput = (EditText) findViewById(R.id.register_username);
        usernameInput.requestFocus();
        emailInput = (EditText) findViewById(R.id.register_email);
        passwordInput = (EditText) findViewById(R.id.register_password);
        passwordInput.setInputType(524288);
        // Masks the typed characters; it is set after the input type so the input type does not
        // override the masking.
        passwordInput.setTransformationMethod(new PasswordTransformationMethod());
        maleRadio = (RadioButton) findViewById(R.id.register_gender_man);
        femaleRadio = (RadioButton) findViewById(R.id.register_gender_woman);
        termsText = (TextView) findViewById(R.id.register_term_and_service);
        registerButton = (Button) findViewById(R.id.register_button);
        registerButton.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);

        referralCodeInput = (EditText) findViewById(R.id.register_referral_code);

        progressDialog.setOnCancelListener(
                new RegisterCancelListener(this));

        // The progress message gets the IRANSans font at size 13 across its full length, from 0 to
        // message.length().
        String message = getString(R.string.please_wait);
        SpannableString spanMessage = new SpannableString(message);
        spanMessage.setSpan(new FontSpan(this, "IRANSans", 13.0F), 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        progressDialog.setMessage(spanMessage);

        googleLoginView = (TextView) findViewById(R.id.google_login);
        googleLoginView.setOnClickListener(new RegisterLaunchListener(this));

        termsText.setOnClickListener(new RulesClickListener(this));

        // A stored referral id is shown and disabled, so the user cannot change it, and
        // submitRegistration then sends it from the field.
        referredId = getSharedPreferences("user", MODE_PRIVATE)
                .getString("referredId", null);
        if (referredId != null) {
            referralCodeInput.setText(referredId);
            referralCodeInput.setEnabled(false);
        }
    }

    private void setupGoogleServices() {

        // Sign-in options carrying a server client id string; the builder below registers them
        // together with Auth.GOOGLE_SIGN_IN_API.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        // If a client already exists, it is called with this activity before it is replaced by the
        // new one.
        if (googleApiClient != null) {
            googleApiClient.stopAutoManage((FragmentActivity) this);
        }
        GoogleApiClient.Builder gactb =
                new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                        .enableAutoManage(this, this)
                        .addApi(Auth.CREDENTIALS_API)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, gso);
        googleApiClient = gactb.build();
    }

    public void hideKeyboard() {

        // With no focused view there is no window token to use, so the keyboard is left as it is.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm =

                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode 0 is Activity.RESULT_CANCELED, so a cancelled or data-less result for any
        // request code other than RC_SAVE dismisses the progress dialog, shows the Google-login
        // error and returns before super.
        if (requestCode != RC_SAVE && (resultCode == 0 || data == null)) {
            progressDialog.dismiss();
            AppUtils.showLongToast(this, R.string.problem_with_google_login);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RC_SIGN_IN:

                progressDialog.dismiss();
                // Extracts the sign-in result from the returned intent; a null or unsuccessful
                // result falls through to break with the dialog already dismissed.
                GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (signInResult != null && signInResult.isSuccess()) {

                    // Signed in successfully.
                    GoogleSignInAccount acct =

                            signInResult.getSignInAccount();
                    if (acct != null) {
                        String Name = acct.getEmail();

                        String email = acct.getDisplayName();
                        Uri userAvatarUri = acct.getPhotoUrl();

                        // The credential is built from the account's name, email and avatar, with
                        // the Google accounts URL as its account type; it is also kept in
                        // credentialToSave for onSaveInstanceState.
                        credentialToSave = new Credential.Builder(
                                Name).setName(email).setProfilePictureUri(userAvatarUri).setAccountType("https://accounts.google.com")
                                .build();

                        // The save is attempted only when googleApiClient.isConnected() is true; its
                        // callback gets RC_SAVE as its request code.
                        if (googleApiClient.isConnected())
                            Auth.CredentialsApi.save(googleApiClient, credentialToSave).setResultCallback(new RegisterCredentialCallback(this, this, RC_SAVE));

                        // This value is posted as id_token to the Google-login endpoint.
                        String accessToken = acct.getIdToken();

                        hideKeyboard();
                        JSONObject params = new JSONObject();
                        String url = ApiEndpoints.googleLoginUrl;
                        try {
                            params.put("id_token", accessToken);
                            // A missing city falls back to -1, which is sent as is.
                            int selectedCityId = getSharedPreferences("settings", MODE_PRIVATE).getInt("city_id", -1);
                            params.put("city_id", selectedCityId);
                            if (referredId != null)
                                params.put("referrer_user_id", referredId);
                            if (refreshedToken != null)
                                params.put("fcm_token", refreshedToken);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            break;
                        }
                        // The request is built and sent, then registered under requestTag so
                        // onDestroy can cancel it, and only then is the progress dialog shown.
                        RequestManager manager = RequestManager.getInstance(this);
                        ApiClient jsonPostRequest = new ApiClient(ApiClient.HttpMethod.JSON_POST);
                        jsonPostRequest.callback = new RegisterResponseHandler(this);
                        jsonPostRequest.withAuth(this);
                        jsonPostRequest.body = params;
                        jsonPostRequest.send(url);
                        manager.addRequestWithTag(jsonPostRequest.request, requestTag);
                        progressDialog.show();
                        break;
                    }
                    break;
                } else {
                    break;
                }
            case RC_SAVE:
                isResolving = false;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_button:
                // Every check runs even after one fails, so all invalid fields are marked at once,
                // and the request is sent only when none failed.
                boolean errorFound = false;
                String noInputError = getString(R.string.input_empty_error);
                String emailCondition = getString(R.string.email_condition_error);
                String passwordSize = getString(R.string.password_size_error);
                String referralCondition = getString(R.string.invalid_referral_code);
                String inputUsername = String.valueOf(usernameInput.getText());
                String inputEmail = String.valueOf(emailInput.getText());
                String inputPassword = String.valueOf(passwordInput.getText());

                // Only an exactly empty string fails; a username of spaces passes.
                if (inputUsername.equals("")) {
                    errorFound = true;
                    usernameInput.setError(noInputError);
                }
                if (!AppUtils.isValidEmail(inputEmail)) {

                    emailInput.setError(emailCondition);
                    errorFound = true;

                }
                if (!AppUtils.isPasswordLongEnough(inputPassword)) {
                    errorFound = true;
                    passwordInput.setError(passwordSize);
                }
                // One gender must be checked, because submitRegistration turns that choice into
                // the gender parameter.
                if (!maleRadio.isChecked() && !femaleRadio.isChecked()) {
                    AppUtils.showLongToast(this, R.string.select_one_gender);
                    errorFound = true;
                }

                // The referral code may be empty or at least 6 characters: with 0 or 6 characters
                // it passes, with 4 it is marked invalid.
                if (referralCodeInput.length() > 0 && referralCodeInput.length() < 6) {
                    referralCodeInput.setError(referralCondition);
                    errorFound = true;
                }
                if (!errorFound) {
                    // A JSONException here is only printed, so no dialog appears and the form
                    // stays as it was.
                    try {
                        submitRegistration();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the same keys that onCreate reads back.
        outState.putBoolean(KEY_IS_RESOLVING, isResolving);
        outState.putParcelable(KEY_CREDENTIAL, savedCredential);
        outState.putParcelable(KEY_CREDENTIAL_TO_SAVE, credentialToSave);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestManager manager = RequestManager.getInstance(this);
        // Cancels every request tagged by this activity, including one whose progress dialog is
        // still showing.
        manager.cancelAll(requestTag);
    }

    /**
     * Builds a dialog with the message and an OK button handled by RegisterDialogClickListener.
     */
    public final void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.OK, new RegisterDialogClickListener(this));
        builder.show();
    }

    /**
     * Sends the form as POST parameters, all as strings. gender is "1" when male is checked and
     * "0" otherwise, which validation leaves meaning female. city_id is "-1" when no city is
     * stored.
     */
    public final void submitRegistration() throws JSONException {
        HashMap<String, String> params = new HashMap<String, String>();
        String username = String.valueOf(usernameInput.getText());
        String email = String.valueOf(emailInput.getText());
        String password = String.valueOf(passwordInput.getText());
        int selectedCityId = getSharedPreferences("settings", MODE_PRIVATE).getInt("city_id", -1);
        boolean genderIsMale = maleRadio.isChecked();
        int gender = genderIsMale ? 1 : 0;
        params.put("username", username);
        params.put("password", password);
        params.put("email", email);
        params.put("city_id", String.valueOf(selectedCityId));
        params.put("gender", String.valueOf(gender));
        // The referral is read from the field, so a prefilled referredId is sent as well, and an
        // empty field sends no key.
        if (!TextUtils.isEmpty(referralCodeInput.getText())) {
            params.put("referrer_user_id", referralCodeInput.getText().toString());

        }
        if (refreshedToken != null)
            params.put("fcm_token", refreshedToken);
        params.toString();
        // The progress dialog and the hidden keyboard come before the request is sent, so the user
        // cannot edit the form while it is in flight.
        progressDialog.show();
        hideKeyboard();

        String url = ApiEndpoints.registerUrl;
        RequestManager manager = RequestManager.getInstance(this);
        ApiClient postRequest = new ApiClient(ApiClient.HttpMethod.POST);
        postRequest.formParams = params;
        // The callback receives the submitted email, password and username along with the
        // activity.
        postRequest.callback = new RegisterResponseCallback(
                this, email, password, username);
        postRequest.withAuth(this);
        postRequest.send(url);
        manager.addRequestWithTag(postRequest.request, requestTag);
    }

    /**
     * Static accessors used by listener classes that hold a RegisterActivity reference.
     */
    public static GoogleApiClient getGoogleApiClient(RegisterActivity activity) {
        return activity.googleApiClient;
    }

    public static Credential setCredentialToSave(RegisterActivity activity, Credential credential) {
        activity.credentialToSave = credential;
        return credential;
    }

    public static void showError(RegisterActivity activity, String message) {
        activity.showErrorDialog(message);
    }

    // Stores the logged-in user's profile and token and marks the user as logged in.
    public static void saveUserData(RegisterActivity activity, JSONObject user, String token) throws JSONException {
        // All getString calls run before apply, so a missing key throws JSONException and none of
        // the user edits are applied, and isLogin is never set.
        SharedPreferences.Editor userEditor = activity.getSharedPreferences("user", MODE_PRIVATE).edit();
        userEditor.putString("username", user.getString("username"));
        userEditor.putString("email", user.getString("email"));
        userEditor.putString("userAvatarUrl", user.getString("avatar_url"));
        userEditor.putString("id", user.getString("id"));
        userEditor.putString("gender", user.getString("gender"));
        userEditor.putString("token", token);
        userEditor.apply();
        SharedPreferences.Editor settingsEditor = activity.getSharedPreferences("settings", MODE_PRIVATE).edit();
        settingsEditor.putBoolean("isLogin", true);
        settingsEditor.apply();
    }

    /**
     * Callbacks of the client registered in setupGoogleServices; all three do nothing.
     */
    @Override
    public void onConnected(Bundle arg0) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

}
