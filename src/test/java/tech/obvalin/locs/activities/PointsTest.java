/*
 * Robolectric tests for the points screens: the transactions screen's two tabs with a long-press
 * that copies a bought code, and the invite screen's share button in its three outcomes. The
 * backend is started once per class by Host.start, and tests append rows to its JSON store before
 * opening a screen. Each test first writes signed-in preferences through Run.signIn. Each screen
 * is built with Robolectric, then Host.settle is called before the asserts read views, fragments,
 * the clipboard, toasts or started intents.
 */
package tech.obvalin.locs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.leaderboard.CodesFragment;
import app.leaderboard.TransactionsFragment;
import standin.Backend;
import standin.Host;
import tech.obvalin.locs.R;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    /**
     * Assigned once per class in servers, and this class never removes what a test puts into its
     * store, so later asserts use "at least" counts and the last position rather than exact
     * totals.
     */
    private static Backend backend;

    @BeforeClass
    public static void servers() {
        backend = Host.start();
    }

    @Before
    public void signedIn() {
        // Writes isLogin true, a bearer token and user id "1" into preferences before each test,
        // so every screen here loads as that user.
        Run.signIn();
    }

    /**
     * Switches the pager to a page and returns that page's list laid out at 1080x1920. The
     * fragment is fetched by index from the fragment manager, so this relies on fragments being
     * listed in page order: page 0 is cast to TransactionsFragment and any other page to
     * CodesFragment.
     */
    private static RecyclerView list(UserTransactionsActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.user_transactions_viewpager);
        pager.setCurrentItem(page);
        Host.settle(800);
        androidx.fragment.app.Fragment fragment = activity.getSupportFragmentManager().getFragments().get(page);
        RecyclerView list = page == 0 ? ((TransactionsFragment) fragment).recyclerView : ((CodesFragment) fragment).recyclerView;
        // Without a layout pass the list has no child rows, so the later
        // findViewHolderForAdapterPosition calls would find nothing.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void transactionsAndCodesShowInTheirTabs() throws Exception {
        // A code row for user "1" with a null expiry is appended before the activity starts, so
        // the screen loads it after any codes already stored; that is why the test looks for it at
        // the last position.
        JSONObject bought = new JSONObject().put("id", 90).put("user_id", "1").put("item_id", 1).put("code", "KTB-0090")
                .put("bought_at_human", "امروز").put("expire_at_human", JSONObject.NULL);
        backend.store().getJSONArray("user_codes").put(bought);
        UserTransactionsActivity activity = Robolectric.buildActivity(UserTransactionsActivity.class).setup().get();
        Host.settle(800);
        TabLayout tabs = activity.findViewById(R.id.user_transactions_tabs);
        // Tab 1 shows a custom TextView, so its title is read from that view rather than from the
        // tab's own text.
        assertEquals(activity.getString(R.string.user_codes_tab_title),
                ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        RecyclerView transactions = list(activity, 0);
        assertTrue(transactions.getAdapter().getItemCount() >= 2);
        RecyclerView codes = list(activity, 1);
        // The fragment's codes list is indexed in step with the adapter, so the appended code is
        // checked at the same last position.
        int last = codes.getAdapter().getItemCount() - 1;
        CodesFragment fragment = (CodesFragment) activity.getSupportFragmentManager().getFragments().get(1);
        assertEquals("KTB-0090", fragment.codes.get(last).code);
        // Scrolling alone does not bind the row; the second layout creates it so
        // findViewHolderForAdapterPosition(last) is not null.
        codes.scrollToPosition(last);
        codes.layout(0, 0, 1080, 1920);
        // The long press should copy the code to the clipboard and show a toast containing the
        // title of item_id 1.
        codes.findViewHolderForAdapterPosition(last).itemView.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("KTB-0090", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("اشتراک یک‌ماهه کتاب صوتی"));
    }

    private static AppInviteActivity invite() {
        AppInviteActivity invite = Robolectric.buildActivity(AppInviteActivity.class).setup().get();
        Host.settle(300);
        return invite;
    }

    /**
     * Sharing goes through a chooser, so the text sits in the wrapped EXTRA_INTENT and not on the
     * chooser itself. getNextStartedActivity removes the intent it returns, so each call reads the
     * next start.
     */
    private static String shared(AppInviteActivity invite) {
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void inviteSharesTheSdkLinkWithTheUsersReferral() {
        AppInviteActivity invite = invite();
        assertEquals("Invite your friends and earn points.", invite.titleView.getText().toString());
        // The progress dialog must already be hidden once setup has settled, before any share
        // begins.
        assertTrue(!invite.progressDialog.isShowing());
        invite.shareButton.performClick();
        Host.settle(300);
        String text = shared(invite);
        // The shared text is expected to be the app name and tagline lines followed by the invite
        // link, whose referral id is user "1" from Run.signIn.
        assertTrue(text, text.startsWith("Locs\nFind the best places in your city.\nhttps://invite.example/invite?"));
        assertTrue(text, text.contains("referredId=1"));
    }

    @Test
    public void inviteFallsBackToTheStoreLinkOrAsksForLogin() {
        AppInviteActivity invite = invite();
        // With the promo off, the click shares the store listing link at once, so no settle is
        // needed before reading it.
        invite.promoEnabled = false;
        invite.shareButton.performClick();
        assertTrue(shared(invite).endsWith("https://play.google.com/store/apps/details?id=com.example.app"));
        invite.promoEnabled = true;
        // With the promo on but no user id, the click shows the login-required toast and starts
        // LoginActivity instead of a share.
        invite.userId = null;
        invite.shareButton.performClick();
        assertEquals(invite.getString(R.string.app_invite_log_in_required), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inviteWithoutTheSdkSessionSharesNothing() {
        // The static field is saved and cleared for this test only; the finally block puts it back
        // even when an assert fails.
        e.a.b.f_2 sdk = e.a.b.f_2.g;
        e.a.b.f_2.g = null;
        try {
            AppInviteActivity invite = invite();
            invite.promoEnabled = true;
            invite.shareButton.performClick();
            Host.settle(300);
            // When that field is null, the click starts nothing and the share button is left
            // disabled.
            assertEquals(null, shadowOf(invite).getNextStartedActivity());
            assertTrue(!invite.shareButton.isEnabled());
        } finally {
            e.a.b.f_2.g = sdk;
        }
    }
}
