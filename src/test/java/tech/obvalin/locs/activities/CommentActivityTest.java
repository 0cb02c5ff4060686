/*
 * Checks CommentActivity against the backend started once for the class. The tests cover listing a
 * place's comments, retrying after a failed load, and writing a new comment. comments opens the
 * screen for a place id and pauses with Host.settle before returning it. row forces a layout pass
 * on the comments list and returns the view at a position. Sign-in state is set with
 * GalleryActivityTest.signIn before the screen is opened.
 */
package tech.obvalin.locs.activities;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;
import standin.Host;
import tech.obvalin.locs.R;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    private static Backend backend;

    @BeforeClass
    public static void servers() {
        backend = Host.start();
    }

    /**
     * The title extra is built from the id, for example "Place 503"; the pause before returning
     * gives the list time to load.
     */
    static CommentActivity comments(String placeId) {
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra("id", placeId).putExtra("title", "Place " + placeId)).setup().get();
        Host.settle(400);
        return activity;
    }

    static View row(CommentActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.comments_recycler);
        // Without measure and layout the list has no child views and getChildAt returns null; the
        // 1000 by 2000 bounds leave room for the rows these tests read.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(position);
    }

    @Test
    public void showsThePlacesCommentsAndOpensACommentersProfile() {
        GalleryActivityTest.signIn(false);
        CommentActivity activity = comments("503");
        View row = row(activity, 0);
        assertEquals("دیدنی است.", ((TextView) row.findViewById(R.id.comment_content)).getText().toString());
        // Tapping a comment row opens the commenter's PublicProfileActivity, even when the viewer
        // is signed out.
        row.performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublicProfileActivity.class.getName(), profile.getComponent().getClassName());
    }

    @Test
    public void aFailedLoadOffersARetry() {
        // Place 999 fails to load, which shows both the error layout and a dialog.
        CommentActivity activity = comments("999");
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());
        assertTrue(activity.errorDialog.isShowing());
        // Setting commentId to 504 before pressing retry points the retried request at a different
        // place from the one that failed.
        activity.commentId = "504";
        activity.errorDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(400);
        assertEquals(View.VISIBLE, activity.errorText.getVisibility());
    }

    @Test
    public void writesACommentOnThePlace() throws Exception {
        GalleryActivityTest.signIn(true);
        CommentActivity activity = comments("504");
        activity.findViewById(R.id.fab).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Sending with the text box empty is rejected with the input_empty_error toast. The fab is
        // pressed again below, and the latest dialog is fetched anew.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(100);
        assertEquals(activity.getString(R.string.input_empty_error), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.fab).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_text)).setText("باغ قشنگی است");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(400);
        assertEquals(activity.getString(R.string.send_comment_succes), ShadowToast.getTextOfLatestToast());
        // A freshly opened screen for the same place loads from the backend again, and the new
        // comment comes back as its first row.
        View row = row(comments("504"), 0);
        assertEquals("باغ قشنگی است", ((TextView) row.findViewById(R.id.comment_content)).getText().toString());
    }
}
