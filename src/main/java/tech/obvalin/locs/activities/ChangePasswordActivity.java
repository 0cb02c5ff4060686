/*
 * Lets the user change their password through three masked fields. On submit, every field is
 * checked locally. Only when all checks pass does it show a progress dialog and post the old and
 * new passwords to the server. The response goes to ChangePasswordResponseCallback bound to this
 * activity. The request carries the class-name tag, so onStop cancels it if it is still pending.
 */
package tech.obvalin.locs.activities;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.network.ApiClient;
import app.network.RequestManager;
import app.ui.ProgressDialog;
import app.ui.listeners.ChangePasswordResponseCallback;
import app.ui.listeners.FarsiBaseActivity;
import app.util.ApiEndpoints;

import java.util.HashMap;
import java.util.Map;

import tech.obvalin.locs.R;

public class ChangePasswordActivity extends FarsiBaseActivity implements View.OnClickListener {
    public EditText oldPasswordField;

    public EditText newPasswordField;

    public EditText repeatPasswordField;

    public Button submitButton;

    public ProgressDialog progressDialog;

    public String oldPassword;

    public String newPassword;

    public String repeatPassword;

    public String tag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        tag = ChangePasswordActivity.class.getName();
        oldPasswordField = (EditText) findViewById(R.id.change_password_old);
        newPasswordField = (EditText) findViewById(R.id.change_password_new);
        repeatPasswordField = (EditText) findViewById(R.id.change_password_repeat);
        // Each field masks the characters typed into it.
        oldPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        newPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        repeatPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        submitButton = (Button) findViewById(R.id.change_password_submit);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        submitButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_password_submit:
                // Every check runs rather than stopping at the first failure, so all wrong fields
                // show their errors at once.
                boolean ok = true;
                oldPassword = String.valueOf(oldPasswordField.getText());
                newPassword = String.valueOf(newPasswordField.getText());
                repeatPassword = String.valueOf(repeatPasswordField.getText());
                String error = getString(R.string.password_size_error);
                // The minimum length is 6, so a 5-character entry fails while 6 passes.
                if (oldPassword.length() < 6) {
                    ok = false;
                    oldPasswordField.setError(error);
                }
                if (newPassword.length() < 6) {
                    ok = false;
                    newPasswordField.setError(error);
                }
                if (repeatPassword.length() < 6) {
                    ok = false;
                    repeatPasswordField.setError(error);
                }
                // This runs after the length check, so its message replaces any length error
                // already set on the repeat field.
                if (!newPassword.equals(repeatPassword)) {
                    ok = false;
                    repeatPasswordField.setError(getString(R.string.missmatch_error));
                }
                if (ok) {
                    progressDialog.show();
                    String url = ApiEndpoints.changePasswordUrl;
                    // Sent as form fields: "password" holds the new value and "old_password" the
                    // current one.
                    Map<String, String> params = new HashMap<>();
                    params.put("password", newPassword);
                    params.put("old_password", oldPassword);
                    RequestManager manager = RequestManager.getInstance(this);
                    ApiClient apiClient = new ApiClient(ApiClient.HttpMethod.POST);
                    // The cast holds because params was created as a HashMap.
                    apiClient.formParams = (HashMap<String, String>) params;
                    apiClient.withAuth(this);
                    apiClient.callback = new ChangePasswordResponseCallback(this);
                    apiClient.send(url);
                    manager.addShortRequestWithTag(apiClient.request, tag);
                }
        }
    }


    @Override
    public void onStop() {
        RequestManager.getInstance(this).cancelAll(tag);
        super.onStop();
    }
}
