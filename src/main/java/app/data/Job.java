/*
 * Models a unit of work with a title, priority, urgency, an integer state and nested child jobs,
 * plus a text search over the title and tags. Every constructor ends by calling initLists, so
 * children and tags are always non-null empty lists on a new object, and matchesText relies on
 * this when it walks the tags. JobLocation and JobMeta are inner classes, so they can only be
 * created through an existing Job instance.
 */
package app.data;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Job {

    public String title;
    public String description;
    public int state;
    public int priority;
    public boolean urgent;
    public int count;
    public String notes;
    public JobLocation location;
    public JobMeta meta;
    public List<Job> children;
    public String status = "def";
    public List<String> tags;

    public Job(String title, String description, int priority, boolean urgent) {
        this.description = description;
        this.title = title;
        this.priority = priority;
        this.urgent = urgent;
        this.state = 0;
        this.children = new ArrayList<>();
        this.notes = this.status;
        // Every constructor builds meta with code 0.
        this.meta = new JobMeta(0, this.notes);
        this.count = 0;
        this.state = 0;
        this.notes = "";

        initLists();
    }

    public Job(String title, String description, int priority, boolean urgent, int state) {
        this.description = description;
        this.title = title;
        this.priority = priority;
        this.urgent = urgent;
        this.state = state;
        this.children = new ArrayList<>();
        this.notes = this.status;
        this.meta = new JobMeta(0, this.notes);
        this.count = 0;
        this.notes = "";

        initLists();
    }

    public Job(int priority, String title) {
        this.priority = priority;
        this.title = title;
        this.description = "";
        this.urgent = false;
        this.state = 0;
        this.children = new ArrayList<>();
        this.notes = status;
        this.meta = new JobMeta(0, this.notes);
        this.count = 0;
        this.notes = "";

        initLists();
    }

    public Job(int priority) {
        this.priority = priority;
        this.title = "";
        this.description = "";
        this.urgent = false;
        this.state = 0;
        this.children = new ArrayList<>();
        this.notes = status;
        this.meta = new JobMeta(0, this.notes);
        this.count = 0;
        this.notes = "";

        initLists();
    }

    public void setState(int state) {

        this.state = state;
    }

    /**
     * Replaces children and tags with fresh empty lists. Because the constructors call it last,
     * the children list they created a few lines earlier is discarded, and calling it on a job
     * already in use clears both lists. Being final, it cannot be overridden by a subclass, so
     * subclasses cannot change what the constructors run.
     */
    public final void initLists() {
        this.children = new ArrayList<>();
        this.tags = new ArrayList<>();
    }

    public String getTitle() {

        return this.title;
    }

    @Override
    public String toString() {
        return this.title;
    }




    /**
     * Case-sensitive substring search that returns true as soon as the title contains the query,
     * otherwise true if any tag contains it. Example: the title "Pick up parcel" matches "parcel"
     * but not "Parcel"; with no tags and no title match, the loop does not run and the title
     * result, false, is returned.
     */
    public static boolean matchesText(Job job, String query) {
        boolean isMatched = job.title.contains(query);
        if (isMatched) {
            return true;
        }

        for (String tag : job.tags) {
            isMatched = tag.contains(query);
            if (isMatched) {
                break;
            }
        }

        return isMatched;
    }

    /**
     * Pairs a label with start and end map coordinates; as a non-static inner class, it keeps a
     * reference to its enclosing Job.
     */
    public class JobLocation {

        public LatLng start;
        public LatLng end;
        public String label;

        public JobLocation(String label, LatLng start, LatLng end) {
            this.label = label;
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Keeps only the code; every Job constructor passes 0.
     */
    public class JobMeta {

        public int code;

        public JobMeta(int code, String message) {
            this.code = code;
        }
    }
}
