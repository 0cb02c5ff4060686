/*
 * Central table of web service URLs, built once when the class is first loaded. Most join the
 * native-supplied base URL with a path, while two point at outside services and can be overridden
 * by system properties. Fields initialize in textual order, so baseUrl must stay above every field
 * that reads it.
 */
package app.util;

import tech.obvalin.locs.helper.UrlUtil;

public class ApiEndpoints {
    // Base URL is supplied by native code
    public static final String baseUrl = UrlUtil.urlFromJNI();
    /** The directions web service; the setting locs.directions.url points it elsewhere. */
    public static final String directionsUrl = System.getProperty("locs.directions.url",
            "https://maps.googleapis.com/maps/api/directions/json");

    /**
     * Paths are joined by plain concatenation, so baseUrl is expected to end with a slash; the
     * <id> marker stays literal in these strings.
     */
    public static final String userProfileUrl = baseUrl + "users/<id>/profile?include=activities";
    public static final String provincesUrl = baseUrl + "provinces";
    public static final String categoriesUrl = baseUrl + "categories";
    public static final String feedbacksUrl = baseUrl + "feedbacks";
    public static final String registerUrl = baseUrl + "users/register";
    public static final String loginUrl = baseUrl + "users/login";
    public static final String googleLoginUrl = baseUrl + "users/google/login";
    public static final String passwordResetUrl = baseUrl + "users/password/reset";

    /**
     * The query string is part of the constant, so any further parameters have to join with &
     * rather than ?.
     */
    public static final String locationsUrl = baseUrl + "locations?include=photos";
    public static final String rateLocationUrl = baseUrl + "locations/<id>/rate";
    /**
     * replace swaps every occurrence of v1, not only the version segment: a base of .../api/v1/
     * gives .../api/v1.1/locations/<id>?include=..., but a v1 elsewhere in the base changes as
     * well. A null baseUrl makes this call throw during class initialization.
     */
    public static final String locationDetailUrl = baseUrl.replace("v1", "v1.1") + "locations/<id>?include=photos,tags,categories,comments,sublocations";
    /**
     * Same rewrite as locationDetailUrl, so slides come from the v1.1 base.
     */
    public static final String slidesUrl = baseUrl.replace("v1", "v1.1") + "slides";
    public static final String locationCommentsUrl = baseUrl + "locations/<id>/comments";
    public static final String tagLocationsUrl = baseUrl + "tags/<id>/locations";
    public static final String myProfileUrl = baseUrl + "users/profile";
    public static final String reportLocationUrl = baseUrl + "locations/<id>/report";
    public static final String searchLocationsUrl = baseUrl + "locations/search";
    public static final String bookmarkLocationUrl = baseUrl + "locations/<id>/bookmark";
    public static final String userBookmarkUrl = baseUrl + "users/bookmark";
    public static final String suggestLocationEditUrl = baseUrl + "location/<id>/edit/suggest";
    public static final String userActivitiesUrl = baseUrl + "users/activities";
    public static final String userDevicesUrl = baseUrl + "userdevices";
    public static final String suggestPhotoUrl = baseUrl + "location/<id>/photo/suggest";
    public static final String changePasswordUrl = baseUrl + "users/password/change";

    /**
     * These use baseUrl as it stands, unlike locationDetailUrl and slidesUrl.
     */
    public static final String suggestLocationsUrl = baseUrl + "locations/suggest";
    public static final String suggestLocationPhotoUrl = baseUrl + "locations/suggest/photo";
    public static final String pagesUrl = baseUrl + "pages";
    public static final String leaderboardsUrl = baseUrl + "users/leaderboards";

    public static final String shopItemsUrl = baseUrl + "shops/items";
    public static final String buyShopItemUrl = baseUrl + "shops/items/buy";
    public static final String shopCodesUrl = baseUrl + "users/shops/items/codes";
    public static final String transactionsUrl = baseUrl + "users/transactions";
    public static final String activateEmailUrl = baseUrl + "users/activate/email";
    public static final String avatarUrl = baseUrl + "users/avatar";

    /**
     * Unlike the others, the id goes in a query parameter as location_id=<id>.
     */
    public static final String verifyPriceUrl = baseUrl + "verify-requests/price?location_id=<id>";
    public static final String verifyUrl = baseUrl + "verify-requests/verify";
    public static final String verifyListUrl = baseUrl + "verify-requests/list";
    public static final String followersUrl = baseUrl + "users/<id>/followers";

    public static final String magPostListUrl = baseUrl + "mag/posts";


    public static final String magPostsUrl = baseUrl + "mag/posts/<id>/?include=tags,comments";
    public static final String magPostCommentsUrl = baseUrl + "mag/posts/<id>/comments";
    public static final String userLocationsUrl = baseUrl + "users/locations";

    // The publisher's app catalogue, an outside API; the setting locs.apps.url points it elsewhere.
    public static final String otherAppsUrl = System.getProperty("locs.apps.url", "https://apps.example/api/v1/");
}
