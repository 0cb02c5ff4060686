// Stand-in for the deep-link SDK's link-data keys, under the names the app uses; ic is the key.
package e.a.b;

public enum v {
    ContentTitle("$og_title"),
    CanonicalIdentifier("$canonical_identifier"),
    CanonicalUrl("$canonical_url"),
    ContentKeyWords("$keywords"),
    ContentDesc("$og_description"),
    ContentImgUrl("$og_image_url"),
    ContentExpiryTime("$exp_date"),
    PublicallyIndexable("$publicly_indexable");

    public final String ic;

    v(String key) {
        this.ic = key;
    }
}
