/*
 * Turns org.json server responses into the app's data objects, one method per response shape, each
 * building a fresh list or object with no state kept between calls. Required keys are read with
 * get*, so a missing or mistyped required key throws JSONException and aborts the whole list being
 * built, while opt* calls and has/isNull checks cover optional keys. parseLocation is the central
 * place parser, reused for search results, plain location lists and check-ins, and it calls
 * parseCategories and parseNamedItems for nested categories and tags. parseCategories recurses
 * into subcategories, and working-time segments are ordered with an EntryComparator built on this
 * parser.
 */
package app.util;

import com.google.android.gms.maps.model.LatLng;

import app.data.Address;
import app.data.Badge;
import app.data.Choice;
import app.data.CommentItem;
import app.data.Contact;
import app.data.Delivery;
import app.data.Itinerary;
import app.data.Job;
import app.data.LocationFeature;
import app.data.Note;
import app.data.Option;
import app.data.Order;
import app.data.Preferences;
import app.data.Route;
import app.data.Segment;
import app.data.Stop;
import app.data.Tag;
import app.data.UserProfile;
import app.data.Vendor;
import app.data.Waypoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    /**
     * Each search hit wraps its place under location.data, so both levels are unwrapped before the
     * shared parseLocation call; an element lacking either level throws.
     */
    public List<Delivery> parseLocationSearchResults(JSONArray arr) throws JSONException {
        List<Delivery> deliveryList = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            deliveryList.add(parseLocation(arr.getJSONObject(i)
                    .getJSONObject("location")
                    .getJSONObject("data")));
        }
        return deliveryList;
    }

    public List<Job> parseCategories(JSONArray arr) throws JSONException {
        List<Job> jobList = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject cat = arr.getJSONObject(i);
            Job job;
            // The presence of has_children, not its value, selects the full form; otherwise an
            // entry with id and title gets the short constructor and anything else only its id,
            // which must still exist or getInt throws.
            if (cat.has("has_children")) {
                // In the full form title, icon_url, id, has_children and locations_count are all
                // required.
                job = new Job(cat.getString("title"), cat.getString("icon_url"), cat.getInt("id")
                        , cat.getBoolean("has_children"), cat.getInt("locations_count"));
                if (cat.has("subcategories")) {
                    JSONArray subcatArr = cat.getJSONObject("subcategories").getJSONArray("data");
                    // Subcategories reuse this method, so nesting goes as deep as the server
                    // sends, with each level wrapped in a data array.
                    job.children = parseCategories(subcatArr);
                }
                if (cat.has("sum_title")) {
                    job.notes = cat.getString("sum_title");
                    String logMessage = "parseCategory: " + cat.getString("sum_title");
                }
                // Checking has together with isNull skips both an absent key and an explicit JSON
                // null; tags is then expected to be an array of strings.
                if (cat.has("tags") && !cat.isNull("tags")) {
                    List<String> tags = new ArrayList<>();
                    JSONArray tagsArr = cat.getJSONArray("tags");
                    for (int j = 0; j < tagsArr.length(); j++) {
                        tags.add(tagsArr.getString(j));
                    }
                    job.tags = tags;
                }
                // locations_count is passed to the constructor and also to setState.
                job.setState(cat.getInt("locations_count"));
                if (cat.has("badge") && !cat.isNull("badge")) {
                    JSONObject jsonObject = cat.getJSONObject("badge");
                    // optInt and optString give 0 and an empty string when the badge lacks value
                    // or title.
                    int amount = jsonObject.optInt("value");
                    String title = jsonObject.optString("title");
                    // JobMeta is an inner class of Job, so it is created through this job
                    // instance.
                    job.meta = job.new JobMeta(amount, title);
                }
                if (cat.has("map_overlay") && !cat.isNull("map_overlay")) {
                    JSONObject mapOverlay = cat.getJSONObject("map_overlay").getJSONObject("data");
                    // The overlay bounds arrive as south-west and north-east corners; each needs
                    // lat and lng, and they become the two LatLng points stored with photo_url.
                    JSONObject sw = mapOverlay.getJSONObject("bound").getJSONObject("sw");
                    JSONObject ne = mapOverlay.getJSONObject("bound").getJSONObject("ne");
                    LatLng swLatLng = new LatLng(sw.getDouble("lat"), sw.getDouble("lng"));
                    LatLng neLatLng = new LatLng(ne.getDouble("lat"), ne.getDouble("lng"));
                    String url = mapOverlay.getString("photo_url");
                    job.location = job.new JobLocation(url, swLatLng, neLatLng);
                }
            } else if (cat.has("id") && cat.has("title")) {
                job = new Job(cat.getInt("id"), cat.getString("title"));
            } else {
                job = new Job(cat.getInt("id"));
            }
            jobList.add(job);
        }
        return jobList;
    }

    public UserProfile parseUserProfile(JSONObject response) throws JSONException {
        UserProfile profile = new UserProfile();
        // A response without username gets a fixed fallback display name.
        if (response.has("username"))
            profile.username = response.getString("username");
        else
            profile.username = "کاربر ثابت";
        // bio is left unset when the key is absent.
        if (response.has("bio"))
            profile.bio = response.getString("bio");
        // follower_count, following_count, follow_status, verified_at, is_private and avatar_url
        // are required, so any of them absent throws.
        profile.followerCount = response.getInt("follower_count");
        profile.followingCount = response.getInt("following_count");
        profile.followStatus = response.getInt("follow_status");
        // A JSON null reads back through getString as the text "null", so verified becomes 0 for a
        // null timestamp and 1 for any other value.
        if (response.getString("verified_at").equals("null"))
            profile.verified = 0;
        else
            profile.verified = 1;

        profile.isPrivate = response.getBoolean("is_private");
        profile.avatarUrl = response.getString("avatar_url");

        // point defaults to 0 when the key is absent.
        if (response.has("point"))
            profile.points = response.getInt("point");
        else
            profile.points = 0;

        //If user has level
        if (response.has("user_level") && !response.getString("user_level").equals("null")) {
            // The check above works because getString turns an object into its JSON text, which
            // equals "null" only for an explicit null; a present level must carry a title.
            profile.level = response.getJSONObject("user_level").getString("title");
            String as = response.getJSONObject("user_level").getString("icon");
        }

        if (response.has("user_id") && !response.getString("user_id").equals("null")) {
            String data_user_id = response.getString("user_id");

        }
        return profile;
    }

    /**
     * Each comment needs id, body, created_time_human, name, user_id and avatar_url; one element
     * lacking a field aborts the whole list.
     */
    public List<Note> parseComments(JSONArray arr) throws JSONException {
        List<Note> comments = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject commentObj = arr.getJSONObject(i);
            int commentId = commentObj.getInt("id");
            String body = commentObj.getString("body");
            String timestamp = commentObj.getString("created_time_human");
            String userName = commentObj.getString("name");
            String userId = commentObj.getString("user_id");
            String avatarUrl = commentObj.getString("avatar_url");
            Note comment = new Note(body, timestamp, commentId, userName, userId, avatarUrl);
            comments.add(comment);
        }
        return comments;
    }

    /**
     * Reads the same six fields as parseComments but builds CommentItem objects.
     */
    public List<CommentItem> parseReplies(JSONArray arr) throws JSONException {
        List<CommentItem> replies = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject commentObj = arr.getJSONObject(i);
            int commentId = commentObj.getInt("id");
            String body = commentObj.getString("body");
            String timestamp = commentObj.getString("created_time_human");
            String userName = commentObj.getString("name");
            String userId = commentObj.getString("user_id");
            String avatarUrl = commentObj.getString("avatar_url");
            CommentItem reply = new CommentItem(body, timestamp, commentId, userName, userId, avatarUrl);
            replies.add(reply);
        }
        return replies;
    }

    /**
     * Unlike parseLocationSearchResults, the array elements here are already the place objects.
     */
    public List<Delivery> parseLocations(JSONArray arr) throws JSONException {
        List<Delivery> deliveryList = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            deliveryList.add(parseLocation(arr.getJSONObject(i)));
        }
        return deliveryList;
    }

    /**
     * Also used for tag lists inside parseLocation; id and title are both required.
     */
    public List<Tag> parseNamedItems(JSONArray arr) throws JSONException {
        List<Tag> namedItems = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject cat = arr.getJSONObject(i);
            int id = cat.getInt("id");
            String title = cat.getString("title");
            Tag namedItem = new Tag(id, title);
            namedItems.add(namedItem);
        }
        return namedItems;
    }

    /**
     * Each entry needs title, id, package_name and logo_url.
     */
    public List<Vendor> parseApps(JSONArray arr) throws JSONException {
        List<Vendor> appList = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject vendorObj = arr.getJSONObject(i);
            Vendor app = new Vendor(vendorObj.getString("title"), vendorObj.getInt("id"),
                    vendorObj.getString("package_name"), vendorObj.getString("logo_url"));
            appList.add(app);
        }
        return appList;
    }

    /**
     * Every entry needs description, point and an activity object carrying a type.
     */
    public List<Stop> parseActivities(JSONArray activitiesArray) throws JSONException {
        List<Stop> stops = new ArrayList<>();
        for (int i = 0; i < activitiesArray.length(); i++) {
            JSONObject jsonObject = activitiesArray.getJSONObject(i);
            Stop activityModel = new Stop(jsonObject.getString("description"), jsonObject.getInt("point")
                    , 0);

            JSONObject activityJson = jsonObject.getJSONObject("activity");
            // The activity type maps to a code in endTime: report 0, suggest 1, edit suggestion 2,
            // photo suggestion 3; an unlisted type leaves the Stop as constructed and still adds
            // it.
            switch (activityJson.getString("type")) {
                case "location_report":
                    activityModel.endTime = 0;
                    break;
                case "location_edit_suggest":
                    activityModel.endTime = 2;
                    activityModel.type = activityJson.getString("value");
                    break;
                case "location_suggest":
                    activityModel.endTime = 1;
                    // Only for location_suggest is value optional: a missing value is logged and
                    // the entry kept, while the edit and photo cases throw without it.
                    try {
                        activityModel.type = activityJson.getString("value");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "location_photo_suggest":
                    activityModel.endTime = 3;
                    activityModel.type = activityJson.getString("value");
                    break;
            }
            stops.add(activityModel);
        }
        return stops;
    }

    public List<Address> parseVerifyRequests(JSONArray jsonArray) throws JSONException {
        String arrSize = jsonArray.length() + "";
        String raw = jsonArray + "";
        List<Address> verifyRequests = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // Each request needs status.title, location.id, location.title, verify_price and
            // created_at_human; the location id is kept as a string.
            JSONObject status = jsonObject.getJSONObject("status");
            JSONObject location = jsonObject.getJSONObject("location");
            int price = jsonObject.getInt("verify_price");
            String itemId = location.getString("id");
            String itemTitle = location.getString("title");
            String itemTimestamp = jsonObject.getString("created_at_human");

            String itemStatus = status.getString("title");
            Address item = new Address(price, itemId, itemTitle, itemTimestamp, itemStatus);
            verifyRequests.add(item);
        }
        return verifyRequests;
    }

    /**
     * id, title, summary and thumb_url are required; cover_url and share_url fall back to empty
     * strings through optString.
     */
    public Order parseArticle(JSONObject jsonObject) throws JSONException {
        Order order = new Order(jsonObject.getString("id"), jsonObject.getString("title"),
                jsonObject.getString("summary"), jsonObject.getString("thumb_url"),
                jsonObject.optString("cover_url"), jsonObject.optString("share_url")
        );
        // The collections start empty so an article without content, categories or tags still
        // carries empty lists instead of none.
        order.extras = new JSONArray();
        order.choices = new ArrayList<>();
        order.options = new ArrayList<>();

        // content is kept as the raw JSONArray and not parsed further here.
        if (jsonObject.has("content") && !jsonObject.isNull("content"))
            order.extras = jsonObject.getJSONArray("content");

        if (jsonObject.has("categories") && !jsonObject.isNull("categories")) {
            if (jsonObject.has("categories") && !jsonObject.isNull("categories")) {
                // Categories arrive wrapped in a data array; each needs an id and a title, both
                // kept as strings.
                JSONArray arr = jsonObject.getJSONObject("categories").getJSONArray("data");

                List<Choice> choices = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject cat = arr.getJSONObject(i);
                    String id = cat.getString("id");
                    String title = cat.getString("title");
                    Choice choice = new Choice(id, title);
                    choices.add(choice);
                }
                order.choices = choices;
            }
        }


        if (jsonObject.has("city") && !jsonObject.isNull("city")) {
            String jobTitle = jsonObject.getJSONObject("city").getJSONObject("data").getString("title");
            int jobId = jsonObject.getJSONObject("city").getJSONObject("data").getInt("id");
            JSONArray parents = new JSONArray();
        }

        String rawTags = jsonObject.opt("tags") + "";
        String raw = jsonObject + "";
        // Tags follow the same data-wrapped id and title shape as categories and produce Option
        // objects.
        if (jsonObject.has("tags") && !jsonObject.isNull("tags")) {
            JSONArray array = jsonObject.getJSONObject("tags").getJSONArray("data");
            List<Option> tagList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.getJSONObject(i);
                String id = jo.getString("id");
                String title = jo.getString("title");
                Option tag = new Option(id, title);
                tagList.add(tag);
            }
            order.options = tagList;
        }
        return order;
    }

    /**
     * Each check-in embeds its place under location.data for parseLocation, so every field
     * parseLocation requires is required here too.
     */
    public List<Contact> parseCheckins(JSONArray arr) throws JSONException {
        List<Contact> checkins = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject checkinObj = arr.getJSONObject(i);
            int checkinId = checkinObj.getInt("id");
            String timestamp = checkinObj.getString("created_time_human");
            Delivery loc = parseLocation(checkinObj.getJSONObject("location").getJSONObject("data"));
            String rawText = checkinObj.getString("checkin_title");
            Contact checkin = new Contact(checkinId, timestamp, loc, rawText);
            checkins.add(checkin);
        }
        return checkins;
    }

    /**
     * title, id and position.lat/lng are required; the other constructor values default through
     * opt*, e.g. a missing rate_count gives 0, is_bookmarked gives false, and a rate_avg of 4.7 is
     * truncated to 4 by optInt.
     */
    public Delivery parseLocation(JSONObject locData) throws JSONException {
        Delivery delivery = new Delivery(locData.getString("title"), locData.getString("id")
                , locData.optString("address"), locData.optString("photo_url"),
                locData.optBoolean("has_child", false), new LatLng(locData.getJSONObject("position").getDouble("lat"), locData.getJSONObject("position").getDouble("lng")),
                "", locData.optInt("rate_count"),
                locData.optInt("rate_avg"), locData.optString("share_url")
                , locData.optString("url"), locData.optBoolean("is_bookmarked", false)
                , locData.optString("thumb_url"), locData.optString("title_en")
                , locData.optInt("location_checkins_count"), locData.optInt("verified"), locData.optInt("state"),
                locData.optString("slogan")
        );

        // The three social_urls entries are copied into email, phone and zone in that order;
        // absent ones become empty strings.
        if (locData.has("social_urls") && !locData.isNull("social_urls")) {
            JSONObject social_urls = locData.getJSONObject("social_urls");
            String instagram = social_urls.optString("instagram");
            String telegram = social_urls.optString("telegram");
            String twitter = social_urls.optString("twitter");
            delivery.email = instagram;
            delivery.phone = telegram;
            delivery.zone = twitter;
        }

        if (locData.has("userRate") && !locData.isNull("userRate")) {
            JSONObject userRate_locationData = locData.getJSONObject("userRate").getJSONObject("data");
            // userRate is wrapped in data, and rate_value is required once userRate is present.
            delivery.score = userRate_locationData.getInt("rate_value");
            String rawText = userRate_locationData + "";
            String rateValue = delivery.score + "";
        }

        if (locData.has("categories") && !locData.isNull("categories")) {
            // categories comes in two shapes: a data-wrapped object of full category entries
            // parsed by parseCategories, or a bare array of ids, each turned into an id-only Job.
            Class clazz = locData.get("categories").getClass();
            if (clazz.equals(JSONObject.class)) {
                JSONArray categoriesData = locData.getJSONObject("categories").getJSONArray("data");
                List<Job> compositeJobsList = parseCategories(categoriesData);
                delivery.jobs = compositeJobsList;
            } else {
                JSONArray categories_dataArray = locData.getJSONArray("categories");
                List<Job> compositeJobsList = new ArrayList<>();
                for (int j = 0; j < categories_dataArray.length(); j++) {
                    Job job = new Job(categories_dataArray.getInt(j));
                    compositeJobsList.add(job);
                }
                delivery.jobs = compositeJobsList;
            }
        }

        if (locData.has("city") && !locData.isNull("city")) {
            String jobTitle = locData.getJSONObject("city").getJSONObject("data").getString("title");
            int jobId = locData.getJSONObject("city").getJSONObject("data").getInt("id");
            // The city object is data-wrapped; its title and id are required and go into a
            // Preferences with a fixed false flag.
            delivery.settings = new Preferences(jobTitle, jobId, false);
        }
        // isNull is also true when the key is absent, so features, data, photos, phones and tags
        // below are skipped both when absent and when null.
        if (!locData.isNull("features")) {
            JSONArray array = locData.getJSONArray("features");
            List<LocationFeature> locationFeatures = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.getJSONObject(i);
                // Each feature needs id and title; value is optional and defaults to an empty
                // string.
                LocationFeature locationFeature = new LocationFeature(jo.getInt("id"), jo.getString("title")
                        , jo.optString("value"));
                locationFeatures.add(locationFeature);
            }
            delivery.items = locationFeatures;
        }
        if (!locData.isNull("data")) {
            // When data holds a non-null description it is stored in delivery.address.
            if (locData.getJSONObject("data").has("description") && !locData.getJSONObject("data").isNull("description")) {
                delivery.address = locData.getJSONObject("data").getString("description");
            }
        }

        if (!locData.isNull("photos")) {
            // photos is a data-wrapped array of strings; each becomes a Badge with a false flag.
            JSONArray photosArray = locData.getJSONObject("photos").getJSONArray("data");
            List<Badge> photoList = new ArrayList<>();
            for (int j = 0; j < photosArray.length(); j++) {
                Badge photoItem = new Badge(photosArray.getString(j), false);
                photoList.add(photoItem);
            }
            delivery.flags = photoList;
        }

        if (!locData.isNull("phones")) {
            // phones is a bare array of strings and is stored in delivery.tags.
            JSONArray phonesArray = locData.getJSONArray("phones");
            List<String> phoneList = new ArrayList<>();
            for (int j = 0; j < phonesArray.length(); j++) {
                String phone = phonesArray.getString(j);
                phoneList.add(phone);
            }
            delivery.tags = phoneList;
        }

        if (!locData.isNull("tags")) {
            // tags is data-wrapped and handed to parseNamedItems, which requires id and title per
            // tag.
            JSONArray tagsArray = locData.getJSONObject("tags").getJSONArray("data");
            delivery.tagItems = parseNamedItems(tagsArray);
        }

        if (locData.has("badge") && !locData.isNull("badge")) {
            JSONObject badge = locData.getJSONObject("badge");
            String bgColor = badge.optString("color");
            // Within a badge only value is required; color goes to proof and value to checkpoint.
            int value = badge.getInt("value");
            String text = badge.optString("title");
            delivery.proof = bgColor;
            delivery.checkpoint = value;
        }
        if (locData.has("working_times") && !locData.isNull("working_times")) {
            // Each working_times entry becomes a Route named by its title, holding one Segment per
            // day: day goes into distance and the times strings into waypoints, e.g. {day 2, times
            // ["08:00-12:00"]} yields a segment with distance 2 and one waypoint.
            Itinerary itinerary = new Itinerary();
            JSONArray workingTimesArray = locData.getJSONArray("working_times");
            for (int i = 0; i < workingTimesArray.length(); i++) {
                JSONObject workingTimesObj = workingTimesArray.getJSONObject(i);
                Route wsEntry = new Route();
                wsEntry.name = workingTimesObj.getString("title");
                List<Segment> conditions = new ArrayList<>();
                JSONArray conditionsArray = workingTimesObj.getJSONArray("value");
                for (int j = 0; j < conditionsArray.length(); j++) {
                    JSONObject conditionObj = conditionsArray.getJSONObject(j);
                    Segment condition = new Segment();
                    condition.distance = conditionObj.getInt("day");
                    List<String> times = new ArrayList<>();
                    JSONArray timesArray = conditionObj.getJSONArray("times");
                    for (int k = 0; k < timesArray.length(); k++) {
                        String meh = timesArray.getString(k);
                        times.add(meh);
                    }
                    condition.waypoints = times;
                    conditions.add(condition);
                }

                // Segments are ordered by EntryComparator before being appended, so each route
                // follows that comparator's order rather than the server's.
                Collections.sort(conditions, new EntryComparator(this));
                wsEntry.segments.addAll(conditions);
                itinerary.routes.add(wsEntry);
            }
            delivery.itinerary = itinerary;
        }

        // Only an explicit JSON null address reads as the text "null" and clears owner; an absent
        // address gives an empty string and leaves owner untouched.
        if (locData.optString("address").equals("null")) {
            delivery.owner = "";
        }

        if (locData.has("partners") && !locData.isNull("partners")) {
            // partners is data-wrapped; each partner needs a target with params, app_uri, web_uri
            // and behavior, plus logo_url, package_name, a button and a market object, while title
            // and description are optional.
            JSONArray partnerArray = locData.getJSONObject("partners").getJSONArray("data");
            List<Waypoint> waypointList = new ArrayList<>(partnerArray.length());

                for (int i = 0; i < partnerArray.length(); i++) {
                    JSONObject waypointObj = partnerArray.getJSONObject(i);

                    JSONObject targetObj = waypointObj.getJSONObject("target");
                    JSONArray params = targetObj.getJSONArray("params");

                    // The params name and value pairs become a map, where a repeated name keeps
                    // its last value.
                    Map<String, String> map = new HashMap<>(params.length());
                    for (int j = 0; j < params.length(); j++) {
                        JSONObject paramObj = params.getJSONObject(j);
                        map.put(paramObj.getString("name"), paramObj.getString("value"));
                    }

                    Waypoint.WaypointSettings settings = new Waypoint.WaypointSettings(targetObj.getString("app_uri")
                            , targetObj.getString("web_uri")
                            , map
                            , targetObj.getInt("behavior"));

                    Waypoint waypoint = new Waypoint(waypointObj.optString("title")
                            , waypointObj.optString("description")
                            , waypointObj.getString("logo_url"), waypointObj.getString("package_name")
                            , new Waypoint.WaypointDetails(waypointObj.getJSONObject("button").getString("title")
                            , waypointObj.getJSONObject("button").getString("color")
                            , waypointObj.getJSONObject("button").getString("text_color"))
                            , new Waypoint.WaypointContact(waypointObj.getJSONObject("market").getString("title")
                            , waypointObj.getJSONObject("market").getString("link"))
                            , settings);

                    waypointList.add(waypoint);
            }

            delivery.routes = waypointList;
        }
        // has guards the key, yet optInt still gives 0 when visit_count is null or not numeric.
        if (locData.has("visit_count")) {
            delivery.sequence = locData.optInt("visit_count");
        }
        return delivery;
    }
}
