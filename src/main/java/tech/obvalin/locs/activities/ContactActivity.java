/*
 * Feedback form with name, email and message, where name and email are prefilled from the "user"
 * preferences. validateForm checks the fields in stages. sendComment posts them as form parameters
 * to the feedbacks endpoint, with ContactResponseListener as callback, and showResult shows a
 * toast based on meta.status.status_code. Pending requests are cancelled in onStop.
 */
package tech.obvalin.locs.activities;

import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import b.t.Q;

import app.network.ApiClient;
import app.network.RequestManager;
import app.util.ApiEndpoints;
import app.util.AppUtils;
import app.ui.ProgressDialog;
import app.ui.listeners.ContactCancelListener;
import app.ui.listeners.ContactResponseListener;
import app.ui.listeners.ContactSendClickListener;
import app.ui.listeners.FeedbackEmailClickListener;
import app.ui.listeners.FarsiBaseActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;

public class ContactActivity extends FarsiBaseActivity {
    public Button contactButton;
    public EditText contentInput;
    public EditText emailInput;
    public EditText nameInput;
    public String requestTag;
    public ProgressDialog progressDialog;
    public Button sendButton;

    public static void showResult(ContactActivity activity, JSONObject object) throws JSONException {
        activity.showResult(object);
    }

    public static void sendComment(ContactActivity activity) throws JSONException {
        activity.sendComment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so no layout or listeners exist when the activity finishes
        // here.
        if (!Q.isConnected(this)) {
            finish();
            AppUtils.showLongToast(this, R.string.connection_error);
            return;
        }
        setContentView(R.layout.activity_contact);
        this.requestTag = ContactActivity.class.getName();
        this.nameInput = (EditText) findViewById(R.id.comment_name);
        this.emailInput = (EditText) findViewById(R.id.comment_email);
        this.contentInput = (EditText) findViewById(R.id.comment_content);
        this.sendButton = (Button) findViewById(R.id.send);
        this.contactButton = (Button) findViewById(R.id.contact);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setOnCancelListener(new ContactCancelListener(this));
        String name = getSharedPreferences("user", MODE_PRIVATE).getString("username", "");
        String email = getSharedPreferences("user", MODE_PRIVATE).getString("email", "");
        // Only stored non-empty values are filled in, so empty fields keep their hints.
        if (!name.equals("")) {
            this.nameInput.setText(name);
        }
        if (!email.equals("")) {
            this.emailInput.setText(email);
        }
        this.sendButton.setOnClickListener(new ContactSendClickListener(this));
        this.contactButton.setOnClickListener(new FeedbackEmailClickListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        RequestManager.getInstance(this).cancelAll(requestTag);
    }

    /**
     * Device info is built twice: once appended to the user's message in "description" and once on
     * its own in "device_info". Both are form fields, not JSON.
     */
    public final void sendComment() throws JSONException {
        HashMap hashMap = new HashMap<>();
        String name = String.valueOf(nameInput.getText());
        String email = String.valueOf(emailInput.getText());
        String content = app.common.ActivityLauncher.a(String.valueOf(contentInput.getText())).append(buildDeviceInfo()).toString();
        hashMap.put("title", name);
        hashMap.put("email", email);
        hashMap.put("description", content);
        hashMap.put("device_info", "" + buildDeviceInfo());
        RequestManager instance = RequestManager.getInstance(this);
        ApiClient client = new ApiClient(ApiClient.HttpMethod.POST);
        client.formParams = hashMap;
        client.callback = new ContactResponseListener(this);
        client.withAuth(this);
        client.send(ApiEndpoints.feedbacksUrl);
        instance.addShortRequestWithTag(client.request, this.requestTag);
    }

    public final void showResult(JSONObject object) throws JSONException {
        // Only a status_code of exactly 200 counts as success; a missing "meta" or "status" object
        // throws JSONException instead of showing a toast.
        if (object.getJSONObject("meta").getJSONObject("status").getInt("status_code") == 200) {
            AppUtils.showLongToast(this, R.string.feedback_send_sucsses);
        } else {
            AppUtils.showLongToast(this, R.string.feedback_send_fail);
        }
    }

    /**
     * Returns three spaces followed by a JSON object with device id, model, SDK level and the
     * fixed app_version 106. The spaces keep it apart from the user's text when appended.
     */
    public String buildDeviceInfo() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("device_id", AppUtils.getAndroidId(this));
        jsonObject.put("device_name", Build.MODEL);
        jsonObject.put("android_version", Build.VERSION.SDK_INT);
        jsonObject.put("app_version", 106);
        return "" + "   " + jsonObject.toString();
    }

    /**
     * Three stages, and each failing stage returns before the next. First, every empty field gets
     * an error. Second, the email must contain "@" and ".". Third, the message must be longer than
     * 10 characters. Example: "hello world" (11 characters) passes and "short text" (10) fails.
     * With email "abc" and message "hi", only the email error appears.
     */
    public static boolean validateForm(ContactActivity contactActivity) {
        boolean validate = true;
        String name = String.valueOf(contactActivity.nameInput.getText());
        String email = String.valueOf(contactActivity.emailInput.getText());
        String content = String.valueOf(contactActivity.contentInput.getText());
        if (name.equals("") || email.equals("") || content.equals("")) {
            if (name.equals("")) {
                contactActivity.nameInput.setError(contactActivity.getString(R.string.input_empty_error));
            }
            if (email.equals("")) {
                contactActivity.emailInput.setError(contactActivity.getString(R.string.input_empty_error));
            }
            if (content.equals("")) {
                contactActivity.contentInput.setError(contactActivity.getString(R.string.input_empty_error));
            }
            return false;
        } else if (email.contains("@") && email.contains(".")) {
            if (content.length() <= 10) {
                contactActivity.contentInput.setError(contactActivity.getString(R.string.message_length_err));
                return false;
            }
            return validate;
        } else {
            contactActivity.emailInput.setError(contactActivity.getString(R.string.email_wrong));
            return false;
        }
    }
}
