// Stand-in for the App Indexing API's Action (what the user does, e.g. views a page)
// and its builder, which no registry serves at a fitting version.
package c.d.a.b.c;

import android.os.Bundle;

public final class a_2 {

    /** The action's properties: its type, object and status. */
    public final Bundle a;

    a_2(Bundle properties) {
        this.a = properties;
    }

    /** Builds an action of one type, e.g. http://schema.org/ViewAction. */
    public static final class a_3 {
        public final Bundle a = new Bundle();

        public a_3(String type) {
            a.putString("type", type);
        }

        /** Sets the action's status, e.g. http://schema.org/CompletedActionStatus. */
        public a_3 b(String status) {
            a.putString("actionStatus", status);
            return this;
        }

        public a_2 a() {
            return new a_2(new Bundle(a));
        }
    }
}
