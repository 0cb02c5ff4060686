/*
 * Signs a user in either with email and password sent as a form POST or with a Google sign-in ID
 * token sent as a JSON POST. On success it stores the returned profile and token in the "user"
 * preferences and marks "settings" as logged in. A GoogleApiClient built in onCreate drives the
 * credentials work: onStart asks for saved credentials unless a resolution is pending, a picked
 * credential fills the two fields, and a credential built from a Google account is saved once the
 * client is connected. isResolving, pickedCredential and credentialToSave survive recreation
 * through the saved-state bundle. The public static methods give the listener and callback classes
 * access to the activity's members.
 */
package tech.obvalin.locs.activities;

import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;


import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.auth.api.credentials.CredentialRequest;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

import app.common.ActivityLauncher;
import app.network.ApiClient;
import app.network.RequestManager;
import app.ui.ProgressDialog;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.GoogleLoginClickListener;
import app.ui.listeners.LoginButtonListener;
import app.ui.listeners.LoginCallback;
import app.ui.listeners.LoginCancelListener;
import app.ui.listeners.LoginClickListener;
import app.ui.listeners.LoginCredentialCallback;
import app.ui.listeners.LoginResultCallback;
import app.ui.listeners.LoginSuccessCallback;
import app.util.ApiEndpoints;
import app.util.AppUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;

public class LoginActivity extends FarsiBaseActivity
  implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
  public Button bt;
  public Credential credentialToSave;
  public EditText edtxtEmail;
  public EditText edtxtPassword;
  public GoogleApiClient google_api_client;
  public TextView google_login;
  /**
   * True while a resolution screen started by resolveResult is open. It stops a second resolution
   * from starting and stops onStart from requesting credentials again.
   */
  public boolean isResolving = false;
  /**
   * Read from the "refreshedToken" setting in onCreate; when it is null, neither login path sends
   * an fcm_token.
   */
  public String mTokenFCM = null;
  public String myLogTag;
  public Credential pickedCredential;
  public ProgressDialog progressDialog;
  public TextView sabtReport;
  /**
   * Sent as referrer_user_id with a Google sign-in, but only when the "referredId" entry of the
   * "user" preferences is set.
   */
  public String userReferrerId;
  
  /**
   * Sends the typed email and password without checking them; validateInputs is the separate
   * check. The request carries myLogTag, so onStop cancels it if the screen stops first, and
   * LoginCallback receives the answer.
   */
  public final void login()
  {
    HashMap params = new HashMap();
    params.put("email", String.valueOf(edtxtEmail.getText()));
    params.put("password", String.valueOf(edtxtPassword.getText()));
    if (mTokenFCM != null) {
      params.put("fcm_token", mTokenFCM);
    }
    // Hiding the keyboard uses the decor view's window token, so it works whichever field has
    // focus.
    InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    ApiClient apiClient = new ApiClient(ApiClient.HttpMethod.POST);
    apiClient.formParams = params;
    apiClient.callback = new LoginCallback(this);
    apiClient.withAuth(this);
    apiClient.send(ApiEndpoints.loginUrl);
    RequestManager.getInstance(this).addShortRequestWithTag(apiClient.request, myLogTag);
  }
  
  public final void openForgotPassword()
  {
    ActivityLauncher.startActivity(this, ForgotPasswordActivity.class);
  }
  
  /**
   * Only a meta.status.status_code of 200 counts as success. Any other code returns without
   * saving, showing a toast, dismissing the progress dialog or finishing. A missing meta, data or
   * token key throws JSONException to the caller.
   */
  public final void processLoginResponse(JSONObject response)
    throws JSONException
  {
    if (isStatusOk(response.getJSONObject("meta")))
    {
      JSONObject userData = response.getJSONObject("data");
      saveUserPreferences(userData, response.getString("token"));
      // Keeps the gender push topics exclusive: "1" moves the device from Gender-Female to
      // Gender-Male, "0" does the reverse, and any other value leaves both subscriptions as they
      // were.
      if (userData.has("gender"))
      {
        String gender = userData.getString("gender");
        if (gender.equals("1"))
        {
          com.google.firebase.messaging.FirebaseMessaging.getInstance().unsubscribeFromTopic("Gender-Female");
          com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic("Gender-Male");
        }
        else if (gender.equals("0"))
        {
          com.google.firebase.messaging.FirebaseMessaging.getInstance().unsubscribeFromTopic("Gender-Male");
          com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic("Gender-Female");
        }
      }
      AppUtils.showLongToast(this, R.string.login_succesful);
      progressDialog.dismiss();
      finish();
    }
  }
  
  /**
   * A null credential is ignored. The credential is kept in credentialToSave even when the client
   * is not yet connected, so onConnected can save it later. The save result goes to
   * LoginCredentialCallback with request code 1003, which onActivityResult treats as a finished
   * resolution.
   */
  public final void resolveCredential(Credential credential)
  {
    if (credential == null) {
      return;
    }
    credentialToSave = credential;
    if (google_api_client.isConnected())
    {
      Auth.CredentialsApi.save(google_api_client, credentialToSave).setResultCallback(new LoginCredentialCallback(this, this, 1003));
    }
  }
  
  /**
   * getString throws JSONException when any of username, email, avatar_url, id or gender is
   * missing, and then nothing is written because apply is never reached. The "isLogin" flag and
   * the "id" entry are what MagCommentActivity reads as the login state and user id.
   */
  public final void saveUserPreferences(JSONObject userData, String token)
    throws JSONException
  {
    SharedPreferences.Editor userEditor = getSharedPreferences("user", MODE_PRIVATE).edit();
    userEditor.putString("username", userData.getString("username"));
    userEditor.putString("email", userData.getString("email"));
    userEditor.putString("userAvatarUrl", userData.getString("avatar_url"));
    userEditor.putString("id", userData.getString("id"));
    userEditor.putString("gender", userData.getString("gender"));
    userEditor.putString("token", token);
    userEditor.apply();
    SharedPreferences.Editor settingsEditor = getSharedPreferences("settings", MODE_PRIVATE).edit();
    settingsEditor.putBoolean("isLogin", true);
    settingsEditor.apply();
  }
  
  /**
   * For example {"status":{"status_code":200}} gives true, and a status_code of 401 gives false. A
   * missing status object or code throws JSONException.
   */
  public final boolean isStatusOk(JSONObject meta)
    throws JSONException
  {
    return meta.getJSONObject("status").getInt("status_code") == 200;
  }
  
  @Override
  public void onConnectionFailed(com.google.android.gms.common.ConnectionResult result) {}
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // The resolution flag is cleared before the cancel check, so a cancelled picker or save prompt
    // still lets a later onStart request credentials again.
    if (requestCode == 1002 || requestCode == 1003) {
      isResolving = false;
    }
    // Cancelled results and results without data are dropped entirely, including the call to the
    // superclass.
    if (resultCode != RESULT_CANCELED && data != null)
    {
      super.onActivityResult(requestCode, resultCode, data);
      switch (requestCode)
      {
      default: 
        break;
      // Code 1002 carries a credential the user picked; only RESULT_OK fills the email and
      // password fields from it.
      case 1002: 
        if (resultCode == RESULT_OK)
        {
          Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
          pickedCredential = credential;
          edtxtEmail.setText(credential.getId());
          edtxtPassword.setText(credential.getPassword());
        }
        break;
      // Code 1001 carries a Google sign-in result; the progress dialog is dismissed first,
      // whatever the outcome.
      case 1001: 
      {
        progressDialog.dismiss();
        com.google.android.gms.auth.api.signin.GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (signInResult != null && signInResult.getStatus().isSuccess())
        {
          GoogleSignInAccount account = signInResult.getSignInAccount();
          if (account != null)
          {
            // The account is wrapped as a Google-type credential with no password and handed to
            // resolveCredential, which saves it now or once the client connects.
            resolveCredential(new Credential.Builder(account.getEmail()).setName(account.getDisplayName()).setProfilePictureUri(account.getPhotoUrl()).setAccountType("https://accounts.google.com").build());
            String idToken = account.getIdToken();
            JSONObject body = new JSONObject();
            try
            {
              body.put("id_token", idToken);
              // city_id falls back to -1 when no city is stored in the settings.
              body.put("city_id", getSharedPreferences("settings", MODE_PRIVATE).getInt("city_id", -1));
              if (userReferrerId != null) {
                body.put("referrer_user_id", userReferrerId);
              }
              if (mTokenFCM != null) {
                body.put("fcm_token", mTokenFCM);
              }
            }
            catch (JSONException exception)
            {
              exception.printStackTrace();
              // If the body cannot be built, the case ends without sending anything.
              break;
            }
            ApiClient apiClient = new ApiClient(ApiClient.HttpMethod.JSON_POST);
            apiClient.callback = new LoginSuccessCallback(this);
            apiClient.withAuth(this);
            apiClient.body = body;
            apiClient.send(ApiEndpoints.googleLoginUrl);
            RequestManager.getInstance(this).addShortRequestWithTag(apiClient.request, myLogTag);
            // The progress dialog dismissed above is shown again while the Google login request is
            // pending.
            progressDialog.show();
          }
        }
        break;
      }
      }
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    myLogTag = LoginActivity.class.getName();
    // The saved flags are restored before the GoogleApiClient is built, so onStart sees the right
    // isResolving value after recreation.
    if (savedInstanceState != null)
    {
      isResolving = savedInstanceState.getBoolean("is_resolving", false);
      pickedCredential = savedInstanceState.getParcelable("key_credential");
      credentialToSave = savedInstanceState.getParcelable("key_credential_to_save");
    }
    edtxtEmail = ((EditText)findViewById(R.id.login_email));
    edtxtPassword = ((EditText)findViewById(R.id.login_password));
    edtxtPassword.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    // The transformation method masks the typed characters.
    edtxtPassword.setTransformationMethod(new PasswordTransformationMethod());
    bt = ((Button)findViewById(R.id.login_btn));
    sabtReport = ((TextView)findViewById(R.id.login_forgotten_btn));
    google_login = ((TextView)findViewById(R.id.google_login));
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getString(R.string.please_wait));
    // LoginCancelListener handles the user cancelling the wait dialog.
    progressDialog.setOnCancelListener(new LoginCancelListener(this));
    // The options ask for an ID token, which the 1001 branch of onActivityResult sends to
    // googleLoginUrl. They also ask for the account email, which names the saved credential.
    GoogleSignInOptions.Builder optionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
    optionsBuilder.requestIdToken("YOUR_CLIENT_ID.apps.googleusercontent.com");
    optionsBuilder.requestEmail();
    GoogleApiClient previousClient = google_api_client;
    // A client already held is released from auto-management before a new one is registered
    // against this activity.
    if (previousClient != null) {
      previousClient.stopAutoManage(this);
    }
    GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(this);
    clientBuilder.addConnectionCallbacks(this);
    // Auto-management connects and disconnects the client with the activity's lifecycle and
    // reports failures to onConnectionFailed.
    clientBuilder.enableAutoManage(this, this);
    clientBuilder.addApi(Auth.CREDENTIALS_API);
    clientBuilder.addApi(Auth.GOOGLE_SIGN_IN_API, optionsBuilder.build());
    google_api_client = clientBuilder.build();
    mTokenFCM = getSharedPreferences("settings", MODE_PRIVATE).getString("refreshedToken", null);
    bt.setOnClickListener(new LoginClickListener(this));
    sabtReport.setOnClickListener(new LoginButtonListener(this));
    google_login = ((TextView)findViewById(R.id.google_login));
    google_login.setOnClickListener(new GoogleLoginClickListener(this));
    userReferrerId = getSharedPreferences("user", MODE_PRIVATE).getString("referredId", null);
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Keeps the pending-resolution flag and both credentials across recreation; onCreate reads
    // them back with the same keys.
    outState.putBoolean("is_resolving", isResolving);
    outState.putParcelable("key_credential", pickedCredential);
    outState.putParcelable("key_credential_to_save", credentialToSave);
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
    // Skipping the request while a resolution is open avoids stacking a second credential prompt
    // on top of it. The request accepts password credentials, and its result goes to
    // LoginResultCallback.
    if (!isResolving)
    {
      CredentialRequest credentialRequest = new CredentialRequest.Builder().setPasswordLoginSupported(true).build();
      Auth.CredentialsApi.request(google_api_client, credentialRequest).setResultCallback(new LoginResultCallback(this, true));
    }
  }
  
  @Override
  public void onStop()
  {
    super.onStop();
    // Drops every queued request tagged with myLogTag, including a pending email or Google login.
    RequestManager.getInstance(this).cancelAll(myLogTag);
  }
  
  @Override
  public void onConnectionSuspended(int cause) {}
  
  /**
   * Completes a save that was put off because the client was not yet connected; with no pending
   * credential, resolveCredential simply returns.
   */
  @Override
  public void onConnected(Bundle connectionHint)
  {
    resolveCredential(credentialToSave);
  }
  
  public static Credential setCredentialToSave(LoginActivity activity, Credential credential)
  {
    activity.credentialToSave = credential;
    return credential;
  }
  
  public static void startLogin(LoginActivity activity)
    throws JSONException
  {
    activity.login();
  }
  
  public static void startForgotPassword(LoginActivity activity)
  {
    activity.openForgotPassword();
  }
  
  public static GoogleApiClient getGoogleApiClient(LoginActivity activity)
  {
    return activity.google_api_client;
  }
  
  public static void handleLoginResponse(LoginActivity activity, JSONObject response)
    throws JSONException
  {
    activity.processLoginResponse(response);
  }
  
  public static void saveCredential(LoginActivity activity, Credential credential)
  {
    activity.resolveCredential(credential);
  }
  
  /**
   * Same effect as a picked credential in the 1002 branch of onActivityResult.
   */
  public static void applyCredential(LoginActivity activity, Credential credential)
  {
    activity.pickedCredential = credential;
    activity.edtxtEmail.setText(credential.getId());
    activity.edtxtPassword.setText(credential.getPassword());
  }
  
  public static void storeUser(LoginActivity activity, JSONObject userData, String token)
    throws JSONException
  {
    activity.saveUserPreferences(userData, token);
  }
  
  public static boolean checkStatus(LoginActivity activity, JSONObject meta)
    throws JSONException
  {
    return activity.isStatusOk(meta);
  }
  
  // Marks invalid fields with an error and returns true when both inputs are valid.
  public static boolean validateInputs(LoginActivity activity)
  {
    String email = String.valueOf(activity.edtxtEmail.getText());
    String password = String.valueOf(activity.edtxtPassword.getText());
    boolean hasError;
    // Both fields are checked every time, so an invalid email and a short password show both
    // errors at once.
    if (!AppUtils.isValidEmail(email))
    {
      activity.edtxtEmail.setError(activity.getString(R.string.email_condition_error));
      hasError = true;
    }
    else
    {
      // Only the email check can clear the flag; the password check can only set it. For example,
      // a valid email with a too-short password returns false with an error on the password field
      // only.
      hasError = false;
    }
    if (!AppUtils.isPasswordLongEnough(password))
    {
      activity.edtxtPassword.setError(activity.getString(R.string.password_size_error));
      hasError = true;
    }
    return !hasError;
  }
  
  /**
   * Starts the resolution UI for a status under the given request code unless one is already open.
   * The flag is set only after the launch succeeds, and a SendIntentException leaves it false so a
   * later call can try again.
   */
  public static void resolveResult(LoginActivity activity, Status status, int requestCode)
  {
    if (!activity.isResolving)
    {
      try
      {
        status.startResolutionForResult(activity, requestCode);
        activity.isResolving = true;
      }
      catch (IntentSender.SendIntentException exception)
      {
        activity.isResolving = false;
      }
    }
  }
}
