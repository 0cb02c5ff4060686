/*
 * Loads the publisher's other applications from a fixed endpoint and lists them in a RecyclerView,
 * with a progress layout shown from the start. loadApps queues a tagged request whose
 * OtherAppsCallback answer is handled outside this class. The static helpers let that code append
 * parsed Vendor entries, retry loadApps or show the error dialog. The dialog is built once and
 * reused, it is dismissed in onDestroy, and pending requests are cancelled in onStop.
 */
package tech.obvalin.locs.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import app.ui.listeners.AppSelectionClickListener;
import app.ui.listeners.DismissDialogListener;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.OtherAppsCallback;
import app.ui.listeners.OtherAppsConfirmListener;
import app.ui.adapters.OtherAppsAdapter;
import app.network.ApiClient;
import app.network.RequestManager;
import app.data.Vendor;
import app.util.ApiEndpoints;
import app.util.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import tech.obvalin.locs.R;

public class OtherAppsActivity extends FarsiBaseActivity {

    public RecyclerView recyclerView;
    /**
     * The adapter is built over this same list instance, so entries appended by addParsedApps
     * become its data.
     */
    public ArrayList<Vendor> apps = new ArrayList<>();
    public OtherAppsAdapter adapter;
    public AlertDialog errorDialog;
    public LinearLayout progressLayout;
    public String tag;

    public JsonParser parser = new JsonParser();

    /**
     * This interface declares no methods. AppSelectionClickListener is stored under this type and
     * handed to the adapter in onCreate.
     */
    public interface OnAppSelectedListener {
    }

    public OnAppSelectedListener appSelectionListener = new AppSelectionClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_apps);
        tag = OtherAppsActivity.class.getName();
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        progressLayout.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.other_apps_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        adapter = new OtherAppsAdapter(this, apps);
        adapter.listener = appSelectionListener;
        recyclerView.setAdapter(adapter);
        loadApps();
    }

    @Override
    public void onDestroy() {
        // Dismissing a dialog that is still showing before destruction avoids leaking its window.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item finishes the screen, yet true is returned for every item, so all
        // items count as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }

        return true;
    }

    public final void loadApps() {
        // The query leaves out this app's own package and asks for market links to be included.
        String url = ApiEndpoints.otherAppsUrl + "publisher/applications?exclude=tech.obvalin.locs&include=market_links";
        RequestManager manager = RequestManager.getInstance(this);
        ApiClient client = new ApiClient(ApiClient.HttpMethod.GET);
        client.callback = new OtherAppsCallback(this);
        client.withAuth(this);
        client.send(url);
        manager.addShortRequestWithTag(client.request, tag);
    }

    /**
     * Any JSONException from parsing goes to the caller, and the list is left unchanged when
     * parseApps throws.
     */
    public static void addParsedApps(OtherAppsActivity activity, JSONArray apps) throws JSONException {
        activity.apps.addAll(activity.parser.parseApps(apps));
    }

    public static void loadAppsFor(OtherAppsActivity activity) {
        activity.loadApps();
    }

    public static void showErrorDialog(OtherAppsActivity activity) {
        // The dialog is built only on the first error. Later errors show the same instance with
        // the same button listeners.
        if (activity.errorDialog == null) {
            AlertDialog.Builder builder = app.common.ActivityLauncher.a(
                    activity, R.string.error_dialog_title, R.string.error_dialog_text);
            builder.setPositiveButton(R.string.error_dialog_positive_button, new OtherAppsConfirmListener(activity));
            builder.setNegativeButton(R.string.error_dialog_negative_button, new DismissDialogListener(activity));
            activity.errorDialog = builder.create();
        }
        activity.errorDialog.show();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reissues the app-list request if it was cancelled in onStop before the list arrived.
        if (progressLayout.getVisibility() == View.VISIBLE && apps.isEmpty()
                && (errorDialog == null || !errorDialog.isShowing())) {
            loadApps();
        }
    }

    @Override
    public void onStop() {
        // Cancels the app-list request still queued under this tag when the screen stops.
        RequestManager.getInstance(this).cancelAll(tag);
        super.onStop();
    }
}
