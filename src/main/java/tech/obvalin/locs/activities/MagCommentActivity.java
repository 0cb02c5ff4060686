/*
 * Lists the comments of one magazine post, whose id comes from the "id" intent extra, and posts
 * new ones. loadComments sends a tagged GET whose answer CommentResponseListener hands to
 * addComments. sendComment sends the body as a form POST, and MagCommentSendCallback handles the
 * reply. The login state and user id are read from the preferences that
 * LoginActivity.saveUserPreferences writes. showRetryDialog opens an error dialog whose buttons go
 * to CommentDialogConfirmListener and MagCommentDialogDismissListener, and the static methods let
 * the listener classes call into the activity.
 */
package tech.obvalin.locs.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.common.ActivityLauncher;
import app.data.CommentItem;
import app.network.ApiClient;
import app.network.RequestManager;
import app.ui.FontDialogBuilder;
import app.ui.ProgressDialog;
import app.ui.adapters.CommentAdapter2;
import app.ui.listeners.CommentClickListener;
import app.ui.listeners.CommentDialogConfirmListener;
import app.ui.listeners.CommentResponseListener;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.MagCommentClickListener;
import app.ui.listeners.MagCommentDialogDismissListener;
import app.ui.listeners.MagCommentListener;
import app.ui.listeners.MagCommentSendCallback;
import app.util.ApiEndpoints;
import app.util.AppUtils;
import app.util.DrawableBuilder;
import app.util.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;

public class MagCommentActivity extends FarsiBaseActivity
{
  public RecyclerView commentsRecycler;
  public CommentAdapter2 commentsAdapter;
  public EditText editable;
  public TextView errorMessage;
  public AlertDialog errorDialog;
  public LinearLayout errorLayout;
  public LinearLayout inputLayout;
  public ProgressDialog progressDialog;
  public Button retryButton;
  /**
   * Shared with commentsAdapter; addComments appends to it and then notifies the adapter.
   */
  public ArrayList<CommentItem> comments = new ArrayList();
  /**
   * Read once from the "isLogin" setting in onCreate and not refreshed while the screen is open.
   */
  public boolean isLoggedIn = false;
  public String logTag;
  public JsonParser parser = new JsonParser();
  public String placeId;
  /**
   * The "id" entry of the "user" preferences, or an empty string when no user is stored.
   */
  public String userId;
  public LinearLayout progressLayout;
  public CommentAdapter2.CommentListener adapterListener = new MagCommentListener(this);
  
  public final void addComments(JSONObject response)
    throws JSONException
  {
    // An empty data array shows the empty message without clearing the list, so comments already
    // shown stay.
    JSONArray data = response.getJSONArray("data");
    if (data.length() == 0)
    {
      progressLayout.setVisibility(View.GONE);
      errorMessage.setVisibility(View.VISIBLE);
      errorLayout.setVisibility(View.GONE);
    }
    else
    {
      comments.addAll(parser.parseReplies(data));
    }
    // The progress view is hidden on both paths.
    progressLayout.setVisibility(View.GONE);
    commentsAdapter.notifyDataSetChanged();
  }
  
  public final void loadComments()
  {
    // Hides the retry layout before each attempt.
    errorLayout.setVisibility(View.GONE);
    // An empty post id closes the screen with a toast. The id extra must be present, because a
    // null id fails on length().
    if (placeId.length() != 0)
    {
      // Built the same way as in sendComment, so loading and posting use the same comments
      // endpoint for this post.
      String url = ActivityLauncher.appendAndReplace(new StringBuilder(), placeId, "", ApiEndpoints.magPostCommentsUrl, "<id>");
      ApiClient apiClient = new ApiClient(ApiClient.HttpMethod.GET);
      apiClient.callback = new CommentResponseListener(this);
      apiClient.withAuth(this);
      apiClient.send(url);
      RequestManager.getInstance(this).addShortRequestWithTag(apiClient.request, logTag);
    }
    else
    {
      AppUtils.showLongToast(this, R.string.error_loading_activity);
      finish();
    }
  }
  
  public final void sendComment(String body)
  {
    String endpoint = ApiEndpoints.magPostCommentsUrl;
    String url = ActivityLauncher.appendAndReplace(new StringBuilder(), placeId, "", endpoint, "<id>");
    HashMap<String, String> params = new HashMap<>();
    params.put("body", body);
    // The waiting dialog opens before the request is queued.
    progressDialog.show();
    ApiClient apiClient = new ApiClient(ApiClient.HttpMethod.POST);
    apiClient.withAuth(this);
    apiClient.formParams = params;
    apiClient.callback = new MagCommentSendCallback(this);
    apiClient.send(url);
    RequestManager.getInstance(this).addShortRequestWithTag(apiClient.request, logTag);
  }
  
    public final void showRetryDialog()
    {
    showDialog(R.string.error_dialog_title, R.string.error_dialog_text, R.string.error_dialog_positive_button, new CommentDialogConfirmListener(this), R.string.error_dialog_negative_button, new MagCommentDialogDismissListener(this), null);
  }

  // Shows the custom view when one is given, otherwise the message text.
  public final void showDialog(int titleRes, int messageRes, int positiveRes, DialogInterface.OnClickListener positiveListener,
      int negativeRes, DialogInterface.OnClickListener negativeListener, View view)
  {
    FontDialogBuilder builder = new FontDialogBuilder(this);
    builder.setTitle(builder.context.getString(titleRes));
    builder.setPositiveButton(positiveRes, positiveListener);
    builder.setNegativeButton(negativeRes, negativeListener);
    if (view != null)
    {
      builder.setView(view);
    }
    else
    {
      builder.setMessage(builder.context.getString(messageRes));
    }
    // Each call replaces errorDialog, so onDestroy dismisses only the most recent dialog.
    errorDialog = builder.create();
    errorDialog.show();
  }

    @Override
    public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mag_comment);
    logTag = MagCommentActivity.class.getName();
    SharedPreferences sp = getSharedPreferences("settings", MODE_PRIVATE);
    // isLogin and id are written by LoginActivity.saveUserPreferences; a user who never logged in
    // reads false and "".
    isLoggedIn = sp.getBoolean("isLogin", false);
    userId = getSharedPreferences("user", MODE_PRIVATE).getString("id", "");
    progressLayout = ((LinearLayout)findViewById(R.id.progress_layout));
    progressLayout.setVisibility(View.VISIBLE);
    errorLayout = ((LinearLayout)findViewById(R.id.comment_error_layout));
    retryButton = ((Button)findViewById(R.id.comment_retry_button));
    retryButton.setOnClickListener(new MagCommentClickListener(this));
    DrawableBuilder retryIcon = DrawableBuilder.create(this);
    retryIcon.setDrawableRes(R.drawable.ic_retry);
    retryIcon.setPosition(2);
    retryIcon.applyTo(retryButton);
    commentsRecycler = ((RecyclerView)findViewById(R.id.comments_recycler));
    commentsAdapter = new CommentAdapter2(comments);
    // The adapter shares the comments list, so appends in addComments appear once
    // notifyDataSetChanged runs.
    commentsAdapter.listener = adapterListener;
    commentsRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    ActivityLauncher.setupRecyclerView(commentsRecycler);
    commentsRecycler.setAdapter(commentsAdapter);
    errorMessage = ((TextView)findViewById(R.id.comment_error));
    progressDialog = new ProgressDialog(this);
    setTitle(getString(R.string.user_comment));
    ((FloatingActionButton)findViewById(R.id.fab)).setOnClickListener(new CommentClickListener(this));
    // The post id is read last, and loadComments runs only after every view exists, because
    // addComments touches progressLayout, errorMessage and the adapter.
    placeId = getIntent().getStringExtra("id");
    loadComments();
  }
  
  @Override
  public void onDestroy()
  {
    if ((errorDialog != null) && (errorDialog.isShowing())) {
      errorDialog.dismiss();
    }
    // Requests are cancelled only here, so a load or a comment sent before the screen stopped
    // still reaches its callback, which hides the progress and closes the waiting dialog.
    RequestManager.getInstance(this).cancelAll(logTag);
    super.onDestroy();
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    // Every menu item is reported as handled, but only the home item closes the screen.
    return true;
  }
  
  public static void postComment(MagCommentActivity activity, String body)
    throws JSONException
  {
    activity.sendComment(body);
  }
  
  public static void reloadComments(MagCommentActivity activity)
  {
    activity.loadComments();
  }
  
  public static void displayDialog(MagCommentActivity activity, int titleRes, int messageRes, int positiveRes,
      DialogInterface.OnClickListener positiveListener, int negativeRes, DialogInterface.OnClickListener negativeListener,
      View view)
  {
    activity.showDialog(titleRes, messageRes, positiveRes, positiveListener, negativeRes, negativeListener, view);
  }
  
  public static void appendComments(MagCommentActivity activity, JSONObject response)
    throws JSONException
  {
    activity.addComments(response);
  }
  
  public static void openRetryDialog(MagCommentActivity activity)
  {
    activity.showRetryDialog();
  }
}
