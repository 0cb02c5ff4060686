// Stand-in for Google Play services' sign-in side, which has no service here: the Google
// sign-in screen and the saved-passwords (credentials) service. The served
// play-services-auth client stays; Robolectric shadows of its CredentialsApi and
// GoogleSignInApi implementations answer the credential request with the credential of
// the setting locs.google.credential=email,password (and keep what the app saves there),
// and build the sign-in intent. answerSignIn() then answers that intent as the sign-in
// screen would, with the account of the setting locs.google.account=email,name: its ID
// token is an unsigned JWT carrying that email and name, which the stand-in backend reads.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

public final class PlayAuth {

    public static final String ACCOUNT_SETTING = "locs.google.account";
    public static final String CREDENTIAL_SETTING = "locs.google.credential";
    static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private PlayAuth() {
    }

    /**
     * Answers the sign-in intent the activity started for a result, as the sign-in screen would:
     * with the account of the setting, or cancelled when none is set. Returns false when the
     * activity started no sign-in.
     */
    public static boolean answerSignIn(Activity activity) {
        try {
            return answer(activity);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean answer(Activity activity) throws JSONException {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        if (asked == null || !SIGN_IN_ACTION.equals(asked.intent.getAction())) {
            return false;
        }
        String[] account = setting(ACCOUNT_SETTING);
        if (account == null) {
            shadow.receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
            return true;
        }
        String email = account[0];
        String name = account.length > 1 ? account[1] : email;
        String id = Integer.toHexString(email.toLowerCase().hashCode());
        JSONObject json = new JSONObject()
                .put("id", id)
                .put("tokenId", idToken(id, email, name))
                .put("email", email)
                .put("displayName", name)
                .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                .put("grantedScopes", new JSONArray().put("email").put("profile"))
                .put("obfuscatedIdentifier", id);
        Intent data = new Intent()
                .putExtra("googleSignInAccount", GoogleSignInAccount.zaa(json.toString()))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, data);
        return true;
    }

    /** An unsigned JWT with the claims a Google ID token carries about the account. */
    static String idToken(String id, String email, String name) throws JSONException {
        JSONObject claims = new JSONObject().put("iss", "https://accounts.google.com")
                .put("sub", id).put("email", email).put("name", name);
        return part(new JSONObject().put("alg", "none").toString()) + "." + part(claims.toString()) + ".";
    }

    private static String part(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    private static String[] setting(String name) {
        String value = System.getProperty(name, "");
        return value.isBlank() ? null : value.split(",", -1);
    }

    /** The saved-passwords service: the credential of the setting, or none. */
    @Implements(className = "com.google.android.gms.internal.auth-api.zzi", isInAndroidSdk = false)
    public static class ShadowCredentialsApi {
        @Implementation
        protected PendingResult<CredentialRequestResult> request(GoogleApiClient client, CredentialRequest request) {
            String[] saved = setting(CREDENTIAL_SETTING);
            Credential credential = saved == null ? null
                    : new Credential.Builder(saved[0]).setPassword(saved.length > 1 ? saved[1] : null).build();
            Status status = credential == null ? new Status(CommonStatusCodes.SIGN_IN_REQUIRED) : Status.RESULT_SUCCESS;
            return new PlayLocation.Done<>(new CredentialRequestResult() {
                @Override
                public Credential getCredential() {
                    return credential;
                }

                @Override
                public Status getStatus() {
                    return status;
                }
            });
        }

        @Implementation
        protected PendingResult<Status> save(GoogleApiClient client, Credential credential) {
            if (credential.getPassword() != null) {
                System.setProperty(CREDENTIAL_SETTING, credential.getId() + "," + credential.getPassword());
            }
            return new PlayLocation.Done<>(Status.RESULT_SUCCESS);
        }
    }

    /** The sign-in API: the intent of the sign-in screen, and signing out. */
    @Implements(className = "com.google.android.gms.auth.api.signin.internal.zzf", isInAndroidSdk = false)
    public static class ShadowGoogleSignInApi {
        @Implementation
        protected Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(SIGN_IN_ACTION).setClass(RuntimeEnvironment.getApplication(), SignInHubActivity.class);
        }

        @Implementation
        protected PendingResult<Status> signOut(GoogleApiClient client) {
            return new PlayLocation.Done<>(Status.RESULT_SUCCESS);
        }
    }
}
