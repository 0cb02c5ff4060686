/*
 * Tests for the shop and leaderboard screens against the backend's store. A test sets user "1"'s
 * balance in the store before opening the shop. A buy taps a row and confirms the latest dialog,
 * then the test checks the balance, the codes list, the toast and the screen started next. The
 * leaderboard test checks the tabs and that the first row opens the profile of the user with the
 * highest point value.
 */
package tech.obvalin.locs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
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
public class ShopTest {

    private static Backend backend;

    @BeforeClass
    public static void servers() {
        backend = Host.start();
    }

    @Before
    public void signedIn() {
        Run.signIn();
    }

    private static ShopActivity shop() {
        // Builds and settles the shop, then lays its list out at 1080x1920 so rows exist as
        // children for buy.
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        Host.settle(800);
        shop.recyclerView.measure(0, 0);
        shop.recyclerView.layout(0, 0, 1080, 1920);
        return shop;
    }

    private static void buy(ShopActivity shop, int position) {
        // getChildAt counts laid-out child views, which match adapter positions only while the
        // list is unscrolled.
        shop.recyclerView.getChildAt(position).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(800);
    }

    @Test
    public void shopShowsItemsAndBalanceAndSellsACode() throws Exception {
        // A balance of 150 covers item 0, whose buy leaves 50 and so costs 100, but not item 1.
        backend.store().getJSONObject("balances").put("1", 150);
        ShopActivity shop = shop();
        assertEquals("Shop", shop.getSupportActionBar().getTitle().toString());
        assertEquals(2, shop.recyclerView.getAdapter().getItemCount());
        assertEquals(150, shop.credit);
        assertTrue(shop.creditCard.isShown());
        int codes = backend.store().getJSONArray("user_codes").length();
        // A successful buy also starts the transactions screen, and tapping the credit card starts
        // it again.
        buy(shop, 0);
        assertEquals(50, backend.store().getJSONObject("balances").getInt("1"));
        assertEquals(codes + 1, backend.store().getJSONArray("user_codes").length());
        assertEquals("خرید با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());
        assertEquals(UserTransactionsActivity.class.getName(),
                shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        shop.creditCard.performClick();
        assertEquals(UserTransactionsActivity.class.getName(),
                shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyingChecksLoginAndCredit() throws Exception {
        backend.store().getJSONObject("balances").put("1", 150);
        ShopActivity shop = shop();
        // Item 1 costs more than 150, so the not-enough-credit toast shows and the stored balance
        // stays 150.
        buy(shop, 1);
        assertEquals(shop.getString(R.string.shop_item_buy_not_enough_credit), ShadowToast.getTextOfLatestToast());
        assertEquals(150, backend.store().getJSONObject("balances").getInt("1"));
        // With isLoggedIn false, the buy starts LoginActivity and charges nothing.
        shop.isLoggedIn = false;
        buy(shop, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        assertEquals(150, backend.store().getJSONObject("balances").getInt("1"));
    }

    @Test
    public void leaderBoardHasOneTabABoardAndOpensAUser() throws Exception {
        LeaderBoardActivity board = Robolectric.buildActivity(LeaderBoardActivity.class).setup().get();
        Host.settle(800);
        TabLayout tabs = board.findViewById(R.id.leader_board_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("برترین‌ها", tabs.getTabAt(0).getText().toString());
        // The strip and its first tab's custom view are each rotated on Y, and their sum must be a
        // multiple of 360 so the title reads unflipped.
        assertEquals("a flipped strip, its titles flipped back", 0,
                (tabs.getRotationY() + tabs.getTabAt(0).getCustomView().getRotationY()) % 360, 0);
        RecyclerView users = board.findViewById(R.id.leader_board_recycler_view);
        users.measure(0, 0);
        users.layout(0, 0, 1080, 1920);
        // The first row is expected to open the top user by point.
        users.getChildAt(0).performClick();
        Intent open = shadowOf(board).getNextStartedActivity();
        assertEquals(PublicProfileActivity.class.getName(), open.getComponent().getClassName());
        String top = null;
        int best = -1;
        // Finds the user with the largest point; ties keep the earlier user because only a
        // strictly greater value replaces it, and a missing point counts as 0 through optInt.
        for (int i = 0; i < backend.store().getJSONArray("users").length(); i++) {
            org.json.JSONObject user = backend.store().getJSONArray("users").optJSONObject(i);
            if (user.optInt("point") > best) {
                best = user.optInt("point");
                top = user.optString("id");
            }
        }
        assertEquals(top, open.getStringExtra("id"));
    }
}
