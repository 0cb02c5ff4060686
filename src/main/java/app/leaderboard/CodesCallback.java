/*
 * Relays the result of the shop-codes request to a CodesFragment. Success and error both hide its
 * progress view, but only success passes the body on to be parsed into the list.
 */
package app.leaderboard;

import android.view.View;

import app.network.ApiClient;

public class CodesCallback implements ApiClient.ResponseCallback {

    public final CodesFragment fragment;

    public CodesCallback(CodesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        CodesFragment.getProgressLayout(fragment).setVisibility(View.GONE);
        CodesFragment.parseResponse(fragment, response);
    }

    @Override
    public void onError(int code, String response) {
        CodesFragment.getProgressLayout(fragment).setVisibility(View.GONE);
    }

}
