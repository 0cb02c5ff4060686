/*
 * Reloads a fixed URL once after the first main-frame load failure in a WebView, and dismisses the
 * activity's progress dialog when a page finishes or fails. Network, HTTP and SSL errors all go
 * through retryOnce. They share the retried flag, so only one reload happens over the client's
 * lifetime.
 */
package app.ui.listeners;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tech.obvalin.locs.activities.WebActivity;

public class WebErrorRetryClient extends WebViewClient {
    public final WebActivity activity;
    public final String retryUrl;
    /**
     * Starts as false, and once set it is never reset.
     */
    public boolean retried;

    public WebErrorRetryClient(WebActivity activity, String retryUrl) {
        this.activity = activity;
        this.retryUrl = retryUrl;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressDialog.dismiss();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        retryOnce(view, request);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        retryOnce(view, request);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // WebViewClient's default handling cancels the SSL load, and the retry then reloads.
        super.onReceivedSslError(view, handler, error);
        // An SSL error comes with no request, so null is passed and the main-frame check is
        // skipped.
        retryOnce(view, null);
    }

    /** Loads the page once more after its first failure; a second failure leaves the error page shown. */
    public void retryOnce(WebView view, WebResourceRequest request) {
        // Failures of sub-resources such as images or scripts are ignored, and only main-frame
        // failures count.
        if (request != null && !request.isForMainFrame()) {
            return;
        }
        // The dialog is dismissed on every main-frame failure, whether or not a retry follows.
        activity.progressDialog.dismiss();
        if (!retried) {
            retried = true;
            view.loadUrl(retryUrl);
        }
    }
}
