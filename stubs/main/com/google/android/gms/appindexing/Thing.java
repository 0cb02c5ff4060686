// Stand-in for App Indexing's Thing (see AppIndex): a schema.org thing with a name, a url and more
// properties.
package com.google.android.gms.appindexing;

import android.net.Uri;
import android.os.Bundle;

public final class Thing {

    public final Bundle bundle;

    private Thing(Bundle bundle) {
        this.bundle = bundle;
    }

    public static final class Builder {
        private final Bundle bundle = new Bundle();

        public Builder setName(String name) {
            bundle.putString("name", name);
            return this;
        }

        public Builder setUrl(Uri url) {
            bundle.putString("url", url == null ? null : url.toString());
            return this;
        }

        public Builder put(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public Thing build() {
            return new Thing(new Bundle(bundle));
        }
    }
}
