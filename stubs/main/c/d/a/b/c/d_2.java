// Stand-in for the App Indexing API's Thing (the object of an action: a name, a URL
// and further properties) and its builder, which no registry serves at a fitting version.
package c.d.a.b.c;

import android.net.Uri;
import android.os.Bundle;

public final class d_2 {

    /** The thing's properties. */
    public final Bundle a;

    d_2(Bundle properties) {
        this.a = properties;
    }

    public static final class a_2 {
        private final Bundle properties = new Bundle();

        /** Sets the name. */
        public a_2 a(String name) {
            properties.putString("name", name);
            return this;
        }

        /** Sets a further property. */
        public a_2 a(String key, String value) {
            properties.putString(key, value);
            return this;
        }

        /** Sets the URL. */
        public a_2 a(Uri url) {
            properties.putString("url", url == null ? null : url.toString());
            return this;
        }

        public d_2 a() {
            return new d_2(new Bundle(properties));
        }
    }
}
