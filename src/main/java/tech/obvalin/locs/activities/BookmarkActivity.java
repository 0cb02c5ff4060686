/*
 * Shows the user's bookmarked places in a vertical list and attaches the device location to them
 * so distances can be computed. onCreate checks connectivity and builds the list and a progress
 * overlay. It then starts a location loader, or first requests fine location permission, in which
 * case onRequestPermissionsResult starts the loader once access is granted. Each onResume clears
 * the list and calls loadBookmarks, whose authenticated GET goes to a BookmarkResponseListener
 * bound to this activity, and parseBookmarks fills the list from a response. The loader's result
 * is stored in location, so distances are set only if it arrived before the bookmarks were parsed.
 */
package tech.obvalin.locs.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import b.t.Q;

import com.google.android.gms.maps.model.LatLng;

import app.data.Delivery;
import app.network.ApiClient;
import app.network.LocationLoader;
import app.network.RequestManager;
import app.ui.FontDialogBuilder;
import app.ui.adapters.PlaceListAdapter2;
import app.ui.listeners.BookmarkDialogClickListener;
import app.ui.listeners.BookmarkDismissListener;
import app.ui.listeners.BookmarkFragmentListener;
import app.ui.listeners.BookmarkItemDeleteListener;
import app.ui.listeners.BookmarkRemoveCallback;
import app.ui.listeners.BookmarkResponseListener;
import app.ui.listeners.FarsiBaseActivity;
import app.util.ApiEndpoints;
import app.util.AppUtils;
import app.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;

public class BookmarkActivity extends FarsiBaseActivity
        implements LoaderManager.LoaderCallbacks<Location> {

    public RecyclerView recycler;

    public LinearLayoutManager layoutManager;

    public TextView emptyView;

    public LinearLayout progressLayout;

    public PlaceListAdapter2 adapter;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter's
     * reference stays valid.
     */
    public ArrayList<Delivery> bookmarks = new ArrayList<>();

    public JsonParser parser = new JsonParser();

    /**
     * Set to the class name in onCreate; loadBookmarks and postBookmark queue their requests under
     * it so onStop can cancel them together.
     */
    public String tag;

    public SharedPreferences preferences;

    public AlertDialog dialog;

    /**
     * Last location delivered by the loader; while it is null, parseBookmarks sets no
     * destinations.
     */
    public Location location;

    /**
     * Comes from the "is offline" intent extra; when true, back press returns RESULT_OK with
     * "closeApplication" instead of a normal back.
     */
    public boolean offline = false;

    /**
     * Kept so that onCreateLoader returns the same instance and onActivityResult can ask it for
     * updates.
     */
    public LocationLoader loader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);
        tag = BookmarkActivity.class.getName();
        // With no connection, a toast is shown and the activity closes before any view is set up.
        boolean isAlive = Q.isConnected(this);
        if (!isAlive) {
            AppUtils.showLongToast(this, R.string.connection_error);
            finish();
            return;
        }
        preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        offline = getIntent().getBooleanExtra("is offline", false);
        recycler = (RecyclerView) findViewById(R.id.bookmark_recycler);
        adapter = new PlaceListAdapter2(bookmarks, new BookmarkFragmentListener(this));
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        app.common.ActivityLauncher.a(recycler);
        recycler.setAdapter(adapter);
        emptyView = (TextView) findViewById(R.id.bookmark_empty_view);
        emptyView.setVisibility(View.GONE);
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        progressLayout.setVisibility(View.VISIBLE);
        // The loader starts only if fine location is already granted; otherwise permission is
        // requested with code 0, which onRequestPermissionsResult checks.
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        boolean ok = permissionCheck == PackageManager.PERMISSION_GRANTED;
        if (ok) {
            loader = (LocationLoader) getSupportLoaderManager()
                    .initLoader(0, null, this);
        } else {
            ActivityCompat.requestPermissions(this, LocationLoader.PERMISSIONS, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 with a first result of granted starts the loader; on denial location
        // stays null and bookmarks load without distances.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loader = (LocationLoader) getSupportLoaderManager()
                    .initLoader(0, null, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // parseBookmarks appends with addAll, so the list is cleared first to keep each refetch
        // from duplicating entries.
        bookmarks.clear();
        adapter.notifyDataSetChanged();
        progressLayout.setVisibility(View.VISIBLE);
        loadBookmarks();
    }


    @Override
    public void onStop() {
        super.onStop();
        RequestManager manager = RequestManager.getInstance(this);
        manager.cancelAll(tag);
    }

    /**
     * Expects meta.status.status_code plus a data array. With status 200, an empty array shows the
     * empty view instead of the list. Any other status, or any missing key, hides the progress and
     * shows an internal error snackbar.
     */
    public final void parseBookmarks(JSONObject response) {
        try {
            JSONObject meta = response.getJSONObject("meta");
            JSONObject status = meta.getJSONObject("status");
            boolean statusCode = status.getInt("status_code") == 200;
            if (statusCode) {
                JSONArray data = response.getJSONArray("data");
                if (data.length() == 0) {
                    recycler.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    recycler.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
                List<Delivery> parsed = parser.parseLocations(data);
                bookmarks.addAll(parsed);
                // Set to the number of items in this response, so 12 returned bookmarks give 12.
                adapter.loadMoreIndex = data.length();
                progressLayout.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                // Every bookmark gets the device position as its destination, and those that have
                // an origin recompute their distance.
                if (location != null) {
                    LatLng destination = new LatLng(location.getLatitude(), location.getLongitude());
                    for (Delivery delivery : bookmarks) {
                        delivery.destination = destination;
                        if (delivery.origin != null) {
                            delivery.updateDistance();
                        }
                    }
                }
            } else {
                progressLayout.setVisibility(View.GONE);
                showSnackbar(getString(R.string.internal_error));
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
            progressLayout.setVisibility(View.GONE);
            showSnackbar(getString(R.string.internal_error));
        }
    }

    /**
     * Builds an authenticated GET to the user bookmark endpoint and queues it under tag. Its
     * response is handled by BookmarkResponseListener.
     */
    public final void loadBookmarks() {
        String url = ApiEndpoints.userBookmarkUrl;
        RequestManager manager = RequestManager.getInstance(this);
        ApiClient apiClient = new ApiClient(ApiClient.HttpMethod.GET);
        apiClient.withAuth(this);
        apiClient.callback = new BookmarkResponseListener(this);
        apiClient.send(url);
        manager.addShortRequestWithTag(apiClient.request, tag);
    }

    /**
     * Asks for confirmation before removing the bookmark at position, which must be a valid index
     * into bookmarks. A fixed phrase in the warning text is replaced by the bookmark's title. Yes
     * hands the same position to BookmarkItemDeleteListener, and No just closes the dialog.
     */
    public final void showRemoveAlert(final int position) {
        FontDialogBuilder builder = new FontDialogBuilder(this);
        String warning = getString(R.string.remove_alert);
        String removing = bookmarks.get(position).title;
        String customized = warning.replace("این مکان", removing);
        builder.setMessage(customized);
        builder.setPositiveButton(R.string.yes, new BookmarkItemDeleteListener(this, position));
        builder.setNegativeButton(R.string.no, null);
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Sends an authenticated POST for the customer id of the item at position. The URL is produced
     * by a helper given the endpoint template, the id and the "<id>" marker.
     * BookmarkRemoveCallback receives the position.
     */
    public void postBookmark(int position) {
        String bookmarkTemplate = ApiEndpoints.bookmarkLocationUrl;
        String id = bookmarks.get(position).customer;
        String bookmarkUrl = app.common.ActivityLauncher.a(new StringBuilder(), id, "", bookmarkTemplate, "<id>");
        RequestManager manager = RequestManager.getInstance(this);
        ApiClient apiClient = new ApiClient(ApiClient.HttpMethod.POST);
        apiClient.withAuth(this);
        apiClient.callback = new BookmarkRemoveCallback(this, position);
        apiClient.send(bookmarkUrl);
        manager.addShortRequestWithTag(apiClient.request, tag);
    }

    public void showErrorDialog() {
        // The error dialog is built once and reused, so repeated errors reshow one dialog instead
        // of creating new ones.
        if (dialog == null) {
            AlertDialog.Builder builder = app.common.ActivityLauncher.a(this, R.string.error_dialog_title, R.string.error_dialog_text);
            builder.setPositiveButton(R.string.error_dialog_positive_button, new BookmarkDialogClickListener(this));
            builder.setNegativeButton(R.string.error_dialog_negative_button, new BookmarkDismissListener(this));
            dialog = builder.create();
        }
        dialog.show();
    }

    @Override
    public Loader<Location> onCreateLoader(int id, Bundle args) {
        // Both initLoader calls use id 0; this returns the stored loader, creating it on first
        // use.
        if (loader == null) {
            loader = new LocationLoader(this);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Location> loader, Location data) {
        // Only the field is updated; bookmarks already shown get distances only when
        // parseBookmarks next runs.
        location = data;
    }

    @Override
    public void onLoaderReset(Loader<Location> loader) {
    }

    @Override
    public void onDestroy() {
        // A dialog still showing is dismissed before destruction so its window is not left
        // attached to a dead activity.
        boolean dismissable = dialog != null && dialog.isShowing();
        if (dismissable) dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (offline) {
            Intent data = new Intent();
            data.putExtra("closeApplication", true);
            setResult(RESULT_OK, data);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK asks the loader for location updates.
        boolean shouldLoadLocation = requestCode == 1 && resultCode == RESULT_OK;
        if (shouldLoadLocation) {
            loader.requestLocationUpdates();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
