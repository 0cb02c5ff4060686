/*
 * Exercises the magazine list, post detail and comment screens under Robolectric. Before each
 * test, maps are installed and a user is signed in through Run.signIn(). The backend's posts and
 * mag_comments arrays are read and changed directly. Failures and empty answers are injected by
 * calling MagApiCallback, MagPostDetailCallback and CommentResponseListener with a code or JSON,
 * and the resulting views are then checked.
 */
package tech.obvalin.locs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.listeners.CommentResponseListener;
import app.ui.listeners.MagApiCallback;
import app.ui.listeners.MagPostDetailCallback;
import standin.Backend;
import standin.Host;
import standin.Maps;
import tech.obvalin.locs.R;

@RunWith(RobolectricTestRunner.class)
public class MagazineTest {

    private static Backend backend;

    @BeforeClass
    public static void servers() {
        backend = Host.start();
    }

    @Before
    public void signedIn() {
        // Maps must be installed before a screen with a map widget is created; Maps.map() later
        // taps that map.
        Maps.install(RuntimeEnvironment.getApplication());
        Run.signIn();
    }

    /**
     * Returns the latest dialog shown anywhere, so it must be called right after the action that
     * opens the wanted dialog.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void magazinePagesThroughPostsAndOpensOne() throws Exception {
        // Adds nine posts with ids "90" to "98", so the list is long enough to need a second page.
        JSONArray posts = backend.store().getJSONArray("posts");
        int seeded = posts.length();
        for (int i = 0; i < 9; i++) {
            posts.put(new JSONObject().put("id", "9" + i).put("title", "Post " + i).put("created_at", "2023-01-0" + (i + 1))
                    .put("thumb_url", "/files/p.jpg"));
        }
        // The finally block removes the added posts from the end of the array even if an assertion
        // fails, returning the shared store to its seeded size.
        try {
            MagActivity mag = Run.start(MagActivity.class);
            // The first page holds 10 items.
            assertEquals(10, mag.items.size());
            assertEquals("یک روز در اصفهان", mag.items.get(2).customer);
            // Laid out 400 px high and scrolled by 5000 px, the list reaches its end and loads the
            // next page, after which all seeded + 9 posts are listed.
            mag.recycler.measure(0, 0);
            mag.recycler.layout(0, 0, 1080, 400);
            mag.recycler.scrollBy(0, 5000);
            Host.settle(800);
            assertEquals(seeded + 9, mag.items.size());
            Run.layout(mag.recycler);
            mag.recycler.getChildAt(0).performClick();
            Intent open = shadowOf(mag).getNextStartedActivity();
            assertEquals(MagPostDetailActivity.class.getName(), open.getComponent().getClassName());
            // A row opens the detail screen with its orderNumber as the id extra.
            assertEquals(mag.items.get(0).orderNumber, open.getStringExtra("id"));
        } finally {
            while (posts.length() > seeded) posts.remove(posts.length() - 1);
        }
    }

    @Test
    public void aPostTappedWhileTheListRefreshesOpensNothing() {
        MagActivity mag = Run.start(MagActivity.class);
        Run.layout(mag.recycler);
        // Right after notifyDataSetChanged, the rows have no valid adapter position until the next
        // layout, and a click at that point must start nothing.
        mag.adapter.notifyDataSetChanged();
        mag.recycler.getChildAt(0).performClick();
        assertEquals(null, shadowOf(mag).getNextStartedActivity());
    }

    @Test
    public void magazineErrorOffersRetryAndEmptyShowsNotFound() {
        MagActivity mag = Run.start(MagActivity.class);
        // A 500 shows errorDialog. Its positive button fetches again, bringing back the four
        // seeded posts.
        new MagApiCallback(mag).onError(500, "down");
        assertTrue(mag.errorDialog.isShowing());
        mag.errorDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(800);
        assertEquals(4, mag.items.size());
        // An empty data array shows the not-found text.
        new MagApiCallback(mag).onSuccess("{\"data\":[]}");
        TextView notFound = mag.findViewById(R.id.list_notfound_text);
        assertTrue(notFound.isShown());
        assertTrue(notFound.getText().toString().startsWith(mag.getString(R.string.mag_posts_not_found)));
    }

    @Test
    public void magazineLeftWhileLoadingLoadsOnReturn() {
        // The screen is stopped before its first load finishes. On restart and resume it must
        // still show the four posts and hide the progress layout.
        ActivityController<MagActivity> screen = Robolectric.buildActivity(MagActivity.class).create().start();
        screen.stop();
        Host.settle(800);
        screen.restart().resume();
        Host.settle(800);
        assertEquals(4, screen.get().items.size());
        assertEquals(View.GONE, screen.get().progressLayout.getVisibility());
    }

    @Test
    public void magazineOpenedOfflineClosesWithoutAsking() {
        // With no active network, the screen finishes at create with a connection_error toast and
        // sends no request; destroy then ends the controller.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int before = backend.hits().size();
        ActivityController<MagActivity> screen = Robolectric.buildActivity(MagActivity.class).create();
        Host.settle(800);
        assertTrue(screen.get().isFinishing());
        assertEquals(screen.get().getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.hits().size());
        screen.destroy();
    }

    @Test
    public void postOpenedWithoutAnIdCloses() {
        // Without an id extra, the detail screen finishes at once.
        assertTrue(Run.start(MagPostDetailActivity.class).isFinishing());
    }

    @Test
    public void shareTappedBeforeThePostArrivesWaitsForIt() {
        // The screen is only created, so share is tapped before the post has loaded and starts
        // nothing. After the settle, a second tap shares.
        MagPostDetailActivity post = Robolectric.buildActivity(MagPostDetailActivity.class,
                new Intent().putExtra("id", "1")).create().get();
        shadowOf(post).clickMenuItem(R.id.detail_share);
        assertNull(shadowOf(post).getNextStartedActivity());
        Host.settle(800);
        shadowOf(post).clickMenuItem(R.id.detail_share);
        assertEquals(Intent.ACTION_SEND, shadowOf(post).getNextStartedActivity().getAction());
    }

    @Test
    public void postShowsItsWidgetsCommentsAndRelatedPosts() {
        MagPostDetailActivity post = Run.start(MagPostDetailActivity.class, "id", "1", "title", "x");
        assertEquals("ده کافه دنج تهران", post.placeName.getText().toString());
        java.util.List<String> texts = new java.util.ArrayList<>();
        // Post 1 uses every widget kind. The visible texts must include the expected widget texts
        // and must never show "null" for a missing field.
        Host.visibleTexts(post.contentView, texts);
        assertTrue(texts.toString(), texts.contains("فهرست") && texts.contains("کافه نارنج") && texts.contains("سایت کافه"));
        assertTrue(texts.toString(), !texts.contains("null"));
        assertEquals("فهرست خوبی است.", post.comments.get(0).content);
        assertEquals(3, post.relatedPosts.size());
        // The mini location widget opens PlaceDetailActivity for place 502. Comments-all opens the
        // comments of post 1, the share text ends with the post path, and tapping the map opens
        // PlaceOnMapActivity.
        post.findViewById(R.id.widget_location_mini).performClick();
        Intent place = shadowOf(post).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), place.getComponent().getClassName());
        assertEquals("502", place.getStringExtra("id"));
        post.commentsAllButton.performClick();
        assertEquals("1", shadowOf(post).getNextStartedActivity().getStringExtra("id"));
        shadowOf(post).clickMenuItem(R.id.detail_share);
        Intent share = shadowOf(post).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("mag/posts/1"));
        Maps.map().tap(new LatLng(35.7, 51.4));
        assertEquals(PlaceOnMapActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPostWithoutContentCategoriesOrTagsStillShows() throws Exception {
        MagPostDetailActivity post = Run.start(MagPostDetailActivity.class, "id", "2");
        JSONObject bare = new JSONObject().put("id", "2").put("title", "Bare post").put("summary", "").put("thumb_url", "")
                .put("cover_url", backend.baseUrl() + "p.jpg")
                .put("content", JSONObject.NULL).put("comments", new JSONObject().put("data", new JSONArray()));
        // Null content, an empty summary and thumb, and empty comments and similar lists must
        // still let the title be filled.
        new MagPostDetailCallback(post).onSuccess(new JSONObject().put("data", bare)
                .put("similar", new JSONObject().put("data", new JSONArray())).toString());
        assertEquals("Bare post", post.placeName.getText().toString());
    }

    @Test
    public void postTakesAComment() throws Exception {
        MagPostDetailActivity post = Run.start(MagPostDetailActivity.class, "id", "2");
        int before = backend.store().getJSONArray("mag_comments").length();
        // The comment fab opens a dialog. Its positive button stores the text in mag_comments with
        // post_id "2" and shows a success toast.
        post.commentFab.performClick();
        ((EditText) dialog().findViewById(R.id.comment_text)).setText("چه سفر خوبی");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(800);
        JSONArray comments = backend.store().getJSONArray("mag_comments");
        assertEquals(before + 1, comments.length());
        assertEquals("2", comments.getJSONObject(before).getString("post_id"));
        assertEquals(post.getString(R.string.send_comment_succes), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentsListWritesAndOpensTheCommenter() throws Exception {
        MagCommentActivity comments = Run.start(MagCommentActivity.class, "id", "1");
        assertEquals("سارا", comments.comments.get(0).senderName);
        int before = backend.store().getJSONArray("mag_comments").length();
        comments.findViewById(R.id.fab).performClick();
        // Posting with an empty field shows input_empty_error as a toast; with text, one comment
        // is added.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(50);
        assertEquals(comments.getString(R.string.input_empty_error), ShadowToast.getTextOfLatestToast());
        comments.findViewById(R.id.fab).performClick();
        comments.editable.setText("من هم موافقم");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(800);
        assertEquals(before + 1, backend.store().getJSONArray("mag_comments").length());
        Run.layout(comments.commentsRecycler);
        // A commenter row opens ProfileActivity while userId matches the commenter. After userId
        // is changed to "2", it opens PublicProfileActivity with the commenter's id "1".
        comments.commentsRecycler.getChildAt(0).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
        comments.userId = "2";
        comments.commentsRecycler.getChildAt(0).performClick();
        Intent other = shadowOf(comments).getNextStartedActivity();
        assertEquals(PublicProfileActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("1", other.getStringExtra("id"));
    }

    @Test
    public void commentsErrorsRetryOrSayNone() {
        MagCommentActivity comments = Run.start(MagCommentActivity.class, "id", "1");
        // A 500 shows errorLayout. Retry hides it and reloads the cleared comments.
        new CommentResponseListener(comments).onError(500, "down");
        assertTrue(comments.errorLayout.isShown());
        comments.comments.clear();
        comments.retryButton.performClick();
        Host.settle(800);
        assertTrue(!comments.errorLayout.isShown());
        assertTrue(comments.comments.size() >= 1);
        // A 404 shows errorMessage instead of the error layout.
        new CommentResponseListener(comments).onError(404, "none");
        assertTrue(comments.errorMessage.isShown());
        // commit writes at once, so the next screen starts signed out, and its fab opens
        // LoginActivity.
        comments.getSharedPreferences("settings", 0).edit().putBoolean("isLogin", false).commit();
        MagCommentActivity signedOut = Run.start(MagCommentActivity.class, "id", "1");
        signedOut.findViewById(R.id.fab).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
    }
}
