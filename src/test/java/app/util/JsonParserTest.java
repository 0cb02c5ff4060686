/*
 * Robolectric tests for JsonParser that feed it fixed API JSON and assert which model field each
 * value lands in. The first test covers a full place. The second covers missing social links and a
 * "null" address. The third sends a place through a Parcel and back. The last parses a category
 * with a map overlay and a badge.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.Delivery;
import app.data.Job;

/** The place model: each value the API sends lands in the field the screens read. */
@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    /**
     * One place record carrying every key the parser reads; the tests below edit copies of it.
     */
    private static final String PLACE = "{\"id\":\"501\",\"title\":\"Sarv\",\"title_en\":\"Sarv Restaurant\","
            + "\"address\":\"Valiasr St\",\"photo_url\":\"p.jpg\",\"thumb_url\":\"t.jpg\",\"slogan\":\"Persian food\","
            + "\"url\":\"https://sarv.example\",\"share_url\":\"https://share/501\",\"has_child\":true,"
            + "\"position\":{\"lat\":35.72,\"lng\":51.41},\"rate_avg\":4,\"rate_count\":12,\"is_bookmarked\":true,"
            + "\"location_checkins_count\":3,\"verified\":2,\"state\":1,\"visit_count\":40,"
            + "\"social_urls\":{\"instagram\":\"sarv.ig\",\"telegram\":\"sarv_tg\",\"twitter\":\"sarv_tw\"},"
            + "\"userRate\":{\"data\":{\"rate_value\":5}},\"city\":{\"data\":{\"id\":11,\"title\":\"Tehran\"}},"
            + "\"categories\":{\"data\":[{\"id\":101,\"title\":\"Restaurant\"}]},"
            + "\"features\":[{\"id\":1,\"title\":\"Parking\",\"value\":\"Yes\"}],\"data\":{\"description\":\"Since 1990\"},"
            + "\"photos\":{\"data\":[\"a.jpg\",\"b.jpg\"]},\"phones\":[\"021\",\"022\"],"
            + "\"tags\":{\"data\":[{\"id\":1,\"title\":\"family\"}]},\"badge\":{\"color\":\"#ff0000\",\"value\":2},"
            + "\"working_times\":[{\"title\":\"Sat\",\"value\":[{\"day\":2,\"times\":[\"9-12\"]},{\"day\":1,\"times\":[\"8-9\"]}]}]}";

    @Test
    public void placeValuesLandWhereTheScreensReadThem() throws Exception {
        Delivery place = new JsonParser().parseLocation(new JSONObject(PLACE));
        // The place's id lands in customer, its address in owner, and data.description in address.
        assertEquals("501", place.customer);
        assertEquals("Valiasr St", place.owner);
        assertEquals("Since 1990", place.address);
        // getDescription returns title_en, and the slogan lands in code.
        assertEquals("Sarv Restaurant", place.getDescription());
        assertEquals("Persian food", place.code);
        assertEquals("https://sarv.example", place.comment);
        assertEquals("t.jpg", place.summary);
        assertEquals("p.jpg", place.reference);
        assertEquals("sarv.ig", place.email);
        assertEquals("sarv_tg", place.phone);
        assertEquals("sarv_tw", place.zone);
        assertEquals("https://share/501", place.label);
        assertEquals(2, place.flags.size());
        // The second phone, "022", is at index 1 of tags.
        assertEquals("022", place.tags.get(1));
        assertEquals("family", place.tagItems.get(0).label);
        // The nested city.data object gives the title in settings.label and the id in
        // settings.level.
        assertEquals("Tehran", place.settings.label);
        assertEquals(11, place.settings.level);
        assertEquals(101, place.jobs.get(0).priority);
        assertEquals("Yes", place.items.get(0).value);
        // The JSON lists day 2 before day 1, yet the test expects the first segment to have
        // distance 1.
        assertEquals(1, place.itinerary.routes.get(0).segments.get(0).distance);
        assertEquals("Sat", place.itinerary.routes.get(0).name);
        assertEquals(2, place.checkpoint);
        assertEquals("#ff0000", place.proof);
        // userRate.data.rate_value 5 becomes the float score; visit_count gives sequence, state
        // gives retries, and location_checkins_count gives level.
        assertEquals(5f, place.score, 0f);
        assertEquals(40, place.sequence);
        assertEquals(2, place.priority);
        assertEquals(1, place.retries);
        assertEquals(3, place.level);
    }

    @Test
    public void aPlaceWithoutSocialLinksShowsNone() throws Exception {
        JSONObject json = new JSONObject(PLACE);
        // Removing social_urls must not throw; instagram and telegram come out null while twitter
        // comes out as an empty string.
        json.remove("social_urls");
        // The literal text "null" as an address is expected to yield an empty owner, not the word
        // itself.
        json.put("address", "null");
        Delivery place = new JsonParser().parseLocation(json);
        assertEquals(null, place.email);
        assertEquals(null, place.phone);
        assertEquals("", place.zone);
        assertEquals("", place.owner);
        assertEquals("Since 1990", place.address);
    }

    @Test
    public void aParcelledPlaceKeepsItsFeatures() throws Exception {
        Delivery place = new JsonParser().parseLocation(new JSONObject(PLACE));
        Parcel parcel = Parcel.obtain();
        place.writeToParcel(parcel, 0);
        // Rewinds the Parcel so the creator reads from the first byte written.
        parcel.setDataPosition(0);
        Delivery copy = Delivery.CREATOR.createFromParcel(parcel);
        // The copy must keep feature names and the origin value through writeToParcel and CREATOR.
        assertEquals("Parking", copy.items.get(0).name);
        assertEquals(place.origin, copy.origin);
    }

    @Test
    public void categoryMapOverlayAndBadgeAreKept() throws Exception {
        String json = "[{\"id\":1,\"title\":\"Food\",\"icon_url\":\"i.png\",\"has_children\":true,\"locations_count\":4,"
                + "\"badge\":{\"value\":2,\"title\":\"off\"},\"map_overlay\":{\"data\":{\"photo_url\":\"o.png\","
                + "\"bound\":{\"sw\":{\"lat\":1,\"lng\":2},\"ne\":{\"lat\":3,\"lng\":4}}}}}]";
        // parseCategories returns the categories in array order; index 0 is the only one here.
        Job job = new JsonParser().parseCategories(new org.json.JSONArray(json)).get(0);
        // map_overlay.data.photo_url lands in location.label, and the ne corner's lat of 3 in
        // location.end.latitude.
        assertEquals("o.png", job.location.label);
        assertEquals(3.0, job.location.end.latitude, 0);
        // The badge value gives meta.code, locations_count gives state, and has_children gives
        // urgent.
        assertEquals(2, job.meta.code);
        assertEquals(4, job.state);
        assertEquals(true, job.urgent);
    }
}
