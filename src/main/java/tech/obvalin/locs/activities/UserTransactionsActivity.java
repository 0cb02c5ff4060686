/*
 * Hosts two tabs, transactions and codes, in a ViewPager, with a custom text view per tab and an
 * up button in the toolbar. The pager adapter builds each fragment by position and supplies the
 * localized tab titles, which TabLayout reads when it is linked to the pager. onStop cancels
 * requests tagged with this class's simple name; this class itself sends no requests with that
 * tag.
 */
package tech.obvalin.locs.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.leaderboard.CodesFragment;
import app.leaderboard.TransactionsFragment;
import app.network.RequestManager;
import app.ui.listeners.FarsiBaseActivity;
import app.util.FontCache;

import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import tech.obvalin.locs.R;

public class UserTransactionsActivity extends FarsiBaseActivity {

    /**
     * Simple class name used as the cancel tag in onStop; it is public, so it can be referenced
     * outside the class.
     */
    public static final String TAG = UserTransactionsActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_transactions);

        // Setup the toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // Setup the view pager for the tabs
        ViewPager viewPager = (ViewPager) findViewById(R.id.user_transactions_viewpager);
        // Converts 10 dp to pixels for the gap between pages, and the gap is painted with the
        // window background color.
        viewPager.setPageMargin(FontCache.dpToPx(10));
        viewPager.setPageMarginDrawable(R.color.windowBackground);
        viewPager.setAdapter(new TransactionsPagerAdapter(this, getSupportFragmentManager()));

        // Setup the tabs
        TabLayout tabLayout = (TabLayout) findViewById(R.id.user_transactions_tabs);
        // setupWithViewPager creates one tab per page, titled from getPageTitle, so the loop below
        // must run after it to find both tabs.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Each tab gets a freshly inflated text view that copies the tab's title and then
            // becomes its custom view.
            TextView tabView = (TextView) LayoutInflater.from(this)
                    .inflate(R.layout.tab_layout, null);
            tabView.setText(tab.getText());
            tab.setCustomView(tabView);
        }
    }

    @Override
    public void onStop() {

        RequestManager.getInstance(this).cancelAll(TAG);
        super.onStop();

    }

    private static class TransactionsPagerAdapter extends FragmentPagerAdapter {

        public Context context;

        public TransactionsPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
        }

        @Override
        public int getCount() {
            // Fixed at two pages; getItem and getPageTitle must cover the same positions.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new TransactionsFragment();
                case 1:
                    return new CodesFragment();
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 gets the codes title, which covers position 1 when the
            // count is 2.
            if (position == 0) return context.getString(R.string.user_transactions_tab_title);
            else return context.getString(R.string.user_codes_tab_title);
        }
    }
}
