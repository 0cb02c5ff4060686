/*
 * Lets the user type a username and send it to the profile endpoint as an authenticated PATCH.
 * onCreate binds the save button and the name field and gives the button a SetNameClickListener
 * built with this activity. submitName locks the button, shows a waiting label, and queues the
 * request with a SetNameResponseCallback under this class's tag. The public fields and accessors
 * let those listener objects reach the views and the stored name.
 */
package tech.obvalin.locs.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import app.network.ApiClient;
import app.network.RequestManager;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.SetNameClickListener;
import app.ui.listeners.SetNameResponseCallback;
import app.util.ApiEndpoints;

import java.util.HashMap;

import org.json.JSONException;

import tech.obvalin.locs.R;

public class SetNameActivity extends FarsiBaseActivity {

    public Button saveButton;
    public EditText nameInput;
    public String userName;
    /**
     * The class name, used as the tag under which RequestManager files this screen's requests.
     */
    public String requestTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_name);

        this.requestTag = SetNameActivity.class.getName();

        this.saveButton = (Button) findViewById(R.id.save);
        this.nameInput = (EditText) findViewById(R.id.name);
        this.saveButton.setOnClickListener(new SetNameClickListener(this));
    }

    /**
     * Sends the name as the form field "username"; any JSONException propagates to the caller.
     */
    public final void submitName(String userName) throws JSONException {
        String url = ApiEndpoints.myProfileUrl;

        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);

        // The button is disabled before the request goes out so the user cannot send repeat
        // submissions while it is pending; this class never enables it again.
        saveButton.setEnabled(false);
        saveButton.setText("لطفا صبر کنید ...");

        RequestManager manager = RequestManager.getInstance(this);
        ApiClient request = new ApiClient(ApiClient.HttpMethod.PATCH);
        request.withAuth(this);
        request.formParams = params;
        request.callback = new SetNameResponseCallback(this);
        // request.request is handed to the manager only after send(url), and it is tagged with
        // requestTag.
        request.send(url);
        manager.addRequestWithTag(request.request, this.requestTag);
    }

    /**
     * Stores the name and returns the stored value.
     */
    public String setUserName(String userName) {
        this.userName = userName;
        return this.userName;
    }

    public String getUserName() {
        return this.userName;
    }

    public EditText getNameInput() {
        return this.nameInput;
    }

    public Button getSaveButton() {
        return this.saveButton;
    }
}
