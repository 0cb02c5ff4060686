/*
 * Fetches one content page from the server and shows its title and HTML body. onCreate reads the
 * page name from the launching intent, appends it to ApiEndpoints.pagesUrl and queues an
 * authenticated GET tagged with TAG, giving StaticPageResponseListener this activity so the reply
 * can be handed back. showPage takes the raw response string and fills the screen only on a 200
 * status. onStop cancels whatever is still pending under TAG.
 */
package tech.obvalin.locs.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import app.network.ApiClient;
import app.network.RequestManager;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.StaticPageResponseListener;
import app.util.ApiEndpoints;
import app.util.FontSpan;

import org.json.JSONException;
import org.json.JSONObject;

import tech.obvalin.locs.R;

public class StaticPageActivity extends FarsiBaseActivity {

    /**
     * Used as the request tag so onStop cancels only this screen's requests.
     */
    public static final String TAG = "StaticPageActivity";

    public View progressLayout;

    public TextView pageText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_static_page);

        progressLayout = findViewById(R.id.progress_layout);
        pageText = (TextView) findViewById(R.id.static_page_text);

        setTitle("");

        Intent intent = getIntent();

        if (intent != null) {
            String staticPage = intent.getStringExtra("staticPageName");

            // With a missing or empty page name no request is sent and the page text stays blank.
            if (staticPage != null && !staticPage.isEmpty()) {
                // appendEncodedPath adds the name unchanged, so any '/' or '%' escapes in it pass
                // straight into the path.
                String contentUrl = Uri.parse(ApiEndpoints.pagesUrl).buildUpon().appendEncodedPath(staticPage).build().toString();

                progressLayout.setVisibility(View.VISIBLE);
                RequestManager requestManager = RequestManager.getInstance(this);
                ApiClient apiClient = new ApiClient(ApiClient.HttpMethod.GET);
                apiClient.callback = new StaticPageResponseListener(this);
                apiClient.withAuth(this);
                apiClient.send(contentUrl);
                // Tagging with TAG is what lets cancelAll in onStop find this request.
                requestManager.addShortRequestWithTag(apiClient.request, TAG);
            }
        }
    }

    @Override
    public void onStop() {
        RequestManager.getInstance(this).cancelAll(TAG);
        super.onStop();
    }

    public void showPage(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject meta =
                    json.getJSONObject("meta");
            JSONObject status =
                    meta.getJSONObject("status");
            int statusCode = status.getInt("status_code");

            // Any other status code is ignored silently, leaving the screen as it was.
            if (statusCode == 200) {
                // A missing data, title or content key throws JSONException, handled below.
                String title = json.getJSONObject("data").getString("title");
                String content = json.getJSONObject("data").getString("content");


                SpannableString s = new SpannableString(title);
                // The span covers the whole title, from 0 to its length, at size 15.
                s.setSpan(new FontSpan(this, "IRANSans", 15.0F), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                getSupportActionBar().setTitle(s);


                pageText.setText(Html.fromHtml(content));
                // Without LinkMovementMethod the anchors produced by Html.fromHtml would show but
                // not respond to taps.
                pageText.setMovementMethod(LinkMovementMethod.getInstance());
                pageText.setLinkTextColor(getResources().getColor(R.color.colorAccent));
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the page stays empty.
            e.printStackTrace();
        }
    }

}
