/*
 * Robolectric test that checks the endpoint URLs are built from the base URL, with some endpoints
 * switched to the v1.1 API version.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class ApiEndpointsTest {

    @BeforeClass
    public static void servers() {
        // Runs once before every test in this class.
        Host.start();
    }

    @Test
    public void endpointsHangOffTheBaseUrlAndTheNewerApiVersion() {
        String base = ApiEndpoints.baseUrl;
        assertTrue(base, base.startsWith("http://127.0.0.1:") && base.endsWith("/"));
        assertEquals(base + "provinces", ApiEndpoints.provincesUrl);
        // replace swaps every "v1" in the base, so a base ending in /v1/ gives /v1.1/slides.
        assertEquals(base.replace("v1", "v1.1") + "slides", ApiEndpoints.slidesUrl);
        assertTrue(ApiEndpoints.locationDetailUrl.contains("/v1.1/locations/<id>?include="));
    }
}
