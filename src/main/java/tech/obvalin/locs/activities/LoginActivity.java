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

import b.l.a.j;

import c.d.a.b.d.a.a.c_2;
import c.d.a.b.d.a.b.a.g_2;
import c.d.a.b.f.a.e_2;
import c.d.a.b.i.b.f_2;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

import app.common.ActivityLauncher;
import app.network.ApiClient;
import app.network.RequestManager;
import app.ui.ProgressDialog;
import app.ui.listeners.CredentialRequestCallback;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.GoogleLoginClickListener;
import app.ui.listeners.LoginButtonListener;
import app.ui.listeners.LoginCallback;
import app.ui.listeners.LoginCancelListener;
import app.ui.listeners.LoginClickListener;
import app.ui.listeners.LoginCredentialCallback;
import app.ui.listeners.LoginSuccessCallback;
import app.util.ApiEndpoints;
import app.util.AppUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;

public class LoginActivity extends FarsiBaseActivity
  implements e_2.b_2, e_2.c_2
{
  public Button bt;
  public Credential credentialToSave;
  public EditText edtxtEmail;
  public EditText edtxtPassword;
  public e_2 google_api_client;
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
          c.d.b.g.a_2.a().b("Gender-Female");
          c.d.b.g.a_2.a().a("Gender-Male");
        }
        else if (gender.equals("0"))
        {
          c.d.b.g.a_2.a().b("Gender-Male");
          c.d.b.g.a_2.a().a("Gender-Female");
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
    if (google_api_client.h())
    {
      c_2 credentialsApi = c.d.a.b.d.a.a_2.g;
      e_2 apiClient = google_api_client;
      Credential localCredential = credentialToSave;
      ((f_2)credentialsApi).a(apiClient, localCredential).a(new LoginCredentialCallback(this, this, 1003));
    }
  }
  
  public final void saveUserPreferences(JSONObject paramJSONObject, String paramString)
    throws JSONException
  {
    Object localObject = getSharedPreferences("user", 0);
    SharedPreferences.Editor localEditor = ((SharedPreferences)localObject).edit();
    localEditor.putString("username", paramJSONObject.getString("username"));
    localEditor.putString("email", paramJSONObject.getString("email"));
    localObject = paramJSONObject.getString("email");
    localEditor.putString("userAvatarUrl", paramJSONObject.getString("avatar_url"));
    localEditor.putString("id", paramJSONObject.getString("id"));
    localEditor.putString("gender", paramJSONObject.getString("gender"));
    localEditor.putString("token", paramString);
    localEditor.apply();
    SharedPreferences.Editor settingsEditor = getSharedPreferences("settings", 0).edit();
    settingsEditor.putBoolean("isLogin", true);
    settingsEditor.apply();
  }
  
  public final boolean isStatusOk(JSONObject paramJSONObject)
    throws JSONException
  {
    return paramJSONObject.getJSONObject("status").getInt("status_code") == 200;
  }
  
  @Override
  public void a(c.d.a.b.f.b_2 result) {}
  
  @Override
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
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
          edtxtEmail.setText(credential.a);
          edtxtPassword.setText(credential.e);
        }
        break;
      case 1003: 
        isResolving = false;
        break;
      case 1001: 
      {
        progressDialog.dismiss();
        c.d.a.b.d.a.b.b_2 signInResult = ((g_2)c.d.a.b.d.a.a_2.h).a(paramIntent);
        if (signInResult != null && signInResult.a.h())
        {
          GoogleSignInAccount account = signInResult.b;
          if (account != null)
          {
            resolveCredential(new Credential(account.e, account.f, account.g, null, null, "https://accounts.google.com", null, null));
            String idToken = account.d;
            JSONObject localObject = new JSONObject();
            try
            {
              localObject.put("id_token", idToken);
              localObject.put("city_id", getSharedPreferences("settings", 0).getInt("city_id", -1));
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
    GoogleSignInOptions.a_2 optionsBuilder = new GoogleSignInOptions.a_2(GoogleSignInOptions.f);
    optionsBuilder.a("YOUR_CLIENT_ID.apps.googleusercontent.com");
    optionsBuilder.b();
    e_2 previousClient = google_api_client;
    if (previousClient != null) {
      previousClient.a((j)this);
    }
    e_2.a_2 clientBuilder = new e_2.a_2(this);
    clientBuilder.a((e_2.b_2)this);
    clientBuilder.a(this, this);
    clientBuilder.a(c.d.a.b.d.a.a_2.e);
    clientBuilder.a(c.d.a.b.d.a.a_2.f, optionsBuilder.a());
    google_api_client = clientBuilder.a();
    mTokenFCM = getSharedPreferences("settings", 0).getString("refreshedToken", null);
    bt.setOnClickListener(new LoginClickListener(this));
    sabtReport.setOnClickListener(new LoginButtonListener(this));
    google_login = ((TextView)findViewById(R.id.google_login));
    google_login.setOnClickListener(new GoogleLoginClickListener(this));
    userReferrerId = getSharedPreferences("user", 0).getString("referredId", null);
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
      c_2 credentialsApi = c.d.a.b.d.a.a_2.g;
      e_2 apiClient = google_api_client;
      c.d.a.b.d.a.a.a_2 credentialRequest = new c.d.a.b.d.a.a.a_2(4, true, new String[0], null, null, false, null, null, false);
      ((f_2)credentialsApi).a(apiClient, credentialRequest).a(new CredentialRequestCallback(this, true));
    }
  }
  
  @Override
  public void onStop()
  {
    super.onStop();
    RequestManager.getInstance(this).cancelAll2(myLogTag);
  }
  
  @Override
  public void b(int paramInt) {}
  
  @Override
  public void c(Bundle paramBundle)
  {
    resolveCredential(credentialToSave);
  }
  
  public static Credential setCredentialToSave(LoginActivity activity, Credential credential)
  {
    activity.credentialToSave = credential;
    return credential;
  }
  
  public static void startLogin(LoginActivity activity)
  {
    activity.login();
  }
  
  public static void startForgotPassword(LoginActivity activity)
  {
    activity.openForgotPassword();
  }
  
  public static e_2 getGoogleApiClient(LoginActivity activity)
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
    activity.edtxtEmail.setText(credential.h());
    activity.edtxtPassword.setText(credential.i());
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
    if (!AppUtils.isValidPassword(password))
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
        status.a(activity, requestCode);
        activity.isResolving = true;
      }
      catch (IntentSender.SendIntentException exception)
      {
        activity.isResolving = false;
      }
    }
  }
}
