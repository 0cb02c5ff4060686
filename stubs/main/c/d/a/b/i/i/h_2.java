// Stand-in for the App Indexing API's implementation of AppIndexApi, which reports to
// Google what the user views; that service can't be reached here, so it keeps the
// actions that were started and ended, in order.
package c.d.a.b.i.i;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

import c.d.a.b.c.a_2;
import c.d.a.b.c.c_2;

public final class h_2 implements c_2 {

    /** "start" or "end" with the action's type and object, one entry a call. */
    public final List<String> log = new ArrayList<>();

    /** The user begins the action. */
    public synchronized void a(GoogleApiClient client, a_2 action) {
        log.add("start " + describe(action.a));
    }

    /** The user ends the action (kind 2: it was completed). */
    public synchronized void a(GoogleApiClient client, a_2 action, int kind) {
        log.add("end " + describe(action.a));
    }

    private static String describe(Bundle action) {
        Bundle object = action.getBundle("object");
        return action.getString("type") + " " + (object == null ? "" : object.getString("url"));
    }
}
