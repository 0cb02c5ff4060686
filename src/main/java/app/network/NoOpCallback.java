/*
 * A ResponseCallback that ignores both outcomes. ApiClient installs it by default, so responses
 * before a real callback is set are dropped without errors.
 */
package app.network;

public class NoOpCallback implements ApiClient.ResponseCallback {

    public NoOpCallback(ApiClient client) {
    }

    @Override
    public void onSuccess(String response) {
    }

    @Override
    public void onError(int code, String response) {
    }

}
