/*
 * Collects an email address, checks it, and posts it as JSON with authentication to the password
 * reset endpoint; ForgotPasswordResponseCallback receives the response. Requests are tagged with
 * the class name so that onStop can cancel any still pending.
 */
package tech.obvalin.locs.activities;

import android.os.Bundle;
import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;

import app.network.ApiClient;
import app.network.RequestManager;
import app.ui.ProgressDialog;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.ForgotPasswordCancelListener;
import app.ui.listeners.ForgotPasswordClickListener;
import app.ui.listeners.ForgotPasswordResponseCallback;
import app.util.ApiEndpoints;
import app.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;

public class ForgotPasswordActivity extends FarsiBaseActivity {

    public EditText emailInput;
    public Button submitButton;

    public ProgressDialog progressDialog;

    public String requestTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        requestTag = ForgotPasswordActivity.class.getName();

        progressDialog = new ProgressDialog(this);
        progressDialog.setOnCancelListener(new ForgotPasswordCancelListener(this));

        submitButton = findViewById(R.id.forgot_button);
        emailInput = findViewById(R.id.forgot_email);

        submitButton.setOnClickListener(new ForgotPasswordClickListener(this));
    }

    @Override
    public void onStop() {
        // Drops any reset request still queued under requestTag whenever the screen stops.
        RequestManager.getInstance(this).cancelAll(requestTag);
        super.onStop();
    }

    // Validate input email string.
    public static boolean validateEmailInput(ForgotPasswordActivity act) {
        // The format check runs only when the field is not empty, so one error is set; the result is
        // true only when neither check failed.
        String email = String.valueOf(act.emailInput.getText());

        boolean isError = false;

        if (email.equals("")) {
            act.emailInput.setError(act.getString(R.string.input_empty_error));
            isError = true;
        } else if (!AppUtils.isValidEmail(email)){
            act.emailInput.setError(act.getString(R.string.email_condition_error));
            isError = true;
        }

        return !isError;
    }

    // Submit password reset request.
    public static void submitPasswordReset(ForgotPasswordActivity act) throws JSONException{

        Editable email = act.emailInput.getText();

        JSONObject body = new JSONObject();
        body.put("email", email);

        RequestManager manager = RequestManager.getInstance(act);
        ApiClient apiClient = new ApiClient(ApiClient.HttpMethod.JSON_POST);
        apiClient.body = body;
        apiClient.callback = new ForgotPasswordResponseCallback(act);

        apiClient.withAuth(act);

        apiClient.send(ApiEndpoints.passwordResetUrl);
        // Queued under requestTag, which ties it to the cancellation in onStop.
        manager.addShortRequestWithTag(apiClient.request, act.requestTag);
    }

}
