/*
 * Shows a two-column grid of magazine posts, loaded page by page from magPostListUrl with sort=1.
 * loadPage queues a tagged GET whose answer MagApiCallback passes to handlePageResponse. That
 * method fills items, updates the adapter and works out nextPageUrl and hasMore for the next page.
 * The scroll listener and dialog listeners reach the paging state through the public static
 * getters and setters. onStop cancels pending requests, and onResume reloads the first page if it
 * never arrived.
 */
package tech.obvalin.locs.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import b.t.Q;

import app.common.ActivityLauncher;
import app.data.Order;
import app.network.ApiClient;
import app.network.RequestManager;
import app.ui.adapters.MagListAdapter;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.MagApiCallback;
import app.ui.listeners.MagDismissClickListener;
import app.ui.listeners.MagGridScrollListener;
import app.ui.listeners.MagRetryClickListener;
import app.util.ApiEndpoints;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;

public class MagActivity extends FarsiBaseActivity
{
  public MagListAdapter adapter;
  public AlertDialog errorDialog;
  /**
   * firstVisibleItem, visibleCount and totalItemCount are written and read only through the static
   * setters and getters below.
   */
  public int firstVisibleItem;
  /**
   * Starts true so the first page can load; handlePageResponse then sets it from the page numbers.
   */
  public boolean hasMore = true;
  public List<Order> items = new ArrayList();
  public LinearLayout listNotFound;
  public String listUrl;
  public LinearLayout miniProgress;
  public String myLogTag;
  public String nextPageUrl;
  public LinearLayout progressLayout;
  public RecyclerView recycler;
  public String title;
  public int totalItemCount;
  /**
   * Stays 1 until the first response supplies total_pages.
   */
  public int totalPages = 1;
  public int visibleCount;
  /**
   * Set in onStop and cleared in onResume; it marks a stop that may have cancelled the first page
   * request.
   */
  private boolean stoppedWhileLoading;
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // With no connection, the activity finishes with a toast and returns before setContentView, so
    // no view field is set.
    if (!Q.isConnected(this))
    {
      finish();
      AppUtils.showLongToast(this, R.string.connection_error);
      return;
    }
    getSharedPreferences("settings", MODE_PRIVATE);
    setContentView(R.layout.activity_mag);
    myLogTag = MagActivity.class.getName();
    miniProgress = (LinearLayout)findViewById(R.id.mini_progress);
    recycler = ((RecyclerView)findViewById(R.id.list_recycler));
    LinearLayout enableLocation = (LinearLayout)findViewById(R.id.info_holder);
    TextView enableLocationTitle = (TextView)findViewById(R.id.info_title);
    ImageView enableLocationIcon = (ImageView)findViewById(R.id.info_icon);
    TextView enableLocationCta = (TextView)findViewById(R.id.change_area);
    adapter = new MagListAdapter(items);
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
    recycler.setLayoutManager(gridLayoutManager);
    ActivityLauncher.setupRecyclerView(recycler);
    recycler.setAdapter(adapter);
    listNotFound = ((LinearLayout)findViewById(R.id.list_not_found));
    recycler.addOnScrollListener(new MagGridScrollListener(this, gridLayoutManager));
    progressLayout = ((LinearLayout)findViewById(R.id.progress_layout));
    progressLayout.setVisibility(View.VISIBLE);
    title = getIntent().getStringExtra("title");
    String s = String.format("%s - %s", new Object[] { getString(R.string.list), title });
    trackScreen(s);
    // Clears any request still tagged with this class name before the first page is requested.
    RequestManager.getInstance(this).cancelAll(myLogTag);
    progressLayout.setVisibility(View.VISIBLE);
    listUrl = ApiEndpoints.magPostListUrl;
    // handlePageResponse appends "&page=N" to the URL it is given, so that URL needs a query
    // string such as the "?sort=1" added here.
    listUrl = ActivityLauncher.appendAll(new StringBuilder(), listUrl, "?sort=1");
    loadPage(listUrl);
  }
    
  @Override
  public void onDestroy()
  {
    // A showing error dialog is dismissed before the activity goes away, because the dialog is
    // tied to this activity's window.
    if ((errorDialog != null) && (errorDialog.isShowing())) {
      errorDialog.dismiss();
    }
    super.onDestroy();
  }

  public final void loadPage(String url)
  {
    // A null URL is ignored; nextPageUrl is null after the last page, so callers can pass it
    // without checking hasMore.
    if (url == null) {
      return;
    }
    // A new request hides any earlier not-found message.
    listNotFound.setVisibility(View.GONE);
    RequestManager requestManager = RequestManager.getInstance(this);
    ApiClient apiClient = new ApiClient(ApiClient.HttpMethod.GET);
    apiClient.callback = new MagApiCallback(this);
    apiClient.withAuth(this);
    apiClient.send(url);
    requestManager.addShortRequestWithTag(apiClient.request, myLogTag);
  }

  /**
   * Reads total, current_page and total_pages from meta.pagination, then appends each entry of
   * data as an Order built from id, title and thumb_url.
   */
  public final void handlePageResponse(JSONObject data, String genericUrl) {
    try {
      // The adapter gets the server's total count, not the number of posts loaded so far.
      adapter.extraCount = data.getJSONObject("meta").getJSONObject("pagination").getInt("total");

      JSONObject pagination = data.getJSONObject("meta").getJSONObject("pagination");
      int currentPage = pagination.getInt("current_page");
      totalPages = pagination.getInt("total_pages");

      // Page 1 replaces the list, so a reload or retry does not duplicate posts.
      if (currentPage == 1) {
        items.clear();
        adapter.notifyDataSetChanged();
      }

        // For example, current_page 2 of total_pages 5 gives nextPageUrl genericUrl + "&page=3"
        // and hasMore true; page 5 of 5 gives null and false.
        if (currentPage < totalPages) {
        nextPageUrl = genericUrl + "&page=" + (currentPage + 1);
        hasMore = true;
      }
      else {
        nextPageUrl = null;
        hasMore = false;
      }


      JSONArray array = data.getJSONArray("data");

        for (int i = 0; i < array.length(); i++) {
        JSONObject itemJson = array.getJSONObject(i);
        Order item = new Order(itemJson.getString("id"), itemJson.getString("title"), itemJson.getString("thumb_url"));
        items.add(item);
      }
        // The full-screen progress is hidden only after a page parses; an error leaves it as it
        // was.
        progressLayout.setVisibility(View.GONE);

        adapter.notifyDataSetChanged();
    } catch (JSONException e) {
      e.printStackTrace();
      AppUtils.showLongToast(this, R.string.error_loading_activity);
      if (items.size() == 0) {
        finish();
      }
            }
        }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads only when the stop came before the first page arrived, that is, when nothing has
        // loaded and the full-screen progress is still showing.
        if (stoppedWhileLoading && items.isEmpty() && progressLayout.getVisibility() == View.VISIBLE) {
            loadPage(listUrl);
        }
        stoppedWhileLoading = false;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Cancelling here drops an in-flight page; onResume makes up for this on the first page
        // only.
        stoppedWhileLoading = true;
        RequestManager.getInstance(this).cancelAll(myLogTag);
    }

    public static int getVisibleCount(MagActivity activity)
    {
        return activity.visibleCount;
    }

    public static int getTotalItemCount(MagActivity activity)
    {
        return activity.totalItemCount;
    }

    public static LinearLayout getListNotFound(MagActivity activity)
    {
        return activity.listNotFound;
    }

    /**
     * The dialog is built once and reused on later calls, and a finishing activity shows none. Its
     * buttons go to MagRetryClickListener and MagDismissClickListener.
     */
    public static void showErrorDialog(MagActivity activity)
    {
        if (!activity.isFinishing()) {
            if (activity.errorDialog == null) {
                AlertDialog.Builder builder = ActivityLauncher.createDialogBuilder(activity, R.string.error_dialog_title, R.string.error_dialog_text);
                builder.setPositiveButton(R.string.error_dialog_positive_button, new MagRetryClickListener(activity));
                builder.setNegativeButton(R.string.error_dialog_negative_button, new MagDismissClickListener(activity));
                activity.errorDialog = builder.create();
            }
            activity.errorDialog.show();
        }
    }

    public static int getFirstVisibleItem(MagActivity activity)
    {
        return activity.firstVisibleItem;
    }

    public static boolean getHasMore(MagActivity activity)
    {
        return activity.hasMore;
    }

    public static LinearLayout getMiniProgress(MagActivity activity)
    {
        return activity.miniProgress;
    }

    public static String getNextPageUrl(MagActivity activity)
    {
        return activity.nextPageUrl;
    }

    public static String getListUrl(MagActivity activity)
    {
        return activity.listUrl;
    }

    public static LinearLayout getProgressLayout(MagActivity activity)
    {
        return activity.progressLayout;
    }

    public static int setVisibleCount(MagActivity activity, int value)
    {
        activity.visibleCount = value;
        return value;
    }

    public static int setTotalItemCount(MagActivity activity, int value)
    {
        activity.totalItemCount = value;
        return value;
    }

    public static int setFirstVisibleItem(MagActivity activity, int value)
    {
        activity.firstVisibleItem = value;
        return value;
    }

    public static boolean setHasMore(MagActivity activity, boolean value)
    {
        activity.hasMore = value;
        return value;
    }

    public static void requestPage(MagActivity activity, String url)
    {
        activity.loadPage(url);
    }

    public static void handleResponse(MagActivity activity, JSONObject data, String genericUrl)
    {
        activity.handlePageResponse(data, genericUrl);
    }

    /**
     * Empties the list and swaps the progress view for the not-found message.
     */
    public static void showNotFound(MagActivity activity)
    {
        activity.items.clear();
        activity.adapter.notifyDataSetChanged();
        activity.progressLayout.setVisibility(View.GONE);
        activity.listNotFound.setVisibility(View.VISIBLE);
        ((TextView)activity.findViewById(R.id.list_notfound_text))
                .setText(activity.getString(R.string.mag_posts_not_found) + "\n\n");
    }

}
