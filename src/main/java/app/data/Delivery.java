/*
 * Holds one delivery's descriptive fields, map coordinates and nested lists, and can be passed
 * between Android components as a Parcelable. Distance is kept in kilometres and is computed with
 * the Maps utility library's spherical distance once origin and destination are both known. Only a
 * subset of fields travels through a Parcel, so writeToParcel and the Parcel constructor must
 * write and read the same fields in the same order.
 */
package app.data;

import android.os.Parcel;
import android.os.Parcelable;

import b.t.Q;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Delivery implements Parcelable {


    public String title;
    public String customer;
    public String email;
    public String phone;
    public String zone;
    public String address;
    public String description;
    public int rank;
    public String label;
    public int level;
    public int sequence;
    public int priority;
    public boolean urgent;
    /**
     * Stays -1 until a checkpoint is assigned; isAssigned reads any other value, including 0, as
     * assigned.
     */
    public int checkpoint = -1;
    public LatLng origin;
    public LatLng destination;
    public List<LocationFeature> items;
    public List<Badge> flags;
    public float weight;
    public boolean paid = false;
    /**
     * Distance in kilometres; -1 means it has not been computed yet, because both points must be
     * known first.
     */
    public double distance = -1;
    public String reference;
    public String notes;
    public String proof;
    public int retries;


    public String code;
    public String owner;
    public String summary;
    public float score;

    public List<Waypoint> routes;
    public List<Job> jobs;
    public Itinerary itinerary;
    public List<String> tags;
    public List<Tag> tagItems;


    public Preferences settings;


    public String comment;

    public String signature;

    public Delivery(String customer, String title, LatLng origin, String notes,
                    int priority) {
        this.origin = origin;
        this.customer = customer;
        this.title = title;
        this.priority = priority;
        this.notes = notes;
    }

    public Delivery(String title, String customer, String owner, String reference, boolean paid,
                    LatLng origin, String zone, int rank, int weight, String label,
                    String comment, boolean urgent,
                    String summary, String description, int level, int priority, int retries,
                    String code) {
        this.title = title;
        this.customer = customer;
        this.owner = owner;
        this.reference = reference;
        this.paid = paid;
        this.weight = weight;
        this.urgent = urgent;
        this.priority = priority;
        this.retries = retries;

        // The origin is stored only when both coordinates are non-zero, so a point such as (0.0,
        // 12.5) leaves origin null, and setDestination then skips the distance calculation.
        if (origin.latitude != 0 && origin.longitude != 0) {
            this.origin = origin;

            if (destination != null) {
                updateDistance();
            }
        }
        this.code = code;
        this.email = email;
        this.phone = phone;
        this.zone = zone;
        this.address = address;
        this.rank = rank;
        this.label = label;
        // This is the only constructor that starts items, flags, tags and tagItems as empty lists;
        // the other constructors leave them null, and the Parcel constructor fills only items.
        items = new ArrayList<>();
        flags = new ArrayList<>();
        tags = new ArrayList<>();
        tagItems = new ArrayList<>();
        this.comment = comment;
        this.score = score;
        this.summary = summary;
        this.description = description;
        this.level = level;
    }

    /**
     * Recomputes distance only when an origin is already set; otherwise distance keeps its
     * previous value, which is -1 on a fresh object. Example: points 2500 m apart give 2500 /
     * 1000.0 = 2.5.
     */
    public void setDestination(LatLng destination) {
        this.destination = destination;

        if (this.origin != null) {
            distance = com.google.maps.android.SphericalUtil.computeDistanceBetween(this.destination, this.origin) / 1000.0;
        }
    }

    /**
     * Unlike setDestination, this does no null check, so origin and destination must both be set
     * before it is called.
     */
    public final void updateDistance() {
        distance = com.google.maps.android.SphericalUtil.computeDistanceBetween(destination, origin) / 1000.0;
    }

    public String getOwner() {
        return this.owner;
    }


    public double getDistance() {
        return distance;
    }

    /**
     * Treats both a null description and the literal text "null" as absent and returns an empty
     * string, so the result can be displayed directly.
     */
    public String getDescription() {
        if (description == null || description.equals("null")) {
            return "";
        }
        return description;
    }

    public String getTitle() {

        return this.title;
    }

    public int getPriority() {
        return this.priority;
    }

    public boolean hasProof() {
        return proof != null;
    }

    public boolean isAssigned() {
        return checkpoint != -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only seven fields; every other field is lost across a Parcel and comes back at its
     * default, for example distance and checkpoint return as -1. A Parcel is read sequentially, so
     * this order must match the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(customer);
        dest.writeString(title);
        dest.writeParcelable(origin, flags);
        dest.writeParcelable(destination, flags);
        dest.writeTypedList(items);
        dest.writeFloat(weight);
        dest.writeInt(paid ? 1 : 0);
    }

    public Delivery() {
    }

    /**
     * Reads the fields back in writeToParcel's order; items are rebuilt through
     * LocationFeature.CREATOR and paid is decoded from the 1/0 int written there.
     */
    public Delivery(Parcel in) {
        customer = in.readString();
        title = in.readString();
        origin = in.readParcelable(LatLng.class.getClassLoader());
        destination = in.readParcelable(LatLng.class.getClassLoader());
        items = in.createTypedArrayList(LocationFeature.CREATOR);
        weight = in.readFloat();
        paid = in.readInt() != 0;
    }

    /**
     * Android finds this public static field by name when it recreates Delivery objects; it
     * delegates to the Parcel constructor through DeliveryCreator.
     */
    public static final Parcelable.Creator<Delivery> CREATOR = new DeliveryCreator();
}
