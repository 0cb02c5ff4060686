/*
 * Shows a page in a WebView, taking the URL and title from the launching Intent and covering the
 * load with a progress dialog. A URL without a scheme separator is prefixed with baseUrl.
 * JavaScript and wide-viewport overview layout are enabled before loading. Back first walks the
 * WebView history and finishes the activity only when no history is left.
 */
package tech.obvalin.locs.activities;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.webkit.WebView;

import app.ui.ProgressDialog;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.WebErrorRetryClient;
import app.util.FontSpan;

import tech.obvalin.locs.R;

public class WebActivity extends FarsiBaseActivity {

    public String baseUrl = "http://";

    public WebView webView;
    public ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = (WebView) findViewById(R.id.webView);
        progressDialog = new ProgressDialog(this);

        String url = getIntent().getStringExtra("url");
        // Only a bare address gets the scheme; a URL that names one is loaded as given.
        if (!url.contains("://")) {
            url = baseUrl + url;
        }

        String title = getIntent().getStringExtra("title");
        setTitle(title);

        final String message = getString(R.string.please_wait);
        SpannableString spannable = new SpannableString(message);
        // The custom font span covers the whole message, from 0 to its length, at size 10.
        spannable.setSpan(new FontSpan(this, "IRANSans", 10.0F),
                0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        progressDialog.setMessage(spannable);
        progressDialog.show();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        // The client receives the final URL, including any added prefix.
        webView.setWebViewClient(new WebErrorRetryClient(this, url));
        webView.loadUrl(url);
    }
}
