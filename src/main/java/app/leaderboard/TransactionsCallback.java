/*
 * Relays the transactions request result to a TransactionsFragment. Both outcomes hide its
 * progress view, and only success hands the body to the fragment for parsing.
 */
package app.leaderboard;

import android.view.View;

import app.network.ApiClient;

public class TransactionsCallback implements ApiClient.ResponseCallback {

    public final TransactionsFragment fragment;

    public TransactionsCallback(TransactionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        TransactionsFragment.getProgressLayout(fragment).setVisibility(View.GONE);
        TransactionsFragment.parseResponse(fragment, response);
    }

    @Override
    public void onError(int code, String response) {
        TransactionsFragment.getProgressLayout(fragment).setVisibility(View.GONE);
    }

}
