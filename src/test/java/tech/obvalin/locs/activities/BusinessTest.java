/*
 * Drives the place-claim flow against the backend that Host.start brings up once for the class,
 * with a user signed in before each test. The claim helper opens ClaimActivity for a place, checks
 * its title and price, and presses pay. It then returns the payment address the screen hands to a
 * viewer. returnLink fetches that address and reads the link the gateway sends the browser back
 * to. The backend's store is shared by every test in the class, so checks count from what was
 * already there or accept at least one entry. BusinessRoutes.PAID is static state that one test
 * switches on and must switch off again.
 */
package tech.obvalin.locs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.Backend;
import standin.BusinessRoutes;
import standin.Host;
import tech.obvalin.locs.R;

@RunWith(RobolectricTestRunner.class)
public class BusinessTest {

    /**
     * Set once in servers; the tests read its store to see the requests the app sent.
     */
    private static Backend backend;

    @BeforeClass
    public static void servers() {
        backend = Host.start();
    }

    @Before
    public void signedIn() {
        Run.signIn();
    }

    /** What the payment page answers, as the browser the app hands it to would see it. */
    private static String returnLink(String paymentUrl) throws Exception {
        // Reads the whole body as UTF-8 JSON and takes data.return_url; a missing key throws,
        // which fails the calling test.
        try (InputStream in = new URL(paymentUrl).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getString("return_url");
        }
    }

    private static String claim(String placeId, String title) throws Exception {
        Intent intent = new Intent().putExtra("id", placeId).putExtra("title", title).putExtra("address", "Tehran");
        ClaimActivity claim = Robolectric.buildActivity(ClaimActivity.class, intent).setup().get();
        Host.settle(800);
        assertEquals(title, claim.titleView.getText().toString());
        assertTrue(claim.priceView.getText().toString(), claim.priceView.getText().toString().endsWith("تومان"));
        claim.payButton.performClick();
        // The button must be disabled while the claim request is pending; the refusal test below
        // checks that it is enabled again afterwards.
        assertTrue(!claim.payButton.isEnabled());
        Host.settle(800);
        // On success the payment page is opened as an ACTION_VIEW intent and ClaimActivity
        // finishes, so the intent's data string is the gateway address.
        Intent pay = shadowOf(claim).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertTrue(claim.isFinishing());
        return pay.getDataString();
    }

    @Test
    public void claimShowsThePriceAndEndsUnpaidAtTheGateway() throws Exception {
        // Counts the existing verify requests first because the store outlives each test. The new
        // request then sits at index before: with 2 earlier entries it is at index 2 and the
        // length becomes 3.
        int before = backend.store().getJSONArray("verify_requests").length();
        String payment = claim("501", "رستوران سرو");
        JSONArray requests = backend.store().getJSONArray("verify_requests");
        assertEquals(before + 1, requests.length());
        assertEquals(250000, requests.getJSONObject(before).getInt("verify_price"));
        // With PAID left false the gateway answers with the error return link.
        assertEquals("locs://claim/error", returnLink(payment));
    }

    @Test
    public void aClaimTheServerRefusesGivesThePayButtonBack() {
        // An id the backend refuses, so the claim never reaches the gateway.
        Intent intent = new Intent().putExtra("id", "999").putExtra("title", "مکانی که نیست").putExtra("address", "Tehran");
        ClaimActivity claim = Robolectric.buildActivity(ClaimActivity.class, intent).setup().get();
        Host.settle(800);
        claim.payButton.performClick();
        Host.settle(800);
        // A refusal re-enables the pay button and keeps the screen open, whereas a success
        // finishes it.
        assertTrue(claim.payButton.isEnabled());
        assertFalse(claim.isFinishing());
    }

    @Test
    public void paidClaimReturnsSuccess() throws Exception {
        // PAID is static, so the finally block resets it even when the assertion fails; otherwise
        // later tests would see paid claims.
        BusinessRoutes.PAID = true;
        try {
            assertEquals("locs://claim/success", returnLink(claim("502", "کافه نارنج")));
        } finally {
            BusinessRoutes.PAID = false;
        }
    }

    @Test
    public void claimRequestsListAndOpenThePlace() throws Exception {
        claim("501", "رستوران سرو");
        ClaimRequestsActivity requests = Robolectric.buildActivity(ClaimRequestsActivity.class).setup().get();
        Host.settle(800);
        // At least one rather than an exact count, because other tests in the class may already
        // have added claims.
        assertTrue(requests.requests.size() >= 1);
        // A RecyclerView has no child rows until it is measured and laid out, so getChildAt(0)
        // would be null without these two calls.
        requests.requestsRecycler.measure(0, 0);
        requests.requestsRecycler.layout(0, 0, 1080, 1920);
        TextView title = requests.requestsRecycler.getChildAt(0).findViewById(R.id.title);
        assertTrue(title.getText().toString(), title.getText().toString().endsWith("رستوران سرو"));
        requests.requestsRecycler.getChildAt(0).performClick();
        Intent place = shadowOf(requests).getNextStartedActivity();
        // Tapping a request row opens PlaceDetailActivity for the claimed place's id.
        assertEquals(PlaceDetailActivity.class.getName(), place.getComponent().getClassName());
        assertEquals("501", place.getStringExtra("id"));
    }
}
