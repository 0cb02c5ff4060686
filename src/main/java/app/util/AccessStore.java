/*
 * Keeps one lazily created shared instance holding a list of pending strings, which drainPending
 * hands back as a copy while emptying the shared list.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

public class AccessStore {

    public static AccessStore instance;

    public static synchronized AccessStore getInstance() {
        if (instance == null) instance = new AccessStore();
        return instance;
    }

    public List<String> pendingStrings = new ArrayList<>();

    public List<String> drainPending() {
        List<String> copy = new ArrayList<>(pendingStrings);
        pendingStrings.clear();
        return copy;
    }

}
