/*
 * Fetches the leaderboards with an authenticated GET and shows each one as a tab holding a
 * LeaderBoardFragment. The request is tagged with TAG so that onStop cancels it.
 * LeaderBoardCallback receives the response and uses the static helpers at the end to reach
 * progressLayout, parse the body with parseLeaderBoards and build the tabs with setupTabs. The
 * progress layout is made visible before the request is queued.
 */
package tech.obvalin.locs.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import app.data.LeaderBoard;
import app.leaderboard.LeaderBoardFragment;
import app.network.ApiClient;
import app.network.RequestManager;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.LeaderBoardCallback;
import app.util.ApiEndpoints;
import app.util.FontCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;

public class LeaderBoardActivity extends FarsiBaseActivity {

    public View progressLayout;
    public ViewPager viewPager;

    public static final String TAG = LeaderBoardActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board);

        Toolbar toolbar = findViewById(R.id.leader_board_toolbar);
        setSupportActionBar(toolbar);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        progressLayout = findViewById(R.id.progress_layout);
        viewPager = findViewById(R.id.leader_board_viewpager);
        viewPager.setPageMargin(FontCache.dpToPx(10));
        // A 10 dp gap between pages, filled with the window background color.
        viewPager.setPageMarginDrawable(R.color.windowBackground);

        progressLayout.setVisibility(View.VISIBLE);

        RequestManager rm = RequestManager.getInstance(this);

        ApiClient client = new ApiClient(ApiClient.HttpMethod.GET);
        client.callback = new LeaderBoardCallback(this);
        client.withAuth(this);
        client.send(ApiEndpoints.leaderboardsUrl);
        rm.addShortRequestWithTag(client.request, TAG);
    }

    @Override
    public void onStop() {
        RequestManager.getInstance(this).cancelAll(TAG);
        super.onStop();
    }

    /**
     * Tabs exist only after setupWithViewPager, so the custom views are set afterward. Each one
     * copies the tab's title into an inflated TextView mirrored by a 180 degree Y rotation.
     */
    public final void setupTabs(List<LeaderBoard> leaderBoards){

        LeaderBoardPagerAdapter pagerAdapter = new LeaderBoardPagerAdapter(leaderBoards, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.leader_board_tabs);
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0 ; i < tabLayout.getTabCount() ; i++) {

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Inflated with a null parent, so layout parameters from the XML root are not applied.
            TextView tabView = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_layout, null);
            tabView.setRotationY(180);
            tabView.setText(tab.getText());
            tab.setCustomView(tabView);
        }
    }

    /**
     * Returns null unless meta.status.status_code is 200. It also returns null when any required
     * key is missing or has the wrong type, since every getter here throws JSONException. Each
     * item of data becomes one leaderboard with its own data array of entries, and each entry's
     * level title and icon come from its nested user_level object. For example, two items holding
     * three entries each give two leaderboards of three entries.
     */
    public final List<LeaderBoard> parseLeaderBoards(String response) {

        try {
            JSONObject main = new JSONObject(response);

            JSONObject meta = main.getJSONObject("meta");
            JSONObject status = meta.getJSONObject("status");
            if (status.getInt("status_code") == 200) {
                JSONArray data = main.getJSONArray("data");
                List<LeaderBoard> leaderBoards = new ArrayList<>();
                for (int i = 0 ; i < data.length() ; i++) {
                    JSONObject obj = data.getJSONObject(i);
                    String title = obj.getString("title");
                    String description = obj.getString("description");
                    String photoUrl = obj.getString("photo_url");
                    JSONArray list = obj.getJSONArray("data");
                    ArrayList<LeaderBoard.LeaderBoardEntry> entries = new ArrayList<>(list.length());
                    for (int j = 0 ; j < list.length() ; j++) {
                        JSONObject entryObj = list.getJSONObject(j);
                        LeaderBoard.LeaderBoardEntry entry = new LeaderBoard.LeaderBoardEntry(
                                entryObj.getString("user_id"),
                                entryObj.getString("username"),
                                entryObj.getString("avatar_url"),
                                entryObj.getInt("point"),
                                entryObj.getJSONObject("user_level").getString("title"),
                                entryObj.getJSONObject("user_level").getString("icon")
                        );
                        entries.add(entry);
                    }
                    leaderBoards.add(new LeaderBoard(title, description, photoUrl, entries));
                }
                return leaderBoards;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static class LeaderBoardPagerAdapter extends FragmentPagerAdapter {

        public List<LeaderBoard> leaderBoards;

        public LeaderBoardPagerAdapter(List<LeaderBoard> leaderBoards, FragmentManager fm) {
            super(fm);
            this.leaderBoards = leaderBoards;
        }

        @Override
        public int getCount() {
            return this.leaderBoards.size();
        }

        /**
         * Builds the fragment for one page. The entries always go into its arguments, while
         * description and photo URL are added only when they are not the text "null", which is
         * what getString returns for a JSON null.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("leaderBoardData", leaderBoards.get(position).entries);

            String description = leaderBoards.get(position).description;

            if (!description.equals("null"))
                bundle.putString("leaderBoardDescription", description);

            String photoUrl = leaderBoards.get(position).photoUrl;

            if (!photoUrl.equals("null"))
                bundle.putString("leaderBoardImage", photoUrl);

            Fragment fragment = new LeaderBoardFragment();
            // arguments may not be replaced once an active fragment's state is saved
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles become the tab labels in setupTabs.
            return leaderBoards.get(position).title;
        }
    }

    /**
     * Static accessors the response callback uses to reach this activity's view and methods.
     */
    public static View getProgressLayout(LeaderBoardActivity act) {
        return act.progressLayout;
    }

    public static List<LeaderBoard> parseLeaderBoardResponse(LeaderBoardActivity act, String response) {
        return act.parseLeaderBoards(response);
    }

    public static void showLeaderBoards(LeaderBoardActivity act, List<LeaderBoard> leaderBoards) {
        act.setupTabs(leaderBoards);
    }
}
