package tech.obvalin.locs.activities;

import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.credentials.CredentialsApi;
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
  public boolean isResolving = false;
  public String mTokenFCM = null;
  public String myLogTag;
  public Credential pickedCredential;
  public ProgressDialog progressDialog;
  public TextView sabtReport;
  public String userReferrerId;
  
  public final void login()
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("email", String.valueOf(edtxtEmail.getText()));
    localHashMap.put("password", String.valueOf(edtxtPassword.getText()));
    if (mTokenFCM != null) {
      localHashMap.put("fcm_token", mTokenFCM);
    }
    InputMethodManager localInputMethodManager = (InputMethodManager)getSystemService("input_method");
    localInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    RequestManager localRequestManager = RequestManager.getInstance(this);
    ApiClient localApiClient = new ApiClient(ApiClient.HttpMethod.POST);
    localApiClient.formParams = localHashMap;
    localApiClient.callback = new LoginCallback(this);
    localApiClient.withAuth(this);
    localApiClient.send(ApiEndpoints.loginUrl);
    localRequestManager.addShortRequestWithTag(localApiClient.request, myLogTag);
  }
  
  public final void openForgotPassword()
  {
    ActivityLauncher.startActivity(this, ForgotPasswordActivity.class);
  }
  
  public final void processLoginResponse(JSONObject paramJSONObject)
    throws JSONException
  {
    JSONObject localJSONObject = paramJSONObject.getJSONObject("meta");
    boolean bool = isStatusOk(localJSONObject);
    if (bool)
    {
      JSONObject userData = paramJSONObject.getJSONObject("data");
      saveUserPreferences(userData, paramJSONObject.getString("token"));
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
  
  public final void resolveCredential(Credential paramCredential)
  {
    if (paramCredential == null) {
      return;
    }
    credentialToSave = paramCredential;
    if (google_api_client.isConnected())
    {
      CredentialsApi credentialsApi = Auth.CredentialsApi;
      GoogleApiClient apiClient = google_api_client;
      Credential localCredential = credentialToSave;
      credentialsApi.save(apiClient, localCredential).setResultCallback(new LoginCredentialCallback(this, this, 1003));
    }
  }
  
  public final void saveUserPreferences(JSONObject paramJSONObject, String paramString)
    throws JSONException
  {
    Object localObject = getSharedPreferences("user", MODE_PRIVATE);
    SharedPreferences.Editor localEditor = ((SharedPreferences)localObject).edit();
    localEditor.putString("username", paramJSONObject.getString("username"));
    localEditor.putString("email", paramJSONObject.getString("email"));
    localObject = paramJSONObject.getString("email");
    localEditor.putString("userAvatarUrl", paramJSONObject.getString("avatar_url"));
    localEditor.putString("id", paramJSONObject.getString("id"));
    localEditor.putString("gender", paramJSONObject.getString("gender"));
    localEditor.putString("token", paramString);
    localEditor.apply();
    SharedPreferences.Editor settingsEditor = getSharedPreferences("settings", MODE_PRIVATE).edit();
    settingsEditor.putBoolean("isLogin", true);
    settingsEditor.apply();
  }
  
  public final boolean isStatusOk(JSONObject paramJSONObject)
    throws JSONException
  {
    return paramJSONObject.getJSONObject("status").getInt("status_code") == 200;
  }
  
  @Override
  public void onConnectionFailed(com.google.android.gms.common.ConnectionResult result) {}
  
  @Override
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    if (paramInt1 == 1002 || paramInt1 == 1003) {
      isResolving = false;
    }
    if (paramInt2 != 0 && paramIntent != null)
    {
      super.onActivityResult(paramInt1, paramInt2, paramIntent);
      switch (paramInt1)
      {
      default: 
        break;
      case 1002: 
        isResolving = false;
        if (paramInt2 == -1)
        {
          Credential credential = (Credential)paramIntent.getParcelableExtra("com.google.android.gms.credentials.Credential");
          pickedCredential = credential;
          edtxtEmail.setText(credential.getId());
          edtxtPassword.setText(credential.getPassword());
        }
        break;
      case 1003: 
        isResolving = false;
        break;
      case 1001: 
      {
        progressDialog.dismiss();
        com.google.android.gms.auth.api.signin.GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(paramIntent);
        if (signInResult != null && signInResult.getStatus().isSuccess())
        {
          GoogleSignInAccount account = signInResult.getSignInAccount();
          if (account != null)
          {
            resolveCredential(new Credential.Builder(account.getEmail()).setName(account.getDisplayName()).setProfilePictureUri(account.getPhotoUrl()).setAccountType("https://accounts.google.com").build());
            String idToken = account.getIdToken();
            JSONObject localObject = new JSONObject();
            try
            {
              localObject.put("id_token", idToken);
              localObject.put("city_id", getSharedPreferences("settings", MODE_PRIVATE).getInt("city_id", -1));
              if (userReferrerId != null) {
                localObject.put("referrer_user_id", userReferrerId);
              }
              if (mTokenFCM != null) {
                localObject.put("fcm_token", mTokenFCM);
              }
            }
            catch (JSONException exception)
            {
              exception.printStackTrace();
              break;
            }
            RequestManager localRequestManager = RequestManager.getInstance(this);
            ApiClient localApiClient = new ApiClient(ApiClient.HttpMethod.JSON_POST);
            localApiClient.callback = new LoginSuccessCallback(this);
            localApiClient.withAuth(this);
            localApiClient.body = localObject;
            localApiClient.send(ApiEndpoints.googleLoginUrl);
            localRequestManager.addShortRequestWithTag(localApiClient.request, myLogTag);
            progressDialog.show();
          }
        }
        break;
      }
      }
    }
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_login);
    myLogTag = LoginActivity.class.getName();
    if (paramBundle != null)
    {
      isResolving = paramBundle.getBoolean("is_resolving", false);
      pickedCredential = ((Credential)paramBundle.getParcelable("key_credential"));
      credentialToSave = ((Credential)paramBundle.getParcelable("key_credential_to_save"));
    }
    edtxtEmail = ((EditText)findViewById(R.id.login_email));
    edtxtPassword = ((EditText)findViewById(R.id.login_password));
    edtxtPassword.setInputType(524288);
    edtxtPassword.setTransformationMethod(new PasswordTransformationMethod());
    bt = ((Button)findViewById(R.id.login_btn));
    sabtReport = ((TextView)findViewById(R.id.login_forgotten_btn));
    google_login = ((TextView)findViewById(R.id.google_login));
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getString(R.string.please_wait));
    progressDialog.setOnCancelListener(new LoginCancelListener(this));
    GoogleSignInOptions.Builder optionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
    optionsBuilder.requestIdToken("YOUR_CLIENT_ID.apps.googleusercontent.com");
    optionsBuilder.requestEmail();
    GoogleApiClient previousClient = google_api_client;
    if (previousClient != null) {
      previousClient.stopAutoManage((FragmentActivity)this);
    }
    GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(this);
    clientBuilder.addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks)this);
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
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    paramBundle.putBoolean("is_resolving", isResolving);
    paramBundle.putParcelable("key_credential", pickedCredential);
    paramBundle.putParcelable("key_credential_to_save", credentialToSave);
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
    if (!isResolving)
    {
      CredentialsApi credentialsApi = Auth.CredentialsApi;
      GoogleApiClient apiClient = google_api_client;
      CredentialRequest credentialRequest = new CredentialRequest.Builder().setPasswordLoginSupported(true).build();
      credentialsApi.request(apiClient, credentialRequest).setResultCallback(new LoginResultCallback(this, true));
    }
  }
  
  @Override
  public void onStop()
  {
    super.onStop();
    RequestManager.getInstance(this).cancelAll(myLogTag);
  }
  
  @Override
  public void onConnectionSuspended(int paramInt) {}
  
  @Override
  public void onConnected(Bundle paramBundle)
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
    if (!AppUtils.isValidEmail(email))
    {
      activity.edtxtEmail.setError(activity.getString(R.string.email_condition_error));
      hasError = true;
    }
    else
    {
      hasError = false;
    }
    if (!AppUtils.isPasswordLongEnough(password))
    {
      activity.edtxtPassword.setError(activity.getString(R.string.password_size_error));
      hasError = true;
    }
    return !hasError;
  }
  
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
