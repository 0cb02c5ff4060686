// Stand-in for App Indexing's Action (see AppIndex): a schema.org action on a Thing, with its status.
package com.google.android.gms.appindexing;

import android.os.Bundle;

public final class Action {

    public final Bundle bundle;

    private Action(Bundle bundle) {
        this.bundle = bundle;
    }

    public static final class Builder {
        private final Bundle bundle = new Bundle();

        public Builder(String type) {
            bundle.putString("type", type);
        }

        public Builder setObject(Thing object) {
            bundle.putParcelable("object", object.bundle);
            return this;
        }

        public Builder setActionStatus(String status) {
            bundle.putString("actionStatus", status);
            return this;
        }

        public Action build() {
            return new Action(new Bundle(bundle));
        }
    }
}
