/*
 * Receives the leaderboard reply for LeaderBoardActivity and hides the progress layout on both
 * success and error.
 */
package app.ui.listeners;

import android.view.View;

import java.util.List;

import app.network.ApiClient;
import tech.obvalin.locs.activities.LeaderBoardActivity;

public class LeaderBoardCallback implements ApiClient.ResponseCallback {

    final LeaderBoardActivity activity;

    public LeaderBoardCallback(LeaderBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        LeaderBoardActivity.getProgressLayout(activity).setVisibility(View.GONE);
        List leaderBoardUsers = LeaderBoardActivity.parseLeaderBoardResponse(activity, response);

        // parseLeaderBoardResponse may return null, and then nothing is drawn. On error no message
        // is shown either; only the progress view disappears.
        if (leaderBoardUsers != null) {
            LeaderBoardActivity.showLeaderBoards(activity, leaderBoardUsers);
        }
    }

    @Override
    public void onError(int code, String message) {
        LeaderBoardActivity.getProgressLayout(activity).setVisibility(View.GONE);
    }
}
