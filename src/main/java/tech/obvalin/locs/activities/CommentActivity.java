/*
 * Shows comments for the item whose id and title come from the intent extras. loadComments sends
 * an authenticated GET to the location comments endpoint, answered by CommentApiCallback, and
 * static forwarders let outside code reach showComments, loadComments and showErrorDialog.
 * showComments appends parsed notes to the list the adapter shares, or shows the empty-state text.
 * onStop cancels pending requests, and onRestart sends them again while the progress overlay is
 * still visible, so an interrupted load is retried.
 */
package tech.obvalin.locs.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.appcompat.app.AlertDialog;

import app.network.ApiClient;
import app.network.RequestManager;
import app.util.ApiEndpoints;
import app.util.AppUtils;
import app.util.DrawableBuilder;
import app.util.JsonParser;
import app.data.Note;
import app.ui.FontDialogBuilder;
import app.ui.adapters.CommentAdapter;
import app.ui.listeners.CommentActionHandler;
import app.ui.listeners.CommentApiCallback;
import app.ui.listeners.CommentBookmarkClickListener;
import app.ui.listeners.CommentRetryClickListener;
import app.ui.listeners.CommentReviewClickListener;
import app.ui.listeners.FarsiBaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;

public class CommentActivity extends FarsiBaseActivity {
    /**
     * Handed to the adapter in onCreate, so the adapter shows whatever is appended to this list.
     */
    public ArrayList<Note> comments = new ArrayList();
    public CommentAdapter commentsAdapter;
    public RecyclerView commentsRecycler;
    public String commentId, itemTitle, requestTag, userId;
    public AlertDialog errorDialog;
    public TextView errorText, retryButton;
    public LinearLayout errorLayout;
    public LinearLayout progressLayout;
    public JsonParser parser = new JsonParser();
    /**
     * Built with the activity and attached to the adapter in onCreate.
     */
    public CommentAdapter.CommentActionListener itemListener = new CommentActionHandler(this);

    public static void showComments(CommentActivity activity, JSONObject object) throws JSONException {
        activity.showComments(object);
    }

    public static void loadComments(CommentActivity activity) {
        activity.loadComments();
    }

    public static void showErrorDialog(CommentActivity activity) {
        activity.showErrorDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        this.requestTag = CommentActivity.class.getName();
        getSharedPreferences("settings", MODE_PRIVATE).getBoolean("isLogin", false);
        this.userId = getSharedPreferences("user", MODE_PRIVATE).getString("id", "");
        this.progressLayout = findViewById(R.id.progress_layout);
        this.progressLayout.setVisibility(View.VISIBLE);
        this.errorLayout = findViewById(R.id.comment_error_layout);
        this.retryButton = findViewById(R.id.comment_retry_button);
        this.retryButton.setOnClickListener(new CommentBookmarkClickListener(this));
        DrawableBuilder drawableBuilder = DrawableBuilder.create(this);
        drawableBuilder.setDrawableRes(R.drawable.ic_retry);
        drawableBuilder.setPosition(2);
        drawableBuilder.applyTo(this.retryButton);
        this.commentsRecycler = findViewById(R.id.comments_recycler);
        this.commentsAdapter = new CommentAdapter(this.comments);
        this.commentsAdapter.listener = this.itemListener;
        this.commentsRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        app.common.ActivityLauncher.a(this.commentsRecycler);
        this.commentsRecycler.setAdapter(this.commentsAdapter);
        this.errorText = findViewById(R.id.comment_error);
        setTitle(getString(R.string.user_comment));
        // loadComments needs a non-null id; an empty one makes it toast and finish.
        this.commentId = getIntent().getStringExtra("id");
        this.itemTitle = getIntent().getStringExtra("title");
        loadComments();
        // The concatenation shows the text "null" when no title extra was given.
        getSupportActionBar().setTitle("" + this.itemTitle);
        ((FloatingActionButton) findViewById(R.id.fab)).setOnClickListener(new CommentReviewClickListener(this));
    }

    @Override
    public void onDestroy() {
        Dialog dialog = this.errorDialog;
        if (dialog != null && dialog.isShowing()) {
            this.errorDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onStop() {
        RequestManager.getInstance(this).cancelAll(this.requestTag);
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // A visible overlay means no response was rendered before onStop cancelled the request, so
        // loading starts again.
        if (this.progressLayout.getVisibility() == View.VISIBLE) {
            loadComments();
        }
    }

    /**
     * Hides any earlier error layout before each attempt.
     */
    public final void loadComments() {
        this.errorLayout.setVisibility(View.GONE);
        if (this.commentId.length() != 0) {
            String url = app.common.ActivityLauncher.a(new StringBuilder(), this.commentId, "", ApiEndpoints.locationCommentsUrl, "<id>");
            RequestManager instance = RequestManager.getInstance(this);
            ApiClient client = new ApiClient(ApiClient.HttpMethod.GET);
            client.callback = new CommentApiCallback(this);
            client.withAuth(this);
            client.send(url);
            instance.addShortRequestWithTag(client.request, this.requestTag);
        } else {
            AppUtils.showLongToast(this, R.string.error_loading_activity);
            finish();
        }
    }

    /**
     * The positive button retries through CommentRetryClickListener; the negative button has no
     * listener. The dialog is kept so onDestroy can dismiss it.
     */
    public final void showErrorDialog() {
        FontDialogBuilder builder = new FontDialogBuilder(this);
        builder.setTitle(R.string.error_dialog_title);
        builder.setPositiveButton(R.string.error_dialog_positive_button, new CommentRetryClickListener(this));
        builder.setNegativeButton(R.string.error_dialog_negative_button, null);
        builder.setMessage(R.string.error_dialog_text);
        this.errorDialog = builder.create();
        this.errorDialog.show();
    }

    /**
     * Appends rather than replaces. A missing "data" key throws JSONException. An empty array
     * hides progress and the error layout and shows errorText as the empty-state message.
     */
    public final void showComments(JSONObject object) throws JSONException {
        JSONArray data = object.getJSONArray("data");
        if (data.length() == 0) {
            this.progressLayout.setVisibility(View.GONE);
            this.errorText.setVisibility(View.VISIBLE);
            this.errorLayout.setVisibility(View.GONE);
        } else {
            this.comments.addAll(this.parser.parseComments(data));
        }
        this.progressLayout.setVisibility(View.GONE);
        this.commentsAdapter.notifyDataSetChanged();
    }
}
