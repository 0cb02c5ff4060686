/*
 * Runs the static page, contact, web, about and other-apps screens under Robolectric against a
 * backend started once per class. Each screen is started through Run.start, with its intent extras
 * passed as key and value arguments. Tests that send feedback read the length of the backend's
 * feedbacks array before and after, so entries from earlier tests do not affect the check.
 */
package tech.obvalin.locs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.ui.listeners.WebErrorRetryClient;
import standin.Backend;
import standin.Host;
import tech.obvalin.locs.R;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    private static Backend backend;

    @BeforeClass
    public static void servers() {
        backend = Host.start();
    }

    @Test
    public void staticPageShowsTheTitleAndHtmlBody() {
        // The page named rules is known to the backend: its title goes to the action bar and its
        // body text to pageText.
        StaticPageActivity page = Run.start(StaticPageActivity.class, "staticPageName", "rules");
        assertEquals("قوانین و مقررات", page.getSupportActionBar().getTitle().toString());
        assertTrue(page.pageText.getText().toString().contains("قوانین را می‌پذیرید"));
    }

    @Test
    public void unknownStaticPageClosesWithAMessage() {
        // An unknown page name shows static_page_not_found as a toast and finishes the activity.
        StaticPageActivity page = Run.start(StaticPageActivity.class, "staticPageName", "nothing");
        assertEquals(page.getString(R.string.static_page_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void contactFormIsSentToFeedbacks() throws Exception {
        ContactActivity contact = Run.start(ContactActivity.class);
        // The new entry is expected at index before, just past whatever feedbacks already held.
        int before = backend.store().getJSONArray("feedbacks").length();
        contact.nameInput.setText("Sara");
        contact.emailInput.setText("sara@example.com");
        contact.contentInput.setText("The map of Isfahan is missing a museum.");
        contact.sendButton.performClick();
        Host.settle(800);
        JSONArray feedbacks = backend.store().getJSONArray("feedbacks");
        assertEquals(before + 1, feedbacks.length());
        assertEquals("sara@example.com", feedbacks.getJSONObject(before).getString("email"));
        assertTrue(feedbacks.getJSONObject(before).getString("description").startsWith("The map of Isfahan"));
        // The progress dialog must be gone once the send has completed.
        assertTrue(!contact.progressDialog.isShowing());
    }

    @Test
    public void contactFormChecksItsFields() throws Exception {
        ContactActivity contact = Run.start(ContactActivity.class);
        int before = backend.store().getJSONArray("feedbacks").length();
        // Fields are checked in order name, email, content, and the first failing field gets the
        // error. First the empty name is flagged, then the malformed email, and then "Some text!"
        // gets message_length_err.
        contact.emailInput.setText("not-an-email");
        contact.sendButton.performClick();
        assertEquals(contact.getString(R.string.input_empty_error), contact.nameInput.getError().toString());
        contact.nameInput.setText("Sara");
        contact.contentInput.setText("Some text!");
        contact.sendButton.performClick();
        assertEquals(contact.getString(R.string.email_wrong), contact.emailInput.getError().toString());
        contact.emailInput.setText("sara@example.com");
        contact.sendButton.performClick();
        assertEquals(contact.getString(R.string.message_length_err), contact.contentInput.getError().toString());
        // Settles after the failed attempts to show that no request was sent and feedbacks kept
        // its length.
        Host.settle(300);
        assertEquals(before, backend.store().getJSONArray("feedbacks").length());
    }

    @Test
    public void contactSendCanBeCancelled() {
        ContactActivity contact = Run.start(ContactActivity.class);
        contact.nameInput.setText("Sara");
        contact.emailInput.setText("sara@example.com");
        contact.contentInput.setText("Please add more parks to the map.");
        contact.sendButton.performClick();
        // Cancelling the progress dialog right after sending means no result toast follows.
        contact.progressDialog.cancel();
        Host.settle(800);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(!contact.progressDialog.isShowing());
    }

    @Test
    public void contactEmailsTheTeam() {
        ContactActivity contact = Run.start(ContactActivity.class);
        // The contact button wraps an ACTION_SEND mail in a chooser; the mail itself is read from
        // EXTRA_INTENT.
        contact.contactButton.performClick();
        Intent chooser = shadowOf(contact).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void webPageKeepsItsSchemeAndRetriesOnce() {
        // A URL with https loads unchanged. Calling retryOnce twice leaves retried true and the
        // progress dialog hidden.
        WebActivity web = Run.start(WebActivity.class, "url", "https://example.org/a", "title", "A");
        assertEquals("https://example.org/a", shadowOf(web.webView).getLastLoadedUrl());
        WebErrorRetryClient client = (WebErrorRetryClient) shadowOf(web.webView).getWebViewClient();
        client.retryOnce(web.webView, null);
        client.retryOnce(web.webView, null);
        assertTrue(client.retried);
        assertTrue(!web.progressDialog.isShowing());
        WebActivity bare = Run.start(WebActivity.class, "url", "example.org/b", "title", "B");
        assertEquals("http://example.org/b", shadowOf(bare.webView).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheRules() {
        AboutActivity about = Run.start(AboutActivity.class);
        TextView version = about.findViewById(R.id.about_version);
        // The version text starts with about_version_title. The rules button opens
        // StaticPageActivity for rules, and tapping the logo starts an animation.
        assertTrue(version.getText().toString().startsWith(about.getString(R.string.about_version_title)));
        about.findViewById(R.id.rules).performClick();
        Intent rules = shadowOf(about).getNextStartedActivity();
        assertEquals(StaticPageActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("rules", rules.getStringExtra("staticPageName"));
        about.logoView.performClick();
        assertTrue(about.logoView.getAnimation() != null);
    }

    @Test
    public void otherAppsListsThePublishersAppsAndOpensOne() {
        OtherAppsActivity apps = Run.start(OtherAppsActivity.class);
        assertEquals(2, apps.apps.size());
        RecyclerView list = apps.recyclerView;
        // measure(0, 0) passes UNSPECIFIED specs, and layout then gives the list bounds so that
        // rows exist for the checks.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView name = list.getChildAt(0).findViewById(R.id.app_name);
        assertEquals("شهرگرد", name.getText().toString());
        // Tapping the first row opens its market URI, and errorDialog must never have been
        // created.
        list.getChildAt(0).performClick();
        Intent market = shadowOf(apps).getNextStartedActivity();
        assertEquals("market://details?id=org.example.citywalk", market.getDataString());
        assertNull(apps.errorDialog);
    }
}
