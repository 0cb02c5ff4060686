/*
 * Shows the signed-in user's activities as a paged RecyclerView. onCreate checks Q and the stored
 * token and finishes the screen if either check fails. It then starts the first authenticated GET
 * through loadItems, and only after that builds the adapter and scroll listener over the shared
 * items list. Every request carries the class-name tag, so onStop can cancel whatever is still
 * pending. The public static helpers take the activity explicitly and read or write its paging
 * fields and view state. showErrorDialog offers a retry against a given URL through one dialog
 * that is reused across failures.
 */
package tech.obvalin.locs.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.Stop;
import app.network.ApiClient;
import app.network.RequestManager;
import app.ui.adapters.UserActivityAdapter;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.UserActivitiesConfirmListener;
import app.ui.listeners.UserActivitiesDismissListener;
import app.ui.listeners.UserActivitiesResponseHandler;
import app.ui.listeners.UserActivitiesScrollListener;
import app.ui.listeners.UserActivityClickListener;
import app.util.ApiEndpoints;
import app.util.AppUtils;
import app.util.JsonParser;

import b.t.Q;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import tech.obvalin.locs.R;

public class UserActivitiesActivity extends FarsiBaseActivity {


    /**
     * Stays null until onCreate builds it, which happens after the first loadItems call, so
     * updateView tests it before notifying.
     */
    public UserActivityAdapter adapter;
    public JsonParser parser = new JsonParser();
    /**
     * Backing list shared by reference with the adapter; it is only ever appended to and never
     * reassigned, so the adapter keeps seeing the same instance.
     */
    public ArrayList<Stop> items = new ArrayList<>();
    public int pageCount;
    public int page;
    /**
     * Starts true and changes only through setAutoLoad.
     */
    public boolean autoLoad = true;
    public String query;
    public int offset;
    public RecyclerView recyclerView;
    public LinearLayout progressLayout;
    public tech.obvalin.locs.activities.UserActivitiesActivity.ItemListener itemListener = new UserActivityClickListener(this);
    public TextView notFoundView;
    /**
     * URL of the first page; loadItems and showErrorDialog take a URL argument, so later pages or
     * retries can target a different address.
     */
    public String url = ApiEndpoints.userActivitiesUrl;
    /**
     * Set to the class name in onCreate and attached to the request sent by loadItems, so onStop
     * can cancel pending requests as a group.
     */
    public String tag;
    public AlertDialog errorDialog;
    /**
     * Read from the private "user" preferences; a missing or empty value ends the screen in
     * onCreate.
     */
    public String token;

    public UserActivitiesActivity() {
    }


    /**
     * Appends the parsed entries instead of replacing them, so successive pages accumulate in
     * items.
     */
    public static void addItems(UserActivitiesActivity activity, JSONArray list) throws JSONException {
        activity.items.addAll(activity.parser.parseActivities(list));
    }

    /**
     * An empty list, or an adapter not yet created, shows the not-found view instead of a refresh;
     * the progress layout is hidden in both branches.
     */
    public static void updateView(UserActivitiesActivity activity) {
        if (activity.adapter != null && activity.items.size() > 0) {
            activity.adapter.notifyDataSetChanged();
        } else {
            activity.notFoundView.setVisibility(View.VISIBLE);
        }
        activity.progressLayout.setVisibility(View.GONE);
    }

    public static int getPage(UserActivitiesActivity activity) {
        return activity.page;
    }

    /**
     * Like the other setters here, returns the value it stores.
     */
    public static int setPage(UserActivitiesActivity activity, int p) {
        activity.page = p;
        return p;
    }

    public static int setPageCount(UserActivitiesActivity activity, int c) {
        activity.pageCount = c;
        return c;
    }

    public static boolean isAutoLoad(UserActivitiesActivity activity) {
        return activity.autoLoad;
    }

    public static boolean setAutoLoad(UserActivitiesActivity activity, boolean b) {
        activity.autoLoad = b;
        return b;
    }

    public static String getQuery(UserActivitiesActivity activity) {
        return activity.query;
    }

    public static String setQuery(UserActivitiesActivity activity, String q) {
        activity.query = q;
        return q;
    }

    public static int getOffset(UserActivitiesActivity activity) {
        return activity.offset;
    }

    public static int setOffset(UserActivitiesActivity activity, int n) {
        activity.offset = n;
        return n;
    }

    public static int getPageCount(UserActivitiesActivity activity) {
        return activity.pageCount;
    }

    public static void reloadItems(UserActivitiesActivity activity, String url) {
        activity.loadItems(url);
    }

    /**
     * The dialog is built once with confirm and dismiss listeners. Later calls replace only the
     * positive button, so its retry targets the new url, and the same instance is shown again.
     */
    public static void showErrorDialog(UserActivitiesActivity activity, String url) {
        if (activity.errorDialog == null) {
            AlertDialog.Builder b = app.common.ActivityLauncher.a(activity, R.string.error_dialog_title, R.string.error_dialog_text);
            b.setPositiveButton(R.string.error_dialog_positive_button, new UserActivitiesConfirmListener(activity, url));
            b.setNegativeButton(R.string.error_dialog_negative_button, new UserActivitiesDismissListener(activity));
            activity.errorDialog = b.create();
        } else {
            activity.errorDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.error_dialog_positive_button), new UserActivitiesConfirmListener(activity, url));
        }
        activity.errorDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this check fails the screen shows a connection error and finishes before any layout
        // is set, so none of the view fields are assigned.
        if (!Q.isConnected(this)) {
            AppUtils.showLongToast(this, R.string.connection_error);
            finish();
            return;
        }

        setContentView(R.layout.activity_user_activities);

        tag = UserActivitiesActivity.class.getName();

        SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        token = preferences.getString("token", "");
        // The lookup's default is the empty string, so a missing token and an empty one are both
        // treated as not signed in.
        if ("".equals(token)) {
            AppUtils.showLongToast(this, "خطایی در ورود شما به برنامه پیش آمده لطفا دوباره وارد شوید");
            finish();
            return;
        }
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        progressLayout.setVisibility(View.VISIBLE);
        notFoundView = (TextView) findViewById(R.id.user_notFound_View);
        // The request is queued before the adapter is created, which is why updateView tolerates a
        // null adapter.
        loadItems(url);
        recyclerView = (RecyclerView) findViewById(R.id.user_recycler);
        adapter = new UserActivityAdapter(this, items);
        adapter.setListener(itemListener);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        app.common.ActivityLauncher.a(recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new UserActivitiesScrollListener(this, mLayoutManager));
    }

    @Override
    public void onDestroy() {
        // Dismissing a dialog that is still showing before destruction keeps its window from
        // outliving the activity.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Cancelling by tag in onStop drops pending requests whenever the screen stops, not only
        // when it is destroyed.
        RequestManager.getInstance(this).cancelAll(tag);
        super.onStop();
    }

    public final void loadItems(String url) {
        // A null URL sends nothing.
        if (url == null) {
            return;
        }

        RequestManager requestManager = RequestManager.getInstance(this);
        ApiClient client = new ApiClient(ApiClient.HttpMethod.GET);
        client.callback = new UserActivitiesResponseHandler(this, url);
        client.withAuth(UserActivitiesActivity.this);
        client.send(url);
        requestManager.addShortRequestWithTag(client.request, tag);

    }

    /**
     * Implemented by UserActivityClickListener, which receives this activity, and set on the
     * adapter in onCreate to report a selected Stop.
     */
    public interface ItemListener {
        void onItemSelected(Stop item);
    }
}
